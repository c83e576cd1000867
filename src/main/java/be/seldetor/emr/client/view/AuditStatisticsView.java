/*
 * Contract for a view that shows audit statistics results and an eForms link. It raises events to
 * StatisticsAuditListener instances registered through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.statistics.AuditStatisticsResponseEntry;

import java.util.List;

public interface AuditStatisticsView extends View, HasListeners<StatisticsAuditListener> {

    void setResults(final List<AuditStatisticsResponseEntry> entries);

    void setEFormsUrl(final String eFormsUrl);

    void afterSend();
}

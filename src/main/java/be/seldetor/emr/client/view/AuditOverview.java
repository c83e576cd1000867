/*
 * Audit entry list that takes its items together with a total count and can be reset; listeners
 * handle export.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAuditEntry;

import java.util.List;

public interface AuditOverview extends View, HasListeners<AuditOverviewListener> {

    void setModel(List<FXAuditEntry> items, long totalCount);

    void resetOverView();
}

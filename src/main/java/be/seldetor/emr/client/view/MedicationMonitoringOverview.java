/*
 * View contract for a medication monitoring overview. A caller pushes response entries, an
 * evaluation, a title, a filter type and a language into it. User actions come back through
 * MedicationMonitorOverviewListener instances registered with addListener and dropped with
 * removeListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

public interface MedicationMonitoringOverview extends View {
    void setPreviewOnly(boolean previewOnly);
    /**
     * The link flag travels with each entry list, so it can differ from one model update to the
     * next.
     */
    void setModel(List<FXMedicationMonitoringResponseEntry> overview, boolean showMedicationMonitoringLinks);
    void showEvaluation(JsonNode evaluation);
    void select(FXMedicationMonitoringResponseEntry fxMedicationMonitoringResponseEntry);
    void addListener(MedicationMonitorOverviewListener listener);
    void removeListener(MedicationMonitorOverviewListener listener);
    void setTitle(String title);
    void selectFilterType(MedicationMonitoringFilterType medicationMonitoringFilterType);
    void setLanguage(Language lang);
}

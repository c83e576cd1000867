/*
 * View contract for a popup that lists medication monitoring entries under both a medication title
 * and a window title. User actions leave it through MedicationMonitoringOverviewPopupViewListener
 * instances added with addListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

import java.util.List;

public interface MedicationMonitoringOverviewPopupView extends View {
    void setMedicationTitle(String title);
    void setTitle(String title);
    void addListener(MedicationMonitoringOverviewPopupViewListener listener);
    void removeListener(MedicationMonitoringOverviewPopupViewListener listener);
    void setModel(final List<FXMedicationMonitoringResponseEntry> overview, boolean showMedicationMonitoringLinks);
    void select(FXMedicationMonitoringResponseEntry fxMedicationMonitoringResponseEntry);
    /**
     * Applies a filter type from the caller's side. Filter changes made inside the view come back
     * through the listener's onMonitoringFilterChanged.
     */
    void filterOn(MedicationMonitoringFilterType medicationMonitoringFilterType);
    void setLanguage(Language lang);
}

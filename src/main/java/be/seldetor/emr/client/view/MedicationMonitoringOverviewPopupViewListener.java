/*
 * Callbacks from the medication monitoring popup: going back, and a filter type being switched on
 * or off as given by the active flag.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;

public interface MedicationMonitoringOverviewPopupViewListener {
    void onMedicationMonitoringBack();
    void onMonitoringFilterChanged(MedicationMonitoringFilterType medicationMonitoringFilterType, boolean active);
}

/*
 * Callbacks for the medication monitoring overview: a filter type switched on or off, continue, or
 * cancel.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;

public interface MedicationMonitorOverviewListener {

    void onMonitoringFilterChanged(MedicationMonitoringFilterType monitoringFilterType, boolean selected);

    void onContinue();

    void onCancel();
}

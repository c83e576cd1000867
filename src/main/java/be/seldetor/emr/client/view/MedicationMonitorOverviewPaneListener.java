/*
 * Pane callback reporting a monitoring filter type and whether it is now selected. Its signature
 * matches the overview listener's.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.MedicationMonitoringFilterType;

public interface MedicationMonitorOverviewPaneListener {

    void onMonitoringFilterChanged(MedicationMonitoringFilterType monitoringFilterType, boolean selected);
}

/*
 * Result callbacks for the monitoring overview. Continue hands back a medication entry, while
 * cancel carries nothing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;

public interface MedicationMonitoringOverviewControllerListener {
    void onMonitoringContinue(FXMedicationEntry fxMedicationEntry);

    void onMonitoringCancel();
}

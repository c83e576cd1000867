/*
 * Termination popup callbacks; onSave carries the create-new-patient and disable-monitoring
 * choices as plain booleans.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

public interface PregnancyTerminationPopupViewListener {

    void onCancel();

    void onSave(boolean createNewPatient, boolean disableMedicationMonitoring);

    void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry medicationMonitoringResponseEntry);
}

/*
 * Save passes back an FXPatient rather than the stop itself, and cancel carries nothing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface MedicationStopControllerListener {

    void onMedicationStopSave(FXPatient response);

    void onMedicationStopCancel();
}

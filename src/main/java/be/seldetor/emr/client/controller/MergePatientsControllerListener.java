/*
 * onCheckForOpenedPatients is the only callback here that returns a value. The listener answers
 * the controller with a decision about the source and target patients.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface MergePatientsControllerListener {
    boolean onCheckForOpenedPatients(FXPatient sourcePatient, FXPatient targetPatient);

    void onOperationPerformedInOfflineMode();

    void onSuccessfulPatientMerge();
}

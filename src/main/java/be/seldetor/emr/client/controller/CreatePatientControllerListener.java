/*
 * Callbacks for patient-creation listeners: one for a created FXPatient, one for cancelling, and
 * one for picking an existing search result instead.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface CreatePatientControllerListener {
    void onPatientCreated(FXPatient patient);

    void onPatientCreationCancel();

    void onExistingPatientSelected(FXSearchPatientResponseItem selectedPatient);
}

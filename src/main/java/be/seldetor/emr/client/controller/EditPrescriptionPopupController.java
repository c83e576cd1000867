/*
 * Declares a popup controller that edits an FXPrescription for a patient and reports to
 * EditPrescriptionPopupControllerListener; unlike the form editors here, it does not extend
 * HasForm.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

public interface EditPrescriptionPopupController extends Controller, HasListeners<EditPrescriptionPopupControllerListener> {
    void setModel(FXPrescription prescription);
    void setPatient(FXPatient patient);
}

/*
 * Declares a popup controller that edits a contact person for a patient and reports to
 * EditGMRPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditGMRPopupController extends Controller, HasListeners<EditGMRPopupControllerListener> {
    void setModel(FXContactPerson model);
    void setPatient(FXPatient patient);
}

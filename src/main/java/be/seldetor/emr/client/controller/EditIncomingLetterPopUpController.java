/*
 * Declares a popup controller that edits a patient's incoming letter. It takes both the patient
 * and the FXLetter, and reports to EditIncomingLetterPopUpControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditIncomingLetterPopUpController extends Controller, HasListeners<EditIncomingLetterPopUpControllerListener>, HasForm {
    void setPatient(FXPatient patient);
    void setModel(FXLetter letter);
}

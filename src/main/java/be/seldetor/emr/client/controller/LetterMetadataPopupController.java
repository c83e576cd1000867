/*
 * Contract for the letter metadata pop-up. The caller supplies the letter and the patient, and
 * LetterMetadataPopupControllerListener instances receive save or cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface LetterMetadataPopupController extends Controller, HasListeners<LetterMetadataPopupControllerListener> {

    void setModel(FXLetter letter);

    void setPatient(FXPatient patient);
}

/*
 * Contract for the letter receipt pop-up. It is a Controller with a form (HasForm), takes the
 * letter and the patient, and reports to LetterReceiptPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface LetterReceiptPopupController extends Controller, HasForm, HasListeners<LetterReceiptPopupControllerListener> {

    void setModel(FXLetter letter);

    void setPatient(FXPatient patient);
}

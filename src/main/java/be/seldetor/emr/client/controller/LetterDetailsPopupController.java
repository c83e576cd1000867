/*
 * Contract for the letter details pop-up, a Controller that notifies
 * LetterDetailsPopUpControllerListener instances. Callers set the patient and the model, and
 * toggle the navigation arrows.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface LetterDetailsPopupController extends Controller, HasListeners<LetterDetailsPopUpControllerListener> {

    void setPatient(FXPatient patient);

    /**
     * The letter, its lab result and that result's entries are supplied together in one call.
     */
    void setModel(FXLetter letter, FXLabResult labResult, List<FXLabResultEntry> results);

    /**
     * The back and forward arrows are enabled independently of each other.
     */
    void enableNavigationArrows(boolean enableBack, boolean enableForward);
}

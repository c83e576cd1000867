/*
 * Declares the paragraph search popup controller, which takes the patient as its model and reports
 * to SearchParagraphPopupControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface SearchParagraphPopupController extends Controller, HasListeners<SearchParagraphPopupControllerListener> {

    void setPatient(FXPatient modelForController);

}

/*
 * Lab result popup contract that takes a patient and one FXLabResult model; it also implements
 * HasForm and reports through LabResultPopUpControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface LabResultPopUpController extends Controller, HasListeners<LabResultPopUpControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    void setModel(FXLabResult model);

}

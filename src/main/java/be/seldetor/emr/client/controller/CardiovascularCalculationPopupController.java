/*
 * Controller for the cardiovascular calculation popup; callers set the patient and the
 * FXParameterGroup being calculated, then listen for cancel or save.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CardiovascularCalculationPopupController extends Controller, HasListeners<CardiovascularCalculationPopupControllerListener> {

    void setPatient(FXPatient patient);

    /**
     * The model is the parameter group that is later handed back through onCalculationSave.
     */
    void setModel(FXParameterGroup model);
}

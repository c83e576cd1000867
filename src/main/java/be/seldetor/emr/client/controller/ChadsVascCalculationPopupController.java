/*
 * Controller for the CHA2DS2-VASc calculation popup; callers set the patient and the
 * FXParameterGroup, then listen for cancel or save.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ChadsVascCalculationPopupController extends Controller, HasListeners<ChadsVascCalculationPopupControllerListener> {

    void setPatient(FXPatient patient);

    void setModel(FXParameterGroup model);
}

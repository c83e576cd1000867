/*
 * Declares a Tinetti calculation popup controller that takes a patient, an FXParameterGroup model
 * and a fromContactScreen flag, each through its own setter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface TinettiCalculationPopupController extends Controller, HasListeners<TinettiCalculationPopupControllerListener> {

    void setPatient(FXPatient patient);

    void setModel(FXParameterGroup model);

    void setFromContactScreen(boolean fromContactScreen);
}

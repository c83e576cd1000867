/*
 * Editable overview controller for FXParameterGroup items that also exposes a form through
 * HasForm. setPatient chooses whose parameters are used, and loadParameters takes a reload flag.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ParametersController extends SubContactItemEditableOverviewController<FXParameterGroup>, HasForm, HasListeners<ParametersControllerListener> {

    void setPatient(FXPatient value);

    void loadParameters(boolean reload);
}

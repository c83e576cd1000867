/*
 * Editable overview controller for FXRisk sub-contact items that also exposes a form. It is given
 * the patient and a flag stating that revision data is loaded.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;

/**
 * Controller
 */
public interface RiskController extends SubContactItemEditableOverviewController<FXRisk>, HasListeners<RiskControllerListener>, HasForm {

    void setPatient(FXPatient fxPatient);

    void setRevisionDataLoaded(boolean revisionDataLoaded);

}

/*
 * Controller for a popup that edits one FXSOEPRule. It is given the patient and a list of
 * FXHealthApproach entries, and it reports to SOEPRuleEditPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;

import java.util.List;

/**
 * Controller
 */
public interface SOEPRuleEditPopupController extends Controller, HasListeners<SOEPRuleEditPopupControllerListener> {
    void setPatient(final FXPatient fxPatient);

    void setModel(FXSOEPRule fxSoepRule);

    void setHealthApproaches(List<FXHealthApproach> fxHealthApproaches);
}

/*
 * Declares the substitution popup controller, whose model is a list of FXBasicTenantInformation;
 * tenant selection and mouse exit are reported to listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;

import java.util.List;

public interface SubstitutionPopupController extends Controller, HasListeners<SubstitutionPopupControllerListener> {

    void setModel(List<FXBasicTenantInformation> fxBasicTenantInformationList);
}

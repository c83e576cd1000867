/*
 * Form for a patient's FXConsent, with save, refresh redeclared from Controller, and results
 * reported to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateConsentController extends Controller, HasListeners<CreateConsentControllerListener>, HasForm {

    void setConsent(FXConsent consent);

    void setPatient(FXPatient patient);

    @Override
    void refresh() ;

    void save();

}

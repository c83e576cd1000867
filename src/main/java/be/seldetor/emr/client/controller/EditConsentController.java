/*
 * Editor for a patient's FXConsent: model and patient come in through setters, refresh and save
 * act on the form, and results reach EditConsentControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditConsentController extends Controller, HasListeners<EditConsentControllerListener>, HasForm {
    void setModel(FXConsent fxConsent);
    void setPatient(FXPatient patient);
    @Override
    void refresh();
    void save();
}

/*
 * Declares a treatment popup controller that takes the patient, an FXTreatment model, prefill text
 * and a fromContactScreen flag through separate setters, in no order fixed by the interface.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentPopupController extends Controller, HasListeners<TreatmentPopupControllerListener> {
    void setPatient(FXPatient patient);

    void setModel(FXTreatment model);

    void setPrefillText(String prefillText);

    void setFromContactScreen(boolean fromContactScreen);
}

/*
 * Declares a treatment-creation form controller contract. The caller sets the patient, the model,
 * a from-contact-screen flag and prefill text, and then save is exposed as a separate call.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

public interface CreateTreatmentController extends Controller, HasListeners<CreateTreatmentControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    boolean isFromContactScreen();

    void setFromContactScreen(boolean fromContactScreen);

    /**
     * Redeclares refresh from Controller with an unchanged signature.
     */
    @Override
    void refresh();

    void save();

    void setModel(FXTreatment treatment);

    void setPrefillText(String text);
}

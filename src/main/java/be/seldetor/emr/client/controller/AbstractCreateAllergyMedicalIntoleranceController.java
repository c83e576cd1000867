/*
 * Contract for controllers that create an allergy or medical intolerance as a contra-indication
 * for a patient. Listeners use the contra-indication listener type, and the form can be refreshed
 * and saved.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AbstractCreateAllergyMedicalIntoleranceController extends Controller,
    HasListeners<CreateContraIndicationControllerListener>, HasForm {

    void setModel(final FXContraIndication model);

    void setPatient(final FXPatient patient);

    void refresh();

    void save();

}

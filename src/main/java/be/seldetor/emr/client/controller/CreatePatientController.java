/*
 * Declares the contract for a patient-creation form controller, combining Controller, HasForm and
 * listeners typed to CreatePatientControllerListener with three inputs the caller supplies.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreatePatientController extends Controller, HasListeners<CreatePatientControllerListener>, HasForm {

    /**
     * Takes an EIDCardReference, so the form can be filled from a card as well as through
     * setPatient.
     */
    void readFromEID(EIDCardReference eidCardReference);

    void setRecordLanguage(final Language recordLanguage);

    void setPatient(FXPatient patient);
}

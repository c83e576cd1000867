/*
 * Declares the patient editor. It takes the patient, an external FXPerson, the record Language and
 * a mustRefresh flag through setters, and reports its results to EditPatientControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

public interface EditPatientController extends Controller, HasListeners<EditPatientControllerListener>, HasForm {
    void setExternalPerson(FXPerson externalPerson);
    void setMustRefresh(boolean mustRefresh);
    void setPatient(FXPatient patient);
    void setRecordLanguage(final Language recordLanguage);
}

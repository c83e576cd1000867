/*
 * Search results: an FXPatient to open, an external FXPerson, an EHealthCommunicationException, a
 * request to create the patient manually, a cancellation, or an error with no detail.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

public interface PatientConsultRnSearchControllerListener {

    void onOpenPatient(FXPatient fxPatient);

    void onExternalPatient(FXPerson fxPatient);

    void onEHealthCommunicationException(EHealthCommunicationException ex);

    void onCreatePatientManually();

    void onCancel();

    void onError();
}

/*
 * Callbacks for the patient editor: a cancellation, a successful edit with the patient, an
 * EHealthCommunicationException, a missing SSIN, a deleted or changed period, and an updated
 * eHealth therapeutic link response.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditPatientControllerListener  {
    void onPatientEditCancel();
    void onPatientEditSucceeded(FXPatient fxPatient);
    void onEHealthCommunicationException(EHealthCommunicationException e);
    void onNoSSINFound();
    void onPeriodDeleted();
    void onPeriodModified();
    void onEHealthTherapeuticLinkUpdated(FXEHealthResponse fxeHealthResponse);
}

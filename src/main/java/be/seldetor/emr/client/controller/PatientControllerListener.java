/*
 * Patient edit callbacks: cancel, success with the resulting patient, a patient to open, eHealth
 * communication failures, a deleted or modified period, and an FXEHealthResponse after a
 * therapeutic link update.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface PatientControllerListener {

    void onPatientEditCancel();

    void onPatientEditSucceeded(FXPatient fxPatient);

    void onOpenPatient(FXPatient fxPatient);

    void onEHealthCommunicationException(EHealthCommunicationException ex);

    void onPeriodDeleted();

    void onPeriodModified();

    void onEHealthTherapeuticLinkUpdated(FXEHealthResponse healthResponse);
}

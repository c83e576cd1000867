/*
 * Events that a prescription proposal controller reports: a request to open a patient's record and
 * an eHealth communication failure. Listeners must also implement every
 * ProposalNotificationServiceListener callback.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.service.ProposalNotificationServiceListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller Listener
 */
public interface PrescriptionProposalControllerListener extends ProposalNotificationServiceListener {

    void onPatientRecordOpen(FXPatient fxPatient);

    void onEHealthCommunicationException(EHealthCommunicationException e);
}

/*
 * Outcomes of message integration: success with the message and the chosen patient, cancel,
 * failure, communication error, and a separate callback for when Hector is not configured.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MessageIntegrationControllerListener {
    void onMessageIntegrated(FXMessage message, FXPatient selectedPatient);

    void onMessageIntegrateCancelled();

    void onMessageIntegrationFailed();

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onHectorNotConfiguredError();
}

/*
 * Integrates a message into a patient record. setSelectedMessage takes the message, and
 * onMessageIntegrate takes the target patient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MessageIntegrationController extends HasListeners<MessageIntegrationControllerListener>, Controller {
    void setSelectedMessage(FXMessage fxMessage);

    void onMessageIntegrate(FXPatient fxPatient);
}

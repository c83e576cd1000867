/*
 * Inbox listener that inherits both the message-box callbacks and the message polling service
 * callbacks, and adds opening a patient record and handling eHealth communication exceptions.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.service.MessagePollingServiceListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface InboxControllerListener extends MessageBoxControllerListener, MessagePollingServiceListener {

    void onPatientRecordOpen(FXPatient fxPatient);

    void onEHealthCommunicationException(EHealthCommunicationException exception);

}

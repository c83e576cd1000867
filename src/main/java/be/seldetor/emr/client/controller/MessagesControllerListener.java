/*
 * Message callbacks: the unread count as a long, a request to open a patient's record, and
 * communication errors.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MessagesControllerListener {

    void onUnreadMessageCountRetrieved(final long unreadMessageCount);

    void onPatientRecordOpen(FXPatient fxPatient);

    void onEHealthCommunicationException(EHealthCommunicationException e);
}

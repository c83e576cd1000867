/*
 * Callbacks for a sent or cancelled notification, and for handing an EHealthCommunicationException
 * to listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface PrescriptionNotificationPopUpControllerListener {

    void onNotificationSend();

    void onNotificationCancel();

    void onEHealthCommunicationException(EHealthCommunicationException e);
}

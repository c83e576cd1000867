/*
 * Detail popup callbacks: close, message updated, print and communication errors. These come on
 * top of everything inherited from MessageBoxLoaderListener in the impl package, so a listener
 * must implement both sets.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.controller.impl.MessageBoxLoaderListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXMessage;

public interface MessageDetailsPopupControllerListener extends MessageBoxLoaderListener {
    void onMessageDetailsPopupClose();

    void onMessageUpdated(FXMessage message);

    void onPrint();

    void onEHealthCommunicationException(EHealthCommunicationException e);
}

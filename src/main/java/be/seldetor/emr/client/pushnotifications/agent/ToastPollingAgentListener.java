package be.seldetor.emr.client.pushnotifications.agent;

import be.seldetor.emr.common.dto.pushnotification.Toast;

import java.util.List;

/**
 * Defines the listener for the {@link ToastPollingAgent} of the client side.
 *
 */
public interface ToastPollingAgentListener {

    /**
     * Event when toast notifications are received from the server
     *
     * @param toasts the collection of toast received.
     */
    void onToastReceived(List<Toast> toasts);

    /**
     * Event triggered when an error occurred while retrieving toast message from the server.
     */
    void onToastError();

}

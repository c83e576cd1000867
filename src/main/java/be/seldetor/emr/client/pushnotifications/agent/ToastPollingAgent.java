/*
 * Contract for a background agent that fetches toast messages from the server at intervals and
 * tells its registered ToastPollingAgentListener instances about each result or error.
 */
package be.seldetor.emr.client.pushnotifications.agent;

import be.seldetor.emr.client.HasListeners;

/**
 * Defines an agent that is responsible to poll for retrieving the toast messages from the server.
 *
 */
public interface ToastPollingAgent extends HasListeners<ToastPollingAgentListener> {

    /**
     * Starts the toast message polling from the server with a fixed delay. If it is already
     * running, nothing happens.
     */
    void startPolling();

    /**
     * Indicates whether the agent is currently polling for toast notification.
     *
     * @return {@code true} if the agent is polling, {@code false} otherwise.
     */
    boolean isPolling();

    /**
     * Time at which the latest polling run started. The shown implementation records it in epoch
     * milliseconds and returns 0 before the first run.
     */
    long getLastRunTimestamp();

    /**
     * Stops the polling for toast messages from the server.
     */
    void stopPolling();

    /**
     * Releases the agent; the shown implementation only stops polling.
     */
    void close();

}

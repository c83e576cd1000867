/*
 * Contract for an agent that is started once and released through close.
 */
package be.seldetor.emr.client.messages.agent;

import java.io.Closeable;

public interface AvailableUpgradePollingAgent extends Closeable {
    void start();
}

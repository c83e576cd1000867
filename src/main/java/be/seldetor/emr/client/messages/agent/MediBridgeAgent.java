/*
 * Subtype of MessagePollingService that declares no methods of its own.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.client.service.MessagePollingService;

public interface MediBridgeAgent extends MessagePollingService{
}

/*
 * Subtype of MessagePollingService that declares no further methods.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.client.service.MessagePollingService;

public interface MexiMessageAgent extends MessagePollingService {
}

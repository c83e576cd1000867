/*
 * Another MessagePollingService subtype with no methods of its own.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.client.service.MessagePollingService;

public interface MexiMultimediaAgent extends MessagePollingService {
}

/*
 * Single callback signalling that polling has found new messages.
 */
package be.seldetor.emr.client.service;

public interface MessagePollingServiceListener {

    void onNewMessagesFound();

}

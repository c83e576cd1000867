/*
 * Sends a message by its id or an eform by its token.
 */
package be.seldetor.emr.client.service;

public interface CommunicationService {

    void sendMessage(Long messageId);

    void sendEform(String token);

}

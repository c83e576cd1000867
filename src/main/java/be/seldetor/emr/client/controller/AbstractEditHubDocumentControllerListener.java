/*
 * Outcomes of a hub document edit: cancelled, sent successfully, or failed with an eHealth
 * communication error.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface AbstractEditHubDocumentControllerListener {

    void onCancel();

    void onSendSuccessful();

    void onEHealthCommunicationException(final EHealthCommunicationException e);

}

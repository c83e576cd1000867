/*
 * Hub document view events: a document integrated, a request to edit the one described by
 * HubDocumentData, or an eHealth communication exception.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.data.HubDocumentData;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;

public interface HubDocumentControllerListener {

    void onEHealthCommunicationException(EHealthCommunicationException exception);

    void onHubDocumentIntegrated();

    void onEditHubDocument(final HubDocumentData hubDocumentData);
}

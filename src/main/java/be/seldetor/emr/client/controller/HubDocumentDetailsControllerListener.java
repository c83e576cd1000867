/*
 * Detail view events: a hub document's content closed, or a document integrated.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXHubDocument;

public interface HubDocumentDetailsControllerListener {

    void onCloseContent(FXHubDocument hubDocument);

    void onHubDocumentIntegrated();
}

/*
 * Search events: the selected FXNewDocument, or cancellation of the search.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXNewDocument;

/**
 * Controller Listener
 */
public interface SearchDocumentControllerListener {

    void onDocumentSelect(FXNewDocument selectedDocument);

    void onSearchDocumentCancel();
}

/*
 * Callbacks for the library document editor: a cancellation, or the updated custom document.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

public interface EditLibraryDocumentControllerListener {
    void onLibraryDocumentCancel();
    void onLibraryDocumentUpdated(FXCustomLibraryDocument updatedDocument);
}

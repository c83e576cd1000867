/*
 * Callbacks from the library document details pane. Edit and delete take a custom library
 * document, while open takes general document data, so only custom documents reach edit or delete.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

public interface LibraryDocumentOverviewDetailsPaneListener {

    void onLibraryDocumentEdit(FXCustomLibraryDocument customLibraryDocument);

    void onLibraryDocumentDelete(FXCustomLibraryDocument customLibraryDocument);

    void onLibraryDocumentOpen(FXLibraryDocumentData libraryDocumentEntry);
}

/*
 * Callbacks from the library document overview: edit of the selected custom document, deletion
 * without data, and a Language selection.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

public interface LibraryDocumentOverviewControllerListener {

    void onLibraryDocumentEdit(final FXCustomLibraryDocument selectedDocument);

    void onLibraryDocumentDeleted();

    void onLanguageSelected(final Language language);
}

/*
 * Declares a controller that edits an FXCustomLibraryDocument in a chosen Language and reports to
 * EditLibraryDocumentControllerListener; it declares no save or refresh of its own.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

public interface EditLibraryDocumentController extends Controller, HasForm, HasListeners<EditLibraryDocumentControllerListener> {
    void setModel(FXCustomLibraryDocument customLibraryDocument);
    void setLanguage(Language language);
}

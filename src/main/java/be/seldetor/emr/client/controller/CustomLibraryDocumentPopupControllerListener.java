package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

/**
 * Callbacks for the library document popup: a cancel, or a created document returned as an
 * FXSubContactItem.
 */
public interface CustomLibraryDocumentPopupControllerListener {

    void onDocumentCancel();

    void onCustomLibraryDocumentCreated(FXSubContactItem model);
}

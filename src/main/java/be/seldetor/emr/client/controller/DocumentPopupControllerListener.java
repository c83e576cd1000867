/*
 * Outcomes of the document popup: the saved item, cancellation, deleted consents, and creation of
 * a patient record item.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface DocumentPopupControllerListener {
    void onDocumentSaved(FXSubContactItem subContactItem);
    void onDocumentCancel();

    void onConsentsDeleted();

    void onPatientRecordItemCreated();
}

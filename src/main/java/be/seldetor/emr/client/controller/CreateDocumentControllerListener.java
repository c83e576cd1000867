/*
 * Callbacks from a document creation controller for a created item, a cancellation, deleted
 * consents and new patient record items.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface CreateDocumentControllerListener {

	void onDocumentCreated(FXSubContactItem fxSubContactItem);

	void onCancel();

	void onConsentsDeleted();

	void onPatientRecordItemCreated();

}

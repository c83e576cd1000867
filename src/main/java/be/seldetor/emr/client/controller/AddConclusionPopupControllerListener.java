/*
 * Add-conclusion popup outcomes: cancel, or the selected patient record items passed as documents.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface AddConclusionPopupControllerListener {

	void onAddConclusionPopupCancel();
	void onAddConclusionPopupDocumentsSelected(final List<FXPatientRecordItem> documents);
	
}

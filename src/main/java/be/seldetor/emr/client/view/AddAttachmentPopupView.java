/*
 * Popup for attaching documents. A presenter sets or appends FXPatientRecordItem documents, sets
 * the current FXAttachment list, and shows attachment limitations and the record language. It can
 * also show a patient-record checkbox. User actions go to AddAttachmentPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.AttachmentLimitations;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

/**
 * There are two document methods: setDocuments receives all current documents, while addDocuments
 * receives further documents to add. A caller therefore chooses between replacing the list and
 * appending to it.
 */
public interface AddAttachmentPopupView extends View, HasListeners<AddAttachmentPopupViewListener> {

	/**
	 * Set the documents available
	 * 
	 * @param allDocuments
	 *            all current documents
	 */
	void setDocuments(final List<FXPatientRecordItem> allDocuments);

	/**
	 * Add documents
	 * 
	 * @param allExistingDocuments
	 *            documents to add
	 */
	void addDocuments(final List<FXPatientRecordItem> allExistingDocuments);

	/**
	 * Set the attachments on the view
	 * 
	 * @param patientAttachments
	 *            new attachments
	 */
	void setAttachments(List<FXAttachment> patientAttachments);

	/**
	 * Show the current limitations for the attachments
	 * 
	 * @param limitations
	 *            attachment limitations
	 */
	void updateAttachmentLimitations(final AttachmentLimitations limitations);

	/**
	 * Set the record language
	 * 
	 * @param language
	 *            record language
	 */
	void setRecordLanguage(Language language);

	/**
	 * Show the patient record checkbox in this view
	 * 
	 * @param showPatientRecordCheckbox
	 *            show the patient record checkbox
	 */
	void setShowPatientRecordCheckbox(final boolean showPatientRecordCheckbox);
}

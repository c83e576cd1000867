/*
 * Letter-document variant of the generic add-attachment popup.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXLetterDocument;

import java.util.List;
import java.util.Set;

public interface CreateLetterDocumentPopupController extends AddAttachmentPopupController<FXLetterDocument> {
	/**
	 * Takes examinationsCount as a double and attachmentsCount as an int; usedFileNames is a Set
	 * of names, so each name appears once.
	 */
	void setAttachmentDetailsOccupied(double examinationsCount, int attachmentsCount, Set<String> usedFileNames);

	void addAttachments(List<FXAttachment> fxAttachments);
}

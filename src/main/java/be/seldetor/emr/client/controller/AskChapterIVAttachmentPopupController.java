/*
 * Attachment popup for Chapter IV ask-request annexes. The owner also passes the file size, count
 * and names already taken, and the current added document.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;

import java.util.Set;

public interface AskChapterIVAttachmentPopupController extends AddAttachmentPopupController<FXChapterIVAskRequestAnnex> {

	void setAttachmentDetailsOccupied(double occupiedFileSize, int amountOfAttachmentsOccupied, Set<String> fileNamesOccupied);
	
	void setCurrentAddedDocument(final FXAddedDocument addedDocument);
}

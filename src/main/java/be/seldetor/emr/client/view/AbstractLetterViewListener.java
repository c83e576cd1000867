/*
 * Callbacks from the letter editor: finalising, publishing, sending with or without printing,
 * previewing and cancelling. Others report changes to receivers, attachments, metadata, receipt
 * info, linked health approaches and the summary.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;

public interface AbstractLetterViewListener {
	void onLetterFinal(boolean letterFinal);

	void onPublishHelena();

	void onToContactsSearch(String searchCriteria);

	void onCancel();

	/**
	 * Both send overloads are abstract, so implementers must still provide this deprecated one.
	 */
	@Deprecated(since = "onlyMailroom is used")
	void onLetterSend(boolean onlyMailroom);

	void onLetterSend();

	void onLetterSendAndPrint();

	void onAddMetadata();

	void onAddReceiptInfo();

	void onAttachment();

	void onAttachmentDeleted(FXLetterDocument document);

	void onClickAddAddressBookEntry();

	void onLetterPreview();

	void onReceiverAdded(FXLetterReceiver contact);

	void onReceiverDeleted(FXLetterReceiver receiver);

	void onHealthApproachButtonClicked(FXLetter letter);

	void onSummaryChanged(String value);
}

/*
 * Turns a letter into a stored message. The letter fills a new FXMessage through an
 * FXMessageVisitor built with the patient, the status is set to NO_STATUS, and MessageService
 * creates it. One message document is then created per letter document, each linked to the created
 * message and added to its document list. All service calls run in order on the calling thread.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.MessageDocumentService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.common.enums.communication.ExternalStatus;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageDocumentVisitor;
import be.seldetor.emr.dto.javafx.FXMessageVisitor;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class CreateMessageHelper {

	private final FXLetter letter;
	private final FXPatient patient;
	private final Injector injector;

	public CreateMessageHelper(final FXLetter letter, final Injector injector, final FXPatient patient) {
		this.letter = letter;
		this.injector = injector;
		this.patient = patient;
	}

	public FXMessage createMessage() {

		final FXMessage message = buildMessage();

		final FXMessage createdMessage = injector.getInstance(MessageService.class).create(message);

		// Runs after the message is created, because each document must point to the message the
		// service returned.
		createDocuments(createdMessage);

		return createdMessage;
	}

	private void createDocuments(final FXMessage message) {
		for (FXLetterDocument letterDocument : letter.getDocuments()) {

			final FXMessageDocument messageDocument = new FXMessageDocument();
			messageDocument.setMessage(message);

			final FXMessageDocumentVisitor messageDocumentVisitor = new FXMessageDocumentVisitor(messageDocument);

			letterDocument.accept(messageDocumentVisitor);

			// E-form documents get a ".pdf" extension when their title has none.
			if (StringUtils.isNotEmpty(letter.getEFormType())) {
				// For example "report" becomes "report.pdf", while "report.docx" keeps its name.
				messageDocument.setTitle(StringUtils.isNotBlank(FilenameUtils.getExtension(messageDocument.getTitle()))
						? messageDocument.getTitle()
						: messageDocument.getTitle() + ".pdf");
			}

			final FXMessageDocument createdDocument = injector.getInstance(MessageDocumentService.class).create(messageDocument);

			// The created documents are added to the returned message, so callers receive it with
			// its documents.
			message.getDocuments().add(createdDocument);
		}
	}

	private FXMessage buildMessage() {
		final FXMessage message = new FXMessage();
		message.setLetter(letter);

		FXMessageVisitor messageVisitor = new FXMessageVisitor(message, patient);

		letter.accept(messageVisitor);

		// Set after the visitor runs, so the letter cannot leave any other external status.
		message.setExternalStatus(ExternalStatus.NO_STATUS);

		return message;
	}

}

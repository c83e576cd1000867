/*
 * Adds files or patient record items as letter attachments and hands them to listeners as letter
 * documents. Each attachment is copied into a document of type ATTACHMENT, and the controller's
 * own attachment list and size, count and name totals are reset, so every selection starts empty.
 * Record items are turned into attachments by a visitor in the background and checked against the
 * totals captured when the selection was made. Listeners registered on the inherited listener list
 * receive the converted documents.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateLetterDocumentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.FaqDocumentedException;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.AddAttachmentPopupView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.AttachmentLimitations;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CreateLetterDocumentPopupControllerImpl extends AbstractAddAttachmentPopupControllerImpl<FXLetterDocument> implements CreateLetterDocumentPopupController {
    @Inject
    public CreateLetterDocumentPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                                   final AddAttachmentPopupView view,
                                                   final PDFCreationService pdfCreationService) {
        super(injector, context, dialogs, view, pdfCreationService);
        // Only the default total size limit is set here; validateLength compares each single file
        // against the attachment size limit.
        setAttachmentLimitations(new AttachmentLimitations(AttachmentLimitations.DEFAULT_ALL_ATTACHMENTS_SIZE_LIMIT));
    }

    /**
     * Binary and text content, title, charset and media type are copied over; other attachment
     * fields are not carried into the document.
     */
    private static FXLetterDocument convertFXAttachmentToFXLetterDocument(final FXAttachment attachment) {
        final FXLetterDocument document = new FXLetterDocument();
        document.setBinaryContent(attachment.getBinaryContent());
        document.setTitle(attachment.getTitle());
        document.setCharset(attachment.getCharset());
        document.setTextContent(attachment.getTextContent());
        document.setMediaType(attachment.getMediaType());
        document.setType(LetterDocumentType.ATTACHMENT);
        return document;
    }

    @Override
    public void onSelect() {
        final List<FXAttachment> attachments = getAttachments();
        convertAttachmentsToLetterDocuments(attachments);
    }

    @Override
    public void onSelect(final FXPatientRecordItem patientRecordItem) {
        // Capture the current state:
        final double attachmentsSize = getAttachmentsSize();
        final int attachmentsCount = getAttachmentsCount();
        final Set<String> attachmentFileNames = getAttachmentFileNames();
        final FXPatient patient = getPatient();

        // If it's already present, simply pass back the current attachments and return:
        if (getAttachmentsDocuments().containsKey(patientRecordItem)) {
            convertAttachmentsToLetterDocuments(getAttachments());
            return;
        }

        setViewDisable(true);
        doAsync(
                () -> {
                    final CreateAttachmentVisitor visitor = new CreateAttachmentVisitor(injector, pdfCreationService, patient, context);
                    patientRecordItem.accept(visitor);
                    // The visitor collects attachments for the record item, and validate checks
                    // them against the captured size, count and file names.
                    return validate(visitor.getAttachments(), attachmentsSize, attachmentsCount, attachmentFileNames);
                },
                attachments -> {
                    // New attachments are appended to a copy of the current list, so earlier
                    // selections are handed on together with the new ones.
                    final List<FXAttachment> existingAttachments = new ArrayList<>(getAttachments());
                    existingAttachments.addAll(attachments);
                    convertAttachmentsToLetterDocuments(existingAttachments);
                });
    }

    @Override
    public void setAttachmentDetailsOccupied(final double attachmentSizeOccupied, final int attachmentCountOccupied, final Set<String> attachmentFileNames) {
        setAttachmentsDetails(attachmentSizeOccupied, attachmentCountOccupied, attachmentFileNames);
    }

    @Override
    public void addAttachments(final List<FXAttachment> attachments) {
        final List<FXAttachment> controllerAttachments = getAttachments();
        // The list from getAttachments is extended in place, and the view is refreshed only while
        // the popup is active.
        controllerAttachments.addAll(attachments);
        if (isActive()) {
            addAttachmentPopupView.setAttachments(controllerAttachments);
        }
    }

    @Override
    protected void validateLength(long length) throws FaqDocumentedException {
        if (length > getAttachmentLimitations().getAttachmentSizeLimit()) {
            // The byte limit is shown in megabytes, for example a limit of 10,485,760 bytes gives
            // 10.0 in the message.
            final double limitInMb = getAttachmentLimitations().getAttachmentSizeLimit() / 1024.0 / 1024.0;
            final String errorMessage = I18NUtility.getMessageForLanguage("letters.new.addattachment.individual.filesize.error", getRecordLanguage(), limitInMb) + "\n\n" +
                    I18NUtility.getMessageForLanguage("letters.new.addattachment.individual.filesize.error.faq.message", getRecordLanguage());
            throw FaqDocumentedException.forLetterAttachmentsExceedingMaxFileSize(errorMessage, getRecordLanguage());
        }
    }

    private void convertAttachmentsToLetterDocuments(final List<FXAttachment> existingAttachments) {
        // Reset available attachments + details:
        setAttachments(new ArrayList<>());
        setAttachmentsDetails(0.0d, 0, Collections.emptySet());

        final List<FXLetterDocument> letterDocuments = existingAttachments.stream()
                .map(attachment -> convertFXAttachmentToFXLetterDocument(attachment))
                .collect(Collectors.toList());

        // Pass back the list of selected documents:
        listeners.forEach(l -> l.onAddAttachmentPopupDocumentsSelected(letterDocuments));
    }
}

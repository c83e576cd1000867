/*
 * Lets the user pick attachments for a Chapter IV request and hands them to listeners as request
 * annexes. Only PDF files are accepted, with a total-size limit of its own. Attachments are built
 * from patient record items with a visitor and validated against the space, count and file names
 * already taken. Each batch is converted to annexes, and if a current added document is set they
 * are tagged with its paragraph, verse and document sequence. The popup's own attachment state is
 * then reset.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AskChapterIVAttachmentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.AddAttachmentPopupView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.exceptions.ValidationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.AttachmentLimitations;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class AskChapterIVAttachmentPopupControllerImpl extends AbstractAddAttachmentPopupControllerImpl<FXChapterIVAskRequestAnnex>
    implements AskChapterIVAttachmentPopupController {
    private static final double CHAPTER_IV_MAX_FILES_SIZE = 629145.6;
    private FXAddedDocument currentAddedDocument;

    @Inject
    public AskChapterIVAttachmentPopupControllerImpl(
        final Injector injector,
        final LocalContext context,
        final Dialogs dialogs,
        final AddAttachmentPopupView view,
        final PDFCreationService pdfCreationService
    ) {
        super(injector, context, dialogs, view, pdfCreationService);

        // The media-type test compares case-insensitively with "application/pdf", so
        // "APPLICATION/PDF" passes, while a null media type fails because
        // StringUtils.equalsIgnoreCase(null, ...) returns false.
        setAttachmentLimitations(
            new AttachmentLimitations(
                mediaType -> StringUtils.equalsIgnoreCase(mediaType, "application/pdf"),
                AttachmentLimitations.DEFAULT_ATTACHMENT_SIZE_LIMIT,
                CHAPTER_IV_MAX_FILES_SIZE,
                AttachmentLimitations.DEFAULT_ATTACHMENT_COUNT_LIMIT
            )
        );
    }

    @Override
    public void onSelect() {
        // Sends on the attachments already collected without validating them again.
        List<FXAttachment> attachments = getAttachments();

        convertAttachmentDocumentsSelected(attachments);
    }

    @Override
    public void onSelect(final FXPatientRecordItem patientRecordItem) {
        // Size, count, names, patient and list are captured before the async task, so validation
        // works against the values at selection time.
        double attachmentsSize = getAttachmentsSize();
        int attachmentsCount = getAttachmentsCount();
        Set<String> attachmentFileNames = getAttachmentFileNames();
        FXPatient patient = getPatient();
        List<FXAttachment> attachmentList = getAttachments();
        // An item already in the documents map is not rebuilt; the current list is converted as it
        // is.
        if (getAttachmentsDocuments().containsKey(patientRecordItem)) {
            convertAttachmentDocumentsSelected(attachmentList);
        } else {
            setViewDisable(true);
            doAsync(
                () -> {
                    // The visitor builds the item's attachments, which are then validated against
                    // the captured limits before they are added.
                    final CreateAttachmentVisitor visitor = new CreateAttachmentVisitor(injector, pdfCreationService, patient, context);
                    patientRecordItem.accept(visitor);
                    return validate(visitor.getAttachments(), attachmentsSize, attachmentsCount, attachmentFileNames);
                },
                attachments -> {
                    // Copies the list so the one returned by getAttachments() is not changed while
                    // the new attachments are appended.
                    List<FXAttachment> existingAttachments = new ArrayList<>(attachmentList);
                    existingAttachments.addAll(attachments);
                    convertAttachmentDocumentsSelected(existingAttachments);
                }
            );
        }
    }

    @Override
    public void setAttachmentDetailsOccupied(
        final double attachmentSizeOccupied,
        final int attachmentCountOccupied,
        final Set<String> attachmentFileNames
    ) {
        // Records space, count and names already taken elsewhere, so later validation counts them
        // against the limits.
        setAttachmentsDetails(attachmentSizeOccupied, attachmentCountOccupied, attachmentFileNames);
    }

    @Override
    protected void validateFileType(final FXAttachment attachment) throws ValidationException {
        AttachmentLimitations attachmentLimitations = getAttachmentLimitations();
        // Uses the PDF-only predicate set in the constructor; the error joins, with a space, a
        // message naming the rejected media type and a note that only PDF is allowed.
        if (!attachmentLimitations.getMediaTypeAllowed().test(attachment.getMediaType())) {
            throw new ValidationException(
                Stream
                    .of(
                        I18NUtility.getMessageForLanguage(
                            "external.platform.attachment.add.filetype.error",
                            getRecordLanguage(),
                            attachment.getMediaType()
                        ),
                        I18NUtility.getMessageForLanguage("external.platform.attachment.add.filetype.onlyPdf", getRecordLanguage())
                    )
                    .collect(Collectors.joining(" "))
            );
        }
    }

    private void convertAttachmentDocumentsSelected(final List<FXAttachment> attachments) {
        // Attachments and occupied details are reset before listeners are notified, so the next
        // selection starts from an empty state.
        setAttachments(new ArrayList<>());
        setAttachmentsDetails(0d, 0, Collections.emptySet());
        List<FXChapterIVAskRequestAnnex> annexes = attachments
            .stream()
            .map(attachment -> convertFXAttachmentToFXChapterIVAskRequestAnnex(attachment))
            .collect(Collectors.toList());
        listeners.forEach(l -> l.onAddAttachmentPopupDocumentsSelected(annexes));
    }

    private FXChapterIVAskRequestAnnex convertFXAttachmentToFXChapterIVAskRequestAnnex(final FXAttachment attachment) {
        FXChapterIVAskRequestAnnex document = new FXChapterIVAskRequestAnnex();
        document.setAnnex(attachment.getBinaryContent());
        document.setTitle(attachment.getTitle());
        FXAddedDocument addedDocument = getCurrentAddedDocument();
        // The same current added document tags every annex in the batch; when it is null, the
        // annex is a plain attachment with no reglementary flag.
        if (addedDocument != null) {
            document.setReglementaryappendix(true);
            document.setParagraphName(addedDocument.getParagraphName());
            document.setVerseSeq(addedDocument.getVerseSeq());
            document.setDocumentSeq(addedDocument.getDocumentSeq());
        }

        return document;
    }

    private FXAddedDocument getCurrentAddedDocument() {
        return currentAddedDocument;
    }

    /**
     * Passing null clears the document, so later annexes are no longer tagged.
     */
    @Override
    public void setCurrentAddedDocument(final FXAddedDocument currentAddedDocument) {
        this.currentAddedDocument = currentAddedDocument;
    }
}

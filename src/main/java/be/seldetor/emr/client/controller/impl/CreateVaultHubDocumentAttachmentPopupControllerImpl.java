/*
 * Lets the user pick patient record items and turns them into attachments for a vault hub
 * document, which listeners receive as HubDocumentAttachment objects. A picked item is turned into
 * FXAttachment objects by CreateAttachmentVisitor in a background task. The result is checked by
 * validate against the inherited limits, appended to the attachments already held and then
 * converted. Every emission goes through convertAttachments, which first clears the inherited
 * attachment list and its size, count and file-name details, so each pick starts the popup from an
 * empty state.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateVaultHubDocumentAttachmentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.AddAttachmentPopupView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.data.HubDocumentAttachment;
import be.seldetor.emr.common.utils.KmehrTools;
import be.seldetor.emr.dto.javafx.AttachmentLimitations;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CreateVaultHubDocumentAttachmentPopupControllerImpl extends AbstractAddAttachmentPopupControllerImpl<HubDocumentAttachment> implements CreateVaultHubDocumentAttachmentPopupController {

    /**
     * Both size limits hold the same value, so one attachment may use the whole total budget,
     * while the count limit allows at most 10 attachments.
     */
    private static final double ALL_ATTACHMENTS_SIZE_LIMIT = 6_291_456d;
	private static final double ATTACHMENT_SIZE_LIMIT = 6_291_456d;
    private static final int ATTACHMENT_COUNT_LIMIT = 10;

    @Inject public CreateVaultHubDocumentAttachmentPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
    		final AddAttachmentPopupView view, final PDFCreationService pdfCreationService) {
        super(injector, context, dialogs, view, pdfCreationService);
        // A media type passes only when KmehrTools.getMediaType maps it to a present Optional. The
        // three limits are passed in the order total size, single size, count.
        this.setAttachmentLimitations(new AttachmentLimitations(mediaType -> KmehrTools.getMediaType(mediaType).isPresent(),
												        		ALL_ATTACHMENTS_SIZE_LIMIT,
												        		ATTACHMENT_SIZE_LIMIT,
												        		ATTACHMENT_COUNT_LIMIT));
    }
    
    @Override
    public void onSelect() {
    	// Re-emits the attachments already held without building new ones, and convertAttachments
    	// then clears that held state.
    	List<FXAttachment> attachments = getAttachments();
    	convertAttachments(attachments);
    }

    @Override
    public void onSelect(final FXPatientRecordItem fxPatientRecordItem) {
    	// Size, count, file names and patient are read here on the calling thread, so the
    	// background task validates against a snapshot taken before the view is disabled.
    	double attachmentsSize = getAttachmentsSize();
    	int attachmentsCount = getAttachmentsCount();
    	Set<String> attachmentFileNames = getAttachmentFileNames();
    	FXPatient patient = getPatient();
        // An item already present in the attachments-documents map is not converted again. The
        // current attachments are emitted as they are, so the same item is not added twice.
        if (getAttachmentsDocuments().containsKey(fxPatientRecordItem)) {
        	convertAttachments(getAttachments());
        	return;
        }
        
        this.setViewDisable(true);
        this.doAsync(() ->  {
        	    AbstractAddAttachmentPopupControllerImpl.CreateAttachmentVisitor visitor = new AbstractAddAttachmentPopupControllerImpl.CreateAttachmentVisitor(injector, pdfCreationService, patient, context);
				    fxPatientRecordItem.accept(visitor);
            // validate sees the new attachments together with the snapshot of what is already
            // occupied, and only what it returns reaches the completion step.
            return validate(visitor.getAttachments(), attachmentsSize, attachmentsCount, attachmentFileNames);
        }, attachments -> {
        	// Copies the held list before appending, so the result carries both old and new
        	// attachments: for example, 2 held plus 3 from the item gives listeners 5.
        	List<FXAttachment> existingAttachments = new ArrayList<>(getAttachments());
        	existingAttachments.addAll(attachments);
        	convertAttachments(existingAttachments);
        });
    }

	@Override
	public void setAttachmentDetailsOccupied(final double attachmentSizeOccupied, final int attachmentCountOccupied,
			final Set<String> attachmentFileNames) {
		// Lets the opener declare size, count and names already taken elsewhere, so validate in
		// onSelect counts them against the limits.
		this.setAttachmentsDetails(attachmentSizeOccupied, attachmentCountOccupied, attachmentFileNames);
	}
    
    @Override
    protected boolean showPatientRecordCheckbox() {
    	return false;
    }
    
    private void convertAttachments(final List<FXAttachment> existingAttachments) {
    	this.setAttachments(new ArrayList<>());
    	// Resetting the details to zero and no names means the next selection is validated as if
    	// nothing were occupied, unless setAttachmentDetailsOccupied is called again.
    	this.setAttachmentsDetails(0d, 0, Collections.emptySet());
    	List<HubDocumentAttachment> noteAttachments = existingAttachments.stream().map(this::convertFXAttachmentToHubDocumentAttachment).collect(Collectors.toList());
       	this.listeners.forEach(l -> l.onAddAttachmentPopupDocumentsSelected(noteAttachments));
    }
    
    /**
     * Only content, media type and title are copied, and any other FXAttachment fields are
     * dropped.
     */
    private HubDocumentAttachment convertFXAttachmentToHubDocumentAttachment(final FXAttachment attachment) {
    	HubDocumentAttachment result = new HubDocumentAttachment();
    	result.setContent(attachment.getBinaryContent());
    	result.setMediaType(attachment.getMediaType());
    	result.setTitle(attachment.getTitle());
    	return result;
    }
}

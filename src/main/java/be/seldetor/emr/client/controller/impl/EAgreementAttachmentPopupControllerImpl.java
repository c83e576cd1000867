/*
 * Lets the user pick attachments for an eAgreement, limited by an AttachmentLimitations that
 * accepts only the PDF MIME type and caps the total and per-file size. Selected FXAttachments are
 * written to temporary files and turned into Attachment objects of the configured type, which are
 * then passed to listeners. A selected patient record item is converted in the background by
 * CreateAttachmentVisitor, checked by validate() against the totals at the moment of selection,
 * and added after the existing attachments. Each conversion also clears this controller's stored
 * attachment list and its size, count and name details.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EAgreementAttachmentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.view.AddAttachmentPopupView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.eagreement.Attachment;
import be.seldetor.emr.common.dto.agreement.AttachmentType;
import be.seldetor.emr.dto.javafx.AttachmentLimitations;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class EAgreementAttachmentPopupControllerImpl
         extends AbstractAddAttachmentPopupControllerImpl<Attachment>
         implements EAgreementAttachmentPopupController {

  /**
   * 6 * 1024 * 1024 = 6,291,456 bytes. This is computed in int arithmetic without overflow and
   * then widened to double.
   */
  private static final double ALL_ATTACHMENTS_SIZE_LIMIT = 6 * 1024 * 1024;//6MB
  private static final double ATTACHMENT_SIZE_LIMIT = 6 * 1024 * 1024;//6MB
  /**
   * Set on every converted Attachment. It stays null until setAttachmentType() is called, so it
   * must be set before the user selects anything.
   */
  private AttachmentType attachmentType;

  @Inject
  public EAgreementAttachmentPopupControllerImpl(
          final Injector injector,
          final LocalContext context,
          final Dialogs dialogs,
          final AddAttachmentPopupView view,
          final PDFCreationService pdfCreationService
  ) {
    super(injector, context, dialogs, view, pdfCreationService);
    setAttachmentLimitations(new AttachmentLimitations(
            s -> StringUtils.equalsIgnoreCase(s, "application/pdf"),
            ALL_ATTACHMENTS_SIZE_LIMIT,
            ATTACHMENT_SIZE_LIMIT,
            1)
    );
  }

  @Override
  public void setAttachmentType(final AttachmentType type) {
    this.attachmentType = type;
  }

  @Override
  public void onSelect() {
    List<FXAttachment> attachments = getAttachments();
    List<Attachment> convertedAttachments = convertAttachments(attachments);
    listeners.forEach(l -> l.onAddAttachmentPopupDocumentsSelected(convertedAttachments));
  }

  @Override
  public void onSelect(final FXPatientRecordItem fxPatientRecordItem) {
    // The size, count, file names and patient are read on the calling thread before the background
    // task starts, so validation uses the state at the moment of selection.
    final double attachmentsSize = getAttachmentsSize();
    final int attachmentsCount = getAttachmentsCount();
    final Set<String> attachemtFileNames = getAttachmentFileNames();
    final FXPatient patient = getPatient();
    // For an item already in the documents map, the current attachments go through conversion only
    // for its side effect of clearing the stored list and details. The result is dropped and
    // listeners are not notified.
    if (getAttachmentsDocuments().containsKey(fxPatientRecordItem)) {
      List<FXAttachment> attachments = getAttachments();
      convertAttachments(attachments);
      return;
    }
    setViewDisable(true);
    doAsync(() -> {
              CreateAttachmentVisitor visitor = new CreateAttachmentVisitor(
                      injector,
                      pdfCreationService,
                      patient,
                      context
              );
              fxPatientRecordItem.accept(visitor);

              // Only the attachments that validate() returns reach the completion callback below.
              return validate(visitor.getAttachments(), attachmentsSize, attachmentsCount, attachemtFileNames);
            }, attachments -> {
              // The existing attachments are copied into a new list, so the list from
              // getAttachments() is not changed; new ones are added after them.
              List<FXAttachment> existingAttachments = new ArrayList<>(getAttachments());
              existingAttachments.addAll(attachments);
              List<Attachment> convertedAttachments = convertAttachments(
                      existingAttachments
              );
              listeners.forEach(l -> l.onAddAttachmentPopupDocumentsSelected(convertedAttachments));
            }
    );
  }

  private List<Attachment> convertAttachments(final List<FXAttachment> attachments) {
    // The stored list and details are reset before mapping, so callers pass a list they obtained
    // before this call.
    setAttachments(new ArrayList<>());
    setAttachmentsDetails(0, 0, Collections.emptySet());
    return attachments.stream()
            .map(this::convertFxAttachmentToEAgreementAttachmentData)
            .collect(Collectors.toList());
  }

  private Attachment convertFxAttachmentToEAgreementAttachmentData(final FXAttachment fxAttachment) {
    try (ByteArrayInputStream stream = new ByteArrayInputStream(fxAttachment.getBinaryContent())) {
      // The suffix is taken from the title's extension. For example, "scan.pdf" gives ".pdf",
      // while a title with no extension gives a bare ".".
      Path tempFile = Files.createTempFile(
              "attachment",
              "." + FilenameUtils.getExtension(fxAttachment.getTitle())
      );
      Files.copy(stream, tempFile, StandardCopyOption.REPLACE_EXISTING);
      Attachment attachment = new Attachment();
      attachment.setName(fxAttachment.getTitle());
      attachment.setPath(tempFile);
      attachment.setType(attachmentType);
      return attachment;
    } catch (IOException e) {
      // The IOException is wrapped as unchecked because this method is called from a stream map().
      throw new UncheckedIOException(e);
    }
  }
}

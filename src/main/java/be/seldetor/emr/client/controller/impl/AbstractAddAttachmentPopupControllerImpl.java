/*
 * Lets the user build a list of attachments for a patient from three sources: a paged list of the
 * patient's documents and lab results, an export of the whole record, or files chosen from disk.
 * The view calls back through the listener methods. Each handler snapshots the current total size,
 * count and file names, then builds and validates the new attachments inside doAsync. The success
 * callback merges them into the attachment list and writes new totals into the shared
 * AttachmentLimitations object that the view displays. Record items become PDF attachments through
 * a visitor that dispatches on the item's kind, and the view is only updated while the controller
 * is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AddAttachmentPopupController;
import be.seldetor.emr.client.controller.AddAttachmentPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.DocumentOverviewService;
import be.seldetor.emr.client.service.FaqDocumentedException;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LetterContentExtractor;
import be.seldetor.emr.client.view.AddAttachmentPopupView;
import be.seldetor.emr.client.view.AddAttachmentPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.exceptions.ValidationException;
import be.seldetor.emr.common.io.NamedInputStream;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.javafx.AttachmentLimitations;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContentAttachment;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * T appears only in the listener type. Subclasses can override showPatientRecordCheckbox and reuse
 * the protected validation helpers.
 */
public abstract class AbstractAddAttachmentPopupControllerImpl<T> extends ControllerWithListenersImpl<AddAttachmentPopupControllerListener<T>> implements AddAttachmentPopupController<T>, AddAttachmentPopupViewListener {

    /**
     * Media types that getMediaType returns for known extensions; the PDF one is also set on every
     * rendered attachment the visitor creates.
     */
    static final String APPLICATION_PDF = "application/pdf";
    private static final String APPLICATION_ZIP = "application/zip";
    private static final String APPLICATION_XML = "application/xml";

    protected final AddAttachmentPopupView addAttachmentPopupView;
    protected final PDFCreationService pdfCreationService;
    private FXPatient patient;
    /**
     * The identity of this object marks which listing an async page load belongs to. Results
     * arriving after loadDocuments has installed a new request are dropped.
     */
    private PaginatedRequest paginatedRequest = new PaginatedRequest();
    /**
     * Replaced wholesale by setAttachments; getAttachments recreates it if it is null.
     */
    private List<FXAttachment> attachments = new ArrayList<>();
    /**
     * Maps each chosen record item to the attachments it produced, so choosing the same item again
     * does nothing. An entry is removed when one of its attachments is deleted.
     */
    private Map<FXPatientRecordItem, List<FXAttachment>> attachmentsDocuments = new HashMap<>();
    /**
     * Holds both the limits and the running totals (size, count, names) that the validators read.
     * It is created lazily with defaults.
     */
    private AttachmentLimitations attachmentLimitations;
    private Language recordLanguage;

    public AbstractAddAttachmentPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, AddAttachmentPopupView view, PDFCreationService pdfCreationService) {
        super(injector, context, dialogs, view);
        this.addAttachmentPopupView = view;
        this.pdfCreationService = pdfCreationService;
    }

    @Override
    public void activate() {
        super.activate();
        // Disable state, language and limits are pushed into the view before the listener is added
        // and the view attached, so the first render already shows them.
        updateViewDisable(isViewDisable());
        addAttachmentPopupView.setRecordLanguage(getRecordLanguage());
        addAttachmentPopupView.updateAttachmentLimitations(getAttachmentLimitations());
        loadDocuments(getPatient());
        // Cleared on each activation so documents chosen in an earlier session can be chosen
        // again. The attachment list itself is not cleared here.
        getAttachmentsDocuments().clear();
        setShowPatientRecordCheckbox(showPatientRecordCheckbox());
        addAttachmentPopupView.addListener(this);
        addAttachmentPopupView.attach();
    }

    @Override
    public void deactivate() {
        // Detaches before the listener is removed, then zeroes the totals, empties the document
        // list and restores the checkbox and enabled defaults so the next activation starts clean.
        addAttachmentPopupView.detach();
        addAttachmentPopupView.removeListener(this);
        setAttachmentsDetails(0.0, 0, Collections.emptySet());
        addAttachmentPopupView.setDocuments(null);
        setShowPatientRecordCheckbox(true);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Cancel drops every attachment and zeroes the totals before telling listeners, so they
        // observe an empty selection.
        setAttachments(new ArrayList<>());
        setAttachmentsDetails(0.0, 0, Collections.emptySet());
        listeners.forEach(AddAttachmentPopupControllerListener::onAddAttachmentPopupCancel);
    }

    @Override
    public void onRequestMoreData() {
        // Patient and request are captured up front, so the background load uses the values
        // current when more data was asked for.
        FXPatient currentPatient = getPatient();
        PaginatedRequest paginated = getPaginatedRequest();
        doAsync(
                () -> this.loadFXPatientRecordItems(currentPatient, paginated),
                items -> {
                    // If loadDocuments has since replaced the request, this page belongs to an
                    // older listing and is discarded. updateWithResults advances the paging state,
                    // and addDocuments appends rather than replaces.
                    if (getPaginatedRequest() == paginated) {
                        paginated.updateWithResults(items);
                        if (isActive()) {
                            addAttachmentPopupView.addDocuments(items);
                        }
                    }
                });
    }

    @Override
    public void onSelectExport(DocumentType exportFormat) {
        FXPatient currentPatient = getPatient();

        // Totals are read on the calling thread before the async work, and the new totals are
        // computed from this snapshot.
        double attachmentsSize = getAttachmentsSize();
        int attachmentsCount = getAttachmentsCount();
        setViewDisable(true);
        doAsync(
                () -> {
                    FXExportPatientRecordsRequest request = new FXExportPatientRecordsRequest();
                    request.setFullExport(true);
                    request.setPatientExportType(exportFormat);
                    // Each export is capped at the default single-attachment size limit, whatever
                    // limits were set on this controller.
                    request.setMaxFileSize(AttachmentLimitations.DEFAULT_ATTACHMENT_SIZE_LIMIT);

                    // try-with-resources closes the export stream once its whole content has been
                    // read into memory.
                    try (NamedInputStream stream = injector.getInstance(PatientExportService.class).getSummaryByDocumentType(currentPatient, request)) {
                        FXAttachment result = new FXAttachment();
                        result.setTitle(stream.getName());
                        // The media type is guessed from the stream's name. An unknown extension
                        // gives an empty string, which then goes through the media-type predicate
                        // in validate.
                        result.setMediaType(getMediaType(stream.getName()));
                        result.setBinaryContent(IOUtils.toByteArray(stream));
                        // Only the file type and the combined size are checked here; count and
                        // duplicate names are checked only for documents and files.
                        return validate(result, attachmentsSize);
                    }
                },
                attachment -> {
                    setViewDisable(false);
                    // A copy is built so setAttachments receives a new list instance.
                    List<FXAttachment> attachments = new ArrayList<>(getAttachments());
                    attachments.add(attachment);
                    // For example, 2 MB already attached plus a 1 MB export gives 3 MB, and the
                    // count rises by one.
                    setAttachmentsDetails(attachment.getBinaryContent().length + attachmentsSize, attachmentsCount + 1, getAttachmentFileNames(attachments));
                    setAttachments(attachments);
                }, this::handleError);
    }

    @Override
    public void onSelectDocument(FXPatientRecordItem document) {
        double attachmentsSize = getAttachmentsSize();
        int attachmentsCount = getAttachmentsCount();
        Set<String> attachmentFileNames = getAttachmentFileNames();
        FXPatient currentPatient = getPatient();

        // A record item that was already turned into attachments is ignored, so the same files are
        // not produced twice.
        if (getAttachmentsDocuments().containsKey(document)) {
            return;
        }
        setViewDisable(true);
        doAsync(
                () -> {
                    // A fresh visitor is needed per selection because it accumulates into its own
                    // list. It runs in the background because it may render PDFs.
                    CreateAttachmentVisitor visitor = new CreateAttachmentVisitor(injector, pdfCreationService, currentPatient, context);
                    document.accept(visitor);
                    // All attachments produced from one item are validated together against the
                    // snapshot taken above.
                    return validate(visitor.getAttachments(), attachmentsSize, attachmentsCount, attachmentFileNames);
                },
                attachmentList -> {
                    setViewDisable(false);
                    // The item is remembered only after validation has passed, so a rejected
                    // selection can be tried again.
                    getAttachmentsDocuments().put(document, attachmentList);
                    mergeAndSetAttachements(attachmentList, attachmentsSize, attachmentsCount);
                }, this::handleError);
    }

    @Override
    public void onSelectFiles(List<File> files) {
        double attachmentsSize = getAttachmentsSize();
        int attachmentsCount = getAttachmentsCount();
        Set<String> attachmentFileNames = getAttachmentFileNames();
        setViewDisable(true);
        doAsync(
                () -> {
                    List<FXAttachment> result = new ArrayList<>();
                    for (File file : files) {
                        // Each file's size on disk is checked before its bytes are read, so an
                        // oversized file is rejected without loading it. One failing file aborts
                        // the whole batch.
                        validateLength(file.length());
                        FXAttachment attachment = new FXAttachment();
                        attachment.setTitle(file.getName());
                        // probeContentType returns null when it cannot determine the type; that
                        // null is then tested by the media-type predicate.
                        attachment.setMediaType(Files.probeContentType(file.toPath()));
                        attachment.setBinaryContent(Files.readAllBytes(file.toPath()));
                        result.add(attachment);
                    }
                    return validate(result, attachmentsSize, attachmentsCount, attachmentFileNames);
                },
                attachmentList -> {
                    setViewDisable(false);
                    mergeAndSetAttachements(attachmentList, attachmentsSize, attachmentsCount);
                }, this::handleError);
    }

    @Override
    public void onAttachmentDeleted(FXAttachment attachment) {
        List<FXAttachment> attachmentList = getAttachments();
        getAttachmentLimitations();
        // Removal uses FXAttachment equality.
        attachmentList.remove(attachment);
        // The new size subtracts this attachment's bytes from the running total rather than
        // summing the remaining list.
        setAttachmentsDetails(getAttachmentsSize() - attachment.getBinaryContent().length, getAttachmentsCount() - 1, getAttachmentFileNames(attachmentList));
        setAttachments(attachmentList);
        // Rebuilds the map without any record item whose list contains the deleted attachment, so
        // that item can be chosen again. Its other attachments stay in the list.
        setAttachmentsDocuments(getAttachmentsDocuments().entrySet()
                .stream()
                .filter(it -> !it.getValue().contains(attachment))
                .collect(Collectors.toMap(it -> it.getKey(), it -> it.getValue())));
    }

    /**
     * Titles are kept with their original case; identical titles collapse into one entry.
     */
    private Set<String> getAttachmentFileNames(List<FXAttachment> attachments) {
        return attachments
                .stream()
                .map(FXAttachment::getTitle)
                .collect(Collectors.toSet());
    }

    public List<FXAttachment> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    protected void setAttachments(List<FXAttachment> attachments) {
        this.attachments = attachments;
        if (isActive()) {
            addAttachmentPopupView.setAttachments(attachments);
        }
    }

    /**
     * Writes the running totals into the shared limitations object. The view is refreshed only
     * while active.
     */
    public void setAttachmentsDetails(double attachmentsSize, int attachmentCount, Set<String> attachmentFileNames) {
        getAttachmentLimitations().setAttachmentsSize(attachmentsSize);
        getAttachmentLimitations().setAttachmentsCount(attachmentCount);
        getAttachmentLimitations().setAttachmentFileNames(attachmentFileNames);
        if (isActive()) {
            addAttachmentPopupView.updateAttachmentLimitations(getAttachmentLimitations());
        }
    }

    public AttachmentLimitations getAttachmentLimitations() {
        if (attachmentLimitations == null) {
            // These defaults apply until setAttachmentLimitations supplies another object.
            attachmentLimitations = new AttachmentLimitations(
                    AttachmentLimitations.DEFAULT_ALL_MEDIA_TYPE_ALLOWED,
                    AttachmentLimitations.DEFAULT_ATTACHMENT_SIZE_LIMIT,
                    AttachmentLimitations.DEFAULT_ALL_ATTACHMENTS_SIZE_LIMIT,
                    AttachmentLimitations.DEFAULT_ATTACHMENT_COUNT_LIMIT
            );
        }
        return attachmentLimitations;
    }

    /**
     * While active, the size and count on the new object are reset to zero and shown. While
     * inactive, the object is stored as given, and activate pushes it later.
     */
    public void setAttachmentLimitations(AttachmentLimitations attachmentLimitations) {
        this.attachmentLimitations = attachmentLimitations;
        if (isActive()) {
            attachmentLimitations.setAttachmentsSize(0.0);
            attachmentLimitations.setAttachmentsCount(0);
            addAttachmentPopupView.updateAttachmentLimitations(attachmentLimitations);
        }
    }

    /**
     * Only a final extension of xml, zip or pdf is recognised, case-insensitively. For example,
     * "record.PDF" gives application/pdf. A blank name, a name without a dot, or "a.tar.gz" gives
     * an empty string.
     */
    protected String getMediaType(String name) {
        if (StringUtils.isNotBlank(name)) {
            if ("xml".equalsIgnoreCase(StringUtils.substringAfterLast(name, "."))) {
                return APPLICATION_XML;
            }
            if ("zip".equalsIgnoreCase(StringUtils.substringAfterLast(name, "."))) {
                return APPLICATION_ZIP;
            }
            if ("pdf".equalsIgnoreCase(StringUtils.substringAfterLast(name, "."))) {
                return APPLICATION_PDF;
            }
        }
        return "";
    }

    protected int getAttachmentsCount() {
        return getAttachmentLimitations().getAttachmentsCount();
    }

    protected double getAttachmentsSize() {
        return getAttachmentLimitations().getAttachmentsSize();
    }

    protected Set<String> getAttachmentFileNames() {
        return getAttachmentLimitations().getAttachmentFileNames();
    }

    protected void loadDocuments(FXPatient patient) {
        // A new request is installed before the async load starts, so pages still in flight for
        // the previous request fail the identity check and are dropped.
        PaginatedRequest paginated = new PaginatedRequest();
        setPaginatedRequest(paginated);
        setViewDisable(true);
        doAsync(
                () -> loadFXPatientRecordItems(patient, paginated),
                items -> {
                    // Re-enabled before the staleness check, so the view does not stay disabled
                    // when a newer load has taken over.
                    setViewDisable(false);
                    if (getPaginatedRequest() == paginated) {
                        paginated.updateWithResults(items);
                        if (isActive()) {
                            // setDocuments replaces the whole list, unlike addDocuments in
                            // onRequestMoreData.
                            addAttachmentPopupView.setDocuments(items);
                        }
                    }
                });
    }

    protected FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            // The record language comes from the patient's context. A null patient keeps the
            // previous language.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    protected PaginatedRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    protected void setPaginatedRequest(PaginatedRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    protected void validateLength(long length) throws ValidationException, FaqDocumentedException {
        // The limit is compared in bytes but reported in megabytes. For example, a limit of
        // 10485760 is shown as 10.0.
        if (length > getAttachmentLimitations().getAttachmentSizeLimit()) {
            double limitInMb = (getAttachmentLimitations().getAttachmentSizeLimit() / 1024.0 / 1024.0);
            throw new ValidationException(I18NUtility.getMessageForLanguage("letters.new.addattachment.individual.filesize.error", getRecordLanguage(), limitInMb));
        }
    }

    /**
     * Checks the media type first, then whether the new bytes would push the combined size over
     * the overall limit. For example, with a 10 MB limit, 8 MB existing plus 3 MB new gives 11 MB
     * and throws. Null content skips the size check.
     */
    protected FXAttachment validate(FXAttachment attachment, double attachmentsSize) throws ValidationException {
        validateFileType(attachment);
        byte[] binaryContent = attachment.getBinaryContent();
        if (binaryContent != null && attachmentsSize + binaryContent.length > getAttachmentLimitations().getAllAttachmentsSizeLimit()) {
            double limitInMb = (getAttachmentLimitations().getAllAttachmentsSizeLimit() / 1024.0 / 1024.0);
            throw new ValidationException(I18NUtility.getMessageForLanguage("letters.new.addattachment.all.filesize.error", getRecordLanguage(), limitInMb));
        }
        return attachment;
    }

    protected void validateFileType(FXAttachment attachment) throws ValidationException {
        if (!getAttachmentLimitations().getMediaTypeAllowed().test(attachment.getMediaType())) {
            throw new ValidationException(I18NUtility.getMessageForLanguage("external.platform.attachment.add.filetype.error", getRecordLanguage(), attachment.getMediaType()));
        }
    }

    protected List<FXAttachment> validate(List<FXAttachment> newAttachments, double attachmentsSize, int attachmentsCount, Set<String> attachmentFileNames) throws ValidationException {
        // the total size grows with each new attachment so that together they stay within the limit
        double totalSize = attachmentsSize;
        for (FXAttachment newAttachment : newAttachments) {
            validate(newAttachment, totalSize);
            if (newAttachment.getBinaryContent() != null) {
                totalSize += newAttachment.getBinaryContent().length;
            }
        }
        // For example, with 3 attachments present, a limit of 5 and 3 new ones, 6 > 5 throws.
        if (attachmentsCount + newAttachments.size() > getAttachmentLimitations().getAttachmentsCountLimit()) {
            throw new ValidationException(I18NUtility.getMessageForLanguage("letters.new.addattachment.all.filecount.error", getRecordLanguage(), getAttachmentLimitations().getAttachmentsCountLimit()));
        }
        // Names are checked last, after every size and the count have passed.
        validateDuplicateFileNames(newAttachments, attachmentFileNames);
        return newAttachments;
    }

    /**
     * Counts distinct lower-cased names across the new titles and the existing names. Any clash,
     * whether among the new ones, between new and existing, or differing only in case, makes the
     * set smaller than the sum. For example, existing {"a.pdf"} and new ["A.pdf"] give 1 against
     * 2, which throws.
     */
    private void validateDuplicateFileNames(List<FXAttachment> newAttachments, Set<String> existingAttachments) throws ValidationException {
        int uniqueNames = Stream.concat(newAttachments.stream().map(FXAttachment::getTitle), existingAttachments.stream())
            .map(String::toLowerCase)
            .collect(Collectors.toSet())
            .size();
        if (uniqueNames != newAttachments.size() + existingAttachments.size()) {
            throw new ValidationException(
                    I18NUtility.getMessageForLanguage("letters.new.addattachment.duplicate.filename.error", getRecordLanguage())
            );
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // Pushed to the view only while active; activate sends the stored value otherwise.
        if (isActive()) {
            addAttachmentPopupView.setRecordLanguage(recordLanguage);
        }
    }

    protected Map<FXPatientRecordItem, List<FXAttachment>> getAttachmentsDocuments() {
        return attachmentsDocuments;
    }

    private void setAttachmentsDocuments(Map<FXPatientRecordItem, List<FXAttachment>> attachmentsDocuments) {
        this.attachmentsDocuments = attachmentsDocuments;
    }

    /**
     * Ignored while inactive. activate and deactivate call this around attaching the view.
     */
    protected void setShowPatientRecordCheckbox(final boolean showPatientRecordCheckbox) {
        if (isActive()) {
            addAttachmentPopupView.setShowPatientRecordCheckbox(showPatientRecordCheckbox);
        }
    }

    /**
     * Hook that subclasses can override to hide the checkbox.
     */
    protected boolean showPatientRecordCheckbox() {
        return true;
    }

    /**
     * Runs on the background thread. The same paging parameters go to both services, and their
     * merged results are sorted with ACTION_DATE_COMPARATOR.
     */
    private List<FXPatientRecordItem> loadFXPatientRecordItems(FXPatient patient, PaginatedRequest paginatedRequest) {
        List<FXPatientRecordItem> items = new ArrayList<>();
        items.addAll(injector.getInstance(DocumentOverviewService.class).findByPatient(patient, paginatedRequest, null, null, null));
        items.addAll(injector.getInstance(LabResultService.class).findByPatient(patient, paginatedRequest));
        items.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
        return items;
    }

    /**
     * Appends to a copy of the current list. Totals are the snapshot plus the new bytes and count.
     * For example, a 1 MB snapshot plus two new 0.5 MB files gives 2 MB and count + 2.
     */
    private void mergeAndSetAttachements(List<FXAttachment> attachments, double attachmentsSize, int attachmentsCount) {
        List<FXAttachment> existingAttachments = new ArrayList<>(getAttachments());
        existingAttachments.addAll(attachments);
        setAttachmentsDetails(attachments.stream().mapToDouble(a -> a.getBinaryContent().length).sum() + attachmentsSize, attachments.size() + attachmentsCount,
                getAttachmentFileNames(existingAttachments));
        setAttachments(existingAttachments);
    }

    private void handleError(Throwable error) {
        LOG.log(Level.WARNING, error.getMessage(), error);
        // Logs the failure, shows it in a dialog, and passes a callback that re-enables the view.
        dialogs.error(error, () -> setViewDisable(false));
    }

    /**
     * Turns one record item into attachments collected in its list. The visit methods return null,
     * so results are read only through getAttachments. Checked exceptions are wrapped in
     * RuntimeException so they leave accept and reach the async error handler.
     */
    static protected class CreateAttachmentVisitor extends Visitor<FXPatientRecordItem> {

        protected final Injector injector;
        protected final PDFCreationService pdfCreationService;
        protected final FXPatient patient;
        protected final LocalContext context;
        @Getter
        protected final List<FXAttachment> attachments = new ArrayList<>();

        public CreateAttachmentVisitor(Injector injector, PDFCreationService pdfCreationService, FXPatient patient, LocalContext context) {
            this.injector = injector;
            this.pdfCreationService = pdfCreationService;
            this.patient = patient;
            this.context = context;
        }

        /**
         * Only these content types become attachments; any other type is skipped without error.
         */
        private static boolean canIncludeAttachment(FXLetterContentAttachment attachment) {
            return attachment.getType() == FXLetterContentAttachment.ContentAttachmentType.PDF_FROM_EFORMS ||
                    attachment.getType() == FXLetterContentAttachment.ContentAttachmentType.PDF_FROM_KMEHR ||
                    attachment.getType() == FXLetterContentAttachment.ContentAttachmentType.PDF ||
                    attachment.getType() == FXLetterContentAttachment.ContentAttachmentType.IMAGE ||
                    attachment.getType() == FXLetterContentAttachment.ContentAttachmentType.WEB_IMAGE;
        }

        /**
         * Builds prefix, then the free text or the eight-digit action date, then "_", the current
         * milliseconds and the extension, and finally sanitizes the result. The millisecond suffix
         * makes repeated renders of the same item get different names.
         */
        private static String newFileName(String prefix, FXSubContactItem subContactItem, String extension) {
            StringBuilder title = new StringBuilder();
            title.append(prefix);
            if (org.apache.commons.lang.StringUtils.isNotEmpty(subContactItem.getFreeTextContent())) {
                title.append(subContactItem.getFreeTextContent());
            } else {
                title.append(DateTimeUtils.formatDate(subContactItem.getActionDate(), "yyyyMMdd"));
            }

            title.append("_").append(System.currentTimeMillis()).append(".").append(extension);

            return FXLetterUtility.sanitizeFileName(title, extension);
        }

        @Override
        public FXPatientRecordItem visitLabResult(ILabResult labResult) {
            // Assumes every lab result reaching the visitor is an FXLabResult.
            FXLabResult fxLabResult = (FXLabResult) labResult;
            List<FXLabResultEntry> entries = injector.getInstance(LabResultEntryService.class).findByLabResult(fxLabResult);
            try {
                List<File> files = new ArrayList<>();
                // When entries exist, the result is rendered as a single PDF. Otherwise the
                // incoming letter is rendered if there is one. With neither, no attachment is
                // added.
                if (CollectionUtils.isNotEmpty(entries)) {
                    //PDF
                    files.add(pdfCreationService.createLabResult(fxLabResult, entries, patient));
                } else {
                    if (fxLabResult.getIncomingLetter() != null) {
                        files.addAll(pdfCreationService.createLetter(fxLabResult.getIncomingLetter(), patient));
                    }
                }

                for (File file : files) {
                    // Only rendered files with a pdf extension are kept.
                    if ("pdf".equalsIgnoreCase(FilenameUtils.getExtension(file.getName()))) {
                        attachments.add(createFXAttachment("LAB_", fxLabResult, file));
                    }
                }
                return null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public FXPatientRecordItem visitSickLeave(ISickLeave sickLeave) {
            FXSickLeave fxSickLeave = (FXSickLeave) sickLeave;
            try {
                // A sick leave always becomes one absence certificate, named with the CERT_
                // prefix.
                File file = pdfCreationService.createAbsenceCertificate(fxSickLeave);
                attachments.add(createFXAttachment("CERT_", fxSickLeave, file));
                return null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public FXPatientRecordItem visitLetter(ILetter letter) {
            FXLetter fxLetter = (FXLetter) letter;
            try {
                List<FXLetterDocument> allLetterDocuments = injector.getInstance(LetterDocumentService.class).findDocuments(fxLetter);
                // A null body means only the letter's documents are attached.
                File bodyPDF = pdfCreationService.createLetterBody(fxLetter, patient);
                if (bodyPDF != null) {
                    attachments.add(createFXAttachment("", fxLetter, bodyPDF));
                }
                // A letter with an eForm type takes its attachments from the extracted content;
                // other letters render each document through createLetterAttachment.
                boolean isEFormsLetter = org.apache.commons.lang.StringUtils.isNotEmpty(letter.getEFormType());
                List<FXLetterDocument> letterDocuments = allLetterDocuments.stream()
                                                                           .filter(doc -> !FXLetterUtility.shouldFilter(doc))
                                                                           .collect(Collectors.toList());

                for (FXLetterDocument existingDocument : letterDocuments) {
                    // Only documents of type ATTACHMENT are used; all other document types are
                    // skipped.
                    if (existingDocument.getType() == LetterDocumentType.ATTACHMENT) {
                        if (isEFormsLetter) {
                            handleEFormsAttachment(existingDocument);
                        } else {
                            handlePdfAttachement(existingDocument);
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The title always ends in .pdf and the media type is always PDF, whatever file the
         * service returned.
         */
        private FXAttachment createFXAttachment(String prefix, FXSubContactItem subContactItem, File file) {
            try {
                FXAttachment result = new FXAttachment();
                result.setTitle(newFileName(prefix, subContactItem, "pdf"));
                result.setMediaType(APPLICATION_PDF);
                result.setBinaryContent(Files.readAllBytes(file.toPath()));
                return result;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        private void handlePdfAttachement(FXLetterDocument existingDocument) throws Exception {
            File attachmentPDF = pdfCreationService.createLetterAttachment(existingDocument, patient);
            if (attachmentPDF != null) {
                FXAttachment attachmentDoc = new FXAttachment();
                // The name keeps the rendered file's extension. The media type is PDF for a pdf
                // extension and falls back to the document's own media type otherwise.
                attachmentDoc.setTitle(newFileName(existingDocument, FilenameUtils.getExtension(attachmentPDF.getName())));
                if ("pdf".equalsIgnoreCase(FilenameUtils.getExtension(attachmentPDF.getName()))) {
                    attachmentDoc.setMediaType(APPLICATION_PDF);
                } else {
                    attachmentDoc.setMediaType(existingDocument.getMediaType());
                }
                attachmentDoc.setBinaryContent(Files.readAllBytes(attachmentPDF.toPath()));
                attachments.add(attachmentDoc);
            }
        }

        private String newFileName(FXLetterDocument document, String extension) {
            StringBuilder title = new StringBuilder();
            FXLetter letter = document.getLetter();
            String docTitle = document.getTitle();
            // Uses the document title without its extension. Without a title, it uses the letter
            // type translated to the patient's record language, with whitespace removed, followed
            // by the action date.
            if (org.apache.commons.lang.StringUtils.isNotEmpty(docTitle)) {
                title.append(FilenameUtils.removeExtension(docTitle));
            } else {
                title.append(I18NUtility.getMessageForLanguage(letter.getType(), context.getPatientContext(patient).getRecordLanguage()).replaceAll("\\s+", ""))
                        .append("_")
                        .append(DateTimeUtils.formatDate(letter.getActionDate(), "yyyyMMdd"));
            }

            title.append("_").append(System.currentTimeMillis()).append(".").append(extension);

            return FXLetterUtility.sanitizeFileName(title, extension);
        }

        private void handleEFormsAttachment(FXLetterDocument existingDocument) {
            // Takes the highest-priority content of the document. Images keep the document's media
            // type and the other allowed types are marked as PDF. The name is used as given,
            // without the millisecond suffix that newFileName adds.
            FXLetterContentAttachment attachment = LetterContentExtractor.toPriorityContentAttachment(existingDocument);
            if (canIncludeAttachment(attachment)) {
                FXAttachment newDocument = new FXAttachment();
                newDocument.setTitle(attachment.getName());
                if (attachment.getType() == FXLetterContentAttachment.ContentAttachmentType.IMAGE ||
                        attachment.getType() == FXLetterContentAttachment.ContentAttachmentType.WEB_IMAGE) {
                    newDocument.setMediaType(existingDocument.getMediaType());
                } else {
                    newDocument.setMediaType(APPLICATION_PDF);
                }
                newDocument.setBinaryContent(attachment.getContent());
                attachments.add(newDocument);
            }
        }
    }
}

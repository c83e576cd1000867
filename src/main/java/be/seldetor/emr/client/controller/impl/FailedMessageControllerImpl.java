/*
 * Lists incoming messages whose status is ERROR, page by page, and lets the user inspect, delete,
 * download or open their documents. activate attaches the view, subscribes to it and calls
 * loadMessages. loadMessages starts a fresh PaginatedRequest, loads the first page and selects its
 * first message. onRequestMoreData then fetches further pages for as long as the active view
 * reports that it needs more. The selected message and the current PaginatedRequest are shared
 * state that the async callbacks read when they complete, and after deactivate needsMoreData is
 * false, so paging stops.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.FailedMessageController;
import be.seldetor.emr.client.controller.FailedMessageControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MessageDocumentService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.message.AttachmentService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.FailedMessageView;
import be.seldetor.emr.client.view.FailedMessageViewListener;
import be.seldetor.emr.common.dto.message.MessageSearchRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageStatus;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @see FailedMessageController
 */
public class FailedMessageControllerImpl extends ControllerWithListenersImpl<FailedMessageControllerListener>
        implements FailedMessageController, FailedMessageViewListener {

    protected static final Logger LOG = Logger.getLogger(FailedMessageControllerImpl.class.getName());
    /**
     * Fixed archive name used by onMessageDownload, so every download into the same directory
     * writes to the same file.
     */
    protected static final String DOWNLOAD_ARCHIVE_NAME = "QuaroMex-download.zip";

    protected final FailedMessageView failedMessageView;
    /**
     * Pagination state of the list on screen; loadMessages replaces it with a new instance, and
     * updateWithResults advances it after each page.
     */
    private PaginatedRequest paginatedRequest = new PaginatedRequest();
    /**
     * Message last chosen by the user or restored after a page load; the details callback compares
     * against it.
     */
    private FXMessage selectedMessage;
    private boolean loadMessageDetailsPending = false;

    private final AttachmentService attachmentService;

    @Inject
    public FailedMessageControllerImpl(final Injector injector, final LocalContext context,
                                       final Dialogs dialogs, final FailedMessageView failedMessageView, final AttachmentService attachmentService) {
        super(injector, context, dialogs, failedMessageView);
        this.failedMessageView = failedMessageView;
        this.attachmentService = attachmentService;
    }

    @Override
    public void activate() {
        super.activate();
        failedMessageView.attach();
        // The view listener is added on activate and removed on deactivate, so an inactive
        // controller gets no view events. Loading comes last, after the view is attached.
        failedMessageView.addListener(this);
        loadMessages();
    }

    @Override
    public void deactivate() {
        failedMessageView.removeListener(this);
        failedMessageView.detach();
        super.deactivate();
    }

    @Override
    public void onRequestMoreData() {
        // Both values are captured before the async call, so the callback advances the request
        // object this page belongs to and restores the selection seen when the request was made,
        // unless a newer one has been chosen since.
        PaginatedRequest paginatedRequest = getPaginatedRequest();
        FXMessage selectedMessage = getSelectedMessage();
        doAsync(() -> {
            MessageSearchRequest request = new MessageSearchRequest();
            request.setDirection(MessageDirectionType.IN);
            request.setStatus(MessageStatus.ERROR);
            request.setPaginatedRequest(paginatedRequest);
            return injector.getInstance(MessageService.class).search(request);
        }, messages -> {
            setViewDisable(false);
            paginatedRequest.updateWithResults(messages);
            failedMessageView.addMoreData(messages);
            // Recurses while the active view still wants rows, so pages keep loading until the
            // view is filled or the controller is deactivated.
            if (needsMoreData()) {
                onRequestMoreData();
            }
            // The selection is re-applied after rows are added if it is still current;
            // setSelectedMessage pushes it to the view only while the controller is active.
            if (getSelectedMessage() == selectedMessage) {
                setSelectedMessage(selectedMessage);
            }
        }, onFailure);
    }

    @Override
    public void refresh() {
        loadMessages();
    }

    @Override
    public void onMessageSelected(final FXMessage message) {
        // Stored before the lookup starts so the callback can tell whether a newer selection has
        // replaced this one.
        selectedMessage = message;
        failedMessageView.showDetailsLoadingMask();
        doAsync(
                () -> injector.getInstance(MessageDocumentService.class).findDocuments(message),
                documents -> {
                    setLoadMessageDetailsPending(false);
                    FXMessage selectedMessage = getSelectedMessage();
                    // Results are shown only if the user has not picked another message in the
                    // meantime (identity check). Only the first document is displayed, and the
                    // details are cleared when there is none.
                    if (selectedMessage == message) {
                        FXMessageDocument fxMessageDocument = documents.isEmpty() ? null : documents.get(0);
                        failedMessageView.setMessageDetails(fxMessageDocument);
                        failedMessageView.hideDetailsLoadingMask();
                    }
                    failedMessageView.done();
                },
                exception -> {
                    // On failure the details pane is cleared and its loading mask is removed.
                    setLoadMessageDetailsPending(false);
                    failedMessageView.setMessageDetails(null);
                    failedMessageView.hideDetailsLoadingMask();
                    failedMessageView.done();
                }
        );
    }

    @Override
    public void onMessagesDelete(final List<FXMessage> messagesToDelete) {
        // Null or empty input ends the view's busy state at once without calling the service.
        if (CollectionUtils.isEmpty(messagesToDelete)) {
            failedMessageView.done();
            return;
        }
        doAsync(
                () -> injector.getInstance(MessageService.class).deleteAll(messagesToDelete),
                response -> {
                    // After a successful delete the rows are removed, and listeners learn whether
                    // the view now needs more rows to fill the list.
                    failedMessageView.done();
                    failedMessageView.removeData(messagesToDelete);
                    listeners.forEach(l -> l.onMessagesDeleted(messagesToDelete, failedMessageView.needsMoreData()));
                }
        );

        if (CollectionUtils.isEmpty(messagesToDelete)) {
            failedMessageView.done();
        }

    }

    @Override
    public void onMessageDownload(final List<FXMessage> messages, File selectedDirectory) {
        doAsync(
                () -> {
                    // Nothing is written unless there are messages and the target directory
                    // exists; in that case the task returns null and done() still releases the
                    // view.
                    if (CollectionUtils.isNotEmpty(messages) && selectedDirectory != null && selectedDirectory.exists()) {
                        // Files.newOutputStream without options creates the file or truncates an
                        // existing one, so an earlier archive with this name is replaced.
                        Path output = Path.of(selectedDirectory.getAbsolutePath(), DOWNLOAD_ARCHIVE_NAME);
                        try (ZipOutputStream zipOutputStream = new ZipOutputStream(Files.newOutputStream(output))) {
                            int msgNr = 0;
                            for (FXMessage message : messages) {
                                final List<FXMessageDocument> documents = injector.getInstance(MessageDocumentService.class)
                                        .findDocuments(message);
                                for (int docNr = 0; docNr < documents.size(); docNr++) {
                                    FXMessageDocument document = documents.get(docNr);
                                    // Keeps only the first line of the error text. For "Bad
                                    // XML\ncode 12" the index is 7 and mid(0, 7) gives "Bad XML".
                                    // If the text starts with a newline (index 0) or has none
                                    // (-1), the whole text is kept, and a null text stays null.
                                    int index = StringUtils.indexOf(document.getErrorMessage(), "\n");
                                    String errorMessage = index > 0 ? StringUtils.mid(document.getErrorMessage(), 0, index) : document.getErrorMessage();

                                    // Text content is used when it is not blank and is encoded
                                    // with the platform default charset; otherwise the binary
                                    // content is used.
                                    byte[] content = StringUtils.isNotBlank(document.getTextContent()) ? document.getTextContent().getBytes() : document.getBinaryContent();
                                    File subjectFile = FileUtils.createTmpFileWithContent("application/xml", content, true, message.getSubject());
                                    File errorFile = FileUtils.createTmpFileWithContent("application/xml", errorMessage != null ? errorMessage.getBytes() : "".getBytes(), true, "errorMessage" + message.getSubject());

                                    // Entry names combine the message index, the subject and the
                                    // document index. For example, the first message with subject
                                    // "Lab" gives 0_Lab_0 and 0_Lab_1, with errorMessage0_Lab_0 and
                                    // errorMessage0_Lab_1 beside them.
                                    FileUtils.addToZipFile(subjectFile.getAbsolutePath(), zipOutputStream, msgNr + "_" + message.getSubject() + "_" + docNr);
                                    if (errorFile != null) {
                                        FileUtils.addToZipFile(errorFile.getAbsolutePath(), zipOutputStream, "errorMessage" + msgNr + "_" + message.getSubject() + "_" + docNr);
                                    }
                                }
                                msgNr++;
                            }
                        } catch (Exception e) {
                            // Any failure while building the archive is rethrown with a localized
                            // message, and try-with-resources closes the zip stream first.
                            throw new RuntimeException(I18NUtility.getMessage("messages.failed.download.error"), e);
                        }
                    }
                    return null;
                },
                v -> failedMessageView.done()
        );
    }


    public FXMessage getSelectedMessage() {
        return selectedMessage;
    }

    public void setSelectedMessage(FXMessage selectedMessage) {
        this.selectedMessage = selectedMessage;
        // The field is always updated, but the view is told only while the controller is active.
        if (isActive()) {
            failedMessageView.selectMessage(selectedMessage);
        }
    }

    public boolean isLoadMessageDetailsPending() {
        return loadMessageDetailsPending;
    }

    public void setLoadMessageDetailsPending(boolean loadMessageDetailsPending) {
        this.loadMessageDetailsPending = loadMessageDetailsPending;
    }

    public PaginatedRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    @Override
    public void onOpenAttachment(String title, byte[] attachmentBytes) {
        attachmentService.onOpenAttachment(title, attachmentBytes);
    }

    private void setPaginatedRequest(PaginatedRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    private void loadMessages() {
        // An inactive controller skips loading; activate calls this again, so the list is reloaded
        // on every activation.
        if (!isActive()) {
            return;
        }
        failedMessageView.showLoadingMask();

        // first, reset paginated request
        final PaginatedRequest paginatedRequest = new PaginatedRequest();
        // Page callbacks still in flight keep advancing the older instance they captured, not this
        // one.
        setPaginatedRequest(paginatedRequest);
        doAsync(() -> {
            MessageSearchRequest request = new MessageSearchRequest();
            request.setDirection(MessageDirectionType.IN);
            request.setStatus(MessageStatus.ERROR);
            request.setPaginatedRequest(paginatedRequest);
            return injector.getInstance(MessageService.class).search(request);
        }, messages -> {
            setViewDisable(false);
            // updateWithResults yields this page's messages, which become the whole model of the
            // list.
            List<FXMessage> failedMessages = paginatedRequest.updateWithResults(messages);
            if (isActive()) {
                failedMessageView.setModel(failedMessages);
            }

            // The first message of the page is selected, or the selection is cleared when the page
            // is empty.
            if (!failedMessages.isEmpty()) {
                setSelectedMessage(messages.get(0));
            } else {
                setSelectedMessage(null);
            }

            // Further pages load through onRequestMoreData until the view is filled.
            if (needsMoreData()) {
                onRequestMoreData();
            }
        }, onFailure);
    }

    /**
     * False whenever the controller is inactive, which ends the paging chain after deactivate.
     */
    private boolean needsMoreData() {
        return isActive() && failedMessageView.needsMoreData();
    }

}

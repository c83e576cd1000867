/*
 * Drives a message box: it loads pages of messages through messageBoxLoader and keeps the loaded
 * list and the current selection. It pushes both into messageBoxView and reacts to view events for
 * selection, deletion, update, printing, download and attachments. Three pending flags allow at
 * most one details load, one full reload and one more-data load at a time. The installed
 * PaginatedRequest tells which reload is current, so page results for an older request are
 * dropped. Both loading paths keep chaining page loads while the view reports it still has room,
 * and a details load that finishes after the selection has moved on starts a new load for the
 * newer selection.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MessageBoxControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.logger.AsyncLoggingUtils;
import be.seldetor.emr.client.service.FhirLabService;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.MessageDocumentService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.message.AttachmentService;
import be.seldetor.emr.client.utils.MessageUtilities;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MessageBoxView;
import be.seldetor.emr.client.view.MessageBoxViewListener;
import be.seldetor.emr.common.dto.LabResourceType;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.communication.MessageDocumentType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;

import com.google.inject.Injector;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract message box controller implementation.
 *
 * @param <T>
 *        The {@link MessageBoxControllerListener} type.
 */
public abstract class AbstractMessageBoxControllerImpl<T extends MessageBoxControllerListener>
        extends ControllerWithListenersImpl<T>
        implements MessageBoxViewListener {

    /**
     * NIHII of senders for which the body text is not displayed due to errors in encoding text.
     */
    private static final String[] CLEAR_BODY_TEXT_SENDERS_NIHII = { "71011027000" };

    protected final MessageBoxView messageBoxView;
    /**
     * Performs the actual fetches of message pages and message details; every call to it here is
     * wrapped in doAsync.
     */
    protected final MessageBoxLoader messageBoxLoader;
    protected final LocalContext context;

    private final AttachmentService attachmentService;

    /* Model Data */
    private final List<FXMessage> messages = new ArrayList<>();
    /**
     * Latest selection, written immediately on every selection even while a details load is
     * running, so a finishing load can tell that the user has moved on.
     */
    private FXMessage selectedMessage;

    /* Pagination */
    private PaginatedRequest paginatedRequest = new PaginatedRequest();
    /**
     * Set while a details load is running; further selections only update selectedMessage and are
     * picked up when that load completes.
     */
    private boolean loadMessageDetailsPending = false;
    /**
     * Set during a full reload; a second loadMessages call is dropped and onRequestMoreData
     * refuses to start while it is set.
     */
    private boolean loadMessagesPending = false;
    /**
     * Prevents overlapping more-data loads; each completion clears it before possibly chaining the
     * next page.
     */
    private boolean loadMoreDataPending = false;

    public AbstractMessageBoxControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                            final MessageBoxView messageBoxView, final MessageBoxLoader messageBoxLoader,
                                            final AttachmentService attachmentService) {
        super(injector, context, dialogs, messageBoxView);
        this.messageBoxLoader = messageBoxLoader;
        this.messageBoxView = messageBoxView;
        this.context = context;
        this.attachmentService = attachmentService;
    }

    @Override
    public void deactivate() {
        // Clears the details pane before the shared deactivation; the loaded messages and the
        // selection field are left untouched.
        messageBoxView.setMessageDetails(null);
        super.deactivate();
    }

    /**
     * Requests more data. Asynchronous nature of this method leads to a few special considerations.
     * <br>
     * We use the {@link PaginatedRequest} to track which call has been last issued. A call to
     * {@link #loadMessages()} will start a new {@link PaginatedRequest}. If the last
     * request still exists, no more data is requested (in order to guarantee exactly once semantics). Note: to have only
     * the last request in order to avoid to load the data multiple times, one might also used simple counters. However
     * this would not guard against stale responses.
     * <br><br>
     * As described, {@link #loadMessages()} starts
     * a new {@link PaginatedRequest}. A running {@link #requestMoreData()} request simply gets dropped without reporting
     * via the callback.
     */
    public void requestMoreData() {
        // Only delegates, so both entry points pass through the same pending-flag guards.
        onRequestMoreData();
    }

    @Override
    public void onMessageSelected(final FXMessage message) {
        long start = System.currentTimeMillis();
        // Recorded before the pending check so that a selection made during a running load is not
        // lost; the completion handler below compares against it.
        selectedMessage = message;

        // Only one details load runs at a time; this call returns without loading and relies on
        // the running load to dispatch the newer selection.
        if (isLoadMessageDetailsPending()) {
            return;
        }

        messageBoxView.prescriptionProposalOpenedOffline(false);
        setLoadMessageDetailsPending(true);
        messageBoxView.showDetailsLoadingMask();

        doAsync(() -> messageBoxLoader.loadMessageDetailsData(message), response -> {
            setLoadMessageDetailsPending(false);
            // Letter bodies from senders listed in CLEAR_BODY_TEXT_SENDERS_NIHII are blanked
            // before display; the check needs both the message and its location to be present and
            // compares the location's NIHII with null-tolerant string equality.
            if (response.getMessage() != null && response.getMessage().getMessageLocation() != null && Arrays.stream(CLEAR_BODY_TEXT_SENDERS_NIHII).anyMatch(nihii -> StringUtils.equals(nihii, response.getMessage().getMessageLocation().getNihii()))) {
                response.getLetterContent().setBodyText("");
            }
            FXMessage currentSelection = getSelectedMessage();

            // Identity check: details are shown only if the loaded message is still the selected
            // one. Example: select A, then B while A loads; A's result arrives, the current
            // selection is B, so B is loaded next and A's details are never shown.
            if (currentSelection == message) {
                messageBoxView.setMessageDetails(response);
                messageBoxView.hideDetailsLoadingMask();
                messageBoxView.done();
            } else if (currentSelection != null) {
                // Restarts the cycle for the newer selection; the pending flag was already cleared
                // above, so this load is not blocked.
                onMessageSelected(currentSelection);
            } else {
                messageBoxView.hideDetailsLoadingMask();
                messageBoxView.done();
            }
        }, exception -> {
            setLoadMessageDetailsPending(false);
            messageBoxView.hideDetailsLoadingMask();
            messageBoxView.done();

            // An HTTPClientException is reported as a message id that was not found, and the whole
            // list is reloaded from the dialog callback; any other failure is only logged and
            // shown.
            if (exception instanceof HTTPClientException) {
                logException(exception, Level.SEVERE);
                dialogs.error(new Exception(I18NUtility.getMessage("error.message.idNotFound")), () -> {
                    messageBoxView.hideDetailsLoadingMask();
                    // reload the messages
                    loadMessages();
                });
            } else {
                logException(exception, Level.SEVERE);
                dialogs.error(exception, () -> messageBoxView.hideDetailsLoadingMask());
            }
        });

        AsyncLoggingUtils.logClientThread(getClass(), "onMessageSelected", start);
    }

    @Override
    public void onMessagesDelete(final List<FXMessage> messagesToDelete) {
        // Null or empty input still signals done to the view, without calling the service.
        if (CollectionUtils.isEmpty(messagesToDelete)) {
            messageBoxView.done();
            return;
        }

        doAsync(() -> injector.getInstance(MessageService.class).deleteAll(messagesToDelete), response -> {
            messageBoxView.done();
            // The view and the local list are changed only in the success callback, after the
            // service call has returned.
            messageBoxView.removeData(messagesToDelete);
            getMessages().removeAll(messagesToDelete);
            // Listeners receive the view's needsMoreData answer taken after the removal, so they
            // can refill the screen if rows are now missing.
            listeners.forEach(l -> l.onMessagesDeleted(messagesToDelete, messageBoxView.needsMoreData()));
        });
    }

    @Override
    public void onMessageUpdate(final FXMessage updatedMessage) {
        doAsync(() -> injector.getInstance(MessageService.class).update(updatedMessage), response -> {
            FXMessage currentSelection = getSelectedMessage();

            // Reloads the details only when the service returned the very object that is currently
            // selected; the comparison is by identity.
            if (currentSelection == response) {
                onMessageSelected(response);
            }
        });
    }

    @Override
    public void onMessageDocumentUpdate(final FXMessageDocument document) {
        doAsync(() -> injector.getInstance(MessageDocumentService.class).update(document), response -> {
            FXMessage currentSelection = getSelectedMessage();

            // Here the document's owning message is compared with the selection, and the details
            // are reloaded for the message of the returned document.
            if (currentSelection == document.getMessage()) {
                onMessageSelected(response.getMessage());
            }
        });
    }

    @Override
    public void onPrint() {
        FXMessage selectedMessage = getSelectedMessage().clone();
        FXMessageDocument body = MessageUtilities.getBody(selectedMessage);

        // A body that MessageUtilities reports as the default body is left out of the printout.
        if (body != null && MessageUtilities.isDefaultBody(body)) {
            selectedMessage.getDocuments().remove(body);
        }

        Optional<FXMessageDocument> fhirLabDocument = selectedMessage.getDocuments().stream()
                        .filter(func -> MessagesUtils.isFunctionalTypeFhirLab(func.getFunctionalType())).findFirst();

        // If any document has a FHIR lab functional type, the lab report is downloaded by message
        // id and printed instead of generating PDFs; download or print errors are logged as
        // warnings and reported, and done is still signalled.
        if (fhirLabDocument.isPresent()) {
            doAsync(() -> {
                try {
                    File labReport = this.injector.getInstance(FhirLabService.class)
                            .downloadLabReport(LabResourceType.MESSAGE, selectedMessage.getId());

                    this.injector.getInstance(PrinterService.class).printLetter(labReport);
                } catch (IOException | PrinterException e) {
                    LOG.log(Level.WARNING, "Exception during Labreport document download", e);
                    throw e;
                }

                return null;
            }, response -> {
                messageBoxView.done();
            }, exception -> {
                messageBoxView.done();
                onFailure.response(exception);
            });
        } else {
            // Otherwise every PDF that PDFCreationService creates for the message is sent to the
            // printer in list order.
            doAsync(() -> {
                List<File> pdfs = this.injector.getInstance(PDFCreationService.class).createMessage(selectedMessage);

                for (File pdf : pdfs) {
                    this.injector.getInstance(PrinterService.class).printLetter(pdf);
                }

                return null;
            }, result -> messageBoxView.done());
        }
    }

    @Override
    public void onMessageDownload(final FXMessage selectedMessage, final File selectedDirectory) {
        doAsync(() -> {
            for (FXMessageDocument document : selectedMessage.getDocuments()) {
                // Only attachment documents with non-empty binary content are written; all others
                // are skipped.
                if (document.getType() == MessageDocumentType.ATTACHMENT && ArrayUtils.isNotEmpty(document.getBinaryContent())) {
                    String filename = null;
                    // getName strips any directory part from the title, so the file is written
                    // directly into selectedDirectory.
                    String title = FilenameUtils.getName(document.getTitle());
                    String fileExtension = FilenameUtils.getExtension(title);

                    // A title that has an extension is used as the file name. Otherwise a name is
                    // built from the translated message type with whitespace removed, the action
                    // date and the current millis; for example 'Lab Result' becomes
                    // 'LabResult_<yyyyMMdd>_<millis>.xml'.
                    if (StringUtils.isNotEmpty(fileExtension)) {
                        filename = title;
                    } else {
                        String letterType = I18NUtility.getMessage(selectedMessage.getType()).replaceAll("\\s+", "");
                        filename = letterType + "_" + DateTimeUtils.formatDate(selectedMessage.getActionDate(), "yyyyMMdd") + "_" + System.currentTimeMillis() + ".xml";
                    }

                    try {
                        File file = new File(selectedDirectory, filename);
                        FileUtils.writeByteArrayToFile(file, document.getBinaryContent());
                    } catch (IOException e) {
                        // A failed write skips only this document; the loop continues with the
                        // remaining ones.
                        LOG.log(Level.WARNING, "IOException during document download", e);
                    }
                }
            }

            return null;
        }, response -> messageBoxView.done());
    }

    @Override
    public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
        // Opening the attachment is left entirely to AttachmentService.
        attachmentService.onOpenAttachment(title, attachmentBytes);
    }

    /* Pagination */

    /**
     * Requests more data. See {@link #requestMoreData()} for details.
     */
    public void onRequestMoreData() {
        // we are already in the process of loading some data
        if (isLoadMoreDataPending() || isLoadMessagesPending()) {
            return;
        }
        // Set before the request is captured, so a re-entrant call cannot start a second page
        // load.
        setLoadMoreDataPending(true);

        // capture the paginated request
        PaginatedRequest paginatedRequest = getPaginatedRequest();
        FXMessage selectedMessage = getSelectedMessage();

        // The captured request is the one that is loaded; if loadMessages installs a new request
        // in the meantime, the equality check below drops this result.
        doAsync(() -> messageBoxLoader.loadMessages(paginatedRequest), response -> {
            setLoadMoreDataPending(false);

            // If during execution of this callback, the paginated requests stays the same
            // only then we will add the data.
            if (paginatedRequest.equals(getPaginatedRequest())) {
                // The list returned by updateWithResults, not the raw response, is what gets
                // appended, and the same request object is reused by the next page load.
                List<FXMessage> filteredMessages = paginatedRequest.updateWithResults(response);

                // we add new items after the last currently added. However, there might be some messages in the view
                // which are not contained in the paginated request.
                getMessages().addAll(filteredMessages);
                messageBoxView.addMoreData(filteredMessages);
            }

            /* If the records added via the view are not enough to fill up the screen we need to load more data. */
            if (needsMoreData()) {
                // Chains another page while the active view still has room; the flag was cleared
                // above, so this call is not blocked.
                onRequestMoreData();
            }

            // Reapplies the selection captured at the start, so that appending rows keeps the same
            // message selected.
            setSelectedMessage(selectedMessage);
        }, exception -> {
            setLoadMoreDataPending(false);
            // The flag is cleared before the shared onFailure handler runs, so later page requests
            // can start again.
            onFailure.response(exception);
        });
    }

    /**
     * Loads messages for the message box of this controller. View models will be updated. See {@link #requestMoreData()}
     * for details about pagination.
     */
    protected void loadMessages() {
        if (!isActive()) {
            return;
        }

        // A reload requested while another one is running is dropped, not queued.
        if (isLoadMessagesPending()) {
            return;
        }

        setLoadMessagesPending(true);
        messageBoxView.showLoadingMask();

        // a new paginated request marks older responses as stale in case multiple requests are in progress.
        PaginatedRequest paginatedRequest = new PaginatedRequest();
        // Installed before the async call, so any more-data result still on its way compares
        // against this new request and is discarded.
        setPaginatedRequest(paginatedRequest);

        // Get it before the request as after a refresh the message to select might not be loaded
        FXMessage selectedMessage = getSelectedMessage();

        doAsync(() -> messageBoxLoader.loadMessages(paginatedRequest), response -> {
            // The view is re-enabled whether or not the response belongs to the current request.
            setViewDisable(false);
            setLoadMessagesPending(false);

            // Reference check: the response is used only if its request is still the installed
            // one.
            if (paginatedRequest == getPaginatedRequest()) {
                List<FXMessage> filteredMessages = paginatedRequest.updateWithResults(response);
                // Replaces the local list entirely; rows from earlier pages are discarded.
                setMessages(filteredMessages);

                if (isActive()) {
                    messageBoxView.setModel(filteredMessages);
                }

                // Restore the last selected message if it is still loaded
                if (filteredMessages.contains(selectedMessage)) {
                    setSelectedMessage(selectedMessage);
                } else {
                    setSelectedMessage(null);
                }
            }

            // If the records are not enough to fill up the screen we need to load more data
            if (needsMoreData()) {
                // Keeps filling the screen through onRequestMoreData, which continues to chain
                // pages for as long as the view reports it needs more rows.
                onRequestMoreData();
            }
        }, exception -> {
            setLoadMessagesPending(false);
            // Clears the flag before reporting the failure, so a later loadMessages call is not
            // blocked.
            onFailure.response(exception);
        });
    }

    protected PaginatedRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    protected void setPaginatedRequest(final PaginatedRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    protected List<FXMessage> getMessages() {
        return messages;
    }

    /**
     * Sets the list of {@link FXMessage}s of this controller.
     * 
     * @param value
     *        messages.
     */
    protected void setMessages(final List<FXMessage> value) {
        // The contents are copied into the final list, so the caller's list is never held; null
        // just clears it.
        messages.clear();
        if (value != null) {
            messages.addAll(value);
        }
    }

    protected FXMessage getSelectedMessage() {
        return selectedMessage;
    }

    protected void setSelectedMessage(final FXMessage selectedMessage) {
        // The field is always updated, but the view selection only while active.
        this.selectedMessage = selectedMessage;

        if (isActive()) {
            messageBoxView.selectMessage(selectedMessage);
        }
    }

    protected boolean isLoadMessageDetailsPending() {
        return loadMessageDetailsPending;
    }

    protected void setLoadMessageDetailsPending(final boolean loadDetailsPending) {
        this.loadMessageDetailsPending = loadDetailsPending;
    }

    protected boolean isLoadMessagesPending() {
        return loadMessagesPending;
    }

    protected void setLoadMessagesPending(final boolean loadMessagesPending) {
        this.loadMessagesPending = loadMessagesPending;
    }

    protected boolean isLoadMoreDataPending() {
        return loadMoreDataPending;
    }

    protected void setLoadMoreDataPending(final boolean onRequestMoreDataPending) {
        this.loadMoreDataPending = onRequestMoreDataPending;
    }

    protected boolean needsMoreData() {
        // Always false while inactive, which stops both page-chaining loops once the controller is
        // deactivated.
        return isActive() && messageBoxView.needsMoreData();
    }
}

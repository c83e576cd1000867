/*
 * Shows one message at a time from a list of inbox messages in a popup. The user can step forward
 * and back, integrate, print, delete, update and open attachments. setModel must be called before
 * activate, which attaches the view and loads the selected message; deactivate clears the list and
 * selection again. Showing a message goes through selectMessage, which displays a placeholder
 * holding only the message, loads the full details asynchronously, and then sets the navigation
 * buttons from the message's position in the list. Integration is handed to a
 * MessageIntegrationController started through ActiveControllerHelper, and the view stays disabled
 * until that controller reports back through the integration listener callbacks.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.MessageDetailsPopupController;
import be.seldetor.emr.client.controller.MessageDetailsPopupControllerListener;
import be.seldetor.emr.client.controller.MessageIntegrationController;
import be.seldetor.emr.client.controller.MessageIntegrationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.FhirLabService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MessageDocumentService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MessageDetailsPopupView;
import be.seldetor.emr.client.view.MessageDetailsPopupViewListener;
import be.seldetor.emr.common.dto.LabResourceType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles events from the popup view and from the integration controller; the constructor
 * registers this instance as a listener on both.
 */
public class MessageDetailsPopupControllerImpl extends ControllerWithListenersImpl<MessageDetailsPopupControllerListener>
        implements MessageDetailsPopupController, MessageDetailsPopupViewListener, MessageIntegrationControllerListener {
    private static final Logger LOG = Logger.getLogger(MessageDetailsPopupControllerImpl.class.getName());

    private final MessageDetailsPopupView messageDetailsPopupView;
    private final InboxFilteredMessageLoader inboxFilteredMessageLoader;
    private final MessageIntegrationController messageIntegrationController;
    private final ActiveControllerHelper activeControllerHelper;

    /**
     * The message currently shown; null while the popup is inactive.
     */
    private FXMessage selectedMessage;
    /**
     * A private copy of the list given to setModel, so deletions here never change the caller's
     * list; all navigation indices are computed against it.
     */
    private List<FXMessage> messages;

    @Inject
    public MessageDetailsPopupControllerImpl(Injector injector,
                                             LocalContext context,
                                             MessageDetailsPopupView view,
                                             InboxFilteredMessageLoader inboxFilteredMessageLoader,
                                             MessageIntegrationController messageIntegrationController,
                                             Dialogs dialogs) {
        super(injector, context, dialogs, view);

        this.inboxFilteredMessageLoader = inboxFilteredMessageLoader;
        this.messageDetailsPopupView = view;
        this.messageDetailsPopupView.addListener(this);
        this.messageIntegrationController = messageIntegrationController;
        this.messageIntegrationController.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void addListener(MessageDetailsPopupControllerListener listener) {
        super.addListener(listener);
        // Popup listeners are also registered on the loader, so events the loader raises reach
        // them directly.
        this.inboxFilteredMessageLoader.addListener(listener);
    }

    @Override
    public void activate() {
        // setModel must have been called first; this check only runs when the JVM has assertions
        // enabled.
        assert messages != null && getSelectedMessage() != null;
        super.activate();
        this.messageDetailsPopupView.attach();
        this.selectMessage(getSelectedMessage());
        this.activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The child controller is deactivated while the model is still set; the data is cleared
        // afterwards, so the next activation needs a fresh setModel.
        this.activeControllerHelper.deactivateActiveController();
        this.messageDetailsPopupView.setMessageDetailsData(null);
        this.selectedMessage = null;
        this.messages = null;
        this.messageDetailsPopupView.detach();
        super.deactivate();
    }

    @Override
    public void setModel(List<FXMessage> messages, final FXMessage selectedMessage) {
        Objects.requireNonNull(messages, "Messages should not be null.");
        Objects.requireNonNull(selectedMessage, "Selected message should not be null.");
        // The selected message must be in the list, or its index would be -1 and navigation would
        // start from the wrong place.
        if (!messages.contains(selectedMessage)) {
            throw new IllegalArgumentException("Messages should contain the selected message");
        }

        this.messages = new ArrayList<>(messages);
        this.selectedMessage = selectedMessage;
    }

    @Override
    public void onClose() {
        this.listeners.forEach(MessageDetailsPopupControllerListener::onMessageDetailsPopupClose);
    }

    @Override
    public void onNavigateNext() {
        // With three messages and the last one selected, indexOf gives 2 and 3 is passed;
        // selectMessage(int) caps it back to 2, so the last message is simply reloaded.
        this.selectMessage(messages.indexOf(getSelectedMessage()) + 1);
    }

    @Override
    public void onNavigatePrevious() {
        // At the first message, the -1 passed here is capped to 0 by selectMessage(int).
        this.selectMessage(messages.indexOf(getSelectedMessage()) - 1);
    }

    @Override
    public void onIntegrate() {
        // The view stays disabled until onMessageIntegrated or onMessageIntegrateCancelled enables
        // it again.
        this.messageDetailsPopupView.setDisable(true);

        this.messageIntegrationController.setSelectedMessage(getSelectedMessage());
        this.activeControllerHelper.activateController(this.messageIntegrationController);
    }

    @Override
    public void onMessageIntegrated(FXMessage integratedMessage, FXPatient patient) {
        this.messageDetailsPopupView.setDisable(false);

        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();

        // Moves to the next message unless the current one is the last; in that case
        // integratedMessage is displayed instead of the list entry.
        if (messages.indexOf(getSelectedMessage()) < messages.size() - 1) {
            this.onNavigateNext();
        } else {
            this.selectMessage(integratedMessage);
        }
    }

    @Override
    public void onMessageIntegrateCancelled() {
        this.messageDetailsPopupView.setDisable(false);

        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void onPrint() {
        FXMessage message = getSelectedMessage();
        // If any document has the FHIR lab functional type, one lab report is downloaded for the
        // message id and printed. Otherwise PDFs are generated from the message and each one is
        // printed in turn.
        Optional<FXMessageDocument> fhirLabDocument = message.getDocuments()
                .stream()
                .filter(func -> MessagesUtils.isFunctionalTypeFhirLab(func.getFunctionalType()))
                .findFirst();
        if (fhirLabDocument.isPresent()) {
            doAsync(() -> {
                try {
                    File labReport = injector.getInstance(FhirLabService.class).downloadLabReport(LabResourceType.MESSAGE, message.getId());
                    injector.getInstance(PrinterService.class).printLetter(labReport);
                } catch (IOException | PrinterException e) {
                    LOG.log(Level.WARNING, "Exception during Labreport document download", e);
                    // The exception is rethrown after logging so that the async error handler
                    // below still shows the error dialog.
                    throw e;
                }
                return null;
            }, response -> messageDetailsPopupView.done(), exception -> {
                logException(exception, Level.SEVERE);
                // done() is passed as the dialog's callback, so the view is released only after
                // the error is acknowledged.
                dialogs.error(exception, () -> messageDetailsPopupView.done());
            });
        } else {
            doAsync(() -> {
                List<File> pdfs = injector.getInstance(PDFCreationService.class).createMessage(message);
                for (File pdf : pdfs) {
                    injector.getInstance(PrinterService.class).printLetter(pdf);
                }
                return null;
            }, response -> messageDetailsPopupView.done(), exception -> {
                logException(exception, Level.SEVERE);
                dialogs.error(exception, () -> messageDetailsPopupView.done());
            });
        }
    }

    @Override
    public void onGeneratePDF() {
    }

    @Override
    public void onDelete() {
        // The message and its index are captured before the async delete, because the selection
        // may change before the response arrives. After removal, the same index points at the
        // message that slid into the freed slot. For example, deleting index 3 of 4 leaves three
        // messages, and the index is capped to 2.
        final FXMessage messageToDelete = this.selectedMessage;
        final int index = this.messages.indexOf(messageToDelete);

        this.messageDetailsPopupView.showLoadingMask();
        doAsync(() -> injector.getInstance(MessageService.class).delete(messageToDelete),
                response -> {
                    this.messages.remove(messageToDelete);
                    // Once the last remaining message is deleted, the popup closes instead of
                    // selecting; selectMessage(int) would fail on an empty list.
                    if (this.messages.isEmpty()) {
                        this.onClose();
                    } else {
                        this.selectMessage(index);
                    }
                });
    }

    @Override
    public void refresh() {
        // Reloads the details of the current message.
        this.selectMessage(selectedMessage);
    }

    @Override
    public void delete() {
        this.onDelete();
    }

    @Override
    public void onMessageUpdated(FXMessage message) {
        // The update is saved through MessageService, and the details are reloaded for the
        // returned message; unlike selectMessage, the navigation buttons are not recomputed here.
        doAsync(() -> {
            final FXMessage updatedMessage = injector.getInstance(MessageService.class).update(message);
            return inboxFilteredMessageLoader.loadMessageDetailsData(updatedMessage);
        }, messageDetailsData -> {
            this.messageDetailsPopupView.setIntegrationButtonVisible(!messageDetailsData.getMessage().getIntegrated());
            this.messageDetailsPopupView.setMessageDetailsData(messageDetailsData);
            this.messageDetailsPopupView.done();
        });
    }

    @Override
    public void onMessageIntegrationFailed() {
        // Reloads the current message so the view reflects its state after the failed integration.
        this.selectMessage(selectedMessage);
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onMessageDocumentUpdated(FXMessageDocument document) {
        doAsync(() -> {
            // Details are reloaded for the message that owns the updated document.
            final FXMessageDocument updatedDocument = injector.getInstance(MessageDocumentService.class).update(document);
            return inboxFilteredMessageLoader.loadMessageDetailsData(updatedDocument.getMessage());
        }, messageDetailsData -> {
            this.messageDetailsPopupView.setIntegrationButtonVisible(!messageDetailsData.getMessage().getIntegrated());
            this.messageDetailsPopupView.setMessageDetailsData(messageDetailsData);
            this.messageDetailsPopupView.done();
        });
    }


    @Override
    public void onOpenAttachment(String title, byte[] attachmentBytes) {
        try {
            // The bytes are decoded with the platform default charset only to test for a URL. A
            // URL is opened as is; anything else is written to a temp file, whose file URI is
            // opened.
            String content = new String(attachmentBytes);

            if (!StringUtils.startsWith(content, "http://") && !StringUtils.startsWith(content, "https://")) {
                final File file = createNewTempFile(title, attachmentBytes);
                if (file != null) {
                    this.openFile(file.toURI().toString());
                }
            } else {
                this.openFile(content);
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Exception during show document", e);
            // Any failure is logged with its cause here and rethrown as an unchecked exception
            // carrying only the message text.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public void onOpenUrlWithSso(String trioUrl) {
        // Both success and failure enable the view again. eHealth communication failures are
        // forwarded to the popup listeners instead of being shown in a dialog.
        doAsyncOnline(() -> {
            injector.getInstance(HostServicesDelegate.class).showDocumentWithSso(trioUrl, injector.getInstance(STSService.class));
            return null;
        }, ssoPage -> {
            this.setViewDisable(false);
        }, exception -> {
            this.setViewDisable(false);
            if (exception instanceof EHealthCommunicationException) {
                final EHealthCommunicationException communicationException = (EHealthCommunicationException) exception;
                this.listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
            } else {
                dialogs.error(exception, () -> setViewDisable(false));
            }
        });
    }

    @Override
    public void onHectorNotConfiguredError() {
    }

    protected FXMessage getSelectedMessage() {
        return selectedMessage;
    }

    protected void openFile(String uri) {
        // Opens the URI through the JavaFX HostServices of the running application; this method is
        // protected so subclasses can replace it.
        EMRApp.getInstance().getHostServices().showDocument(uri);
    }

    private void selectMessage(int index) {
        // Clamps the index into the list: -1 becomes 0, and 5 in a five-message list becomes 4. An
        // empty list gives -1 and get fails, which is why onDelete closes first.
        int indexCappedForUnderflow = Math.max(index, 0);
        int indexCappedForOverflow = Math.min(indexCappedForUnderflow, messages.size() - 1);
        this.selectMessage(messages.get(indexCappedForOverflow));
    }

    private void selectMessage(FXMessage message) {
        this.selectedMessage = message;

        this.messageDetailsPopupView.showLoadingMask();
        // The placeholder holds only the message, so the view can show it at once while the full
        // details load behind the mask.
        FXMessageDetailsData messageDetails = new FXMessageDetailsData();
        messageDetails.setMessage(message);
        this.messageDetailsPopupView.setMessageDetailsData(messageDetails);

        doAsync(() -> this.inboxFilteredMessageLoader.loadMessageDetailsData(message), messageDetailsData -> {
            // The index is looked up when loading finishes, against the list as it stands then,
            // since a delete may have changed it in the meantime.
            final int index = messages.indexOf(message);
            this.messageDetailsPopupView.setIntegrationButtonVisible(!messageDetailsData.getMessage().getIntegrated());
            // The first message disables Previous and the last disables Next; a single message
            // disables both, and an index of -1 disables Previous only.
            this.messageDetailsPopupView.setNavigationPreviousButtonDisable(index <= 0);
            this.messageDetailsPopupView.setNavigationNextButtonDisable(index >= messages.size() - 1);
            this.messageDetailsPopupView.setMessageDetailsData(messageDetailsData);
            this.messageDetailsPopupView.done();
        }, exception -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                // On failure, only the navigation buttons are set, after the dialog closes; the
                // placeholder details stay in the view.
                final int index = messages.indexOf(message);
                this.messageDetailsPopupView.setNavigationPreviousButtonDisable(index <= 0);
                this.messageDetailsPopupView.setNavigationNextButtonDisable(index >= messages.size() - 1);
                this.messageDetailsPopupView.done();
            });
        });
    }

    /**
     * Returns null only when content is null; an IO failure is rethrown as unchecked instead.
     */
    private File createNewTempFile(String title, byte[] content) {
        if (content != null) {
            try {
                int lastIndexOf = title.lastIndexOf(".");
                final File file;
                // A title with no dot is passed unchanged as the prefix with no suffix. Otherwise
                // the title is split at its last dot and the current millis are appended to the
                // base name, so "report.pdf" becomes the prefix "report" plus millis with the
                // suffix ".pdf".
                if (lastIndexOf == -1) {
                    file = FileUtils.createTmpFile(title, null, true);
                } else {
                    String fileName = title.substring(0, lastIndexOf);
                    String ext = title.substring(lastIndexOf + 1);
                    file = FileUtils.createTmpFile(fileName + System.currentTimeMillis(), "." + ext, true);
                }
                FileUtils.writeByteArrayToFile(file, content);
                return file;
            } catch (IOException ioe) {
                LOG.log(Level.WARNING, "Exception during creation of new temp file", ioe);
                throw new RuntimeException("Exception during creation of new temp file", ioe);
            }
        }
        return null;
    }
}

/*
 * Runs the messages screen, switching its inbox, sent and failed-message child controllers through
 * ActiveControllerHelper as the view picks them. Each time a child reports a deletion, change or
 * new messages, it reloads the unread, error and failed-sent counters, which go to listeners or
 * straight to the view. It also forwards patient-record opening and eHealth communication failures
 * from the children to its own listeners, and keeps the mailroom count so it can be shown on every
 * activation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.FailedMessageController;
import be.seldetor.emr.client.controller.FailedMessageControllerListener;
import be.seldetor.emr.client.controller.InboxController;
import be.seldetor.emr.client.controller.InboxControllerListener;
import be.seldetor.emr.client.controller.MessagesController;
import be.seldetor.emr.client.controller.MessagesControllerListener;
import be.seldetor.emr.client.controller.SentController;
import be.seldetor.emr.client.controller.SentControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.logger.AsyncLoggingUtils;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MessagesView;
import be.seldetor.emr.client.view.MessagesViewListener;
import be.seldetor.emr.common.dto.Mailroom.MessageCount;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class MessagesControllerImpl
    extends ControllerWithListenersImpl<MessagesControllerListener>
    implements MessagesController,
               MessagesViewListener,
               InboxControllerListener,
               FailedMessageControllerListener,
               SentControllerListener {

    /**
     * Once an unread count above this is returned (401, say), unread counts stop being reloaded;
     * 400 itself keeps reloading.
     */
    public static final int STOP_RELOAD_COUNT = 400;
    protected final MessagesView messageView;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final ActiveControllerHelper activeControllerHelper;
    private final InboxController inboxController;
    private final SentController sentController;
    private final FailedMessageController errorMessageController;
    /**
     * Gate for loadUnreadMessageCount. Only a response above STOP_RELOAD_COUNT or the protected
     * setter changes it.
     */
    private boolean loadUnreadMessageCount = true;
    /**
     * Kept across deactivation, which only clears the view's copy, so activate can show it again.
     */
    private MessageCount mailroomMessageCount;

    @Inject
    public MessagesControllerImpl(final Injector injector,
                                  final LocalContext context,
                                  final Dialogs dialogs,
                                  final MessagesView messageView,
                                  final InboxController inboxController,
                                  final SentController sentController,
                                  final FailedMessageController errorMessageController,
                                  final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, messageView);
        this.messageView = messageView;
        this.inboxController = inboxController;
        this.sentController = sentController;
        this.errorMessageController = errorMessageController;
        this.hostServicesDelegate = hostServicesDelegate;
        this.messageView.addListener(this);
        this.inboxController.addListener(this);
        this.sentController.addListener(this);
        this.errorMessageController.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        long start = System.currentTimeMillis();
        super.activate();
        messageView.attach();
        // The inbox is set as the starting child on each activation, so the screen always opens on
        // it. Only the two error counters are loaded here, not the unread count.
        activeControllerHelper.initActiveController(inboxController);
        activeControllerHelper.activateActiveController();
        loadMessagesInErrorCount();
        loadSentMessagesInErrorCount();
        messageView.setMailroomMessageCount(getMailroomMessageCount());
        AsyncLoggingUtils.logClientThread(getClass(), "activate", start);
    }

    @Override
    public void deactivate() {
        long start = System.currentTimeMillis();
        activeControllerHelper.deactivateActiveController();
        messageView.setMailroomMessageCount(null);
        messageView.detach();
        super.deactivate();
        AsyncLoggingUtils.logClientThread(getClass(), "deactivate", start);
    }

    @Override
    public void onInbox() {
        activeControllerHelper.activateController(inboxController);
    }

    @Override
    public void onSent() {
        activeControllerHelper.activateController(sentController);
    }

    @Override
    public void onError() {
        activeControllerHelper.activateController(errorMessageController);
    }

    @Override
    public void onMessagesDeleted(final List<FXMessage> deletedMessages, final boolean needsMoreData) {
        // More data is requested only if something was actually deleted. If the inbox is not the
        // active child, the sent controller is asked, even while the failed-message controller is
        // the active one.
        if (needsMoreData && deletedMessages != null && !deletedMessages.isEmpty()) {
            if (activeControllerHelper.getActiveController() == inboxController) {
                inboxController.requestMoreData();
            } else {
                sentController.requestMoreData();
            }
        }
        loadUnreadMessageCount();
        loadMessagesInErrorCount();
        loadSentMessagesInErrorCount();
    }

    @Override
    public void onMessageModified(final FXMessage updatedMessage) {
        // A modification reloads the unread and failed-sent counts but not the general error
        // count.
        loadUnreadMessageCount();
        loadSentMessagesInErrorCount();
    }

    @Override
    public void onMessagesModified(List<FXMessage> updatedMessages) {
        loadUnreadMessageCount();
        loadSentMessagesInErrorCount();
    }

    @Override
    public void onNewMessagesFound() {
        loadUnreadMessageCount();
        loadSentMessagesInErrorCount();
    }

    @Override
    public void loadUnreadMessageCount() {
        // Once the gate closes, calls return without any service request.
        if (loadUnreadMessageCount) {
            doAsync(() -> injector.getInstance(MessageService.class).getUnreadCount(MessageDirectionType.IN), response -> {
                // Above this count, the unread count is no longer reloaded
                if (response > STOP_RELOAD_COUNT) {
                    loadUnreadMessageCount = false;
                }
                // Listeners get the count even on the call that closes the gate.
                listeners.forEach(l -> l.onUnreadMessageCountRetrieved(response));
            });
        }
    }

    public void loadSentMessagesInErrorCount() {
        doAsync(() -> injector.getInstance(MessageService.class).getFailedSentMessagesCount(), messageView::setSentErrorMessageAlert);
    }

    public MessageCount getMailroomMessageCount() {
        return mailroomMessageCount;
    }

    @Override
    public void setMailroomMessageCount(final MessageCount mailroomMessageCount) {
        this.mailroomMessageCount = mailroomMessageCount;
        if (isActive()) {
            messageView.setMailroomMessageCount(mailroomMessageCount);
        }
    }

    @Override
    public void onRefresh() {
        // Only the first active child, in inbox, sent, failed order, is refreshed.
        if (inboxController.isActive()) {
            inboxController.refresh();
        } else if (sentController.isActive()) {
            sentController.refresh();
        } else if (errorMessageController.isActive()) {
            errorMessageController.refresh();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        // The delete shortcut acts only on the inbox.
        if (inboxController.isActive()) {
            inboxController.delete();
        }
    }

    @Override
    public void openMailroom() {
        // The mailroom URL is fetched for the current user, then opened through the host services
        // delegate.
        doAsync(() -> injector.getInstance(MailroomService.class).getMailroomUrl(context.getUser()), hostServicesDelegate::showDocument);
    }

    @Override
    public void onPatientRecordOpen(final FXPatient patient) {
        for (MessagesControllerListener listener : listeners) {
            listener.onPatientRecordOpen(patient);
        }
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    /**
     * Protected accessors let subclasses read the unread-count gate or reopen it.
     */
    protected boolean isLoadUnreadMessageCount() {
        return loadUnreadMessageCount;
    }

    protected void setLoadUnreadMessageCount(final boolean loadUnreadMessageCount) {
        this.loadUnreadMessageCount = loadUnreadMessageCount;
    }

    private void loadMessagesInErrorCount() {
        doAsync(() -> injector.getInstance(MessageService.class).getMessagesErrorCount(), messageView::setMessagesInErrorCount);
    }
}

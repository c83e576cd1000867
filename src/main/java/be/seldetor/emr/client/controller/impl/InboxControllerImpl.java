/*
 * Drives the incoming-message box: it reacts to view events by updating filter state and reloading
 * messages, and to agent, polling, popup and integration callbacks by refreshing or notifying its
 * own listeners. Filter values are kept both in this controller's fields and in the
 * InboxFilteredMessageLoader, which builds the actual search, so every change is applied to both.
 * At most one child controller, either the integration controller or the details popup, is active
 * at a time through ActiveControllerHelper. Refresh and delete go to the popup while it is active,
 * otherwise to the inbox list. On activation the receiver filters are fetched once before the
 * first load.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.InboxController;
import be.seldetor.emr.client.controller.InboxControllerListener;
import be.seldetor.emr.client.controller.MessageDetailsPopupController;
import be.seldetor.emr.client.controller.MessageDetailsPopupControllerListener;
import be.seldetor.emr.client.controller.MessageIntegrationController;
import be.seldetor.emr.client.controller.MessageIntegrationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.MessageStatus;
import be.seldetor.emr.client.logger.AsyncLoggingUtils;
import be.seldetor.emr.client.messages.agent.HectorAgent;
import be.seldetor.emr.client.messages.agent.MediBridgeAgent;
import be.seldetor.emr.client.messages.agent.MexiMessageAgent;
import be.seldetor.emr.client.messages.agent.MexiMultimediaAgent;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MessagePollingServiceListener;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.service.message.AttachmentService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.InboxView;
import be.seldetor.emr.client.view.InboxViewListener;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.enums.communication.MessageFilterStatus;
import be.seldetor.emr.common.enums.communication.MessageReadStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class InboxControllerImpl extends AbstractMessageBoxControllerImpl<InboxControllerListener>
		implements InboxController, InboxViewListener, MessagePollingServiceListener,
		MessageIntegrationControllerListener, MessageDetailsPopupControllerListener, MessageBoxLoaderListener {

	private final InboxView inboxView;
	private final HostServicesDelegate hostServicesDelegate;
	private final InboxFilteredMessageLoader inboxFilteredMessageLoader;
	protected final MessageDetailsPopupController messageDetailsPopupController;
	protected final MessageIntegrationController messageIntegrationController;
	protected final ActiveControllerHelper activeControllerHelper;
	/**
	 * ANY is the default; the loader turns ANY into no type restriction in the search.
	 */
	private MessageType type = MessageType.ANY;
	private MessageFilterStatus filter = MessageFilterStatus.ALL_MESSAGES;
	private List<MessageReceiverFilter> receiverFilters = new ArrayList<>();
	/**
	 * Becomes true only after the first receiver-filter fetch completes while active; later
	 * activations skip the fetch and just reload messages.
	 */
	private boolean receiversLoaded = false;

	@Inject
	public InboxControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final InboxView inboxView, final MessageIntegrationController messageIntegrationController,
			final MediBridgeAgent mediBridgeService, final HectorAgent hectorService,
			final MexiMessageAgent mexiMessageAgent, final MexiMultimediaAgent mexiMultimediaAgent,
			final MessageDetailsPopupController messageDetailsPopupController,
			final InboxFilteredMessageLoader inboxFilteredMessageLoader, HostServicesDelegate hostServicesDelegate,
			final AttachmentService attachmentService) {
		super(injector, context, dialogs, inboxView, inboxFilteredMessageLoader, attachmentService);
		this.inboxView = inboxView;
		this.messageIntegrationController = messageIntegrationController;
		this.hostServicesDelegate = hostServicesDelegate;
		// All subscriptions are made once here, not in activate(), so these callbacks keep
		// arriving while the controller is deactivated.
		this.messageIntegrationController.addListener(this);
		this.messageDetailsPopupController = messageDetailsPopupController;
		this.inboxFilteredMessageLoader = inboxFilteredMessageLoader;
		// Dragging messages is enabled only in the main local context.
		this.inboxView.setDragEnabled(context.isMainLocalContext());
		mediBridgeService.addListener(this);
		hectorService.addListener(this);
		mexiMessageAgent.addListener(this);
		mexiMultimediaAgent.addListener(this);
		messageDetailsPopupController.addListener(this);
		inboxFilteredMessageLoader.addListener(this);
		// Created last because it holds this controller and tracks which child controller is
		// currently active.
		activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		long start = System.currentTimeMillis();
		// loadReceiverFilters() below does nothing unless isActive() is true, so it runs after
		// super.activate() and after the view is attached.
		super.activate();
		inboxView.attach();
		inboxView.addListener(this);

		loadReceiverFilters();

		// Re-activates whichever child controller was active when the inbox was last deactivated.
		activeControllerHelper.activateActiveController();
		AsyncLoggingUtils.logClientThread(getClass(), "activate", start);
	}


	@Override
	public void deactivate() {
		long start = System.currentTimeMillis();
		// The child controller is deactivated before the view detaches, and the list and selection
		// are emptied so the next attach does not show stale messages.
		activeControllerHelper.deactivateActiveController();
		inboxView.removeListener(this);
		this.setMessages(Collections.emptyList());
		inboxView.selectMessage(null);

		inboxView.detach();
		super.deactivate();
		AsyncLoggingUtils.logClientThread(getClass(), "deactivate", start);
	}

	@Override
	public void onNewMessagesFound() {
		// The reload is handed to doSync, while listeners are notified directly on the calling
		// thread.
		this.doSync(this::loadMessages);
		// Notify listeners
		listeners.forEach(MessagePollingServiceListener::onNewMessagesFound);
	}

	@Override
	public void onMessageReadStatusChange(final FXMessage message) {
		this.doSync(() -> listeners.forEach(l -> l.onMessageModified(message)));
	}

	@Override
	public void onMessageIntegrate() {
		FXMessage selectedMessage = getSelectedMessage();
		// Throws NullPointerException with this message when nothing is selected.
		Objects.requireNonNull(selectedMessage, "No message was selected.");

		// When offline, only an error dialog is shown and the integration controller is not
		// activated.
		if (!context.isOnline()) {
			dialogs.message(
					I18NUtility.getMessage("messages.inbox.details.integrate.popup.online.message"),
					I18NUtility.getMessage("fatalError.title"),
					false, null);
		} else {
			messageIntegrationController.setSelectedMessage(selectedMessage);
			this.activeControllerHelper.activateController(messageIntegrationController);
		}
	}

	@Override
	public void onMessageIntegrated(final FXMessage integratedMessage, final FXPatient patient) {
		// Re-selects the integrated message so its new state is shown, then closes the integration
		// controller and clears the helper.
		onMessageSelected(integratedMessage);
		this.activeControllerHelper.deactivateActiveController();
		this.activeControllerHelper.reset();
	}

	@Override
	public void onMessageIntegrateCancelled() {
		inboxView.hideDetailsLoadingMask();
		this.activeControllerHelper.deactivateActiveController();
		this.activeControllerHelper.reset();
	}

	@Override
	public void delete() {
		// With the details popup open, delete acts on the popup's message rather than the inbox
		// list.
		if (messageDetailsPopupController.isActive()) {
			messageDetailsPopupController.delete();
		}
		else {
			inboxView.delete();
		}
	}


	@Override
	public void onMessageStatusUpdate(final List<FXMessage> selectedMessages, final MessageStatusINType status) {
		// The loading mask is shown only for batch updates; done() runs in both cases once the
		// async work finishes.
		if (selectedMessages.size() > 1) {
			inboxView.showLoadingMask();
		}
		this.doAsync(() -> {
			List<FXMessage> updatedMessages = new ArrayList<>();

			for (FXMessage selectedMessage: selectedMessages) {
				// The read status is set locally before the server call; every status other than
				// UNREAD marks the message READ.
				if (status == MessageStatusINType.UNREAD) {
					selectedMessage.setReadStatus(MessageReadStatus.UNREAD);
				}
				else {
					selectedMessage.setReadStatus(MessageReadStatus.READ);
				}
				// Collects the objects returned by updateReadStatus, in input order, and these are
				// what listeners receive.
				updatedMessages.add( injector.getInstance(MessageService.class).updateReadStatus(selectedMessage, status) );
			}
			return updatedMessages;

		}, response -> {
			listeners.forEach(l -> l.onMessagesModified(response));
			inboxView.done();
		});
	}


	@Override
	public void onMessageStatusClicked(final MessageStatus statusType, final boolean selected) {
		inboxView.showLoadingMask();
		List<FXMessage> messagesList;
		// Only a selected INTEGRATED status filters the list; any other status or a deselection
		// restores the full list. The filtering is local to the loaded messages: no reload happens
		// and getMessages() itself is unchanged.
		if (selected && statusType == MessageStatus.INTEGRATED) {
			messagesList = getMessages().stream()
					.filter( FXMessage::getIntegrated )
					.toList();
		}
		else {
			messagesList = getMessages();
		}
		inboxView.setModel(messagesList);
		inboxView.done();
	}


	@Override
	public void onFilterMessageTypeChange(final MessageType type) {
		// Selection is cleared because the selected message may not appear in the reloaded result.
		this.setType(type);
		this.getInboxFilteredMessageLoader().setType(type);
		this.clearSelectedMessage();
		loadMessages();
	}

	@Override
	public void onFilterStatusChange(final MessageFilterStatus status) {
		this.setFilter(status);
		this.getInboxFilteredMessageLoader().setFilter(status);
		this.clearSelectedMessage();
		loadMessages();
	}

	@Override
	public void onFilterReceiversChange(List<MessageReceiverFilter> receiverFilters) {
		// Unlike the type and status filters, the current selection is kept here.
		this.setReceiverFilters(receiverFilters);
		this.getInboxFilteredMessageLoader().setReceiverFilters(receiverFilters);
		loadMessages();
	}


	@Override
	public void onOpenUrlWithSso(final String trioUrl) {
		// The async task returns null, so the success callback only re-enables the view. On
		// failure the view is re-enabled at once, eHealth errors go to listeners, and other errors
		// show a dialog that re-enables it again on close.
		doAsyncOnline(() -> {
			hostServicesDelegate.showDocumentWithSso(trioUrl, injector.getInstance(STSService.class));
			return null;
		}, ssoPage -> {
			setViewDisable(false);
		}, exception -> {
			setViewDisable(false);
			if (exception instanceof EHealthCommunicationException) {
				listeners.forEach(l -> l.onEHealthCommunicationException( (EHealthCommunicationException) exception ));
			}
			else {
				dialogs.error(exception, () -> setViewDisable(false));
			}
		});
	}
	
	@Override
	public void onMessageSearch(String key) {
		// The key is stored as given, including an empty string, and the list reloads immediately.
		this.getInboxFilteredMessageLoader().setSearchKey(key);
		loadMessages();
		
	}

	@Override
	public void onQuickSearchInputChanged(String newValue) {
		// Only stores the key, with null or empty turned into null; nothing reloads until the next
		// load call.
		if (StringUtils.isEmpty(newValue)) {
			this.getInboxFilteredMessageLoader().setSearchKey(null);
		}
		else {
			this.getInboxFilteredMessageLoader().setSearchKey(newValue);
		}
		
	}

	
	@Override
	public void onRecordOpen(FXPatient patient) {
		listeners.forEach(l -> l.onPatientRecordOpen(patient));
	}

	@Override
	public void refresh() {
		refreshMessages();
	}

	@Override
	public void onDetails() {
		// The popup receives the whole loaded list along with the current selection.
		messageDetailsPopupController.setModel(getMessages(), getSelectedMessage());
		this.activeControllerHelper.activateController(messageDetailsPopupController);
	}

	@Override
	public void onMessageDetailsPopupClose() {
		this.activeControllerHelper.deactivateActiveController();
		this.activeControllerHelper.reset();
		// Refreshes go to the popup while it is active, so the inbox list is reloaded once the
		// popup closes.
		loadMessages();
	}


	@Override
	public void onMessageUpdated(FXMessage selectedMessage) {
		onMessageUpdate(selectedMessage);
	}


	@Override
	public void onMessageIntegrationFailed() {
		// Uses the same routing as refresh(): the popup refreshes if open, otherwise the list
		// reloads.
		refreshMessages();
	}


	@Override
	public void onEHealthCommunicationException(EHealthCommunicationException exception) {
		// Hides the details loading mask so the view is not left blocked after the error.
		inboxView.hideDetailsLoadingMask();
		listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}


	@Override
	public void onHectorNotConfiguredError() {
		inboxView.hideDetailsLoadingMask();
	}


	protected InboxFilteredMessageLoader getInboxFilteredMessageLoader() {
		return this.inboxFilteredMessageLoader;
	}


	protected MessageType getType() {
		return type;
	}


	protected void setType(MessageType type) {
		this.type = type;
	}


	protected MessageFilterStatus getFilter() {
		return filter;
	}


	protected void setFilter(MessageFilterStatus filter) {
		this.filter = filter;
	}


	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<MessageReceiverFilter> getReceiverFilters() {
		return this.receiverFilters;
	}


	/**
	 * Updates only this controller's field; callers must also update the loader, as
	 * onFilterReceiversChange does.
	 */
	public void setReceiverFilters(List<MessageReceiverFilter> receiverFilters) {
		this.receiverFilters = receiverFilters;
	}


	protected void setActiveController(final Controller controller) {
		this.activeControllerHelper.setActiveController(controller);
	}


	/**
	 * Clears both the controller's selected message and the view's selection.
	 */
	private void clearSelectedMessage() {
		this.setSelectedMessage(null);
		inboxView.clearMessageSelection();
	}

	private void refreshMessages() {
		if (messageDetailsPopupController.isActive()) {
			messageDetailsPopupController.refresh();
		}
		else {
			loadMessages();
		}
	}


	/**
	 * The first call fetches filters asynchronously and loads messages in the callback; later
	 * calls just reload. Inside the callback, isActive() is checked again because the controller
	 * may be deactivated while the fetch runs. The filters are still stored in that case, but they
	 * count as loaded only once shown, so the next activation fetches them again.
	 */
	protected void loadReceiverFilters() {
		if (!this.isActive()) {
			return;
		}
		
		if (this.receiversLoaded) {
			this.loadMessages();
		}
		else {
			this.doAsync( () -> injector.getInstance(MessageService.class).getReceiverFilters(), filters -> {
				this.setReceiverFilters(filters);
				this.inboxFilteredMessageLoader.setReceiverFilters(filters);
				if (this.isActive()) {
					this.receiversLoaded = true;
					this.messageBoxView.setReceiverFilters(filters);
					this.loadMessages();
				}
			});
		}
	}
}

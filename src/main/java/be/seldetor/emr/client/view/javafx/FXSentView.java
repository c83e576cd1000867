/*
 * Shows the user's sent (outgoing) messages by wrapping a message overview built for the OUT
 * direction, with the integrate and details buttons and the context menu hidden. Events raised by
 * the overview come back through the MessageOverviewListener methods and are passed on to every
 * registered SentViewListener. A presenter pushes data in through setModel, addMoreData,
 * setMessageDetails and removeData. Delete, update and document-update actions disable the view
 * and show the loading mask, and done() undoes that. attach() must run before the view is shown,
 * because it builds the layout that stacks the loading mask over the overview.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.MessageStatus;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.MessageOverviewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SentView;
import be.seldetor.emr.client.view.SentViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.message.FXMessageOverview;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageFilterStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

public class FXSentView extends BorderPane implements SentView, MessageOverviewListener {

	private final ViewManager viewManager;
	/**
	 * A LinkedHashSet makes adding the same listener twice have no effect, and listeners are
	 * notified in the order they were first added.
	 */
	private final Collection<SentViewListener> listeners = new LinkedHashSet<>();
	private final Context context;
	private final Stage root;

	private final PreviewBrowserEngine previewBrowserEngine;
	/**
	 * Created on first use by getMessageOverview(), so other code goes through that getter rather
	 * than reading this field.
	 */
	private FXMessageOverview messageOverview;
	private LoadingMask loadingMask;

	@Inject
	public FXSentView(final ViewManager viewManager, final Context context, @Root final Stage root, final PreviewBrowserEngine previewBrowserEngine) {
		this.viewManager = viewManager;
		this.context = context;
		this.root = root;
		this.previewBrowserEngine = previewBrowserEngine;

		// Only the left side is padded, by FXConstants.PIXELS_10.
		this.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// Runs before any overview setting so the StackPane layout exists; calling attach again
		// does not rebuild it because init() checks for existing children.
		this.init();
		final FXUserConfiguration userConfiguration = this.context.getUserConfiguration();
		// When no user configuration is loaded, the advanced option keeps whatever default the
		// overview has.
		if (userConfiguration != null) {
			this.getMessageOverview().setAdvanceOptionAvailable(LetterCreationPreferenceType.ADVANCED == userConfiguration.getLetterCreationPref());
		}
		this.viewManager.attach(this, ViewLocation.MESSAGES_SENT);
	}

	@Override
	public void detach() {
		// The overview is closed before the view is unregistered from its location.
		this.getMessageOverview().close();
		this.viewManager.detach(this, ViewLocation.MESSAGES_SENT);
	}

	@Override
	public void done() {
		// Re-enables what onMessagesDelete, onMessageUpdate and onMessageDocumentUpdated disabled,
		// and hides the mask shown by onMessagesDelete.
		this.setDisable(false);
		this.getLoadingMask().hideMask();
		this.getMessageOverview().setDisable(false);
		final TableView<FXMessage> table = this.getMessageOverview().getMessagesTable().getTable();
		// Focus goes back to the table so keyboard navigation keeps working after the operation.
		table.requestFocus();
	}

	@Override
	public void addListener(final SentViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final SentViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void onMessageSelected(final FXMessage message) {
		for (final SentViewListener listener : this.listeners) {
			listener.onMessageSelected(message);
		}
	}

	@Override
	public void onMessageStatusUpdate(final MessageStatusINType type) {}

	@Override
	public void setModel(final List<FXMessage> value) {
		this.getMessageOverview().setModel(value);
	}

	@Override
	public void setMessageDetails(final FXMessageDetailsData messageDetails) {
		this.getMessageOverview().setMessageDetails(messageDetails);
	}

	@Override
	public void addMoreData(final List<FXMessage> messages) {
		this.getMessageOverview().addMoreData(messages);
	}

	@Override
	public void onMessageIntegrate(final FXMessage selectedMessage) {
		throw new UnsupportedOperationException("unused method : Send Message's status will never be Integrated");
	}

	@Override
	public void onMessageStatusClicked(final MessageStatus statusType, final boolean selected) {
		throw new UnsupportedOperationException("unused method : no filtering on Sent Messages");
	}

	@Override
	public void onMessagesDelete(final List<FXMessage> selectedMessages) {
		this.setDisable(true);
		this.showLoadingMask();
		// Details are cleared first so the pane does not keep showing a message that is being
		// deleted.
		this.getMessageOverview().setMessageDetails(null);
		// Each listener receives its own copy of the list, so a listener that changes it affects
		// neither the caller's list nor other listeners.
		this.listeners.forEach(l -> l.onMessagesDelete(new ArrayList<>(selectedMessages)));
	}

	@Override
	public void showLoadingMask() {
		this.getLoadingMask().showMask();
	}

	@Override
	public void setLoadingMaskProgress(final double progress) {
		this.getLoadingMask().setProgress(progress);
	}

	@Override
	public void showDetailsLoadingMask() {
		this.getMessageOverview().getDetailsLoadingMask().showMask();
	}

	@Override
	public void hideDetailsLoadingMask() {
		this.getMessageOverview().getDetailsLoadingMask().hideMask();
	}

	@Override
	public void onRequestMoreData() {
		this.listeners.forEach(l -> l.onRequestMoreData());
	}

	@Override
	public void onFilterMessageTypeChange(final MessageType type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onFilterStatusChange(final MessageFilterStatus status) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onSearch(final String key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onSearchKeyChanged(final String key) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onRecordOpen(final FXPatient patient) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean needsMoreData() {
		// Decided entirely by the messages table, for example when it has been scrolled near its
		// end.
		return this.getMessageOverview().getMessagesTable().needsMoreData();
	}

	@Override
	public void onDetails() {
		// not supported
	}

	@Override
	public void onPrint() {
		this.listeners.forEach(l -> l.onPrint());
	}

	@Override
	public void removeData(final List<FXMessage> messages) {
		this.getMessageOverview().getMessagesTable().removeData(messages);
	}

	@Override
	public void onMessageUpdate(final FXMessage updatedMessage) {
		// The view stays disabled until done() is called.
		this.setDisable(true);
		this.listeners.forEach(l -> l.onMessageUpdate(updatedMessage));
	}

	@Override
	public void onMessageDocumentUpdated(final FXMessageDocument document) {
		// Same disable-until-done rule as onMessageUpdate.
		this.setDisable(true);
		this.listeners.forEach(l -> l.onMessageDocumentUpdate(document));
	}

	@Override
	public void onMessageDownload(final FXMessage selectedMessage, final File selectedDirectory) {
		this.listeners.forEach(l -> l.onMessageDownload(selectedMessage, selectedDirectory));
	}

	@Override
	public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
		this.listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
	}

	@Override
	public boolean isDragEnabled() {
		return this.getMessageOverview().isDragEnabled();
	}

	@Override
	public void setDragEnabled(final boolean dragEnabled) {
		this.getMessageOverview().setDragEnabled(dragEnabled);
	}

	@Override
	public void prescriptionProposalOpenedOffline(final boolean shouldBeDisabled) {
		this.getMessageOverview().prescriptionProposalOpenedOffline(shouldBeDisabled);
	}

	@Override
	public void enableDeleteButton() {
		this.getMessageOverview().enableDeleteButton();
	}

	@Override
	public void selectMessage(final FXMessage message) {
		final TableView<FXMessage> table = this.getMessageOverview().getMessagesTable().getTable();
		// If the message is not among the table's items, nothing valid gets selected and the
		// selected index stays negative.
		table.getSelectionModel().select(message);
		// That fallback selects the first row, but only when the table has rows; an empty table is
		// left with no selection.
		if (table.getSelectionModel().getSelectedIndex() < 0 && CollectionUtils.isNotEmpty(table.getItems())) {
			table.getSelectionModel().selectFirst();
		}
	}

	protected void init() {
		// Builds the layout only once; the StackPane draws the loading mask above the overview
		// because later children are stacked on top.
		if (this.getChildren().isEmpty()) {
			this.setCenter(new StackPane(this.getMessageOverview(), this.getLoadingMask()));
		}
	}

	protected FXMessageOverview getMessageOverview() {
		if (this.messageOverview == null) {
			// Registering this view as the overview's listener is what routes overview events to
			// the SentViewListeners.
			final FXMessageOverview messagesDetailsPane = new FXMessageOverview(this.context, MessageDirectionType.OUT, this.root, this.previewBrowserEngine);
			messagesDetailsPane.addListener(this);
			messagesDetailsPane.getIntegrateButton().setVisible(false);
			messagesDetailsPane.getDetailsButton().setVisible(false);
			messagesDetailsPane.hideContextMenu();
			this.messageOverview = messagesDetailsPane;
		}
		return this.messageOverview;
	}

	protected LoadingMask getLoadingMask() {
		// Created lazily so done() or showLoadingMask() work even if called before init().
		if (this.loadingMask == null) {
			final LoadingMask mask = new LoadingMask();
			this.loadingMask = mask;
		}
		return this.loadingMask;
	}

	@Override
	public void setReceiverFilters(final List<MessageReceiverFilter> filters) {
		throw new UnsupportedOperationException("unused method : no filtering on Sent Messages");
	}

	@Override
	public void onReceiverFilterSelected(final List<MessageReceiverFilter> receiverFilters) {
		throw new UnsupportedOperationException("unused method : no filtering on Sent Messages");
	}

	@Override
	public void onOpenUrlWithSso(final String urlToLoad) {
		throw new UnsupportedOperationException("Cannot open url with sso from sent items");
	}
}

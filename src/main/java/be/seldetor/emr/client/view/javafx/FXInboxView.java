/*
 * Inbox screen that stacks one FXMessageOverview of incoming messages under a loading mask, with a
 * legend toggle below. It listens to the overview and forwards each user action to every
 * registered InboxViewListener, while the presenter pushes data and state back through InboxView
 * methods that mostly delegate to the overview. Children are built on attach and cleared on
 * detach, but the overview and mask are created once and reused across attaches. Actions that
 * change data disable the view, and done re-enables it, hides the mask and returns focus to the
 * table.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.MessageStatus;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.InboxView;
import be.seldetor.emr.client.view.InboxViewListener;
import be.seldetor.emr.client.view.MessageOverviewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.message.FXMessageOverview;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageFilterStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;

public class FXInboxView extends BorderPane implements InboxView, MessageOverviewListener {

    private final ViewManager viewManager;

    private final Context context;

    private final Stage root;

    private final PreviewBrowserEngine previewBrowserEngine;

    /**
     * Listeners are kept in registration order with duplicates dropped, so every forwarded event
     * reaches each listener once.
     */
    private final Collection<InboxViewListener> listeners = new LinkedHashSet<InboxViewListener>();

    /**
     * This group holds the single legend toggle built in buildLegend.
     */
    private final ToggleGroup toggleGroup = new ToggleGroup();

    private FXMessageOverview messageOverview;

    private LoadingMask loadingMask;

    @Inject
    public FXInboxView(final ViewManager viewManager, final Context context, @Root final Stage root, final PreviewBrowserEngine previewBrowserEngine) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        this.previewBrowserEngine = previewBrowserEngine;

        setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_10));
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
        // init checks for an empty child list, so a second attach without a detach in between does
        // not add the layout twice.
        init(); // Builds the children on first attach

        final FXUserConfiguration userConfiguration = context.getUserConfiguration();
        // Without a user configuration, the advanced option keeps whatever state the overview last
        // had. Otherwise it is available only for the ADVANCED letter creation preference.
        if (userConfiguration != null) {
            getMessageOverview().setAdvanceOptionAvailable(LetterCreationPreferenceType.ADVANCED.equals(userConfiguration.getLetterCreationPref()));
        }

        viewManager.attach(this, ViewLocation.MESSAGES_INBOX);
    }

    @Override
    public void detach() {
        // The overview is closed before the view leaves the manager. Clearing the model and the
        // children lets init rebuild the layout on the next attach, with the same cached overview
        // instance.
        getMessageOverview().close();

        viewManager.detach(this, ViewLocation.MESSAGES_INBOX);

        // Dereference children
        setModel(null);
        getChildren().clear();
    }

    @Override
    public void done() {
        // This is the counterpart of the setDisable(true) calls in onMessagesDelete,
        // onMessageUpdate and onMessageDocumentUpdated. Without it the view stays locked after
        // such an action.
        setDisable(false);

        getLoadingMask().hideMask();

        getMessageOverview().setDisable(false);

        // Focus goes back to the message table so keyboard navigation continues right after the
        // operation.
        getMessageOverview().getMessagesTable().getTable().requestFocus();
    }

    @Override
    public void addListener(final InboxViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final InboxViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMessageSelected(final FXMessage message) {
        listeners.forEach(l -> l.onMessageSelected(message));
    }

    @Override
    public void onMessageIntegrate(final FXMessage selectedMessage) {
        // The selected message argument is not passed on to the listeners.
        listeners.forEach(target -> target.onMessageIntegrate());
    }

    @Override
    public void onMessageStatusUpdate(final MessageStatusINType type) {
        // getSelectedMessages is called once per listener, so each listener reads the selection as
        // it stands when that listener is notified.
        listeners.forEach(l -> l.onMessageStatusUpdate(getMessageOverview().getSelectedMessages(), type));
    }

    @Override
    public void setModel(final List<FXMessage> value) {
        getMessageOverview().setModel(value);
    }

    @Override
    public void addMoreData(final List<FXMessage> messages) {
        getMessageOverview().addMoreData(messages);
    }

    @Override
    public void onMessageStatusClicked(final MessageStatus statusType, final boolean selected) {
        listeners.forEach(l -> l.onMessageStatusClicked(statusType, selected));
    }

    @Override
    public void setMessageDetails(final FXMessageDetailsData messageDetails) {
        getMessageOverview().setMessageDetails(messageDetails);
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void showDetailsLoadingMask() {
        getMessageOverview().getDetailsLoadingMask().showMask();
    }

    @Override
    public void hideDetailsLoadingMask() {
        getMessageOverview().getDetailsLoadingMask().hideMask();
    }

    @Override
    public void setLoadingMaskProgress(final double progress) {
        getLoadingMask().setProgress(progress);
    }

    @Override
    public void onRequestMoreData() {
        // This is the paging request raised by the overview. needsMoreData asks the same table
        // whether more rows are wanted.
        listeners.forEach(InboxViewListener::onRequestMoreData);
    }

    @Override
    public void onMessagesDelete(final List<FXMessage> selectedMessages) {
        // The view is locked and the mask shown until the presenter calls done. The detail pane is
        // cleared because the message it shows may be among those being deleted.
        setDisable(true);
        showLoadingMask();

        getMessageOverview().setMessageDetails(null);

        // Each listener gets its own copy of the list, so later selection changes, or edits by
        // another listener, do not alter what it received.
        listeners.forEach(l -> l.onMessagesDelete(new ArrayList<>(selectedMessages)));
    }

    @Override
    public void delete() {
        final List<FXMessage> selectedMessages = getMessageOverview().getSelectedMessages();
        // The call is ignored while an earlier action still holds the view disabled, or when the
        // selection is null or empty. delete therefore never forwards an empty deletion.
        if (isDisabled() || CollectionUtils.isEmpty(selectedMessages)) {
            return;
        }

        onMessagesDelete(selectedMessages);
    }

    @Override
    public void onFilterMessageTypeChange(final MessageType type) {
        listeners.forEach(l -> l.onFilterMessageTypeChange(type));
    }

    @Override
    public void onFilterStatusChange(final MessageFilterStatus status) {
        listeners.forEach(l -> l.onFilterStatusChange(status));
    }

    @Override
    public void onSearch(final String key) {
        listeners.forEach(l -> l.onMessageSearch(key));
    }

    @Override
    public void onSearchKeyChanged(final String key) {
        listeners.forEach(l -> l.onQuickSearchInputChanged(key));
    }

    @Override
    public void onRecordOpen(final FXPatient patient) {
        listeners.forEach(l -> l.onRecordOpen(patient));
    }

    @Override
    public boolean needsMoreData() {
        return getMessageOverview().getMessagesTable().needsMoreData();
    }

    @Override
    public void onDetails() {
        listeners.forEach(InboxViewListener::onDetails);
    }

    @Override
    public void onPrint() {
        listeners.forEach(l -> l.onPrint());
    }

    @Override
    public void removeData(final List<FXMessage> messages) {
        getMessageOverview().getMessagesTable().removeData(messages);
    }

    @Override
    public void onMessageUpdate(final FXMessage updatedMessage) {
        // The view stays disabled until done is called. Unlike a deletion, no loading mask is
        // shown here.
        setDisable(true);
        listeners.forEach(l -> l.onMessageUpdate(updatedMessage));
    }

    @Override
    public void onMessageDocumentUpdated(final FXMessageDocument document) {
        setDisable(true);
        // Same locking rule as a message update; done must follow to unlock the view.
        listeners.forEach(l -> l.onMessageDocumentUpdate(document));
    }

    @Override
    public void onMessageDownload(final FXMessage selectedMessage, final File selectedDirectory) {
        listeners.forEach(l -> l.onMessageDownload(selectedMessage, selectedDirectory));
    }

    @Override
    public boolean isDragEnabled() {
        return getMessageOverview().isDragEnabled();
    }

    @Override
    public void setDragEnabled(final boolean dragEnabled) {
        getMessageOverview().setDragEnabled(dragEnabled);
    }

    @Override
    public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
        listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
    }

    @Override
    public void onReceiverFilterSelected(final List<MessageReceiverFilter> receiverFilters) {
        listeners.forEach(l -> l.onFilterReceiversChange(receiverFilters));
    }

    @Override
    public void onOpenUrlWithSso(final String urlToLoad) {
        listeners.forEach(l -> l.onOpenUrlWithSso(urlToLoad));
    }

    @Override
    public void prescriptionProposalOpenedOffline(final boolean isOffline) {
        getMessageOverview().prescriptionProposalOpenedOffline(isOffline);
    }

    @Override
    public void enableDeleteButton() {
        getMessageOverview().enableDeleteButton();
    }

    @Override
    public void selectMessage(final FXMessage message) {
        final TableView<FXMessage> table = getMessageOverview().getMessagesTable().getTable();

        table.getSelectionModel().select(message);
        // When select leaves no selected index, for example for a message not in the table, the
        // first row is chosen if the table has rows. An empty table is left without a selection.
        if (table.getSelectionModel().getSelectedIndex() < 0 && CollectionUtils.isNotEmpty(table.getItems())) {
            table.getSelectionModel().selectFirst();
        }
    }

    @Override
    public void setReceiverFilters(final List<MessageReceiverFilter> filters) {
        getMessageOverview().setReceiverFilters(filters);
    }

    @Override
    public void clearMessageSelection() {
        getMessageOverview().getMessagesTable().getTable().getSelectionModel().clearSelection();
    }

    protected void init() {
        // Children are present from an earlier attach unless detach cleared them, so this check
        // keeps init from stacking a second layout.
        if (getChildren().isEmpty()) {
            final StackPane centerPane = new StackPane();
            // The mask is added after the overview, so the StackPane draws it on top and it covers
            // the overview while shown.
            centerPane.getChildren().addAll(getMessageOverview(), getLoadingMask());

            setCenter(centerPane);

            setBottom(buildLegendBox());
        }
    }

    protected FXMessageOverview getMessageOverview() {
        if (messageOverview == null) {
            // The overview is built for incoming messages. Registering this view as its listener
            // is what routes overview actions to the inbox listeners, and this happens only once
            // because the instance is cached.
            final FXMessageOverview messagesDetailsPane = new FXMessageOverview(context, MessageDirectionType.IN, root, previewBrowserEngine);
            messagesDetailsPane.addListener(this);
            this.messageOverview = messagesDetailsPane;
        }

        return messageOverview;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }

        return loadingMask;
    }

    private Node buildLegendBox() {
        final HBox labelLegendBox = new HBox(FXConstants.PIXELS_50, buildLegend());
        labelLegendBox.setPrefHeight(FXConstants.PIXELS_20);
        labelLegendBox.setMaxHeight(FXConstants.PIXELS_20);
        labelLegendBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
        labelLegendBox.setAlignment(Pos.BOTTOM_LEFT);
        labelLegendBox.getStyleClass().add("legend-box");
        // The legend box width is capped at the message table's current width.
        labelLegendBox.maxWidthProperty().bind(getMessageOverview().getMessagesTable().widthProperty());

        return labelLegendBox;
    }

    private Node buildLegend() {
        final ToggleButton toggleButton = new ToggleButton();
        toggleButton.getStyleClass().add("graphic-toggle-button");
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setCursor(Cursor.HAND);

        // The radius is half an em scaled to the screen. Color, border and style class all come
        // from MessageStatus.INTEGRATED, the only status this legend offers.
        final Circle graphic = new Circle(FXTools.scaleEmsToScreen(0.5), MessageStatus.INTEGRATED.getColor());
        graphic.setStroke(MessageStatus.INTEGRATED.getBorderColor());
        graphic.getStyleClass().add(MessageStatus.INTEGRATED.getSelectedStyleClass());
        toggleButton.setGraphic(graphic);

        toggleButton.setText(I18NUtility.getMessage(MessageStatus.INTEGRATED.getTextKey()));
        toggleButton.setTooltip(new Tooltip(I18NUtility.getMessage(MessageStatus.INTEGRATED.getTooltipKey())));

        // The handler fires on each click with the toggle's new state, so listeners get true when
        // it is switched on and false when it is switched off.
        toggleButton.setOnAction(event -> {
            for (final InboxViewListener listener : listeners) {
                listener.onMessageStatusClicked(MessageStatus.INTEGRATED, toggleButton.selectedProperty().get());
            }
        });

        return toggleButton;
    }

}

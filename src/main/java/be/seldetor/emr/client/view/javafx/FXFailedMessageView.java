/*
 * Hosts the failed-message overview at the MESSAGES_ERROR view location and relays between it and
 * the FailedMessageViewListeners. Events coming up from the overview are passed on to this view's
 * listeners. Calls coming down, such as the model, details, extra pages and removals, are handed
 * to the overview or its paged table. A delete disables the view and shows a loading mask until
 * done() is called, and done() also re-enables the overview after a download.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.FailedMessageOverviewListener;
import be.seldetor.emr.client.view.FailedMessageView;
import be.seldetor.emr.client.view.FailedMessageViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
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

/**
 * Child views are not supported here, so attachChild and detachChild always throw.
 */
public class FXFailedMessageView extends BorderPane implements FailedMessageView,
        FailedMessageOverviewListener {

    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    protected final AccessManager accessManager;
    /**
     * Listeners are notified in the order they were added, and a duplicate registration is kept
     * only once.
     */
    protected final Collection<FailedMessageViewListener> listeners = new LinkedHashSet<>();

    private FXFailedMessageOverview failedMessageOverview;
    private LoadingMask loadingMask;

    @Inject
    public FXFailedMessageView(final ViewManager viewManager, final Context context, final @Root Stage root, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        this.accessManager = accessManager;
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

    /**
     * The content is built before the view is handed to the view manager, so it is complete when
     * shown.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.MESSAGES_ERROR);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.MESSAGES_ERROR);
    }

    /**
     * Undoes the disabling done by delete on this view and by download on the overview. It then
     * hides the mask and focuses the table so keyboard navigation resumes.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
        getFailedMessageOverview().setDisable(false);
        getFailedMessageOverview().getMessagesTable().getTable().requestFocus();
    }

    @Override
    public void addListener(final FailedMessageViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final FailedMessageViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMessageSelected(final FXMessage errorMessage) {
        listeners.forEach(l -> l.onMessageSelected(errorMessage));
    }

    @Override
    public void onMessagesDelete(final List<FXMessage> selectedMessages) {
        // The view is disabled and masked before the listeners run, so no second action can start
        // while the delete is in progress.
        setDisable(true);
        showLoadingMask();
        // Each listener gets its own copy, because the overview passes its live selection list,
        // which may change as rows are removed.
        listeners.forEach(l -> l.onMessagesDelete(new ArrayList<>(selectedMessages)));
    }

    @Override
    public void onMessageDownload(final List<FXMessage> selectedMessages, final File selectedDirectory) {
        // The overview has already disabled itself for the download, so only forwarding happens
        // here.
        listeners.forEach(l -> l.onMessageDownload(selectedMessages, selectedDirectory));
    }

    @Override
    public void onRequestMoreData() {
        listeners.forEach(l -> l.onRequestMoreData());
    }

    @Override
    public void showLoadingMask() {
        getLoadingMask().showMask();
    }

    @Override
    public void setModel(final List<FXMessage> failedMessages) {
        getFailedMessageOverview().setModel(failedMessages);
    }

    @Override
    public void showDetailsLoadingMask() {
        getFailedMessageOverview().getDetailsLoadingMask().showMask();
    }

    @Override
    public void setMessageDetails(final FXMessageDocument failedMessageDocument) {
        getFailedMessageOverview().setMessageDetails(failedMessageDocument);
    }

    @Override
    public void hideDetailsLoadingMask() {
        getFailedMessageOverview().getDetailsLoadingMask().hideMask();
    }

    @Override
    public void removeData(final List<FXMessage> failedMessages) {
        getFailedMessageOverview().getMessagesTable().removeData(failedMessages);
    }

    /**
     * Asks the paged table whether it wants another page. Callers would then respond with
     * addMoreData.
     */
    @Override
    public boolean needsMoreData() {
        return getFailedMessageOverview().getMessagesTable().needsMoreData();
    }

    @Override
    public void addMoreData(final List<FXMessage> failedMessages) {
        getFailedMessageOverview().addMoreData(failedMessages);
    }

    /**
     * Selects the given message. If it is not in the table, for example after it was removed, the
     * selected index stays below zero, and the first row is selected as long as any rows remain.
     */
    @Override
    public void selectMessage(final FXMessage failedMessage) {
        final TableView<FXMessage> table = getFailedMessageOverview().getMessagesTable().getTable();
        table.getSelectionModel().select(failedMessage);

        if (table.getSelectionModel().getSelectedIndex() < 0 && CollectionUtils.isNotEmpty(table.getItems())) {
            table.getSelectionModel().selectFirst();
        }
    }

    @Override
    public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
        listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
    }

    /**
     * The empty-children check makes repeated attach calls reuse the content built the first time.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            // The loading mask is added after the overview, so it sits on top and covers the
            // overview while shown.
            setCenter(new StackPane(getFailedMessageOverview(), getLoadingMask()));
        }
    }

    /**
     * The overview is created once with this view's collaborators, and this view registers as its
     * listener so user events reach the view.
     */
    protected FXFailedMessageOverview getFailedMessageOverview() {
        if (this.failedMessageOverview == null) {
            final FXFailedMessageOverview failedMessageOverview =
                    new FXFailedMessageOverview(viewManager, context, root, accessManager);
            failedMessageOverview.addListener(this);
            this.failedMessageOverview = failedMessageOverview;
        }

        return this.failedMessageOverview;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }

        return loadingMask;
    }
}

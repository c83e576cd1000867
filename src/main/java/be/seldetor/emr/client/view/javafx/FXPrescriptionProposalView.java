/*
 * Hosts the prescription proposals screen: a StackPane holding one lazily created BorderPane,
 * whose center shows the single child view attached to it. attach adds that content, places this
 * view at MESSAGES_PROPOSALS, registers it as host of MESSAGES_PROPOSALS_OVERVIEW and sets the
 * active help screen. detach releases the registration and then removes the placement. A key
 * filter turns F5 into an onRefresh call on every listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.PrescriptionProposalView;
import be.seldetor.emr.client.view.PrescriptionProposalViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

public class FXPrescriptionProposalView extends StackPane implements PrescriptionProposalView {
    /**
     * Listeners are kept in insertion order and duplicates are ignored.
     */
    protected final Collection<PrescriptionProposalViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;
    protected final Context context;
    protected final FXKeyboardShortcutHandler shortcutHandler;
    private BorderPane content;

    @Inject
    public FXPrescriptionProposalView(final ViewManager viewManager,
                                      final Context context,
                                      final FXKeyboardShortcutHandler shortcutHandler) {
        this.viewManager = viewManager;
        this.context = context;
        this.shortcutHandler = shortcutHandler;

        setPadding(new Insets(10));
        // F5 asks the listeners to refresh
        addEventFilter(KeyEvent.KEY_PRESSED, key -> {
            for (PrescriptionProposalViewListener listener : listeners) {
                if (KeyCombinationConstant.F5.match(key)) {
                    listener.onRefresh();
                }
            }
        });
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of "+Node.class.getName());
        }
        // The location is not checked. Every attach replaces the current center, so only the
        // latest child is shown.
        getContent().setCenter((Node) subView);
    }

    @Override
    public void detachChild(Object subView) {
        // The check compares identity, so only the child currently in the center can be detached.
        // A child already replaced by a later attach throws.
        if (getContent().getCenter() == subView) {
            getContent().setCenter(null);
        } else {
            throw new IllegalArgumentException("subview "+subView+" is not attached to this view");
        }
    }

    @Override
    public void attach() {
        init();

        viewManager.attach(this, ViewLocation.MESSAGES_PROPOSALS);
        viewManager.registerLocations(this, ViewLocation.MESSAGES_PROPOSALS_OVERVIEW);
        context.setActiveScreen("help.messages.link");
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.MESSAGES_PROPOSALS);
    }

    @Override
    public void done() {}

    /**
     * The pane is created on first use and the same instance is returned afterwards, so
     * attachChild works even before init.
     */
    public BorderPane getContent() {
        if (content == null) {
            BorderPane borderPane = new BorderPane();
            borderPane.getStyleClass().add("tarifplus-view");
            content = borderPane;
        }
        return content;
    }

    @Override
    public void addListener(final PrescriptionProposalViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final PrescriptionProposalViewListener listener) {
        this.listeners.remove(listener);
    }

    protected void init() {
        // The guard stops a repeated attach from adding the same BorderPane twice, which JavaFX
        // rejects as a duplicate child.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getContent());
        }
    }
}

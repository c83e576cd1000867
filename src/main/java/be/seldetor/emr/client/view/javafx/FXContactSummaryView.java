/*
 * Singleton border pane that hosts one contact summary child at a time. attach places the pane at
 * CONTACT_SUMMARY and registers it for NEW_CONTACT_SUMMARY and CREATE_CONTACT_SUMMARY. attachChild
 * puts a Node sent to either location in the center, replacing whatever was there. detach removes
 * the pane and its registered locations.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.ContactSummaryView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

/**
 * "Master" container for contact summary view and its children
 */
@Singleton
public class FXContactSummaryView extends BorderPane implements ContactSummaryView {

    protected final ViewManager viewManager;

    @Inject
    public FXContactSummaryView(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only JavaFX nodes can be placed; any other object, null included, is rejected before the
        // location is examined.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // Both locations share one slot, so attaching to the second replaces the first. A null
        // location makes the switch throw NullPointerException.
        switch (location) {
        case NEW_CONTACT_SUMMARY:
        case CREATE_CONTACT_SUMMARY:
            setCenter((Node) subView);
            setAlignment((Node) subView, Pos.CENTER_LEFT);
            break;
        default:
            throw new IllegalArgumentException("Unsupported view location: " + location);
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // The argument is not checked; the center is cleared whichever child is passed.
        setCenter(null);
    }

    @Override
    public void attach() {
        this.viewManager.attach(this, ViewLocation.CONTACT_SUMMARY);
        this.viewManager.registerLocations(this, ViewLocation.NEW_CONTACT_SUMMARY, ViewLocation.CREATE_CONTACT_SUMMARY);
    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.CONTACT_SUMMARY);
        this.viewManager.unregisterLocations(this);
    }

    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        setDisable(false);
    }
}

/*
 * Container for document editing that attaches at DOCUMENT_EDIT and offers LETTERS_EDIT and
 * ABSENCE_CERTIFICATE_EDIT to subviews. Both locations put their subview in the BorderPane's
 * center, so only one document editor is shown at a time. disable() and done() switch the whole
 * container off and on.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.EditDocumentView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

/**
 * Concrete implementation of {@link EditDocumentView}.
 */
@Singleton
public class FXEditDocumentView extends BorderPane implements EditDocumentView {

    protected final ViewManager viewManager;

    @Inject
    public FXEditDocumentView(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Only JavaFX nodes can be placed in the layout; anything else is rejected before the
        // location is examined.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
        case LETTERS_EDIT:
        case ABSENCE_CERTIFICATE_EDIT:
            // Both locations share the center, so a new subview replaces whichever one was there
            // before.
            setCenter((Node) subView);
            break;
        default:
            // Any location other than the two offered in attach() is rejected.
            throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(Object subView) {
        // The center is cleared only if this exact subview is still there, so detaching a subview
        // that was already replaced leaves the newer one in place.
        if (getCenter() == subView) {
            setCenter(null);
        }
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.DOCUMENT_EDIT);
        viewManager.registerLocations(this, ViewLocation.LETTERS_EDIT, ViewLocation.ABSENCE_CERTIFICATE_EDIT);
    }

    @Override
    public void detach() {
        // Locations are withdrawn before detaching, the reverse of attach().
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.DOCUMENT_EDIT);
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);

    }

}

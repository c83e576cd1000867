/*
 * Provides a container for the new-document area: a BorderPane whose centre shows one document
 * sub-view at a time. attach places it at DOCUMENT_NEW and registers it as host of five locations.
 * attachChild swaps the centre for any of those locations, and detachChild clears the centre only
 * for the sub-view currently shown.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.CreateDocumentView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;

@Singleton
public class FXCreateDocumentView extends BorderPane implements CreateDocumentView {

    protected final ViewManager viewManager;

    @Inject
    public FXCreateDocumentView(final ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {

        // The Node check comes before the location check, so a non-Node is rejected even for a
        // supported location.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // All five locations share the centre, so attaching a second sub-view replaces the first,
        // and an unlisted location throws.
        switch (location) {
            case EFORM_TEMPLATE_VIEW:
            case DOCUMENT_SEARCH:
            case LETTERS_NEW:
            case ABSENCE_CERTIFICATE_NEW:
            case HELENA_MESSAGE_NEW:
                this.setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Comparing by identity means that detaching a sub-view that was already replaced leaves
        // the current centre in place.
        if (this.getCenter() == subView) {
            this.setCenter(null);
        }
    }

    @Override
    public void attach() {
        this.viewManager.attach(this, ViewLocation.DOCUMENT_NEW);
        this.viewManager.registerLocations(this, ViewLocation.DOCUMENT_SEARCH, ViewLocation.LETTERS_NEW, ViewLocation.ABSENCE_CERTIFICATE_NEW,
                ViewLocation.EFORM_TEMPLATE_VIEW, ViewLocation.HELENA_MESSAGE_NEW);
    }

    @Override
    public void detach() {
        // Hosted locations are unregistered before the view leaves DOCUMENT_NEW, reversing attach.
        this.viewManager.unregisterLocations(this);
        this.viewManager.detach(this, ViewLocation.DOCUMENT_NEW);
    }

    @Override
    public void done() {
        // no op
    }
}

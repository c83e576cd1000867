/*
 * Create-mode variant of the shared hub document editor: it hands HUB_DOCUMENT_CREATE to the
 * superclass and supplies a details pane built with the false flag, created once on first request
 * and wired back to this view as its listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CreateHubDocumentView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.impl.FxHubDocumentDetailsPane;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCreateHubDocumentView extends FXAbstractEditHubDocumentView implements CreateHubDocumentView {


    @Inject
    public FXCreateHubDocumentView(final ViewManager viewManager, final Context context) {
        super(ViewLocation.HUB_DOCUMENT_CREATE, viewManager, context);
    }

    @Override
    protected FxHubDocumentDetailsPane getHubDocumentDetailsPane() {
        if (hubDocumentDetailsPane == null) {
            hubDocumentDetailsPane = new FxHubDocumentDetailsPane(context, false);
            hubDocumentDetailsPane.addListener(this);
        }

        return hubDocumentDetailsPane;
    }
}

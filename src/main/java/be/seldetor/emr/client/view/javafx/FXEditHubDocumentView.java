/*
 * Concrete hub-document edit view tied to the HUB_DOCUMENT_EDIT location. The base class supplies
 * the behaviour; this class only provides the details pane.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditHubDocumentView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.impl.FxHubDocumentDetailsPane;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXEditHubDocumentView extends FXAbstractEditHubDocumentView implements EditHubDocumentView {

    @Inject
    public FXEditHubDocumentView(ViewManager viewManager, Context context) {
        super(ViewLocation.HUB_DOCUMENT_EDIT,viewManager,context);
    }

    /**
     * Builds the pane on first use with the true flag, registers this view as its listener, and
     * returns the same pane on later calls.
     */
    @Override
    protected FxHubDocumentDetailsPane getHubDocumentDetailsPane() {
        if (hubDocumentDetailsPane == null) {
            hubDocumentDetailsPane = new FxHubDocumentDetailsPane(context, true);
            hubDocumentDetailsPane.addListener(this);
        }
        return hubDocumentDetailsPane;
    }
}

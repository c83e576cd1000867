/*
 * Edit-flow variant of the shared contact view. It turns off the AI browser, reports itself as the
 * edit flow and supplies its own cancel button. Attaching initialises the contents, places the
 * view at CONTACT_EDIT and offers SUBCONTACT as a location for child views; detaching undoes these
 * steps in reverse order.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.EditContactView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.control.Button;
import javafx.stage.Stage;

/**
 * EditContact view implementation.
 */
@Singleton
public class FXEditContactView extends FXAbstractContactView implements EditContactView {

    @Inject
    public FXEditContactView(final ViewManager viewManager, final Context context, @Root final Stage root, final AccessManager accessManager, final FXAIAssistantBrowserContext browserContext) {
        super(viewManager, context, root, accessManager, browserContext);
    }

    @Override
    protected boolean showAiBrowser() {
        // The AI assistant browser is not shown when an existing contact is edited.
        return false;
    }

    @Override
    public boolean isEditFlow() {
        return true;
    }

    @Override
    public void attach() {
        // Contents are initialised before the view is attached and before SUBCONTACT is offered to
        // child views.
        init();
        viewManager.attach(this, ViewLocation.CONTACT_EDIT);
        viewManager.registerLocations(this, ViewLocation.SUBCONTACT);
    }

    @Override
    public void detach() {
        // The child location is withdrawn before the view itself is detached, the reverse of
        // attach().
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.CONTACT_EDIT);
    }

    @Override
    protected Button buildCancelButton() {
        // The label key is passed as it stands; the record language property keeps the text in the
        // current language.
        final Button cancelButton = I18NControlDecorator.I18N(new Button(), "contact.overview.details.soeprule.delete", recordLanguageProperty());
        cancelButton.setId("createcontact_cancel");
        cancelButton.setPrefHeight(FXConstants.PIXELS_30);
        cancelButton.setMaxHeight(FXConstants.PIXELS_30);
        cancelButton.setOnAction(action -> {
            // The view is disabled before the listeners are told, so no further input reaches it
            // while the cancel is handled.
            disable();
            listeners.forEach(AbstractContactViewListener::onCancel);
        });
        cancelButton.getStyleClass().add("emr-button");
        cancelButton.setGraphic(FXTools.buildCancelGraphic());
        return cancelButton;
    }

}

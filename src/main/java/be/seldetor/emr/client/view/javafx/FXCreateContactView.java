/*
 * Provides the create variant of the shared contact screen. It reports that it is not in the edit
 * flow and supplies its own cancel button. attach builds the view through init() first, then
 * places it at CONTACT_NEW and registers it as host of SUBCONTACT. detach undoes these steps in
 * reverse order.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.CreateContactView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.control.Button;
import javafx.stage.Stage;

@Singleton
public class FXCreateContactView extends FXAbstractContactView implements CreateContactView {

    @Inject
    public FXCreateContactView(final ViewManager viewManager, final Context context,
                               @Root final Stage root, final AccessManager accessManager, final FXAIAssistantBrowserContext fxaiAssistantBrowserContext) {
        super(viewManager, context, root, accessManager, fxaiAssistantBrowserContext);
    }

    @Override
    public boolean isEditFlow() {
        return false;
    }

    @Override
    public void attach() {
        this.init();

        viewManager.attach(this, ViewLocation.CONTACT_NEW);
        viewManager.registerLocations(this, ViewLocation.SUBCONTACT);
    }

    @Override
    public void detach() {
        // The locations are unregistered before the view is removed, the reverse of the order used
        // in attach.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.CONTACT_NEW);
    }

    @Override
    protected Button buildCancelButton() {
        final Button button = I18NControlDecorator.I18N(new Button(), "Medical.Subcontact.new.cancel", this.recordLanguageProperty());
        button.setId("createcontact_cancel");
        button.setPrefHeight(FXConstants.PIXELS_30);
        button.setMaxHeight(FXConstants.PIXELS_30);
        // The handler disables the view before notifying every listener's onCancel, so further
        // input is blocked while the cancel is handled.
        button.setOnAction(event -> {
            this.disable();
            this.listeners.forEach(l -> l.onCancel());
        });

        button.getStyleClass().addAll("emr-button");
        button.setGraphic(FXTools.buildCancelGraphic());

        return button;
    }
}

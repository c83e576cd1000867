/*
 * The edit variant of the physiotherapy contact screen, an injected singleton on top of
 * FXAbstractPhysioContactView. It supplies the screen location the parent asks for. It also
 * replaces the parent's cancel button with a delete-styled button that is built once and then
 * reused.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.EditPhysioContactView;
import be.seldetor.emr.client.view.EditPhysioContactViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.control.Button;

@Singleton
public class FXEditPhysioContactView extends FXAbstractPhysioContactView<EditPhysioContactViewListener> implements EditPhysioContactView {

    @Inject
    public FXEditPhysioContactView(final ViewManager viewManager, final AccessManager accessManager) {
        super(viewManager, accessManager);
    }

    @Override
    protected ViewLocation getViewLocation() {
        // The parent uses this value to decide where the view manager attaches the screen; here it
        // is the contact-edit slot.
        return ViewLocation.CONTACT_EDIT;
    }

    @Override
    protected Button getCancelButton() {
        // The button is built lazily on the first call. The local variable is fully configured
        // before it is stored in the inherited field, so the field never holds a half-built
        // button.
        if (cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "physio.contact.edit.delete", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Pressing the button runs the inherited cancelNewContact. Its label key and graphic
            // present it as a delete action.
            cancelButton.setOnAction(action -> cancelNewContact());
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildDeleteGraphic());

            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

}

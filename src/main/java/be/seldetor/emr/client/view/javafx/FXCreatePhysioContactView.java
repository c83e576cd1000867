/*
 * Creation variant of the physio contact view, registered at CONTACT_NEW, with its own cancel
 * button whose action runs cancelNewContact. The button is built lazily on first request and
 * cached in the inherited cancelButton field, so every later caller gets the same instance.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.CreatePhysioContactView;
import be.seldetor.emr.client.view.CreatePhysioContactViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.control.Button;

@Singleton
public class FXCreatePhysioContactView extends FXAbstractPhysioContactView<CreatePhysioContactViewListener>
		implements CreatePhysioContactView {

	@Inject
	public FXCreatePhysioContactView(ViewManager viewManager, AccessManager accessManager) {
		super(viewManager, accessManager);
	}

	@Override
	protected ViewLocation getViewLocation() {
		return ViewLocation.CONTACT_NEW;
	}

	@Override
	protected Button getCancelButton() {
		// Only the first call builds the button; the local variable below shadows the field, and
		// the assignment to this.cancelButton is what makes later calls skip this block.
		if (cancelButton == null) {
			// The label text comes from the key "physio.prescription.edit.cancel" and is tied to
			// the record language property rather than a fixed string.
			Button cancelButton = I18NControlDecorator.I18N(new Button(), "physio.prescription.edit.cancel",
					recordLanguageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			// The handler is attached once, because the button is created only once.
			cancelButton.setOnAction(action -> cancelNewContact());
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}

}

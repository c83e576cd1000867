/*
 * Lays a small header with an info label and an edit button over the top-right corner of a
 * DynamicTextArea, stacked in one pane. Callers bind the area text and the label text through the
 * returned properties and react to the button through setOnEditButtonPressed. Focus given to the
 * pane goes to the text area.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class EditDynamicTextArea extends StackPane {

	private final DynamicTextArea textField;
	private final TransparentButton editButton;
	private final Label extraInfoLabel;

	public EditDynamicTextArea() {
		setAlignment(Pos.CENTER_RIGHT);
		textField = new DynamicTextArea();
		editButton = new TransparentButton();
		editButton.getStyleClass().add("edit-icon-small");
		// Keeps Tab moving between text areas without stopping on the icon button.
		editButton.setFocusTraversable(false);
		extraInfoLabel = new Label();
		HBox editButtonBox = new HBox(FXConstants.PIXELS_5, new Node[] { extraInfoLabel, editButton });
		editButtonBox.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_5, 0, 0));
		// The StackPane stretches this box over the area, so only its own controls may catch clicks;
		// the rest are meant for the text.
		editButtonBox.setMaxWidth(FXConstants.PIXELS_100);
		editButtonBox.setPickOnBounds(false);
		editButtonBox.setAlignment(Pos.TOP_RIGHT);
		getChildren().addAll(textField, editButtonBox);

	}

	public StringProperty textProperty() {
		return this.textField.textProperty();
	}

	public void setOnEditButtonPressed(final EventHandler<ActionEvent> editButtonHandler) {
		this.editButton.setOnAction(editButtonHandler);
	}

	public DynamicTextArea getTextField() {
		return textField;
	}

	public StringProperty extraInfoProperty() {
		return this.extraInfoLabel.textProperty();
	}

	/**
	 * The StackPane itself holds no text, so focus is passed to the area.
	 */
	@Override
	public void requestFocus() {
		getTextField().requestFocus();
	}
}

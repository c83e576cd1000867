/*
 * Text field with a small edit button laid over its right edge in a StackPane. The button sits in
 * a right-aligned HBox whose width is capped at FXConstants.PIXELS_20. When the optional extra
 * info text is non-blank, the label is placed before the button and the cap becomes PIXELS_100.
 * Text, button action and focus requests are passed through to the inner text field and button.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

/**
 * {@link StackPane} that shows a text field with an edit button.
 */
public class EditableTextField extends StackPane {

	/** The text field. */
	private final TextField textField;

	/** The edit button. */
	private final TransparentButton editButton;

	/** Label shown next to the edit button, optional */
	private final Label extraInfoLabel;

	/**
	 * Constructor.
	 */
	public EditableTextField() {
		setAlignment(Pos.CENTER_RIGHT);

		// add the text field
		textField = new TextField();
		textField.getStyleClass().add("editable-textfield");

		// add the edit button.
		editButton = new TransparentButton();
		editButton.getStyleClass().add("edit-icon-small");
		// Tab skips the button, so keyboard focus stays with the text field.
		editButton.setFocusTraversable(false);

		extraInfoLabel = new Label();

		HBox editButtonBox = new HBox(FXConstants.PIXELS_5, editButton);
		// padding compensates edit button to make it flush with controls
		editButtonBox.setPadding(new Insets(0d, FXConstants.PIXELS_5, 0d, 0d));
		// we also set a max width to have it fixed consistently regardless of child components
		editButtonBox.setMaxWidth(FXConstants.PIXELS_20);
		editButtonBox.setAlignment(Pos.CENTER_RIGHT);

		// Added after the text field, so the button box is drawn on top of it.
		getChildren().addAll(textField, editButtonBox);

		extraInfoLabel.textProperty().addListener((ChangeListener<String>) (observable,
		        oldValue,
		        newValue) -> {
            // Non-blank text puts the label first in the box and widens the cap; blank or
            // whitespace-only text removes the label and restores the PIXELS_20 cap.
            if (StringUtils.isNotBlank(newValue)) {
                if (!editButtonBox.getChildren().contains(extraInfoLabel)) {
                    editButtonBox.getChildren().add(0, extraInfoLabel);
                }
                editButtonBox.setMaxWidth(FXConstants.PIXELS_100);
            } else {
                editButtonBox.getChildren().remove(extraInfoLabel);
                editButtonBox.setMaxWidth(FXConstants.PIXELS_20);
            }
        });
	}

	/**
	 * @return The {@link StringProperty} modified by this {@link EditableTextField}.
	 */
	public StringProperty textProperty() {
		return textField.textProperty();
	}

	public void setOnEditButtonPressed(final EventHandler<ActionEvent> editButtonHandler) {
		editButton.setOnAction(editButtonHandler);
	}

	/**
	 * @return the textField
	 */
	public TextField getTextField() {
		return textField;
	}

	/**
	 * Returns the property of the label letting you change/set the label text
	 * 
	 * @return property of the editable label
	 */
	public StringProperty extraInfoProperty() {
		return extraInfoLabel.textProperty();
	}

	@Override
	public void requestFocus() {
		// Focus requests on the pane go straight to the text field, so the pane itself never takes
		// focus this way.
		getTextField().requestFocus();
	}
}

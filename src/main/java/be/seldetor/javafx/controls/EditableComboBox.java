/*
 * Shows a value as a label that turns into a ComboBox when clicked. enableEdit shows the box,
 * focuses it and starts a focus listener; when the box loses focus, the listener returns to label
 * mode, copies the chosen value into the label (empty text for null) and passes that value to
 * onEditFinished. The listener is attached only during editing, so focus changes in label mode
 * report nothing.
 */
package be.seldetor.javafx.controls;

import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;

public class EditableComboBox<T> extends StackPane {

	private static final String EDIT_ICON_STYLE = "label-text-field-icon";

	private final ComboBox<T> comboBox;
	private final Label label = new Label();
	private Consumer<T> onEditFinished;

	/**
	 * Kept in a field so setEditClick can install the same handler again.
	 */
	private final EventHandler<MouseEvent> onMouseClicked = event -> enableEdit();


	/**
	 * Removing itself through disableEdit first means one focus loss ends the edit only once.
	 */
	private final ChangeListener<Boolean> focusListener = (observable, oldValue, newValue) -> {
		if (!newValue) {
			disableEdit();

			T selected = getComboBox().getValue();
			setText(selected == null ? "" : selected.toString());
			Consumer<T> onEditFinished = getOnEditFinished();
			ComboBox<T> comboBox = getComboBox();
			if ((onEditFinished != null) && (comboBox != null)) {
				onEditFinished.accept(comboBox.getValue());
			}
		}
	};

	public EditableComboBox(final ComboBox<T> comboBox) {
		this.comboBox = comboBox;
		this.setOnMouseClicked(onMouseClicked);
		getChildren().add(comboBox);
		getChildren().add(label);
		setAlignment(Pos.CENTER_LEFT);
		getStyleClass().addAll("label-text-field");
		// Starts in label mode, with the box hidden and the edit icon style set.
		disableEdit();
	}

	/**
	 * True removes the click handler and edit icon; false restores both and never adds the style
	 * twice.
	 */
	public void setEditClick(final boolean disable) {
		if (disable) {
			getStyleClass().remove(EDIT_ICON_STYLE);
			this.setOnMouseClicked(null);
		} else {
			this.setOnMouseClicked(onMouseClicked);
			if (!getStyleClass().contains(EDIT_ICON_STYLE)) {
				getStyleClass().add(EDIT_ICON_STYLE);
			}
		}
	}

	public void disableEdit() {
		comboBox.setVisible(false);
		comboBox.focusedProperty().removeListener(focusListener);
		label.setVisible(true);
		if (!getStyleClass().contains(EDIT_ICON_STYLE)) {
			getStyleClass().add(EDIT_ICON_STYLE);
		}
	}

	public void enableEdit() {
		comboBox.setVisible(true);
		comboBox.requestFocus();
		// Added after the focus request so only a later loss of focus ends the edit.
		comboBox.focusedProperty().removeListener(focusListener);
		comboBox.focusedProperty().addListener(focusListener);
		label.setVisible(false);
		getStyleClass().remove(EDIT_ICON_STYLE);
	}

	public void setText(final String text) {
		label.setText(text);
	}

	public ComboBox<T> getComboBox() {
		return comboBox;
	}

	public Consumer<T> getOnEditFinished() {
		return onEditFinished;
	}


	public void setOnEditFinished(final Consumer<T> onEditFinished) {
		this.onEditFinished = onEditFinished;
	}

}

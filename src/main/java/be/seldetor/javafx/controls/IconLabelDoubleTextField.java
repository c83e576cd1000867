/*
 * Adds a second text field and a right-hand label after the children of IconLabelTextField, so one
 * row holds two inputs. Focus on the second field sets the same focused style class as the first.
 * The second label's minimum width follows its text.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.Label;

public class IconLabelDoubleTextField extends IconLabelTextField {

	private final CustomTextField secondTextField;
	private final Label secondRightLabel;

	public IconLabelDoubleTextField() {
		super();
		secondTextField = new CustomTextField();
		secondTextField.getStyleClass().add("icon-label-text-field-center-text-field");
		secondRightLabel = new Label();
		secondRightLabel.getStyleClass().add("icon-label-text-field-right-label");
		secondRightLabel.setLabelFor(secondTextField);

		// append the second text field and its label
		getChildren().addAll(secondTextField, secondRightLabel);

		if (secondTextField.isFocused()) {
			getStyleClass().add("icon-label-text-field-focused");
		}
		secondTextField.focusedProperty().addListener((ChangeListener<Boolean>) (obs, oldVal, newVal) -> {
			if (newVal) {
				getStyleClass().add("icon-label-text-field-focused");
			} else {
				getStyleClass().remove("icon-label-text-field-focused");
			}
		});

		// Minimum width is the measured text width plus getLabelPadding()/12 ems scaled to screen.
		// For example, a padding of 24 adds 2 ems.
		secondRightLabel.textProperty().addListener((InvalidationListener) property -> {
			secondRightLabel.setMinWidth(
				FXTools.computeTextWidth(secondRightLabel.getText(), 0.0) +
				FXTools.scaleEmsToScreen(getLabelPadding() / FXTools.STANDARD_DISPLAY_EM));
		});
	}

	public CustomTextField getSecondTextField() {
		return secondTextField;
	}

	public Label getSecondRightLabel() {
		return secondRightLabel;
	}

}

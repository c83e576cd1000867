/*
 * Lays out a label, a CustomTextField and a second label in one row, styled from the package
 * stylesheet. The row copies the text field's focus by adding or removing a focused style class,
 * so CSS can draw the whole row as focused. Each label's minimum width is recomputed whenever its
 * text changes, from the measured text width plus a padding taken from labelPadding. Changing the
 * padding alone leaves the labels' widths as they are until their text changes again.
 */
package be.seldetor.javafx.controls;

import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class IconLabelTextField extends HBox {
	public static final String STYLE_CLASS = "icon-label-text-field";
	public static final String FOCUSED_SUB_CLASS = "-focused";
	public static final String LEFT_LABEL_STYLE_CLASS = "icon-label-text-field-left-label";
	public static final String CENTER_TEXT_FIELD_STYLE_CLASS = "icon-label-text-field-center-text-field";
	public static final String RIGHT_LABEL_STYLE_CLASS = "icon-label-text-field-right-label";

	/**
	 * Default padding is one third of an em, converted to screen units once when the class loads.
	 */
	private static final double LABEL_WIDTH_PADDING = FXTools.scaleEmsToScreen(0.3333333333333333D);

	private final CustomTextField textField;
	private final Label leftLabel;
	private final Label rightLabel;

	private final DoubleProperty labelPadding = new SimpleDoubleProperty(LABEL_WIDTH_PADDING);

	public IconLabelTextField() {
		this.textField = new CustomTextField();
		this.textField.getStyleClass().add(CENTER_TEXT_FIELD_STYLE_CLASS);

		this.leftLabel = new Label();
		this.leftLabel.getStyleClass().add(LEFT_LABEL_STYLE_CLASS);

		this.rightLabel = new Label();
		this.rightLabel.getStyleClass().add(RIGHT_LABEL_STYLE_CLASS);
		// Only the right label is registered as the label for the text field; the left label is
		// not.
		this.rightLabel.setLabelFor(this.textField);

		getStylesheets().add("be/seldetor/javafx/controls/controls.css");

		getStyleClass().add(STYLE_CLASS);

		// Add all the elements
		getChildren().addAll(leftLabel, this.textField, rightLabel);

		// A new field is normally unfocused, so this check only matters if it already holds focus;
		// it keeps the style in step before the listener takes over.
		if (textField.isFocused()) {
			getStyleClass().add(STYLE_CLASS + FOCUSED_SUB_CLASS);
		}
		textField.focusedProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				getStyleClass().add(STYLE_CLASS + FOCUSED_SUB_CLASS);

			} else {
				// The listener fires only when focus actually changes, so adds and removes
				// alternate and the focused class appears at most once.
				getStyleClass().remove(STYLE_CLASS + FOCUSED_SUB_CLASS);
			}
		});

		/*
		 * Keep each label at least as wide as its text plus the label padding.
		 */
		this.leftLabel.textProperty().addListener(observable -> leftLabel
			.setMinWidth(FXTools.computeTextWidth(leftLabel.getText(), 0.0D) + FXTools.scaleEmsToScreen(getLabelPadding() / FXTools.STANDARD_DISPLAY_EM)));

		// The padding is divided by 12 and passed as ems, so a padding of 12 adds one em of width
		// on top of the text width.
		this.rightLabel.textProperty().addListener(observable -> rightLabel
			.setMinWidth(FXTools.computeTextWidth(rightLabel.getText(), 0.0D) + FXTools.scaleEmsToScreen(getLabelPadding() / FXTools.STANDARD_DISPLAY_EM)));
	}

	public Label getLeftLabel() {
		return leftLabel;
	}

	public CustomTextField getTextField() {
		return textField;
	}

	public Label getRightLabel() {
		return rightLabel;
	}

	public double getLabelPadding() {
		return this.labelPadding.get();
	}

	public void setLabelPadding(final double labelPadding) {
		this.labelPadding.set(labelPadding);
	}

	public DoubleProperty labelPaddingProperty() {
		return this.labelPadding;
	}
}

/*
 * Wraps a plain TextField in the icon-input row. Its style class is set in a static builder, so it
 * is already applied when the field reaches the superclass constructor.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.TextField;

public class IconTextField extends IconTextInput<TextField> {

	public IconTextField() {
		super(buildTextField());
	}

	private static TextField buildTextField() {
		TextField textField = new TextField();
		textField.getStyleClass().add("icon-text-field");
		return textField;
	}

	public TextField getTextField() {
		return getTextInputControl();
	}

	@Override
	public void requestFocus() {
		// Focus requests on the container go straight to the inner text field.
		getTextField().requestFocus();
	}
}

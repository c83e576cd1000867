/*
 * Wraps a TextArea, by default a DynamicTextArea, in the icon-input row and gives it the same
 * style class that IconTextField uses.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.TextArea;

public class IconTextArea extends IconTextInput<TextArea> {

	public IconTextArea() {
		super(new DynamicTextArea());
		getTextArea().getStyleClass().add("icon-text-field");
	}

	public IconTextArea(final TextArea textArea) {
		super(textArea);
		getTextArea().getStyleClass().add("icon-text-field");
	}

	public TextArea getTextArea() {
		return getTextInputControl();
	}
}

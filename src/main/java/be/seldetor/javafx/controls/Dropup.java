/*
 * A dropup whose input is a plain TextField styled as a search field; all behaviour lives in
 * AbstractDropup. The shorter constructors pass false for the popup button, arrow button, rich
 * content and tooltip flags.
 */
package be.seldetor.javafx.controls;

import javafx.scene.control.TextField;
import javafx.stage.Window;

public class Dropup<T> extends AbstractDropup<T, TextField> {

	public Dropup(final Window root) {
		this(root, false, false, false);
	}

	public Dropup(final Window root, final boolean popupButtonVisible, final boolean arrowDownButtonVisible, boolean richContent) {
		this(root, popupButtonVisible, arrowDownButtonVisible, richContent, false);
	}

	public Dropup(final Window root, final boolean popupButtonVisible, final boolean arrowDownButtonVisible, boolean richContent, final boolean withTooltip) {
		super(root, popupButtonVisible, arrowDownButtonVisible, buildTextInputControl(), richContent, withTooltip);
	}

	/**
	 * Static because it is called while building the super() arguments, before the instance
	 * exists.
	 */
	private static TextField buildTextInputControl() {
		TextField textField = new TextField();
		textField.getStyleClass().add("dropup-search-field");
		return textField;
	}

	public TextField getTextbox() {
		return getTextInputField();
	}

}

/*
 * A TextField that refuses any edit which would make its text longer than a fixed maximum.
 */
package be.seldetor.javafx.controls;

import java.util.function.UnaryOperator;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

public class LimitedTextField extends TextField {
	final int maxLength;

	/**
	 * Creates a TextField allowing no more than the supplied number of
	 * characters to be entered.
	 *
	 * @param maxLength The maximum number of characters allowed.
	 */
	public LimitedTextField(final int maxLength) {
		this.maxLength = maxLength;
		UnaryOperator<TextFormatter.Change> rejectChange = c -> {
			// Only content changes are checked, so caret and selection moves always pass. The
			// whole resulting text is measured, so an over-long paste is rejected outright rather
			// than cut short. For example, with a maximum of 5 and "abc" in the field, pasting
			// "def" gives 6 characters and is dropped.
			if (c.isContentChange()) {
				int newLength = c.getControlNewText().length();
				if (newLength > maxLength) {
					// the field will reject the change:
					return null;
				}
			}
			// returning the change will allow it to take effect:
			return c;
		};
		setTextFormatter(new TextFormatter<String>(rejectChange));
	}
}

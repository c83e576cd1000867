/*
 * Binds a text control to a PhoneNumber value. A null number shows as empty text, and any
 * non-empty text is parsed as a Belgian number.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.java.PhoneNumber;

import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;

public class PhoneNumberTextFormatter
		extends TextFormatter<PhoneNumber> {

	public PhoneNumberTextFormatter() {
		super(new StringConverter<>() {
			@Override
			public String toString(final PhoneNumber object) {
				return object == null
						? ""
						: object.toFormattedString();
			}

			@Override
			public PhoneNumber fromString(final String string) {
				// Null or empty text clears the value instead of building a number.
				return string == null || string.isEmpty()
						? null
						: new PhoneNumber(string, "BE");
			}
		});
	}

}

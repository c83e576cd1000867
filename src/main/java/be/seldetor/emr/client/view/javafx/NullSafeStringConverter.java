/*
 * Wraps another StringConverter so that a null item is shown as an empty string and null text
 * converts back to null, without ever calling the wrapped converter.
 */
package be.seldetor.emr.client.view.javafx;

import javafx.util.StringConverter;

/**
 * The StringConverter for entities that handles null values.
 */
public class NullSafeStringConverter<T> extends StringConverter<T> {

	private final StringConverter<T> stringConverter;

	public NullSafeStringConverter(final StringConverter<T> stringConverter) {
		this.stringConverter = stringConverter;
	}

	@Override
	public String toString(final T type) {
		return (type != null) ? stringConverter.toString(type) : "";
	}

	@Override
	public T fromString(final String typeString) {
		// Non-null text, including "", is still passed to the wrapped converter.
		return (typeString != null) ? stringConverter.fromString(typeString)
				: null;
	}
}

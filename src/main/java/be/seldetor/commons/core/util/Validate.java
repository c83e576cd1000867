/*
 * Extends Commons Lang's Validate with checks that a string is written like an upper-case constant
 * name, returning the value so the check can be used inline.
 */
package be.seldetor.commons.core.util;

import java.util.regex.Pattern;

/**
 * Validate values.
 */
public final class Validate extends org.apache.commons.lang3.Validate {

	/**
	 * Three to 64 characters, starting and ending with A to Z, underscores allowed only inside:
	 * "A_B" passes, while "AB" and "A_" fail.
	 */
	private static final Pattern KEY_PATTERN = Pattern.compile("^[A-Z][A-Z_]{1,62}[A-Z]$");

	private Validate() {
	}

	public static String isEnumNotated(final String value) {
		// A null value makes matcher throw NullPointerException before any pattern check.
		if (!KEY_PATTERN.matcher(value).matches()) {
			throw new IllegalArgumentException(String.format("Value [%s] does not match pattern [%s].", value, KEY_PATTERN));
		}
		return value;
	}

	public static String isEnumNotated(final String value, final String message, final Object... values) {
		if (!KEY_PATTERN.matcher(value).matches()) {
			// This overload builds the exception text from the caller's format string and
			// arguments.
			throw new IllegalArgumentException(String.format(message, values));
		}
		return value;
	}

}

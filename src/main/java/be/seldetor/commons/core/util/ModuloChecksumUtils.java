/*
 * Checks two digit-string check schemes: a mod-97 check on a ten-digit identifier and a mod-10
 * check with alternating weights 1 and 3 on a thirteen-digit identifier.
 */
package be.seldetor.commons.core.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Modulo Checksum Utils.
 */
public final class ModuloChecksumUtils {

	private ModuloChecksumUtils() {
	}

	public static boolean isValidModulo97Checksum(final String identifier) {
		final long number = Long.parseLong(StringUtils.substring(identifier, 0, 8));
		final long providedRemainder = Long.parseLong(StringUtils.substring(identifier, 8, 10));
		// Digits 0 to 7 form the base and digits 8 to 9 the check; a base divisible by 97 expects
		// 97, never 00, and non-digit or too-short input makes parseLong throw
		// NumberFormatException.
		final long expectedRemainder = 97 - (number % 97);
		return expectedRemainder == providedRemainder;
	}

	public static boolean isValidModulo10Weights13Checksum(final String identifier) {
		int sum = 0;
		for (int i = 0; i < 12; i++) {
			final int digit = identifier.charAt(i) - '0';
			final int weight = (i % 2 == 0) ? 1 : 3;
			sum += digit * weight;
		}
		// The outer modulo keeps the check a single digit: a weighted sum of 47 gives 3, while a
		// sum of 50 gives (10 - 0) % 10 = 0 rather than 10.
		final int check = (10 - sum % 10) % 10;
		final int provided = identifier.charAt(12) - '0';
		return check == provided;
	}

}

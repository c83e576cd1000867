/*
 * Writes a whole number out in French words, using ICU's spell-out rules.
 */
package be.seldetor.emr.client.utils;

import com.ibm.icu.text.RuleBasedNumberFormat;

import java.util.Locale;

class FrenchNumberToWords implements NumberToWords {

	private final RuleBasedNumberFormat format = new RuleBasedNumberFormat(Locale.FRENCH, RuleBasedNumberFormat.SPELLOUT);

	@Override
	public synchronized String convert(final long num) {
		return format.format(num);
	}
}

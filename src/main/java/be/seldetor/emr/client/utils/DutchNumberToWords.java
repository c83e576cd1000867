/*
 * Writes a whole number out in Dutch words, using ICU's spell-out rules.
 */
package be.seldetor.emr.client.utils;

import com.ibm.icu.text.RuleBasedNumberFormat;

import java.util.Locale;

class DutchNumberToWords implements NumberToWords {

	private final RuleBasedNumberFormat format = new RuleBasedNumberFormat(Locale.forLanguageTag("nl"), RuleBasedNumberFormat.SPELLOUT);

	@Override
	public synchronized String convert(final long num) {
		return format.format(num);
	}
}

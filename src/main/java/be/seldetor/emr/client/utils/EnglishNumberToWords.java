/*
 * Writes a whole number out in English words, using ICU's spell-out rules.
 */
package be.seldetor.emr.client.utils;

import com.ibm.icu.text.RuleBasedNumberFormat;

import java.util.Locale;

class EnglishNumberToWords implements NumberToWords {

	private final RuleBasedNumberFormat format = new RuleBasedNumberFormat(Locale.ENGLISH, RuleBasedNumberFormat.SPELLOUT);

	@Override
	public synchronized String convert(final long num) {
		return format.format(num);
	}
}

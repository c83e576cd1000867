/*
 * Rewrites numbers inside free text as words in EN, FR or NL. translateNumbers first reworks
 * decimals (trailing zeros removed, quarter, half and three-quarter phrases, separator word), then
 * separates digits from the letters that follow them. Finally it replaces each remaining digit run
 * with the output of the NumberToWords converter for the language. All per-language maps are
 * filled once in the constructor and are only read afterwards.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Singleton
public class NumberTranslator {

	/**
	 * For example, "10mg" matches on "0m" and becomes "10 mg".
	 */
	private static final String REGEX_SPLIT_NUMBERS_FROM_WORDS = "(\\d)([a-zA-Zµ])";

	/**
	 * Strips trailing zeros after non-zero decimals and normalises the separator to '.': "2,50"
	 * becomes "2.5", "0.250" becomes "0.25" and "1.050" becomes "1.05". "1.00" is left alone
	 * because the fraction must hold a non-zero digit.
	 */
	private static final String REGEX_STRIP_TRAILING_DECIMAL_ZEROS = "\\b(\\d*)[,.](\\d*[1-9])[0]+\\b";
	/**
	 * The word boundaries restrict these three patterns to a bare "0.xx" number; "10.25" does not
	 * match because there is no boundary between 1 and 0.
	 */
	private static final String REGEX_QUARTER = "\\b0[,.]25\\b";
	private static final String REGEX_HALF = "\\b0[,.]5\\b";
	private static final String REGEX_THREE_QUARTER = "\\b0[,.]75\\b";
	/**
	 * For example, "2.5" becomes "2 point 5" in EN; each side is converted to words separately
	 * afterwards.
	 */
	private static final String REGEX_TRANSLATE_DECIMAL_POINT = "(\\d+)[,.](\\d+)";
	/**
	 * Each zero that opens a fraction before its non-zero digits, so that "0.05" becomes "0.0 5"
	 * and is read "zero point zero five" rather than "zero point five".
	 */
	private static final String REGEX_LEADING_FRACTION_ZERO = "(?<=\\d[,.]0*)0(?=0*[1-9])";

	/**
	 * Matches only unsigned digit runs; signs and separators stay in the text as they are.
	 */
	private static final Pattern NUMBERS = Pattern.compile("\\d+");

	protected final Map<Language, NumberToWords> enumMap;
	protected final Map<Language, String> decimalPointMap;
	protected final Map<Language, String> decimalQuarterMap;
	protected final Map<Language, String> decimalHalfMap;
	protected final Map<Language, String> decimalThreeQuarterMap;

	@Inject
	public NumberTranslator() {
		// initialize number parsers for all available languages
		enumMap = new EnumMap<>(Language.class);
		enumMap.put(Language.EN, new EnglishNumberToWords());
		enumMap.put(Language.FR, new FrenchNumberToWords());
		enumMap.put(Language.NL, new DutchNumberToWords());

		// initialize number translators for digit separator for all available languages
		decimalPointMap = new EnumMap<>(Language.class);
		decimalPointMap.put(Language.EN, " point ");
		decimalPointMap.put(Language.FR, " virgule ");
		decimalPointMap.put(Language.NL, " komma ");

		// initialize translation of decimal value .25, .50 and .75 for all available languages
		decimalQuarterMap = new EnumMap<>(Language.class);
		decimalQuarterMap.put(Language.EN, "a quarter");
		decimalQuarterMap.put(Language.FR, "un quart");
		decimalQuarterMap.put(Language.NL, "een kwart");
		decimalHalfMap = new EnumMap<>(Language.class);
		decimalHalfMap.put(Language.EN, "a half");
		decimalHalfMap.put(Language.FR, "un demi");
		decimalHalfMap.put(Language.NL, "een half");
		decimalThreeQuarterMap = new EnumMap<>(Language.class);
		decimalThreeQuarterMap.put(Language.EN, "three-quarter");
		decimalThreeQuarterMap.put(Language.FR, "trois-quart");
		decimalThreeQuarterMap.put(Language.NL, "driekwart");
	}

	/**
	 * Analyse a string and translate all numeric values to alphabetic representations
	 * This will replace number substrings with their alphabetic translations in languages : EN, FR, NL.
	 * Regex extracts substrings from input string that are a sequence of one or more digits,
	 * and replaces these numbers with their alphabetic representations.
	 * Decimal numbers are supported using the '.' or ',' to separate decimals from whole numbers.
	 * Each digit sequence is parsed as a long.
	 *
	 * @param input The string to be translated
	 * @param language to translate numbers to.
	 * 					Translates numbers to correct language textual representation. The current language will be used if language = null.
	 *
	 * @return The translated input string.
	 */
	public String translateNumbers(String input, Language language) {
		// A null input returns null rather than an empty string.
		if (input == null) {
			return null;
		}
		if (language == null) {
			language = I18NUtility.getLanguage();
		}

		// preprocess decimals and numbers preceding alphabetic characters
		input = preprocessForDecimals(input, language);
		// Splitting "10mg" into "10 mg" keeps the number's words from being glued to the unit.
		input = preprocessForDigitsFollowedByAlphabeticCharacters(input);

		// find the digit sequences and pass them to the actual translator for the given language.
		StringBuilder result = new StringBuilder();
		NumberToWords translator = enumMap.get(language);
		Matcher matcher = NUMBERS.matcher(input);
		// lastTo marks where the previous match ended, so the text between matches is copied
		// unchanged.
		int lastTo = 0;
		while (matcher.find()) {
			result.append(input, lastTo, matcher.start());
			// Leading zeros are dropped ("007" parses as 7). A digit run too long for a long makes
			// Long.parseLong throw NumberFormatException.
			long number = Long.parseLong(input.substring(matcher.start(), matcher.end()));
			result.append(translator.convert(number));
			lastTo = matcher.end();
		}
		// Copies any text after the last number.
		if (lastTo < input.length()) {
			result.append(input.substring(lastTo));
		}
		return result.toString();
	}

	/**
	 * Add a space between digits and alphabetic characters following the digit
	 * Alphabetic characters are the ASCII letters and 'µ'.
	 *
	 * Add a space between, so that the regex won't include the alphabetic character in the search number
	 *
	 * @param input Text to preprocess
	 * @return preprocessed text
	 */
	private String preprocessForDigitsFollowedByAlphabeticCharacters(String input) {
		// Only ASCII letters and 'µ' trigger the split; other letters, such as accented ones, stay
		// attached to the digits.
		return input.replaceAll(REGEX_SPLIT_NUMBERS_FROM_WORDS, "$1 $2");
	}

	/**
	 * Preprocesses decimals in a string before it is translated to alphabetic representation.
	 *  - Remove trailing zeros
	 *  - translate .25, .5 and .75 to quarter, half and three-quarter
	 *  - change the '.'/',' decimal separator to language specific separator (point, virgule, komma)
	 *
	 * @param input: the string to be translated
	 * @param language: the numeric input will be translated for this language
	 *
	 * @return the String with preprocessed numerical values.
	 */
	private String preprocessForDecimals(final String input, final Language language) {
		// The order of the chain matters. Zeros are stripped first so that "0.50" becomes "0.5"
		// and then matches HALF. The quarter, half and three-quarter phrases must replace "0.x"
		// before the general separator rule would turn it into "0 point 5".
		return input
				// remove trailing zeros from decimal values
				.replaceAll(REGEX_STRIP_TRAILING_DECIMAL_ZEROS, "$1.$2")
				// translate .25, .5 and .75 (quarter, half and three-quarter)
				.replaceAll(REGEX_QUARTER, decimalQuarterMap.get(language))
				.replaceAll(REGEX_HALF, decimalHalfMap.get(language))
				.replaceAll(REGEX_THREE_QUARTER, decimalThreeQuarterMap.get(language))
				// keep the zeros that open a fraction as digits of their own
				.replaceAll(REGEX_LEADING_FRACTION_ZERO, "0 ")
				// format decimal values for the translators
				.replaceAll(REGEX_TRANSLATE_DECIMAL_POINT, "$1" + decimalPointMap.get(language) + "$2");
	}
}

/*
 * Defines the languages a user can pick, each as an EMF Enumerator constant. Each constant has an
 * int value, an upper-case code used as its name, literal and toString, a Belgian Locale, and a
 * message key for the language's display name. Several converters map outside representations to a
 * constant, each with its own fallback: the literal, name and int lookups return null, and
 * fromISO639 falls back to OT. The Locale and String variants of getValue fall back to NL, and the
 * String variant also logs a warning. toISO639 converts the other way, returning a two-letter
 * lower-case code.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.emf.common.util.Enumerator;

/**
 * A list of all standard language options.
 */
public enum Language implements Enumerator {

	/**
	 * The language english.
	 */
	EN(0, "EN", "EN", new Locale("en", "BE"), "userManagement.language.value.en"),

	/**
	 * The language french.
	 */
	FR(1, "FR", "FR", new Locale("fr", "BE"), "userManagement.language.value.fr"),

	/**
	 * The language dutch.
	 */
	NL(2, "NL", "NL", new Locale("nl", "BE"), "userManagement.language.value.nl"),

	/**
	 * A dedicated language for any unspecified language.
	 */
	OT(3, "OT", "OT", new Locale("nl", "BE"), "userManagement.language.value.ot"),

	/**
	 * The language german.
	 */
	DE(4, "DE", "DE", new Locale("nl", "BE"), "userManagement.language.value.de"),

	/**
	 * The language spanish.
	 */
	ES(5, "ES", "ES", new Locale("nl", "BE"), "userManagement.language.value.es");

	/**
	 * The int value of {@link #EN}.
	 */
    public static final int EN_VALUE = 0;

	/**
	 * The int value of {@link #FR}.
	 */
    public static final int FR_VALUE = 1;

	/**
	 * The int value of {@link #NL}.
	 */
    public static final int NL_VALUE = 2;

	/**
	 * The int value of {@link #OT}.
	 */
    public static final int OT_VALUE = 3;

	/**
	 * The int value of {@link #DE}.
	 */
    public static final int DE_VALUE = 4;

	/**
	 * The int value of {@link #ES}.
	 */
    public static final int ES_VALUE = 5;

	/**
	 * An array of all the '<em><b>Language</b></em>' enumerators.
	 */
    private static final Language[] VALUES_ARRAY =
            new Language[] {
                    EN,
                    FR,
                    NL,
                    OT,
                    DE,
                    ES };

	/**
	 * A public read-only list of all the '<em><b>Language</b></em>' enumerators.
	 */
	public static final List<Language> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Used only by getValue(String), to log invalid input before it returns a fallback.
	 */
	private static Logger LOG = LogManager.getLogger(Language.class);

	/**
	 * The language value (number).
	 */
	private final int value;

	/**
	 * The value name.
	 */
	private final String name;

	/**
	 * The literal.
	 */
	private final String literal;
	
	/**
	 * The {@link Locale} associated with this language.
	 */
	private final Locale locale;
	
	/**
	 * The i18n key for the language name.
	 */
	private final String i18NKey;

	/**
	 * Language constructor.
	 * 
	 * @param value
	 *            the language value (number)
	 * @param name
	 *            the value name
	 * @param literal
	 *            literal
	 */
    private Language(final int value, final String name, final String literal) {
		// Leaves locale and i18NKey null. Every constant above uses the five-argument constructor,
		// so none of them has a null locale.
		this.value = value;
		this.name = name;
		this.literal = literal;
		this.locale = null;
		this.i18NKey = null;
	}

	/**
	 * Language constructor.
	 * 
	 * @param value
	 *            the language value (number)
	 * @param name
	 *            the value name
	 * @param literal
	 *            literal
	 * @param locale
	 *            language locale
	 * @param i18NKey
	 *            i18n key for language names
	 */
    private Language(final int value, final String name, final String literal, final Locale locale, final String i18NKey) {
		this.value = value;
		this.name = name;
		this.literal = literal;
		this.locale = locale;
		this.i18NKey = i18NKey;
	}

	/**
	 * Return the Language value based on a string literal.
	 * 
	 * @param literal
	 *            the literal
	 */
	public static Language get(final String literal) {

		// Matches the literal exactly, so get("nl") returns null while get("NL") returns NL.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Language result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the Language for the corresponding string value
	 * 
	 * @param name
	 *            the language name
	 */
	public static Language getByName(String name) {

		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			Language result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the Language located at the input integer, or null if there is none.
	 * 
	 * @param value
	 *            the language number
	 */
	public static Language get(int value) {

		// Values outside 0 to 5 return null.
		switch (value) {
			case EN_VALUE:
				return EN;
			case FR_VALUE:
				return FR;
			case NL_VALUE:
				return NL;
			case OT_VALUE:
				return OT;
			case DE_VALUE:
				return DE;
			case ES_VALUE:
				return ES;
		}
		return null;
	}

	/**
	 * Returns the Language based on the iso desc. Or {@link Language#OT} by default.
	 * 
	 * @param iso639
	 * @return
	 */
	public static Language fromISO639(final String iso639) {

		// Only the first two characters are compared, ignoring case, so "nl-BE" and "NL_be" give
		// NL and "de" gives DE. A null or unmatched code, such as "it", gives OT.
		for (final Language language : Language.values()) {
			if (language.name().equalsIgnoreCase(StringUtils.left(iso639, 2))) {
				return language;
			}
		}
		return Language.OT;
	}

	/**
	 * Returns the upper case code of the language.
	 * 
	 * @param language
	 * @return
	 */
	public static String getStringValue(final Language language) {

		// Each case returns the constant's own name, e.g. "DE" for DE, which matches its literal.
		switch (language) {
			case NL:
				return "NL";
			case FR:
				return "FR";
			case OT:
				return "OT";
			case DE:
				return "DE";
			case EN:
				return "EN";
			case ES:
				return "ES";
		}
		return null;
	}

	/**
	 * Try to find the language corresponding to the locale. If it can't find any, will set NL by default.
	 * 
	 * @param locale
	 * @return
	 */
	public static Language getValue(final Locale locale) {

		// A null locale returns NL straight away, the same default used when no language matches.
		if (locale == null) {
			return Language.NL;
		}

		Language language = Language.NL;
		for (Language lang : Language.values()) {
			// Compares only the language part of the locale and stops at the first match in
			// declaration order. OT, DE and ES also hold an nl locale, so any Dutch locale yields
			// NL. A German or Spanish locale matches no constant and falls back to NL.
			if (lang.getLocale().getLanguage().equals(locale.getLanguage())) {
				language = lang;
				break;
			}
		}
		return language;
	}

	/**
	 * Return the corresponding language enum (by String).
	 * 
	 * @param stringValue
	 * @return ({@link Language#NL} by default)
	 */
	public static Language getValue(final String stringValue) {

		try {
			// valueOf is exact and case-sensitive, so "FR" returns FR while "fr" or "French" throw
			// and reach the fallback below. A null argument raises NullPointerException, which
			// this catch does not handle.
			return Language.valueOf(stringValue);
		} catch (IllegalArgumentException illegalArgumentException) {
			
			// "Français" or "Frans", in any case, are mapped to FR; every other invalid string is
			// mapped to NL.
			if("Fran\u00e7ais".equalsIgnoreCase(stringValue) || "Frans".equalsIgnoreCase(stringValue)){
				LOG.warn("Invalid language: \"%s\" (should be FR) - returning FR".formatted(stringValue), illegalArgumentException);
				return Language.FR;
			}
			
			LOG.warn("Invalid language: \"%s\" - returning NL".formatted(stringValue), illegalArgumentException);
			return Language.NL;
		}
	}

	@Override
    public int getValue() {

		return value;
	}

	@Override
    public String getName() {

		return name;
	}

	@Override
    public String getLiteral() {

		return literal;
	}

	/**
	 * Returns the literal value of the Language enumerator, which is its string representation.
	 */
	@Override
    public String toString() {

		return literal;
	}

	public Locale getLocale() {
		return locale;
	}

	public String getI18NKey() {
		return i18NKey;
	}

	/**
	 * Returns the ISO639 - example: NL --> nl
	 * 
	 * @return
	 */
	public String toISO639() {

		// OT is reported as Dutch; every other constant gives its lower-cased name, e.g. "es" for
		// ES. As a result, fromISO639(OT.toISO639()) returns NL, not OT.
		if (this == Language.OT) {
			return "nl";
		}

		return this.name().toLowerCase();
	}

} // Language

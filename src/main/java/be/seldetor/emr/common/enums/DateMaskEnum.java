/*
 * Maps a fixed set of date and time format patterns to EMF Enumerator constants. Each constant
 * carries an int value, an upper-case name and a pattern literal, and the literal is also what
 * toString returns. Constants can be looked up by pattern literal, by name or by int value, and
 * each lookup returns null when nothing matches. Each pattern can also be split at its space into
 * a date part and a time part, and all patterns can be collected into one ordered set.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Java representation of the datemask enum for date formats.
 */
public enum DateMaskEnum implements Enumerator {

	//@formatter:off
	DDMMYYYYHHMMSS(0, "DDMMYYYYHHMMSS", "dd/MM/yyyy HH:mm:ss"),
	DDMMYYYYHHMM(1, "DDMMYYYYHHMM", "dd/MM/yyyy HH:mm"),
	DDMMYYYYHH(2, "DDMMYYYYHH", "dd/MM/yyyy HH"),
	DDMMYYYY(3, "DDMMYYYY", "dd/MM/yyyy"),
	MMYYYY(4, "MMYYYY", "MM/yyyy"),
	YYYY(5, "YYYY", "yyyy"),
	YY(6, "YY", "yy"),
	/**
	 * Unlike the other patterns, this one contains no space, so getDateMask returns it whole and
	 * getTimeMask returns null.
	 */
	DDMMYYYYHHMMSSZZZZ(7, "DDMMYYYYHHMMSSZZZZ", "dd-MM-yyyy'T'HH:mm:ss.SSSXXX");
	//@formatter:on

	public static final int DDMMYYYYHHMMSS_VALUE = 0;
	public static final int DDMMYYYYHHMM_VALUE = 1;
	public static final int DDMMYYYYHH_VALUE = 2;
	public static final int DDMMYYYY_VALUE = 3;
	public static final int MMYYYY_VALUE = 4;
	public static final int YYYY_VALUE = 5;
	public static final int YY_VALUE = 6;
	public static final int DDMMYYYYHHMMSSZZZZ_VALUE = 7;

	private final int value;

	private final String name;

	private final String literal;

	/**
	 * Kept in the same order as the int values, so index i holds the constant whose value is i.
	 */
	private static final DateMaskEnum[] VALUES_ARRAY = new DateMaskEnum[] { DDMMYYYYHHMMSS, DDMMYYYYHHMM,
			DDMMYYYYHH, DDMMYYYY, MMYYYY, YYYY, YY, DDMMYYYYHHMMSSZZZZ };

	public static final List<DateMaskEnum> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	private DateMaskEnum(final int value, final String name, final String literal) {

		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public static DateMaskEnum get(final String literal) {

		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			final DateMaskEnum result = VALUES_ARRAY[i];
			// Matches against toString, which returns the pattern, so get("dd/MM/yyyy") returns
			// DDMMYYYY while get("DDMMYYYY") returns null; getByName handles the latter.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static DateMaskEnum getByName(final String name) {

		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			final DateMaskEnum result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	public static DateMaskEnum get(final int value) {

		switch (value) {
			case DDMMYYYYHHMMSS_VALUE:
				return DDMMYYYYHHMMSS;
			case DDMMYYYYHHMM_VALUE:
				return DDMMYYYYHHMM;
			case DDMMYYYYHH_VALUE:
				return DDMMYYYYHH;
			case DDMMYYYY_VALUE:
				return DDMMYYYY;
			case MMYYYY_VALUE:
				return MMYYYY;
			case YYYY_VALUE:
				return YYYY;
			case YY_VALUE:
				return YY;
			case DDMMYYYYHHMMSSZZZZ_VALUE:
				return DDMMYYYYHHMMSSZZZZ;
		}
		return null;
	}

	private static Set<String> allLiterals;

	/**
	 * All possible date masks, built lazily and cached.
	 */
	public static Set<String> getAllLiterals() {

		// The set is built on the first call and the same instance is returned afterwards.
		// LinkedHashSet keeps declaration order, so the first element is "dd/MM/yyyy HH:mm:ss".
		if (allLiterals == null) {
			final Set<String> allLiteralsBuild = new LinkedHashSet<String>();
			for (final DateMaskEnum value : DateMaskEnum.values()) {
				allLiteralsBuild.add(value.getLiteral());
			}
			allLiterals = allLiteralsBuild;
		}
		return allLiterals;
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

	@Override
	public String toString() {

		return literal;
	}

	/**
	 * Full date mask = date + time masks.
	 * 
	 * For example: dd/MM/yyyy HH:mm
	 */
	public String getFullMask() {

		return literal;
	}

	/**
	 * Date Mask: the part before the first " " = white space.
	 * 
	 * For example : dd/MM/yyyy for dd/MM/yyyy HH:mm
	 */
	public String getDateMask() {

		// For "dd/MM/yyyy HH:mm" the split gives "dd/MM/yyyy"; a pattern without a space, such as
		// "MM/yyyy", is returned unchanged.
		return literal.contains(" ") ? literal.split(" ")[0] : literal;
	}

	/**
	 * Time Mask: the part after the first " " = white space (null if no time are set).
	 * 
	 * For example : HH:mm for dd/MM/yyyy HH:mm
	 */
	public String getTimeMask() {

		// Index 1 is the second space-separated part, e.g. "HH:mm:ss" for DDMMYYYYHHMMSS; MMYYYY,
		// YYYY and the other patterns without a space give null.
		return literal.contains(" ") ? literal.split(" ")[1] : null;
	}

}

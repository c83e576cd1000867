/*
 * Enumerates the posology template kinds as an EMF Enumerator, each constant holding an int value
 * from 0 to 5 and identical camel-case name and literal strings. The three lookups map a stored
 * literal, name or int back to the constant and return null when nothing matches. getValue,
 * getName and getLiteral expose the stored parts for writing them out.
 */
package be.seldetor.emr.common.enums.management;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum PosologyTemplateType implements Enumerator {
	/**
	 * A freetext posology.
	 */
	FREE_TEXT(0, "FreeText", "FreeText"),

	PERIOD(1, "Period", "Period"),

	PHASING(2, "Phasing", "Phasing"),

	WEEK_DAY(3, "WeekDay", "WeekDay"),

	REPEAT(4, "Repeat", "Repeat"),

	ON_DATE(5, "OnDate", "OnDate");

	/**
	 * The '<em><b>Free Text</b></em>' literal value.
	 * 
	 * @see #FREE_TEXT
	 */
	public final static int FREE_TEXT_VALUE = 0;

	/**
	 * The '<em><b>Period</b></em>' literal value.
	 * 
	 * @see #PERIOD
	 */
	public final static int PERIOD_VALUE = 1;

	/**
	 * The '<em><b>Phasing</b></em>' literal value.
	 * 
	 * @see #PHASING
	 */
	public final static int PHASING_VALUE = 2;

	/**
	 * The '<em><b>Week Day</b></em>' literal value.
	 * 
	 * @see #WEEK_DAY
	 */
	public final static int WEEK_DAY_VALUE = 3;

	/**
	 * The '<em><b>Repeat</b></em>' literal value.
	 * 
	 * @see #REPEAT
	 */
	public final static int REPEAT_VALUE = 4;

	/**
	 * The '<em><b>On Date</b></em>' literal value.
	 * 
	 * @see #ON_DATE
	 */
	public final static int ON_DATE_VALUE = 5;

	/**
	 * An array of all the '<em><b>Posology Template Type</b></em>' enumerators.
	 */
	private static final PosologyTemplateType[] VALUES_ARRAY = new PosologyTemplateType[] { FREE_TEXT,
			PERIOD,
			PHASING,
			WEEK_DAY,
			REPEAT,
			ON_DATE,
	};

	/**
	 * A public read-only list of all the '<em><b>Posology Template Type</b></em>' enumerators.
	 */
	public static final List<PosologyTemplateType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Stable numeric code. It must stay equal to the matching _VALUE constant, or get(int) would
	 * hand back a different constant than the one stored.
	 */
	private final int value;

	private final String name;

	private final String literal;

	/**
	 * The name field holds the camel-case string, so getName() returns "FreeText" for FREE_TEXT
	 * while the built-in name() still returns "FREE_TEXT".
	 */
	private PosologyTemplateType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the '<em><b>Posology Template Type</b></em>' literal with the specified literal value.
	 */
	public static PosologyTemplateType get(String literal) {
		// Matches on the literal only. For example, get("WeekDay") gives WEEK_DAY but
		// get("WEEK_DAY") gives null; valueOf is the lookup by Java constant name.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PosologyTemplateType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Posology Template Type</b></em>' literal with the specified name.
	 */
	public static PosologyTemplateType getByName(String name) {
		// Name and literal are equal for every constant, so this always returns the same result as
		// get(String) for the same text.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PosologyTemplateType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Posology Template Type</b></em>' literal with the specified integer value.
	 */
	public static PosologyTemplateType get(int value) {
		// Values outside 0 to 5, such as -1 or 6, match no case and fall through to return null.
		switch (value) {
		case FREE_TEXT_VALUE: return FREE_TEXT;
		case PERIOD_VALUE: return PERIOD;
		case PHASING_VALUE: return PHASING;
		case WEEK_DAY_VALUE: return WEEK_DAY;
		case REPEAT_VALUE: return REPEAT;
		case ON_DATE_VALUE: return ON_DATE;
		}
		return null;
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
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		return literal;
	}
}

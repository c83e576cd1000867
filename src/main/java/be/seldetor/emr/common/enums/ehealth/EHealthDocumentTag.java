/*
 * Defines eleven document tags as an EMF Enumerator, each carrying an integer value, a name and a
 * literal, where name and literal are the same lowercase string. Lookups work three ways:
 * get(String) scans for a matching literal, getByName scans for a matching name, and get(int)
 * switches on the _VALUE constants. Every miss returns null instead of throwing. When a tag is
 * added, the constructor value, its _VALUE constant, VALUES_ARRAY and the switch must all be
 * updated together.
 */
package be.seldetor.emr.common.enums.ehealth;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum EHealthDocumentTag implements Enumerator {
	DIABETES(0, "diabetes", "diabetes"),

	WOUNDCARE(1, "woundcare", "woundcare"),

	NUTRITION(2, "nutrition", "nutrition"),

	RENALINSUFFICIENCY(3, "renalinsufficiency", "renalinsufficiency"),

	MEDICATION(4, "medication", "medication"),

	MOVEMENT(5, "movement", "movement"),

	ANTIBIOTHERAPY(6, "antibiotherapy", "antibiotherapy"),

	DENTALCARE(7, "dentalcare", "dentalcare"),

	INFECTIOLOGY(8, "infectiology", "infectiology"),

	ONCOLOGY(9, "oncology", "oncology"),

	PREGNANCY(10, "pregnancy", "pregnancy");

	/**
	 * The '<em><b>DIABETES</b></em>' literal value.
	 * @see #DIABETES
	 */
	public static final int DIABETES_VALUE = 0;

	/**
	 * The '<em><b>WOUNDCARE</b></em>' literal value.
	 * @see #WOUNDCARE
	 */
	public static final int WOUNDCARE_VALUE = 1;

	/**
	 * The '<em><b>NUTRITION</b></em>' literal value.
	 * @see #NUTRITION
	 */
	public static final int NUTRITION_VALUE = 2;

	/**
	 * The '<em><b>RENALINSUFFICIENCY</b></em>' literal value.
	 * @see #RENALINSUFFICIENCY
	 */
	public static final int RENALINSUFFICIENCY_VALUE = 3;

	/**
	 * The '<em><b>MEDICATION</b></em>' literal value.
	 * @see #MEDICATION
	 */
	public static final int MEDICATION_VALUE = 4;

	/**
	 * The '<em><b>MOVEMENT</b></em>' literal value.
	 * @see #MOVEMENT
	 */
	public static final int MOVEMENT_VALUE = 5;

	/**
	 * The '<em><b>ANTIBIOTHERAPY</b></em>' literal value.
	 * @see #ANTIBIOTHERAPY
	 */
	public static final int ANTIBIOTHERAPY_VALUE = 6;

	/**
	 * The '<em><b>DENTALCARE</b></em>' literal value.
	 * @see #DENTALCARE
	 */
	public static final int DENTALCARE_VALUE = 7;

	/**
	 * The '<em><b>INFECTIOLOGY</b></em>' literal value.
	 * @see #INFECTIOLOGY
	 */
	public static final int INFECTIOLOGY_VALUE = 8;

	/**
	 * The '<em><b>ONCOLOGY</b></em>' literal value.
	 * @see #ONCOLOGY
	 */
	public static final int ONCOLOGY_VALUE = 9;

	/**
	 * The '<em><b>PREGNANCY</b></em>' literal value.
	 * @see #PREGNANCY
	 */
	public static final int PREGNANCY_VALUE = 10;

	/**
	 * An array of all the '<em><b>Document Tag</b></em>' enumerators.
	 */
	private static final EHealthDocumentTag[] VALUES_ARRAY = new EHealthDocumentTag[] { DIABETES, WOUNDCARE, NUTRITION,
			RENALINSUFFICIENCY, MEDICATION, MOVEMENT, ANTIBIOTHERAPY, DENTALCARE, INFECTIOLOGY, ONCOLOGY, PREGNANCY };

	/**
	 * A public read-only list of all the '<em><b>Document Tag</b></em>' enumerators.
	 */
	public static final List<EHealthDocumentTag> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Document Tag</b></em>' literal with the specified literal value.
	 */
	public static EHealthDocumentTag get(final String literal) {
		// This is a linear scan in declaration order against toString, which returns the literal,
		// so get("oncology") returns ONCOLOGY while "ONCOLOGY" matches nothing, because the
		// comparison is case-sensitive.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			EHealthDocumentTag result = VALUES_ARRAY[i];
			// The stored literal is the receiver of equals, so a null argument compares false and
			// the loop falls through to the null below.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Document Tag</b></em>' literal with the specified name.
	 */
	public static EHealthDocumentTag getByName(final String name) {
		// Every tag's name equals its literal, so for any input this gives the same answer as
		// get(String).
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			EHealthDocumentTag result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Document Tag</b></em>' literal with the specified integer value.
	 */
	public static EHealthDocumentTag get(final int value) {
		// The case labels are the compile-time _VALUE constants, which equal the values passed to
		// each constructor. For example, get(10) returns PREGNANCY, while anything outside 0 to
		// 10, such as -1 or 11, reaches the null below.
		switch (value) {
			case DIABETES_VALUE:
				return DIABETES;
			case WOUNDCARE_VALUE:
				return WOUNDCARE;
			case NUTRITION_VALUE:
				return NUTRITION;
			case RENALINSUFFICIENCY_VALUE:
				return RENALINSUFFICIENCY;
			case MEDICATION_VALUE:
				return MEDICATION;
			case MOVEMENT_VALUE:
				return MOVEMENT;
			case ANTIBIOTHERAPY_VALUE:
				return ANTIBIOTHERAPY;
			case DENTALCARE_VALUE:
				return DENTALCARE;
			case INFECTIOLOGY_VALUE:
				return INFECTIOLOGY;
			case ONCOLOGY_VALUE:
				return ONCOLOGY;
			case PREGNANCY_VALUE:
				return PREGNANCY;
		}
		return null;
	}

	/**
	 * This is the numeric code returned by getValue, and it also equals the constant's index in
	 * VALUES_ARRAY and VALUES.
	 */
	private final int value;

	private final String name;

	private final String literal;

	/**
	 * Only this class can construct instances.
	 */
	private EHealthDocumentTag(final int value, final String name, final String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		// Overriding the enum default means string concatenation and logging show the lowercase
		// literal, such as "woundcare", not "WOUNDCARE".
		return this.literal;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	@Override
	public String getName() {
		// Returns the lowercase form that getByName matches, which differs from the enum's own
		// name(), the uppercase constant.
		return this.name;
	}

	@Override
	public String getLiteral() {
		return this.literal;
	}
}

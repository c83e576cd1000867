/*
 * Defines sixteen therapeutic link types as an EMF Enumerator, each with an integer value, a short
 * name and a literal that puts the prefix "tr.type." in front of that name. Because name and
 * literal differ, the two string lookups are not interchangeable: get(String) matches the prefixed
 * literal, while getByName matches the bare name. get(int) switches on the _VALUE constants, and
 * each lookup returns null on a miss. Adding a type means updating the constructor value, its
 * _VALUE constant, VALUES_ARRAY and the switch together.
 */
package be.seldetor.emr.common.enums.ehealth;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum EHealthTherapeuticLinkType implements Enumerator {
	PATIENTMANAGEMENT(0, "patientmanagement", "tr.type.patientmanagement"),

	GPCONSULTATION(1, "gpconsultation", "tr.type.gpconsultation"),

	HOSPITALSTAY(2, "hospitalstay", "tr.type.hospitalstay"),

	HOSPITALAMBULATORY(3, "hospitalambulatory", "tr.type.hospitalambulatory"),

	HOSPITALURGENCY(4, "hospitalurgency", "tr.type.hospitalurgency"),

	GMD(5, "gmd", "tr.type.gmd"),

	CAREPATH(6, "carepath", "tr.type.carepath"),

	MEDICALHOUSE(7, "medicalhouse", "tr.type.medicalhouse"),

	SPECIALISTCONSULTATION(8, "specialistconsultation", "tr.type.specialistconsultation"),

	NURSECONSULTATION(9, "nurseconsultation", "tr.type.nurseconsultation"),

	PHARMACYDELIVERY(10, "pharmacydelivery", "tr.type.pharmacydelivery"),

	GPREFERRAL(11, "gpreferral", "tr.type.gpreferral"),

	SPECIALISTREFERRAL(12, "specialistreferral", "tr.type.specialistreferral"),

	PHARMACISTREFERRAL(13, "pharmacistreferral", "tr.type.pharmacistreferral"),

	NURSEREFERRAL(14, "nursereferral", "tr.type.nursereferral"),

	CONSULTATION(15, "consultation", "tr.type.consultation");

	/**
	 * The '<em><b>PATIENTMANAGEMENT</b></em>' literal value.
	 * @see #PATIENTMANAGEMENT
	 */
	public static final int PATIENTMANAGEMENT_VALUE = 0;

	/**
	 * The '<em><b>GPCONSULTATION</b></em>' literal value.
	 * @see #GPCONSULTATION
	 */
	public static final int GPCONSULTATION_VALUE = 1;

	/**
	 * The '<em><b>HOSPITALSTAY</b></em>' literal value.
	 * @see #HOSPITALSTAY
	 */
	public static final int HOSPITALSTAY_VALUE = 2;

	/**
	 * The '<em><b>HOSPITALAMBULATORY</b></em>' literal value.
	 * @see #HOSPITALAMBULATORY
	 */
	public static final int HOSPITALAMBULATORY_VALUE = 3;

	/**
	 * The '<em><b>HOSPITALURGENCY</b></em>' literal value.
	 * @see #HOSPITALURGENCY
	 */
	public static final int HOSPITALURGENCY_VALUE = 4;

	/**
	 * The '<em><b>GMD</b></em>' literal value.
	 * @see #GMD
	 */
	public static final int GMD_VALUE = 5;

	/**
	 * The '<em><b>CAREPATH</b></em>' literal value.
	 * @see #CAREPATH
	 */
	public static final int CAREPATH_VALUE = 6;

	/**
	 * The '<em><b>MEDICALHOUSE</b></em>' literal value.
	 * @see #MEDICALHOUSE
	 */
	public static final int MEDICALHOUSE_VALUE = 7;

	/**
	 * The '<em><b>SPECIALISTCONSULTATION</b></em>' literal value.
	 * @see #SPECIALISTCONSULTATION
	 */
	public static final int SPECIALISTCONSULTATION_VALUE = 8;

	/**
	 * The '<em><b>NURSECONSULTATION</b></em>' literal value.
	 * @see #NURSECONSULTATION
	 */
	public static final int NURSECONSULTATION_VALUE = 9;

	/**
	 * The '<em><b>PHARMACYDELIVERY</b></em>' literal value.
	 * @see #PHARMACYDELIVERY
	 */
	public static final int PHARMACYDELIVERY_VALUE = 10;

	/**
	 * The '<em><b>GPREFERRAL</b></em>' literal value.
	 * @see #GPREFERRAL
	 */
	public static final int GPREFERRAL_VALUE = 11;

	/**
	 * The '<em><b>SPECIALISTREFERRAL</b></em>' literal value.
	 * @see #SPECIALISTREFERRAL
	 */
	public static final int SPECIALISTREFERRAL_VALUE = 12;

	/**
	 * The '<em><b>PHARMACISTREFERRAL</b></em>' literal value.
	 * @see #PHARMACISTREFERRAL
	 */
	public static final int PHARMACISTREFERRAL_VALUE = 13;

	/**
	 * The '<em><b>NURSEREFERRAL</b></em>' literal value.
	 * @see #NURSEREFERRAL
	 */
	public static final int NURSEREFERRAL_VALUE = 14;

	/**
	 * The '<em><b>CONSULTATION</b></em>' literal value.
	 * @see #CONSULTATION
	 */
	public static final int CONSULTATION_VALUE = 15;

	/**
	 * An array of all the '<em><b>Type</b></em>' enumerators.
	 */
	private static final EHealthTherapeuticLinkType[] VALUES_ARRAY = new EHealthTherapeuticLinkType[] {
			PATIENTMANAGEMENT, GPCONSULTATION, HOSPITALSTAY, HOSPITALAMBULATORY, HOSPITALURGENCY, GMD, CAREPATH,
			MEDICALHOUSE, SPECIALISTCONSULTATION, NURSECONSULTATION, PHARMACYDELIVERY, GPREFERRAL,
			SPECIALISTREFERRAL, PHARMACISTREFERRAL, NURSEREFERRAL, CONSULTATION };

	/**
	 * A public read-only list of all the '<em><b>Type</b></em>' enumerators.
	 */
	public static final List<EHealthTherapeuticLinkType> VALUES = Collections
	.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Type</b></em>' literal with the specified literal value.
	 */
	public static EHealthTherapeuticLinkType get(final String literal) {
		// Matches against toString, which returns the prefixed literal. So
		// get("tr.type.gpreferral") returns GPREFERRAL, but get("gpreferral") scans all sixteen
		// entries and returns null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			EHealthTherapeuticLinkType result = VALUES_ARRAY[i];
			// The stored literal is the receiver of equals, so a null argument compares false
			// rather than throwing.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		// Also reached for an empty string or a differently cased literal, since String.equals
		// requires an exact match.
		return null;
	}

	/**
	 * Returns the '<em><b>Type</b></em>' literal with the specified name.
	 */
	public static EHealthTherapeuticLinkType getByName(final String name) {
		// Compares against the unprefixed name, so getByName("hospitalstay") returns HOSPITALSTAY,
		// while getByName("tr.type.hospitalstay") returns null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			EHealthTherapeuticLinkType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Type</b></em>' literal with the specified integer value.
	 */
	public static EHealthTherapeuticLinkType get(final int value) {
		// The switch covers 0 through 15 with no gaps. get(15) returns CONSULTATION, and any other
		// int, whether negative or above 15, falls through to null.
		switch (value) {
			case PATIENTMANAGEMENT_VALUE:
				return PATIENTMANAGEMENT;
			case GPCONSULTATION_VALUE:
				return GPCONSULTATION;
			case HOSPITALSTAY_VALUE:
				return HOSPITALSTAY;
			case HOSPITALAMBULATORY_VALUE:
				return HOSPITALAMBULATORY;
			case HOSPITALURGENCY_VALUE:
				return HOSPITALURGENCY;
			case GMD_VALUE:
				return GMD;
			case CAREPATH_VALUE:
				return CAREPATH;
			case MEDICALHOUSE_VALUE:
				return MEDICALHOUSE;
			case SPECIALISTCONSULTATION_VALUE:
				return SPECIALISTCONSULTATION;
			case NURSECONSULTATION_VALUE:
				return NURSECONSULTATION;
			case PHARMACYDELIVERY_VALUE:
				return PHARMACYDELIVERY;
			case GPREFERRAL_VALUE:
				return GPREFERRAL;
			case SPECIALISTREFERRAL_VALUE:
				return SPECIALISTREFERRAL;
			case PHARMACISTREFERRAL_VALUE:
				return PHARMACISTREFERRAL;
			case NURSEREFERRAL_VALUE:
				return NURSEREFERRAL;
			case CONSULTATION_VALUE:
				return CONSULTATION;
		}
		return null;
	}

	/**
	 * Holds the same number as the matching _VALUE constant, and the constant's index in
	 * VALUES_ARRAY and the VALUES list.
	 */
	private final int value;

	private final String name;

	/**
	 * For every declared constant this is the name prefixed with "tr.type.", and it is the string
	 * that toString, getLiteral and get(String) all work with.
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 */
	private EHealthTherapeuticLinkType(final int value, final String name, final String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		// Printing a constant therefore yields a string such as "tr.type.carepath" rather than
		// CAREPATH, while Enum.valueOf still expects the uppercase constant name.
		return this.literal;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	/**
	 * Returns the bare lowercase form that getByName matches, not the uppercase Java constant
	 * returned by name().
	 */
	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getLiteral() {
		return this.literal;
	}
}

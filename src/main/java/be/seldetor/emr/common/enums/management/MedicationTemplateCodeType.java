/*
 * Enumerates the code systems a medication template can be keyed by, as an EMF Enumerator where
 * each constant carries an int value, a name and a literal. A stored value is turned back into a
 * constant by get(String) on the literal, getByName on the name or get(int) on the value. Each of
 * these returns null when nothing matches rather than throwing. fromMedicationCodeType translates
 * the medical-side code type into this one for the three codes both enums share.
 */
package be.seldetor.emr.common.enums.management;

import be.seldetor.emr.common.enums.medical.MedicationCodeType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum MedicationTemplateCodeType implements Enumerator {
	CNK(0, "CNK", "CNK"),

	/**
	 * Deprecation only warns at compile time: get(1), get("VOS") and getByName("VOS") still return
	 * this constant.
	 */
	@Deprecated
	VOS(1, "VOS", "VOS"),
	/**
	 * Literal and name are camel case here, so get("MEDICATION_TEMPLATE") returns null while
	 * valueOf("MEDICATION_TEMPLATE") succeeds.
	 */
	MEDICATION_TEMPLATE(2, "MedicationTemplate", "MedicationTemplate"),
	CUSTOM_MEDICATION_TEMPLATE(3, "CustomMedicationTemplate", "CustomMedicationTemplate"),
	INN(4, "INN", "INN"),
	VMPGROUP(5, "VMPGROUP", "VMPGROUP");

	/**
	 * Each must equal the value passed to its constructor, because get(int) switches on these
	 * constants.
	 */
	public final static int CNK_VALUE = 0;
	public final static int VOS_VALUE = 1;
	public final static int MEDICATION_TEMPLATE_VALUE = 2;
	public final static int CUSTOM_MEDICATION_TEMPLATE_VALUE = 3;
	public final static int INN_VALUE = 4;
	public final static int VMPGROUP_VALUE = 5;
	private static final MedicationTemplateCodeType[] VALUES_ARRAY = new MedicationTemplateCodeType[] {
			CNK,
			VOS,
			MEDICATION_TEMPLATE,
			CUSTOM_MEDICATION_TEMPLATE,
			INN,
			VMPGROUP,
	};
	public static final List<MedicationTemplateCodeType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	private final int value;
	private final String name;
	private final String literal;

	private MedicationTemplateCodeType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the '<em><b>Medication Template Code Type</b></em>' literal with the specified literal value.
	 */
	public static MedicationTemplateCodeType get(String literal) {
		// Case-sensitive scan over toString(), which is the literal; get("cnk") and a null literal
		// both end in null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			MedicationTemplateCodeType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Medication Template Code Type</b></em>' literal with the specified name.
	 */
	public static MedicationTemplateCodeType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			MedicationTemplateCodeType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Medication Template Code Type</b></em>' literal with the specified integer value.
	 */
	public static MedicationTemplateCodeType get(int value) {
		switch (value) {
		case CNK_VALUE: return CNK;
		case VOS_VALUE: return VOS;
		case MEDICATION_TEMPLATE_VALUE: return MEDICATION_TEMPLATE;
		case CUSTOM_MEDICATION_TEMPLATE_VALUE: return CUSTOM_MEDICATION_TEMPLATE;
		case INN_VALUE: return INN;
		case VMPGROUP_VALUE: return VMPGROUP;
		}
		return null;
	}

	public static MedicationTemplateCodeType fromMedicationCodeType(final MedicationCodeType codeType) {
		if (codeType == null) {
			return null;
		}

		switch (codeType) {
			case CNK:
				return CNK;

			case INN:
				return INN;

			case VMPGROUP:
				return VMPGROUP;

			// Every other MedicationCodeType constant has no counterpart here and yields null,
			// just as a null argument does.
			default:
				return null;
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
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		return literal;
	}
}

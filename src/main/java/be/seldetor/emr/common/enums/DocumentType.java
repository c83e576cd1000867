/*
 * Enumerates document and export formats as EMF Enumerator constants. Each constant has an int
 * value plus a name and a literal, and both the name and the literal spell the constant's
 * identifier; the literal is also what toString returns. Constants can be resolved from a literal,
 * a name or an int value, and each lookup returns null when the input is unknown. Fixed subsets of
 * formats are exposed for the statistics, standard, advanced, physio and advanced physio exports;
 * each advanced subset is its base subset with QUAROMEX appended. The int constants must stay
 * aligned with the constructor arguments, because get(int) switches on the constants while
 * getValue returns the stored number.
 */
package be.seldetor.emr.common.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Enum to differ between document types.
 */
public enum DocumentType implements Enumerator {

	/**
	 * Sumehr format.
	 */
	SUMEHR(0, "SUMEHR", "SUMEHR"),
	/**
	 * GPSMF format.
	 */
	GPSMF(1, "GPSMF", "GPSMF"),
	/**
	 * PMF format.
	 */
	PMF(2, "PMF", "PMF"),
	/**
	 * Corilus format.
	 */
	CORILUS_XML(3, "CORILUS_XML", "CORILUS_XML"),
	/**
	 * MSD format.
	 */
	MSD_TAT(4, "MSD_TAT", "MSD_TAT"),
	/**
	 * CSV format for statistics.
	 */
	STATISTICS_CSV(5, "STATISTICS_CSV", "STATISTICS_CSV"),
	/**
	 * Outgoing QuaroMex events
	 */
	QUAROMEX(6, "QUAROMEX", "QUAROMEX"),
	/**
	 * Intego format
	 */
	INTEGO(7, "INTEGO", "INTEGO"),
	/**
	 * IKPLUS document
	 */
	IKPLUS(8, "IKPLUS", "IKPLUS"),
	/**
	 * IKPLUS patient detail
	 */
	IKPLUS_PATIENT(9, "IKPLUS_PATIENT", "IKPLUS_PATIENT"),
	/**
	 * PRF format
	 */
	PRF(10, "PRF", "PRF"),

	/**
	 * PMF format (physiotherapist)
	 */
	PMF_PHYSIO(11, "PMF_PHYSIO", "PMF_PHYSIO"),
	
	/**
	 * Tarification
	 */
	TARIFICATION(12, "TARIFICATION", "TARIFICATION"),

	/**
	 * Progenda format
	 */
	PROGENDA(13, "PROGENDA", "PROGENDA"),

	/**
	 * Sumehr V2 format
	 */
	SUMEHR_V2(14, "SUMEHR_V2", "SUMEHR_V2"),

	/**
	 * Intego V2
	 */
	INTEGO_V2(15, "INTEGO_V2", "INTEGO_V2");

	/**
	 * The int value of {@link #SUMEHR}.
	 */
	public static final int SUMEHR_VALUE = 0;

	/**
	 * The int value of {@link #GPSMF}.
	 */
	public static final int GPSMF_VALUE = 1;

	/**
	 * The int value of {@link #PMF}.
	 */
	public static final int PMF_VALUE = 2;

	/**
	 * The int value of {@link #CORILUS_XML}.
	 */
	public static final int CORILUS_XML_VALUE = 3;

	/**
	 * The int value of {@link #MSD_TAT}.
	 */
	public static final int MSD_TAT_VALUE = 4;

	/**
	 * The int value of {@link #STATISTICS_CSV}.
	 */
	public static final int STATISTICS_CSV_VALUE = 5;

	/**
	 * The int value of {@link #QUAROMEX}.
	 */
	public static final int QUAROMEX_VALUE = 6;

	/**
	 * The int value of {@link #INTEGO}.
	 */
	public static final int INTEGO_VALUE = 7;

	/**
	 * The int value of {@link #IKPLUS}.
	 */
	public static final int IKPLUS_VALUE = 8;

	/**
	 * The int value of {@link #IKPLUS_PATIENT}.
	 */
	public static final int IKPLUS_PATIENT_VALUE = 9;

	/**
	 * The int value of {@link #PRF}.
	 */
	public static final int PRF_VALUE = 10;

	/**
	 * The int value of {@link #PMF_PHYSIO}: PMF format for physio export.
	 */
	public static final int PMF_PHYSIO_VALUE = 11;

	/**
	 * The int value of {@link #TARIFICATION}.
	 */
	public static final int TARIFICATION_VALUE = 12;

	/**
	 * The int value of {@link #PROGENDA}.
	 */
	public static final int PROGENDA_VALUE = 13;

	/**
	 * The int value of {@link #SUMEHR_V2}.
	 */
	public static final int SUMEHR_V2_VALUE = 14;

	/**
	 * The int value of {@link #INTEGO_V2}.
	 */
	public static final int INTEGO_V2_VALUE = 15;

	/**
	 * An array of all the '<em><b>Document Type</b></em>' enumerators.
	 */
	private static final DocumentType[] VALUES_ARRAY =
			new DocumentType[] {
					SUMEHR,
					GPSMF,
					PMF,
					CORILUS_XML,
					MSD_TAT,
					STATISTICS_CSV,
					QUAROMEX,
					INTEGO,
					IKPLUS,
					IKPLUS_PATIENT,
					PRF,
					PMF_PHYSIO,
					TARIFICATION,
					PROGENDA,
					SUMEHR_V2,
					INTEGO_V2
			};

	/**
	 * A public read-only list of all the '<em><b>Document Type</b></em>' enumerators.
	 */
	public static final List<DocumentType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * The values for the statistics export.
	 */
	private static final DocumentType[] STATISTICS_VALUES = new DocumentType[] { SUMEHR, SUMEHR_V2, GPSMF, PMF, CORILUS_XML, PRF };

	/**
	 * The standard export values.
	 */
	private static final DocumentType[] STANDARD_VALUES = new DocumentType[] { SUMEHR_V2, GPSMF, PMF, CORILUS_XML, PRF };

	/**
	 * The standard export values plus QuaroMex.
	 */
	private static final DocumentType[] ADVANCED_VALUES = new DocumentType[] { SUMEHR_V2, GPSMF, PMF, CORILUS_XML, PRF, QUAROMEX };

	/**
	 * The export values for physio.
	 */
	private static final DocumentType[] PHYSIO_VALUES = new DocumentType[] { PMF_PHYSIO, PRF };

	/**
	 * The export values for physio plus QuaroMex.
	 */
	private static final DocumentType[] ADVANCED_PHYSIO_VALUES = new DocumentType[] { PMF_PHYSIO, PRF, QUAROMEX };

	/**
	 * The document type value (number).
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
	 * Document type constructor.
	 * 
	 * @param value
	 *            the document type value (number)
	 * @param name
	 *            the value name
	 * @param literal
	 *            literal
	 */
	private DocumentType(int value, String name, String literal) {

		// The value stored here is what getValue returns. It must match the *_VALUE constant of
		// the same name, or get(getValue()) would not return the same constant.
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Return the Document Type value based on a string literal.
	 * 
	 * @param literal
	 *            the literal
	 */
	public static DocumentType get(String literal) {

		// Compares against toString, i.e. the literal. Since the literal and the name are the same
		// text here, get("PRF") and getByName("PRF") both return PRF. A null or unknown literal
		// returns null, because equals never matches it.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DocumentType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the Document Type for the corresponding string value
	 * 
	 * @param name
	 *            the document type name
	 */
	public static DocumentType getByName(String name) {

		// The match is case-sensitive, so getByName("prf") returns null; a null name also returns
		// null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			DocumentType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the Document Type located at the input integer
	 * 
	 * @param value
	 *            the document type number
	 */
	public static DocumentType get(int value) {

		// The case order differs from declaration order, which has no effect: every label is a
		// distinct constant, so each value from 0 to 15 maps to its own constant.
		switch (value) {
			case SUMEHR_VALUE:
				return SUMEHR;
			case SUMEHR_V2_VALUE:
				return SUMEHR_V2;
			case GPSMF_VALUE:
				return GPSMF;
			case INTEGO_V2_VALUE:
				return INTEGO_V2;
			case PMF_VALUE:
				return PMF;
			case CORILUS_XML_VALUE:
				return CORILUS_XML;
			case MSD_TAT_VALUE:
				return MSD_TAT;
			case STATISTICS_CSV_VALUE:
				return STATISTICS_CSV;
			case QUAROMEX_VALUE:
				return QUAROMEX;
			case INTEGO_VALUE:
				return INTEGO;
			case IKPLUS_VALUE:
				return IKPLUS;
			case IKPLUS_PATIENT_VALUE:
				return IKPLUS_PATIENT;
			case PRF_VALUE:
				return PRF;
			case PMF_PHYSIO_VALUE:
				return PMF_PHYSIO;
			case TARIFICATION_VALUE:
				return TARIFICATION;
			case PROGENDA_VALUE:
				return PROGENDA;
		}
		// Any value outside 0 to 15, such as -1 or 16, returns null.
		return null;
	}

	/**
	 * Return the array of values for the statistics export.
	 */
	public static DocumentType[] getStatisticsValues() {

		// Returns the shared array itself, not a copy, so callers must treat it as read-only. This
		// list holds both SUMEHR and SUMEHR_V2, unlike the other export lists.
		return STATISTICS_VALUES;
	}

	/**
	 * The statistics formats without the original SUMEHR, so only SUMEHR_V2 is offered. Like the
	 * other getters, this returns the shared array itself.
	 */
	public static DocumentType[] getStandardValues() {

		return STANDARD_VALUES;
	}

	/**
	 * The standard formats in the same order, followed by QUAROMEX.
	 */
	public static DocumentType[] getAdvancedValues() {

		return ADVANCED_VALUES;
	}

	/**
	 * Holds only PMF_PHYSIO and PRF; the general PMF format is not included.
	 */
	public static DocumentType[] getPhysioValues() {

		return PHYSIO_VALUES;
	}

	/**
	 * The physio formats with QUAROMEX appended.
	 */
	public static DocumentType[] getAdvancedPhysioValues() {

		return ADVANCED_PHYSIO_VALUES;
	}

	/**
	 * Returns the number given at construction, e.g. 14 for SUMEHR_V2, which get(int) maps back to
	 * the same constant.
	 */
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
	 * Returns the literal value of the Document Type enumerator, which is its string representation.
	 */
	@Override
	public String toString() {

		// get(String) matches on this literal rather than on name(); for these constants the two
		// are the same text.
		return literal;
	}

}

/*
 * Enumerates the sync service kinds as an EMF Enumerator, each constant pairing an int code from 0
 * to 16 with a name and an equal literal. Stored codes or strings come back through get(int),
 * get(String) and getByName, which all return null when nothing matches. getValue, getName and
 * getLiteral give the parts to store. When a service is added, the constructor code, the _VALUE
 * constant, the switch case in get(int) and the VALUES_ARRAY entry must all change together.
 */
package be.seldetor.emr.common.enums.management;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum SyncServiceType implements Enumerator {
	/**
	 * Unlike every other constant, its name and literal are "Vitalink" in mixed case. So
	 * get("VITALINK") and getByName("VITALINK") return null, while valueOf("VITALINK") succeeds.
	 */
	VITALINK(0, "Vitalink", "Vitalink"),
	INSURABILITY(1, "INSURABILITY", "INSURABILITY"),
	GMD(2, "GMD", "GMD"),
	VITALINK_MEDICATION(3, "VITALINK_MEDICATION", "VITALINK_MEDICATION"),
	VITALINK_VACCINATION(4, "VITALINK_VACCINATION", "VITALINK_VACCINATION"),
	HELENA_MEDICATION(5, "HELENA_MEDICATION", "HELENA_MEDICATION"),
	HELENA_VACCINATION(6, "HELENA_VACCINATION", "HELENA_VACCINATION"),
	CONSULT_RN(7, "CONSULT_RN", "CONSULT_RN"),
	HELENA_INVITATION(8, "HELENA_INVITATION", "HELENA_INVITATION"),
	CONSULT_RN_ID_SUPPORT(9, "CONSULT_RN_ID_SUPPORT", "CONSULT_RN_ID_SUPPORT"),
	CONSULT_RN_PERSON_SERVICE(10, "CONSULT_RN_PERSON_SERVICE", "CONSULT_RN_PERSON_SERVICE"),
	CONSULT_RN_BCSS_PERSON_SERVICE(11, "CONSULT_RN_BCSS_PERSON_SERVICE", "CONSULT_RN_BCSS_PERSON_SERVICE"),
	CONSULT_RN_SSIN_HISTORY(12, "CONSULT_RN_SSIN_HISTORY", "CONSULT_RN_SSIN_HISTORY"),
	HELENA_VISIT_INVITATION(13, "HELENA_VISIT_INVITATION", "HELENA_VISIT_INVITATION"),
	VACCINATION_STATUS(14, "VACCINATION_STATUS", "VACCINATION_STATUS"),
	TARIFICATION(15, "TARIFICATION", "TARIFICATION"),
	RECIPE_PRESCRIPTION_SYNC(16, "RECIPE_PRESCRIPTION_SYNC", "RECIPE_PRESCRIPTION_SYNC");

	/**
	 * Each must equal the code passed to the matching constant. The codes run without gaps from 0
	 * to 16, which the get(int) switch and the VALUES_ARRAY order both mirror.
	 */
	public final static int VITALINK_VALUE = 0;
	public final static int INSURABILITY_VALUE = 1;
	public final static int GMD_VALUE = 2;
	public final static int VITALINK_MEDICATION_VALUE = 3;
	public final static int VITALINK_VACCINATION_VALUE = 4;
	public final static int HELENA_MEDICATION_VALUE = 5;
	public final static int HELENA_VACCINATION_VALUE = 6;
	public final static int CONSULT_RN_VALUE = 7;
	public final static int HELENA_INVITATION_VALUE = 8;
	public final static int CONSULT_RN_ID_SUPPORT_VALUE = 9;
	public final static int CONSULT_RN_PERSON_SERVICE_VALUE = 10;
	public final static int CONSULT_RN_BCSS_PERSON_SERVICE_VALUE = 11;
	public final static int CONSULT_RN_SSIN_HISTORY_VALUE = 12;
	public final static int HELENA_VISIT_INVITATION_VALUE = 13;
	public final static int VACCINATION_STATUS_VALUE = 14;
	public final static int TARIFICATION_VALUE = 15;
	public final static int RECIPE_PRESCRIPTION_SYNC_VALUE = 16;
	/**
	 * Kept in value order, so VALUES.get(i).getValue() equals i. A lookup by literal or name scans
	 * up to all 17 entries.
	 */
	private static final SyncServiceType[] VALUES_ARRAY = new SyncServiceType[] {
			VITALINK,
			INSURABILITY,
			GMD,
			VITALINK_MEDICATION,
			VITALINK_VACCINATION,
			HELENA_MEDICATION,
			HELENA_VACCINATION,
			CONSULT_RN,
			HELENA_INVITATION,
			CONSULT_RN_ID_SUPPORT,
			CONSULT_RN_PERSON_SERVICE,
			CONSULT_RN_BCSS_PERSON_SERVICE,
			CONSULT_RN_SSIN_HISTORY,
			HELENA_VISIT_INVITATION,
			VACCINATION_STATUS,
			TARIFICATION,
			RECIPE_PRESCRIPTION_SYNC,
	};
	/**
	 * Read-only view over VALUES_ARRAY; mutating calls throw UnsupportedOperationException.
	 */
	public static final List<SyncServiceType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	private final int value;
	private final String name;
	private final String literal;

	private SyncServiceType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the '<em><b>Sync Service Type</b></em>' literal with the specified literal value.
	 */
	public static SyncServiceType get(String literal) {
		// Exact, case-sensitive comparison against toString(), which returns the literal; a null
		// argument never matches and ends in null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SyncServiceType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Sync Service Type</b></em>' literal with the specified name.
	 */
	public static SyncServiceType getByName(String name) {
		// Name and literal are equal for every constant, so this gives the same result as
		// get(String), including null for "VITALINK".
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SyncServiceType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Sync Service Type</b></em>' literal with the specified integer value.
	 */
	public static SyncServiceType get(int value) {
		// For example, get(16) gives RECIPE_PRESCRIPTION_SYNC, while get(17) or any negative code
		// falls through the switch to null.
		switch (value) {
		case VITALINK_VALUE: return VITALINK;
		case INSURABILITY_VALUE: return INSURABILITY;
		case GMD_VALUE: return GMD;
		case VITALINK_MEDICATION_VALUE: return VITALINK_MEDICATION;
		case VITALINK_VACCINATION_VALUE: return VITALINK_VACCINATION;
		case HELENA_MEDICATION_VALUE: return HELENA_MEDICATION;
		case HELENA_VACCINATION_VALUE: return HELENA_VACCINATION;
		case CONSULT_RN_VALUE: return CONSULT_RN;
		case HELENA_INVITATION_VALUE: return HELENA_INVITATION;
		case CONSULT_RN_ID_SUPPORT_VALUE: return CONSULT_RN_ID_SUPPORT;
		case CONSULT_RN_PERSON_SERVICE_VALUE: return CONSULT_RN_PERSON_SERVICE;
		case CONSULT_RN_BCSS_PERSON_SERVICE_VALUE: return CONSULT_RN_BCSS_PERSON_SERVICE;
		case CONSULT_RN_SSIN_HISTORY_VALUE: return CONSULT_RN_SSIN_HISTORY;
		case HELENA_VISIT_INVITATION_VALUE: return HELENA_VISIT_INVITATION;
		case VACCINATION_STATUS_VALUE: return VACCINATION_STATUS;
		case TARIFICATION_VALUE: return TARIFICATION;
		case RECIPE_PRESCRIPTION_SYNC_VALUE: return RECIPE_PRESCRIPTION_SYNC;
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
		// Returns the literal rather than the Java constant name, so VITALINK prints as "Vitalink"
		// and get(String) can read that text back.
		return literal;
	}
}

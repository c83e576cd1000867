/*
 * Enumerates sync messages as an EMF Enumerator: five VITALINK_ERROR kinds plus
 * HIDDEN_RECIPE_PRESCRIPTIONS. Each constant's name and literal both equal its Java constant name.
 * Each constant carries an int code from 0 to 5, and get(int), get(String) and getByName turn
 * stored codes or text back into constants. All three return null when nothing matches, so callers
 * must check the result before using it.
 */
package be.seldetor.emr.common.enums.management;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum SyncMessage implements Enumerator {
	VITALINK_ERROR_TR(0, "VITALINK_ERROR_TR", "VITALINK_ERROR_TR"),
	VITALINK_ERROR_CONSENT(1, "VITALINK_ERROR_CONSENT", "VITALINK_ERROR_CONSENT"),
	VITALINK_ERROR_SSIN(2, "VITALINK_ERROR_SSIN", "VITALINK_ERROR_SSIN"),
	VITALINK_ERROR_WITHOUT_MOMENT(3, "VITALINK_ERROR_WITHOUT_MOMENT", "VITALINK_ERROR_WITHOUT_MOMENT"),
	VITALINK_ERROR_OTHER(4, "VITALINK_ERROR_OTHER", "VITALINK_ERROR_OTHER"),
	HIDDEN_RECIPE_PRESCRIPTIONS(5, "HIDDEN_RECIPE_PRESCRIPTIONS", "HIDDEN_RECIPE_PRESCRIPTIONS");

	/**
	 * get(int) switches on these codes. Adding a message therefore needs a constructor value, a
	 * matching constant here, a case in get(int) and an entry in VALUES_ARRAY.
	 */
	public final static int VITALINK_ERROR_TR_VALUE = 0;
	public final static int VITALINK_ERROR_CONSENT_VALUE = 1;
	public final static int VITALINK_ERROR_SSIN_VALUE = 2;
	public final static int VITALINK_ERROR_WITHOUT_MOMENT_VALUE = 3;
	public final static int VITALINK_ERROR_OTHER_VALUE = 4;
	public final static int HIDDEN_RECIPE_PRESCRIPTIONS_VALUE = 5;
	/**
	 * Kept in value order, so VALUES.get(i).getValue() equals i for every index.
	 */
	private static final SyncMessage[] VALUES_ARRAY = new SyncMessage[] {
			VITALINK_ERROR_TR,
			VITALINK_ERROR_CONSENT,
			VITALINK_ERROR_SSIN,
			VITALINK_ERROR_WITHOUT_MOMENT,
			VITALINK_ERROR_OTHER,
			HIDDEN_RECIPE_PRESCRIPTIONS,
	};
	/**
	 * Read-only view over VALUES_ARRAY; add, set and remove throw UnsupportedOperationException.
	 */
	public static final List<SyncMessage> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	private final int value;
	private final String name;
	private final String literal;

	private SyncMessage(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the '<em><b>Sync Message</b></em>' literal with the specified literal value.
	 */
	public static SyncMessage get(String literal) {
		// Because the literal equals the Java constant name, get("VITALINK_ERROR_SSIN") finds the
		// same constant as valueOf. Unlike valueOf, it returns null instead of throwing for
		// unknown text.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SyncMessage result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Sync Message</b></em>' literal with the specified name.
	 */
	public static SyncMessage getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SyncMessage result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Sync Message</b></em>' literal with the specified integer value.
	 */
	public static SyncMessage get(int value) {
		// An unknown code such as 6 or -1 matches no case and returns null.
		switch (value) {
		case VITALINK_ERROR_TR_VALUE: return VITALINK_ERROR_TR;
		case VITALINK_ERROR_CONSENT_VALUE: return VITALINK_ERROR_CONSENT;
		case VITALINK_ERROR_SSIN_VALUE: return VITALINK_ERROR_SSIN;
		case VITALINK_ERROR_WITHOUT_MOMENT_VALUE: return VITALINK_ERROR_WITHOUT_MOMENT;
		case VITALINK_ERROR_OTHER_VALUE: return VITALINK_ERROR_OTHER;
		case HIDDEN_RECIPE_PRESCRIPTIONS_VALUE: return HIDDEN_RECIPE_PRESCRIPTIONS;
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

/*
 * Defines five sync states: NONE, plus a success and a failure state for both create and update.
 * Each carries an int code and an identical name and literal, exposed through the EMF Enumerator
 * interface. Lookup by literal, by name or by code returns null when nothing matches.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum VaccinationSyncStatus implements Enumerator {
    NONE(0, "NONE", "NONE"),
    CREATE_SUCCESS(1, "CREATE_SUCCESS", "CREATE_SUCCESS"),
    UPDATE_SUCCESS(2, "UPDATE_SUCCESS", "UPDATE_SUCCESS"),
    CREATE_FAILED(3, "CREATE_FAILED", "CREATE_FAILED"),
    UPDATE_FAILED(4, "UPDATE_FAILED", "UPDATE_FAILED");

    public static final int NONE_VALUE = 0;
    public static final int CREATE_SUCCESS_VALUE = 1;
    public static final int UPDATE_SUCCESS_VALUE = 2;
    public static final int CREATE_FAILED_VALUE = 3;
    public static final int UPDATE_FAILED_VALUE = 4;

    /**
     * Listed in code order, so VALUES.get(i).getValue() equals i for 0 to 4.
     */
    private static final VaccinationSyncStatus[] VALUES_ARRAY = new VaccinationSyncStatus[] { NONE, CREATE_SUCCESS, UPDATE_SUCCESS, CREATE_FAILED, UPDATE_FAILED };

    public static final List<VaccinationSyncStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static VaccinationSyncStatus get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            VaccinationSyncStatus result = VALUES_ARRAY[i];
            // Exact, case-sensitive match on the literal. get("CREATE_FAILED") returns
            // CREATE_FAILED, and a null or unknown string returns null.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static VaccinationSyncStatus getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            VaccinationSyncStatus result = VALUES_ARRAY[i];
            // Gives the same result as get(String) here, since each constant's name equals its
            // literal.
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    public static VaccinationSyncStatus get(final int value) {
        // Codes 0 to 4 map back in declaration order. A stored code outside that range, such as 5,
        // returns null, so callers must handle a missing value.
        switch (value) {
            case NONE_VALUE:
                return NONE;
            case CREATE_SUCCESS_VALUE:
                return CREATE_SUCCESS;
            case UPDATE_SUCCESS_VALUE:
                return UPDATE_SUCCESS;
            case CREATE_FAILED_VALUE:
                return CREATE_FAILED;
            case UPDATE_FAILED_VALUE:
                return UPDATE_FAILED;
            default:
                return null;
        }
    }

    private final int value;
    private final String name;
    private final String literal;

    private VaccinationSyncStatus(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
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
        // Returns the literal, which equals the constant name, so Enum.valueOf can parse this
        // output.
        return literal;
    }
}

/*
 * Defines a closed set of ten lab result statuses, each carrying an int code, a name and a literal
 * in the EMF Enumerator style. Three static lookups turn stored data back into a constant:
 * get(String) matches the literal, getByName matches the name and get(int) matches the code. Every
 * lookup returns null instead of throwing when nothing matches, so callers must check the result.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum LabResultStatusType implements Enumerator {

    /**
     * Each constant gives its code, name and literal in that order; codes run from 0 to 9 without
     * gaps, and name and literal are the same text, so both string lookups accept the same input.
     */
    INTERMEDIATE(0, "INTERMEDIATE", "INTERMEDIATE"),
    FINAL(1, "FINAL", "FINAL"),
    REGISTERED(2, "REGISTERED", "REGISTERED"),
    PRELIMINARY(3, "PRELIMINARY", "PRELIMINARY"),
    AMENDED(4, "AMENDED", "AMENDED"),
    CORRECTED(5, "CORRECTED", "CORRECTED"),
    APPENDED(6, "APPENDED", "APPENDED"),
    CANCELLED(7, "CANCELLED", "CANCELLED"),
    ENTERED_IN_ERROR(8, "ENTERED_IN_ERROR", "ENTERED_IN_ERROR"),
    UNKNOWN(9, "UNKNOWN", "UNKNOWN");

    /**
     * These int fields must equal the codes passed to the constructors, because get(int) uses them
     * as switch labels and nothing ties the two together; adding a status means adding both by
     * hand.
     */
    public static final int INTERMEDIATE_VALUE = 0;


    public static final int FINAL_VALUE = 1;


    public static final int REGISTERED_VALUE = 2;


    public static final int PRELIMINARY_VALUE = 3;


    public static final int AMENDED_VALUE = 4;


    public static final int CORRECTED_VALUE = 5;


    public static final int APPENDED_VALUE = 6;


    public static final int CANCELLED_VALUE = 7;


    public static final int ENTERED_IN_ERROR_VALUE = 8;


    public static final int UNKNOWN_VALUE = 9;


    private static final LabResultStatusType[] VALUES_ARRAY =
            new LabResultStatusType[]{
                    INTERMEDIATE,
                    FINAL,
                    REGISTERED,
                    PRELIMINARY,
                    AMENDED,
                    CORRECTED,
                    APPENDED,
                    CANCELLED,
                    ENTERED_IN_ERROR,
                    UNKNOWN,
            };


    /**
     * Read-only view over VALUES_ARRAY in declaration order; add or set calls on it throw
     * UnsupportedOperationException.
     */
    public static final List<LabResultStatusType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


    /**
     * Scans in declaration order and compares toString(), which returns the literal; a null or
     * unmatched argument falls through to null, for example get("final") is null because the match
     * is case-sensitive.
     */
    public static LabResultStatusType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            LabResultStatusType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    public static LabResultStatusType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            LabResultStatusType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }


    /**
     * Returns null for any code outside 0 to 9, so get(10) gives null rather than UNKNOWN.
     */
    public static LabResultStatusType get(int value) {
        switch (value) {
            case INTERMEDIATE_VALUE:
                return INTERMEDIATE;
            case FINAL_VALUE:
                return FINAL;
            case REGISTERED_VALUE:
                return REGISTERED;
            case PRELIMINARY_VALUE:
                return PRELIMINARY;
            case AMENDED_VALUE:
                return AMENDED;
            case CORRECTED_VALUE:
                return CORRECTED;
            case APPENDED_VALUE:
                return APPENDED;
            case CANCELLED_VALUE:
                return CANCELLED;
            case ENTERED_IN_ERROR_VALUE:
                return ENTERED_IN_ERROR;
            case UNKNOWN_VALUE:
                return UNKNOWN;
        }
        return null;
    }


    private final int value;


    private final String name;


    private final String literal;

    private LabResultStatusType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }


    public int getValue() {
        return value;
    }


    public String getName() {
        return name;
    }


    public String getLiteral() {
        return literal;
    }

    @Override
    public String toString() {
        return literal;
    }


}

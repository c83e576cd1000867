/*
 * Lists eight statuses for an outgoing letter, each carrying an int code, a name and a literal for
 * EMF's Enumerator interface. Stored values are resolved back to a constant by literal, by name or
 * by code, and each lookup yields null when nothing matches.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum LetterStatusOUTType implements Enumerator {

    DRAFT_CAREGIVER(0, "DRAFT_CAREGIVER", "DRAFT_CAREGIVER"),
    DRAFT_SECRETARY(1, "DRAFT_SECRETARY", "DRAFT_SECRETARY"),
    TO_VALIDATE(2, "TO_VALIDATE", "TO_VALIDATE"),
    FINAL(3, "FINAL", "FINAL"),
    IN_PROGRESS(4, "IN_PROGRESS", "IN_PROGRESS"),
    SENT(5, "SENT", "SENT"),
    PRINTED(6, "PRINTED", "PRINTED"),
    REVOKED(7, "REVOKED", "REVOKED");

    /**
     * Must stay equal to the codes given to the constructors; get(int) switches on these fields,
     * so a mismatch would map a code to the wrong status or to null.
     */
    public static final int DRAFT_CAREGIVER_VALUE = 0;

    public static final int DRAFT_SECRETARY_VALUE = 1;

    public static final int TO_VALIDATE_VALUE = 2;

    public static final int FINAL_VALUE = 3;

    public static final int IN_PROGRESS_VALUE = 4;

    public static final int SENT_VALUE = 5;

    public static final int PRINTED_VALUE = 6;

    public static final int REVOKED_VALUE = 7;

    /**
     * Same order as the declarations; the enum constants are built before this initializer runs,
     * so every entry is set.
     */
    private static final LetterStatusOUTType[] VALUES_ARRAY =
            new LetterStatusOUTType[]{
                    DRAFT_CAREGIVER,
                    DRAFT_SECRETARY,
                    TO_VALIDATE,
                    FINAL,
                    IN_PROGRESS,
                    SENT,
                    PRINTED,
                    REVOKED,
            };

    public static final List<LetterStatusOUTType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches on toString(), which returns the literal, case-sensitively; null or an unknown
     * literal returns null.
     */
    public static LetterStatusOUTType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            LetterStatusOUTType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static LetterStatusOUTType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            LetterStatusOUTType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * The cases are not in code order, which does not matter for a switch; for example get(4)
     * returns IN_PROGRESS and get(8) returns null.
     */
    public static LetterStatusOUTType get(int value) {
        switch (value) {
            case DRAFT_CAREGIVER_VALUE:
                return DRAFT_CAREGIVER;
            case DRAFT_SECRETARY_VALUE:
                return DRAFT_SECRETARY;
            case TO_VALIDATE_VALUE:
                return TO_VALIDATE;
            case FINAL_VALUE:
                return FINAL;
            case SENT_VALUE:
                return SENT;
            case PRINTED_VALUE:
                return PRINTED;
            case REVOKED_VALUE:
                return REVOKED;
            case IN_PROGRESS_VALUE:
                return IN_PROGRESS;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private LetterStatusOUTType(int value, String name, String literal) {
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

    /**
     * Returns the literal rather than the constant name, which get(String) relies on; here both
     * texts are the same.
     */
    @Override
    public String toString() {
        return literal;
    }


}

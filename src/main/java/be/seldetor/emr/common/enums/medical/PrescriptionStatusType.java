/*
 * Defines five prescription statuses, each with an integer value, a name and a literal, under the
 * EMF Enumerator contract. Statuses resolve from a literal or name by scanning VALUES_ARRAY and
 * from an integer by switching on the *_VALUE constants, and any miss returns null.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum PrescriptionStatusType implements Enumerator {
    /**
     * Values 0 to 4 follow declaration order and each name equals its literal. So the literal and
     * name lookups accept the same exact upper-case strings.
     */
    NOT_COLLECTED(0, "NOT_COLLECTED", "NOT_COLLECTED"), COLLECTED(1, "COLLECTED", "COLLECTED"),
    NOT_IN_RECIPE(2, "NOT_IN_RECIPE", "NOT_IN_RECIPE"), REVOKED(3, "REVOKED", "REVOKED"),
    EXPIRED(4, "EXPIRED", "EXPIRED");

    public static final int NOT_COLLECTED_VALUE = 0;
    public static final int COLLECTED_VALUE = 1;
    public static final int NOT_IN_RECIPE_VALUE = 2;
    public static final int REVOKED_VALUE = 3;
    public static final int EXPIRED_VALUE = 4;

    private static final PrescriptionStatusType[] VALUES_ARRAY = new PrescriptionStatusType[]{NOT_COLLECTED, COLLECTED,
            NOT_IN_RECIPE, REVOKED, EXPIRED};

    public static final List<PrescriptionStatusType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    private final int value;

    private final String name;

    private final String literal;

    PrescriptionStatusType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Case-sensitive scan of literals; "revoked" or null returns null.
     */
    public static PrescriptionStatusType get(String literal) {
        for(int i = 0; i < VALUES_ARRAY.length; ++i) {
            PrescriptionStatusType result = VALUES_ARRAY[i];
            if(result.toString().equals(literal)) {
                return result;
            }
        }

        return null;
    }

    public static PrescriptionStatusType getByName(String name) {
        for(int i = 0; i < VALUES_ARRAY.length; ++i) {
            PrescriptionStatusType result = VALUES_ARRAY[i];
            if(result.getName().equals(name)) {
                return result;
            }
        }

        return null;
    }

    /**
     * Classic switch statement where each case returns directly, so nothing falls through. Any
     * value outside 0 to 4 leaves the switch and reaches the final return null.
     */
    public static PrescriptionStatusType get(int value) {
        switch (value) {
            case NOT_COLLECTED_VALUE: return NOT_COLLECTED;
            case COLLECTED_VALUE: return COLLECTED;
            case NOT_IN_RECIPE_VALUE: return NOT_IN_RECIPE;
            case REVOKED_VALUE: return REVOKED;
            case EXPIRED_VALUE: return EXPIRED;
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

    @Override
    public String toString() {
        return literal;
    }

}

/*
 * Defines seven lifecycle statuses as an EMF Enumerator whose constants each carry an integer
 * value plus a name and a literal that are the same upper-case text. Stored data is converted back
 * with get(String), getByName or get(int), each returning null when nothing matches. toString()
 * gives the literal, so the string form round-trips through get(String). VALUES is a read-only
 * list in declaration order.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum StatusLifecycleType implements Enumerator {

    PLANNED(0, "PLANNED", "PLANNED"),
    COMPLETED(1, "COMPLETED", "COMPLETED"),
    CANCELLED(2, "CANCELLED", "CANCELLED"),
    REFUSED(3, "REFUSED", "REFUSED"),
    POSTPONED(4, "POSTPONED", "POSTPONED"),
    PENDING(5, "PENDING", "PENDING"),
    PRESCRIBED(6, "PRESCRIBED", "PRESCRIBED");


    /**
     * get(int) switches on these, so each must equal its constant's constructor value; get(6)
     * returns PRESCRIBED.
     */
    public static final int PLANNED_VALUE = 0;
    public static final int COMPLETED_VALUE = 1;
    public static final int CANCELLED_VALUE = 2;
    public static final int REFUSED_VALUE = 3;
    public static final int POSTPONED_VALUE = 4;
    public static final int PENDING_VALUE = 5;
    public static final int PRESCRIBED_VALUE = 6;

    private static final StatusLifecycleType[] VALUES_ARRAY =
            new StatusLifecycleType[]{
                    PLANNED, COMPLETED, CANCELLED, REFUSED, POSTPONED, PENDING, PRESCRIBED
            };

    public static final List<StatusLifecycleType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive: get("PENDING") returns PENDING, get("Pending") returns null.
     */
    public static StatusLifecycleType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            StatusLifecycleType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Because names equal literals, this returns the same constant as get(String) for any input.
     */
    public static StatusLifecycleType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            StatusLifecycleType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Values outside 0 to 6 return null, so callers reading stored integers must check the result.
     */
    public static StatusLifecycleType get(int value) {
        switch (value) {
            case PLANNED_VALUE:
                return PLANNED;
            case COMPLETED_VALUE:
                return COMPLETED;
            case CANCELLED_VALUE:
                return CANCELLED;
            case REFUSED_VALUE:
                return REFUSED;
            case POSTPONED_VALUE:
                return POSTPONED;
            case PENDING_VALUE:
                return PENDING;
            case PRESCRIBED_VALUE:
                return PRESCRIBED;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    StatusLifecycleType(int value, String name, String literal) {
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

    public String toString() {
        return literal;
    }

}

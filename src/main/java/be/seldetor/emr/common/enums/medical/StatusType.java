/*
 * Defines four status values, each carrying an int code, a display name and an upper-case literal,
 * and implements the EMF Enumerator contract over them. Constants can be looked up by literal, by
 * name or by int code, and each lookup returns null when nothing matches. getDefaultValues returns
 * every status except NOT_PRESENT.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum StatusType implements Enumerator {
    ACTIVE(0, "Active", "ACTIVE"),
    PASSIVE(1, "Passive", "PASSIVE"),
    NOT_RELEVANT(2, "NotRelevant", "NOT_RELEVANT"),
    NOT_PRESENT(3, "NotPresent", "NOT_PRESENT");

    public static final int ACTIVE_VALUE = 0;
    public static final int PASSIVE_VALUE = 1;
    public static final int NOT_RELEVANT_VALUE = 2;
    public static final int NOT_PRESENT_VALUE = 3;

    /**
     * Kept in the same order as the constant declarations, so VALUES_ARRAY[i] has code i. The
     * lookup loops and VALUES both read from it.
     */
    private static final StatusType[] VALUES_ARRAY = new StatusType[] { ACTIVE, PASSIVE, NOT_RELEVANT, NOT_PRESENT };

    public static final List<StatusType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static StatusType get(final String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            StatusType result = VALUES_ARRAY[i];
            // Matches on toString, which returns the literal, so get("NOT_RELEVANT") finds
            // NOT_RELEVANT while get("NotRelevant") returns null. A null argument never matches.
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static StatusType getByName(final String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            StatusType result = VALUES_ARRAY[i];
            // Compares against the display name instead, so getByName("NotPresent") gives
            // NOT_PRESENT.
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    public static StatusType get(final int value) {
        // Each case must stay equal to the code passed to the matching constructor. Any other
        // number, such as 4 or -1, falls through to null.
        switch (value) {
            case ACTIVE_VALUE:
                return ACTIVE;
            case PASSIVE_VALUE:
                return PASSIVE;
            case NOT_RELEVANT_VALUE:
                return NOT_RELEVANT;
            case NOT_PRESENT_VALUE:
                return NOT_PRESENT;
            default:
                return null;
        }
    }
    public static List<StatusType> getDefaultValues(){
        // Builds a new mutable list on each call, so callers may change it without touching the
        // enum. It holds ACTIVE, PASSIVE and NOT_RELEVANT in declaration order.
        final List<StatusType> statusTypes = new ArrayList<>();
        for (StatusType type : StatusType.values()) {
            if (!type.equals(StatusType.NOT_PRESENT)){
                statusTypes.add(type);
            }
        }
        return statusTypes;
    }
    private final int value;
    private final String name;
    private final String literal;

    private StatusType(final int value, final String name, final String literal) {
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
        return literal;
    }
}

/*
 * EMF enumeration WeekDayType of the "medical" enums model, registered with its literals by the model's
 * package class. Each constant carries its model value (Monday is day 1 of the week, as in the
 * posology schemes), name and literal.
 */
package be.seldetor.emr.common.enums.medical;

import org.eclipse.emf.common.util.Enumerator;

public enum WeekDayType implements Enumerator {
    MONDAY(1, "MONDAY", "MONDAY"),
    TUESDAY(2, "TUESDAY", "TUESDAY"),
    WEDNESDAY(3, "WEDNESDAY", "WEDNESDAY"),
    THURSDAY(4, "THURSDAY", "THURSDAY"),
    FRIDAY(5, "FRIDAY", "FRIDAY"),
    SATURDAY(6, "SATURDAY", "SATURDAY"),
    SUNDAY(7, "SUNDAY", "SUNDAY");

    private final int value;

    private final String name;

    private final String literal;

    WeekDayType(final int value, final String name, final String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /** Returns the constant with the given model value, or null. */
    public static WeekDayType get(final int value) {
        for (final WeekDayType result : values()) {
            if (result.value == value) {
                return result;
            }
        }
        return null;
    }

    /** Returns the constant whose literal is the given string, or null. */
    public static WeekDayType get(final String literal) {
        for (final WeekDayType result : values()) {
            if (result.literal.equals(literal)) {
                return result;
            }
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

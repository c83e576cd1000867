/*
 * Lists the moments of the day a dose can be tied to, as an EMF Enumerator, and converts each
 * constant to and from an int value, a name, a literal and a lowercase KMehr code string. Every
 * static lookup returns null for an unknown key instead of throwing. getPosologySortOrder ranks
 * the meal and sleep moments in the order they occur and throws for the five it does not rank. The
 * int constants, VALUES_ARRAY and the constructor arguments must stay in step, because get(int)
 * switches on the constants and the string lookups scan the array.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.Enumerator;

public enum DayPeriodType implements Enumerator {
    /**
     * Each constant passes its int value, name and literal, and here the name and the literal are
     * always the same text, so get(String) and getByName find the same constant for a given
     * string.
     */
    MORNING(0, "MORNING", "MORNING"),
    AFTERNOON(1, "AFTERNOON", "AFTERNOON"), EVENING(2,
            "EVENING", "EVENING"), NIGHT(3, "NIGHT", "NIGHT"), BEFORE_LUNCH(
            4, "BEFORE_LUNCH", "BEFORE_LUNCH"), BEFORE_BREAKFAST(
            5, "BEFORE_BREAKFAST", "BEFORE_BREAKFAST"), BEFORE_DINNER(
            6, "BEFORE_DINNER", "BEFORE_DINNER"), THE_HOUR_OF_SLEEP(
            7, "THE_HOUR_OF_SLEEP", "THE_HOUR_OF_SLEEP"), BETWEEN_MEALS(
            8, "BETWEEN_MEALS", "BETWEEN_MEALS"), BETWEEN_LUNCH_AND_DINNER(
            9, "BETWEEN_LUNCH_AND_DINNER", "BETWEEN_LUNCH_AND_DINNER"), BETWEEN_BREAKFAST_AND_LUNCH(
            10, "BETWEEN_BREAKFAST_AND_LUNCH",
            "BETWEEN_BREAKFAST_AND_LUNCH"), BETWEEN_DINNER_AND_SLEEP(
            11, "BETWEEN_DINNER_AND_SLEEP",
            "BETWEEN_DINNER_AND_SLEEP"), AFTER_MEAL(12, "AFTER_MEAL", "AFTER_MEAL"), AFTER_LUNCH(
            13, "AFTER_LUNCH", "AFTER_LUNCH"), AFTER_BREAKFAST(
            14, "AFTER_BREAKFAST", "AFTER_BREAKFAST"), AFTER_DINNER(
            15, "AFTER_DINNER", "AFTER_DINNER"), DURING_BREAKFAST(
            16, "DURING_BREAKFAST", "DURING_BREAKFAST"), DURING_LUNCH(
            17, "DURING_LUNCH", "DURING_LUNCH"), DURING_DINNER(
            18, "DURING_DINNER", "DURING_DINNER");

    /**
     * Must equal the int passed to MORNING's constructor, because get(int) switches on these
     * constants; changing one without the other makes get(int) return the wrong constant or null.
     */
    public static final int MORNING_VALUE = 0;

    public static final int AFTERNOON_VALUE = 1;

    public static final int EVENING_VALUE = 2;

    public static final int NIGHT_VALUE = 3;

    public static final int BEFORE_LUNCH_VALUE = 4;

    public static final int BEFORE_BREAKFAST_VALUE = 5;

    public static final int BEFORE_DINNER_VALUE = 6;

    public static final int THE_HOUR_OF_SLEEP_VALUE = 7;

    public static final int BETWEEN_MEALS_VALUE = 8;

    public static final int BETWEEN_LUNCH_AND_DINNER_VALUE = 9;

    public static final int BETWEEN_BREAKFAST_AND_LUNCH_VALUE = 10;

    public static final int BETWEEN_DINNER_AND_SLEEP_VALUE = 11;

    public static final int AFTER_MEAL_VALUE = 12;

    public static final int AFTER_LUNCH_VALUE = 13;

    public static final int AFTER_BREAKFAST_VALUE = 14;

    public static final int AFTER_DINNER_VALUE = 15;

    public static final int DURING_BREAKFAST_VALUE = 16;

    public static final int DURING_LUNCH_VALUE = 17;

    public static final int DURING_DINNER_VALUE = 18;

    /**
     * Holds every constant in value order, so each constant's index equals its value; the trailing
     * comma is allowed in Java and adds no element.
     */
    private static final DayPeriodType[] VALUES_ARRAY = new DayPeriodType[] {
            MORNING, AFTERNOON, EVENING, NIGHT, BEFORE_LUNCH, BEFORE_BREAKFAST,
            BEFORE_DINNER, THE_HOUR_OF_SLEEP, BETWEEN_MEALS,
            BETWEEN_LUNCH_AND_DINNER, BETWEEN_BREAKFAST_AND_LUNCH,
            BETWEEN_DINNER_AND_SLEEP, AFTER_MEAL, AFTER_LUNCH, AFTER_BREAKFAST,
            AFTER_DINNER, DURING_BREAKFAST, DURING_LUNCH, DURING_DINNER, };

    /**
     * Read-only view over VALUES_ARRAY, so add or set calls throw UnsupportedOperationException;
     * the array is private, so nothing outside this enum can change what the list shows.
     */
    public static final List<DayPeriodType> VALUES = Collections
            .unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Scans in array order and compares toString(), which returns the literal. The match is exact
     * and case-sensitive, so "morning" returns null, and a null argument also returns null because
     * equals(null) is false.
     */
    public static DayPeriodType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            DayPeriodType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Same scan as get(String) but on getName(); because every name equals its literal, both
     * lookups give the same result.
     */
    public static DayPeriodType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            DayPeriodType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns null for any value outside 0 to 18, for example get(19) or get(-1), instead of
     * throwing.
     */
    public static DayPeriodType get(int value) {
        switch (value) {
        case MORNING_VALUE:
            return MORNING;
        case AFTERNOON_VALUE:
            return AFTERNOON;
        case EVENING_VALUE:
            return EVENING;
        case NIGHT_VALUE:
            return NIGHT;
        case BEFORE_LUNCH_VALUE:
            return BEFORE_LUNCH;
        case BEFORE_BREAKFAST_VALUE:
            return BEFORE_BREAKFAST;
        case BEFORE_DINNER_VALUE:
            return BEFORE_DINNER;
        case THE_HOUR_OF_SLEEP_VALUE:
            return THE_HOUR_OF_SLEEP;
        case BETWEEN_MEALS_VALUE:
            return BETWEEN_MEALS;
        case BETWEEN_LUNCH_AND_DINNER_VALUE:
            return BETWEEN_LUNCH_AND_DINNER;
        case BETWEEN_BREAKFAST_AND_LUNCH_VALUE:
            return BETWEEN_BREAKFAST_AND_LUNCH;
        case BETWEEN_DINNER_AND_SLEEP_VALUE:
            return BETWEEN_DINNER_AND_SLEEP;
        case AFTER_MEAL_VALUE:
            return AFTER_MEAL;
        case AFTER_LUNCH_VALUE:
            return AFTER_LUNCH;
        case AFTER_BREAKFAST_VALUE:
            return AFTER_BREAKFAST;
        case AFTER_DINNER_VALUE:
            return AFTER_DINNER;
        case DURING_BREAKFAST_VALUE:
            return DURING_BREAKFAST;
        case DURING_LUNCH_VALUE:
            return DURING_LUNCH;
        case DURING_DINNER_VALUE:
            return DURING_DINNER;
        }
        return null;
    }

    /**
     * Parses a KMehr code regardless of case, for example "BeforeLunch" is lowered to
     * "beforelunch" and yields BEFORE_LUNCH.
     */
    public static DayPeriodType valueOfKMehrCode(final String code) {
        // Null, empty and whitespace-only codes return null here, so toLowerCase is never called
        // on null.
        if (StringUtils.isBlank(code)) {
            return null;
        }
        // The code is not trimmed, so " morning" matches no case, falls to the default branch and
        // gives null.
        switch (code.toLowerCase()) {
        case "morning":
            return MORNING;
        case "afternoon":
            return AFTERNOON;
        case "evening":
            return EVENING;
        case "night":
            return NIGHT;
        case "beforelunch":
            return BEFORE_LUNCH;
        case "beforebreakfast":
            return BEFORE_BREAKFAST;
        case "beforedinner":
            return BEFORE_DINNER;
        case "thehourofsleep":
            return THE_HOUR_OF_SLEEP;
        case "betweenmeals":
            return BETWEEN_MEALS;
        case "betweenlunchanddinner":
            return BETWEEN_LUNCH_AND_DINNER;
        case "betweenbreakfastandlunch":
            return BETWEEN_BREAKFAST_AND_LUNCH;
        case "betweendinnerandsleep":
            return BETWEEN_DINNER_AND_SLEEP;
        case "aftermeal":
            return AFTER_MEAL;
        case "afterlunch":
            return AFTER_LUNCH;
        case "afterbreakfast":
            return AFTER_BREAKFAST;
        case "afterdinner":
            return AFTER_DINNER;
        case "duringbreakfast":
            return DURING_BREAKFAST;
        case "duringlunch":
            return DURING_LUNCH;
        case "duringdinner":
            return DURING_DINNER;
        // Unknown codes yield null, so callers must check the result.
        default:
            return null;
        }
    }

    /**
     * Returned by getValue and always equal to the *_VALUE constant of the same name, which is
     * what get(int) maps back from.
     */
    private final int value;

    private final String name;

    private final String literal;

    private DayPeriodType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public String getLiteral() {
        return this.literal;
    }

    /**
     * Returns the literal rather than name(), and get(String) relies on this when it matches
     * literals.
     */
    @Override
    public String toString() {
        return this.literal;
    }

    /**
     * Ranks breakfast through sleep in the order they happen, from MORNING at 0 to
     * THE_HOUR_OF_SLEEP at 13, so sorting by this key puts AFTER_LUNCH (7) before BEFORE_DINNER
     * (9). Only the returned numbers set the order; the order of the cases in the switch does not.
     */
    public int getPosologySortOrder() {
        switch (this) {
        case BEFORE_LUNCH:
            return 5;
        case DURING_LUNCH:
            return 6;
        case AFTER_LUNCH:
            return 7;
        case BETWEEN_LUNCH_AND_DINNER:
            return 8;
        case BEFORE_DINNER:
            return 9;
        case DURING_DINNER:
            return 10;
        case AFTER_DINNER:
            return 11;
        case BETWEEN_DINNER_AND_SLEEP:
            return 12;
        case THE_HOUR_OF_SLEEP:
            return 13;
        case MORNING:
            return 0;
        case BEFORE_BREAKFAST:
            return 1;
        case DURING_BREAKFAST:
            return 2;
        case AFTER_BREAKFAST:
            return 3;
        case BETWEEN_BREAKFAST_AND_LUNCH:
            return 4;
        // AFTERNOON, EVENING, NIGHT, BETWEEN_MEALS and AFTER_MEAL have no rank and end up here, so
        // callers sorting a mix of periods must filter these out first or handle the exception.
        default:
            throw new IllegalArgumentException("Unsupported enum: " + this);
        }

    }

    /**
     * Inverse of valueOfKMehrCode: each constant maps to a lowercase code that valueOfKMehrCode
     * turns back into the same constant.
     */
    public String getKmehrCode() {
        switch (this) {
        case MORNING:
            return "morning";
        case BEFORE_BREAKFAST:
            return "beforebreakfast";
        case DURING_BREAKFAST:
            return "duringbreakfast";
        case AFTER_BREAKFAST:
            return "afterbreakfast";
        case BETWEEN_BREAKFAST_AND_LUNCH:
            return "betweenbreakfastandlunch";
        case BEFORE_LUNCH:
            return "beforelunch";
        case DURING_LUNCH:
            return "duringlunch";
        case AFTER_LUNCH:
            return "afterlunch";
        case BETWEEN_LUNCH_AND_DINNER:
            return "betweenlunchanddinner";
        case BEFORE_DINNER:
            return "beforedinner";
        case DURING_DINNER:
            return "duringdinner";
        case AFTER_DINNER:
            return "afterdinner";
        case BETWEEN_DINNER_AND_SLEEP:
            return "betweendinnerandsleep";
        case THE_HOUR_OF_SLEEP:
            return "thehourofsleep";
        case AFTERNOON:
            return "afternoon";
        case EVENING:
            return "evening";
        case NIGHT:
            return "night";
        case BETWEEN_MEALS:
            return "betweenmeals";
        case AFTER_MEAL:
            return "aftermeal";
        // No current constant reaches this branch, because all nineteen have a case.
        default:
            return null;
        }
    }

}

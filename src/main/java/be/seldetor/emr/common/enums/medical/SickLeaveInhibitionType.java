/*
 * Defines ten inhibition constants as an EMF Enumerator. Each constant's value, name and literal
 * are set at construction, and the name and literal are the same upper-case text. Lookups by
 * literal, by name and by value each return null when nothing matches. Besides VALUES in
 * declaration order, VALUESINORDER offers a second read-only list with its own ordering over a
 * subset of the constants.
 */
package be.seldetor.emr.common.enums.medical;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum SickLeaveInhibitionType implements Enumerator {

    /**
     * Values written with a leading zero are octal literals in Java. For 00 to 07 they equal the
     * decimal numbers, but 08 or 09 would not compile, so later values must be written without the
     * zero.
     */
    SWIM(00, "SWIM", "SWIM"),
    WORK(01, "WORK", "WORK"),
    FOLLOW_LESSONS(02, "FOLLOW_LESSONS", "FOLLOW_LESSONS"),
    SPORT(03, "SPORT", "SPORT"),
    TRAVEL(04, "TRAVEL", "TRAVEL"),
    VOTE(05, "VOTE", "VOTE"),
    DAYCARE(06, "DAYCARE", "DAYCARE"),
    OTHER(07, "OTHER", "OTHER"),
    HEAVYPHYSICALACTIVITY(8, "HEAVYPHYSICALACTIVITY", "HEAVYPHYSICALACTIVITY"),
    SCHOOLSPORTS(9, "SCHOOLSPORTS", "SCHOOLSPORTS");


    public static final int SWIM_VALUE = 0;
    public static final int WORK_VALUE = 1;
    public static final int FOLLOW_LESSONS_VALUE = 2;
    public static final int SPORT_VALUE = 3;
    public static final int TRAVEL_VALUE = 4;
    public static final int VOTE_VALUE = 5;
    public static final int DAYCARE_VALUE = 6;
    public static final int OTHER_VALUE = 7;
    public static final int HEAVYPHYSICALACTIVITY_VALUE = 8;
    public static final int SCHOOLSPORTS_VALUE = 9;

    private static final SickLeaveInhibitionType[] VALUES_ARRAY = new SickLeaveInhibitionType[]{
            SWIM, WORK, FOLLOW_LESSONS, SPORT, TRAVEL, VOTE, DAYCARE, OTHER, HEAVYPHYSICALACTIVITY, SCHOOLSPORTS};

    public static final List<SickLeaveInhibitionType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Puts WORK before SWIM and leaves out OTHER, HEAVYPHYSICALACTIVITY and SCHOOLSPORTS, so code
     * iterating it sees seven of the ten constants in this order rather than declaration order.
     */
    public static final List<SickLeaveInhibitionType> VALUESINORDER = Collections.unmodifiableList(Arrays.asList(new SickLeaveInhibitionType[]{
            WORK, SWIM, FOLLOW_LESSONS, SPORT, TRAVEL, VOTE, DAYCARE}));

    /**
     * Since name and literal are identical, this and getByName return the same constant for any
     * input; for example, "VOTE" gives VOTE.
     */
    public static SickLeaveInhibitionType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            SickLeaveInhibitionType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static SickLeaveInhibitionType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            SickLeaveInhibitionType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * The case order differs from declaration order but has no effect, since each label is a
     * distinct constant; values outside 0 to 9 return null.
     */
    public static SickLeaveInhibitionType get(int value) {
        switch (value) {
            case SWIM_VALUE:
                return SWIM;
            case WORK_VALUE:
                return WORK;
            case FOLLOW_LESSONS_VALUE:
                return FOLLOW_LESSONS;
            case TRAVEL_VALUE:
                return TRAVEL;
            case VOTE_VALUE:
                return VOTE;
            case DAYCARE_VALUE:
                return DAYCARE;
            case SPORT_VALUE:
                return SPORT;
            case OTHER_VALUE:
                return OTHER;
            case HEAVYPHYSICALACTIVITY_VALUE:
                return HEAVYPHYSICALACTIVITY;
            case SCHOOLSPORTS_VALUE:
                return SCHOOLSPORTS;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    SickLeaveInhibitionType(int value, String name, String literal) {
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

/*
 * The age ranges of the growth curves the history popup can switch between.
 */
package be.seldetor.emr.client.enums;

public enum GrowthCurveYearsEnum {
    ZERO_TO_ONE_YEAR,
    ONE_TO_FIVE_YEAR,
    TWO_TO_TWENTY_YEAR
}

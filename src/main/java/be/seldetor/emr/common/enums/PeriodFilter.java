/*
 * Names five period choices, from three months to ALL, without date arithmetic.
 */
package be.seldetor.emr.common.enums;

public enum PeriodFilter {
    LAST_THREE_MONTHS,LAST_SIX_MONTHS,LAST_YEAR,LAST_FIVE_YEAR,ALL
}

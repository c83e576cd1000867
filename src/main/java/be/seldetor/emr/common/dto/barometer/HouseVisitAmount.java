/*
 * Kinds of HouseVisitAmount.
 */
package be.seldetor.emr.common.dto.barometer;

/**
 * The four bands are declared from lowest to highest, so ordinal order follows the amounts.
 */
public enum HouseVisitAmount {
    LESS_THAN_250, FROM_250_TO_500, FROM_500_TO_1000, MORE_THAN_1000
}

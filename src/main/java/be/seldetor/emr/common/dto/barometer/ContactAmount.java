/*
 * Kinds of ContactAmount.
 */
package be.seldetor.emr.common.dto.barometer;

/**
 * The four bands are declared from lowest to highest, so ordinal order follows the amounts.
 */
public enum ContactAmount {
    LESS_THAN_2500, FROM_2500_TO_5000, FROM_5000_TO_7500, MORE_THAN_7500
}

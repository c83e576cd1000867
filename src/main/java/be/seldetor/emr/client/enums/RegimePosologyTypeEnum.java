/*
 * Selects which of three day-selection modes a posology regime uses.
 */
package be.seldetor.emr.client.enums;

public enum RegimePosologyTypeEnum {
    DAYS, // Interval in days
    WEEKDAYS, // Specific weekdays
    DATES // Specific dates within the period
}

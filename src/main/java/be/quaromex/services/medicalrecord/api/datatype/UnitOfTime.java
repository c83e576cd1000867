/*
 * Lists the time units, from second up to year.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum UnitOfTime {
    SECOND, MINUTE, HOUR, DAY, WEEK, MONTH, YEAR
}

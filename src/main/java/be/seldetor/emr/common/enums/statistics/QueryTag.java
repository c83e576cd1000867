/*
 * Plain tag constants, NO_FILTER among them, with no data or methods.
 */
package be.seldetor.emr.common.enums.statistics;

public enum QueryTag {

    NO_FILTER,
    AUDIT_COVID19_BAROMETER,
    DIAGNOSTIC_AUDITS

}

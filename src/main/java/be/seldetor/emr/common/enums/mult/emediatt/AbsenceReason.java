/*
 * Three bare constants that carry no data and offer no lookup by string.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum AbsenceReason {

    WORK_ACCIDENT,

    ILLNESS,

    OCCUPATIONAL_DISEASE;

}

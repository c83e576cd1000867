/*
 * Four bare constants without attached values or lookup methods.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum ReasonType {

    ILLNESS,

    PREGNANCY,

    ACCIDENT,

    OCCUPATIONAL_DISEASE;

}

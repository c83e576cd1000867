/*
 * Three bare constants; unlike Channel they carry no string value to look up.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum CommunicationStatus {

    PRINTED,

    SENT,

    FAILED;

}

/*
 * Two constants with no attached data or helper methods.
 */
package be.seldetor.emr.common.enums.mult.emediatt;

public enum AttestationStatus {

    PRINTED,

    SENT;

}

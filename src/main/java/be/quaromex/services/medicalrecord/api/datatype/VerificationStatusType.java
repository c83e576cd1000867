/*
 * Lists the six verification states, from unconfirmed to entered in error.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum VerificationStatusType {
    UNCONFIRMED, PROVISIONAL, DIFFERENTIAL, CONFIRMED, REFUTED, ENTERED_IN_ERROR
}

/*
 * Two registration states, with no literal and no adapter.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

public enum TarificationNewDealRegistrationStatus {
    REGISTERED,
    NOT_REGISTERED
}

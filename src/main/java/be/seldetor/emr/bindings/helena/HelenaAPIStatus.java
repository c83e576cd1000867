/*
 * The five patient status values that HelenaAPIPatientStatusResponse can carry.
 */
package be.seldetor.emr.bindings.helena;

public enum HelenaAPIStatus {
    REGISTERED_WITH_ACCOUNT, REGISTERED_WITHOUT_ACCOUNT, NOT_REGISTERED, DELETED, BLOCKED_CAREGIVER;
}

/*
 * Names two deactivation reasons, both about a citizen and vaccination, and carries no further
 * data.
 */
package be.seldetor.emr.common.enums.medical;

public enum DeactivationReason {
    CITIZEN_REFUSE_VACCINATION, CITIZEN_ALREADY_VACCINATED
}

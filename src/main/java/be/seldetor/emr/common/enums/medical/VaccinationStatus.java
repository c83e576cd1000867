/*
 * Vaccination status values. The first five are marked deprecated, but all ten remain valid
 * constants, with ordinals in declaration order.
 */
package be.seldetor.emr.common.enums.medical;

public enum VaccinationStatus {
    @Deprecated
    DEACTIVATED,
    @Deprecated
    NO_SHOW,
    @Deprecated
    NO_SCHEDULE,
    @Deprecated
    NO_DOSE,
    @Deprecated
    FIRST_DOSE_ADMINISTERED,
    NOT_VACCINATED,
    FULLY_VACCINATED,
    PARTIALLY_VACCINATED,
    UNKNOWN,
    CITIZEN_REFUSE_VACCINATION
}

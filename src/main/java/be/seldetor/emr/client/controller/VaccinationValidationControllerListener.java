/*
 * Callbacks from the validation controller: one vaccination was validated, none are left to
 * validate, or an institution search by name was requested.
 */
package be.seldetor.emr.client.controller;

public interface VaccinationValidationControllerListener {

    /**
     * The are no more unvalidated vaccinations to be shown
     */
    void onAllValidated();

    /**
     * Vaccination validated
     */
    void onVaccinationValidated();

    /**
     * The VaccinationValidationController triggered an Institution search
     *
     * @param institutionName institution name to display
     */
    void onInstitutionSearch(String institutionName);
}

/*
 * Declares a controller that shows a patient's unvalidated vaccinations for validation. It offers
 * a wizard reset and a refresh from the server or the local cache.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Unlike the overview controllers, its refreshVaccinations takes no showDeleted flag. Outcomes go
 * to VaccinationValidationControllerListener.
 */
public interface VaccinationValidationController extends Controller, HasListeners<VaccinationValidationControllerListener> {

    /**
     * Set the patient whose "(un)validated" vaccinations need to be shown
     *
     * @param patient the patient
     */
    void setPatient(FXPatient patient);

    /**
     * Reset the wizard. In order to take in account the survey the user has filled out
     */
    void resetWizard();

    /**
     * Refresh the vaccinations of this patient
     *
     * @param reloadFromServer Refresh the vaccinations from the server or the local cache
     */
    void refreshVaccinations(boolean reloadFromServer);
}

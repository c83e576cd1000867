/*
 * Declares the operations of a controller that lists one patient's vaccinations with edit, delete
 * and print actions. Results go to VaccinationOverviewVaccinationControllerListener objects
 * registered through HasListeners. A caller sets the patient, can choose whether deleted entries
 * show, and calls refreshVaccinations to load from the server or the cache.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Its methods match VaccinationOverviewIndicationController, but it is tied to a different
 * listener type, so the two kinds of implementation report through separate callbacks.
 */
public interface VaccinationOverviewVaccinationController extends Controller, HasListeners<VaccinationOverviewVaccinationControllerListener> {

    /**
     * Set the patient whose vaccinations are going to be displayed
     *
     * @param patient the patient
     */
    void setPatient(FXPatient patient);

    /**
     * Determine whether or not deleted vaccinations should be shown
     *
     * @param showDeleted Boolean indicating whether or not deleted vaccinations must be shown
     */
    void setShowDeleted(boolean showDeleted);

    /**
     * Print a vaccinations overview
     */
    void onPrintOverview();

    /**
     * Refresh the vaccinations of this patient
     *
     * @param reloadFromServer Refresh the vaccinations from the server or the local cache
     * @param showDeleted      Indicates if deleted vaccinations must be shown
     */
    void refreshVaccinations(boolean reloadFromServer, final boolean showDeleted);

    /**
     * Call this when the user has pressed the edit shortcut
     */
    void onEditShortcutPressed();

    /**
     * Delete selected vaccinations of the patient
     */
    void delete();
}

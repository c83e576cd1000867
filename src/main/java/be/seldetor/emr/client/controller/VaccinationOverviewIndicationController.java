/*
 * Declares the calls a patient vaccination overview controller accepts: set the patient, refresh
 * from the server or the local cache with or without deleted entries, print, edit and delete.
 * Outcomes go to VaccinationsOverviewIndicationsControllerListener objects registered through
 * HasListeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * The listener type's name starts with the plural "Vaccinations", unlike this interface's name.
 * The showDeleted choice can be passed on its own through setShowDeleted or together with a
 * refresh, whose comment leaves that second parameter undocumented.
 */
public interface VaccinationOverviewIndicationController extends Controller, HasListeners<VaccinationsOverviewIndicationsControllerListener> {

    /**
     * Set the patient whose vaccinations are going to be displayed
     *
     * @param patient the patient
     */
    void setPatient(FXPatient patient);

    /**
     * Print a vaccinations overview
     */
    void onPrintOverview();

    /**
     * Refresh the vaccinations of this patient
     *
     * @param reloadFromServer Refresh the vaccinations from the server or the local cache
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

    /**
     * @param showDeleted whether or not deleted vaccinations have to be shown or not in the vaccination overview
     */
    void setShowDeleted(final boolean showDeleted);
}

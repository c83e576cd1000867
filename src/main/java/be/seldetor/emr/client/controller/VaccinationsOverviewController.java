/*
 * Declares a controller for a patient's vaccinations overview, with print, edit and delete and a
 * refresh from the server or the local cache. It reports to
 * VaccinationsOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Its refresh takes only reloadFromServer and offers no showDeleted option, unlike the two
 * VaccinationOverview controllers.
 */
public interface VaccinationsOverviewController extends Controller, HasListeners<VaccinationsOverviewControllerListener> {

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
    void refresh(boolean reloadFromServer);

    /**
     * Call this when the user has pressed the edit shortcut
     */
    void onEditShortcutPressed();

    /**
     * Delete selected vaccinations of the patient
     */
    void delete();
}

/*
 * Callbacks from the vaccination scheme view for planning all vaccinations at once and for
 * printing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.management.PrintPreferenceType;

/**
 * The print callback passes the PrintPreferenceType chosen in the view to the listener.
 */
public interface VaccinationSchemeViewListener {

    /**
     * Fired when planning everything. In the VaccinationScheme view
     */
    void onPlanAllVaccinations();

    /**
     * Fired when a print is called. In the VaccinationScheme view
     *
     * @param printPreference indication how to print
     */
    void onPrintClicked(final PrintPreferenceType printPreference);
}

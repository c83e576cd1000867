/*
 * The single print callback from the adult scheme, carrying the chosen print preference.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.management.PrintPreferenceType;

public interface VaccinationAdultSchemeViewListener {

    void onPrintClicked(final PrintPreferenceType printPreferenceType);
}

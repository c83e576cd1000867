/*
 * Vaccination screen that can hide its edit tab and flag an unvalidated vaccination; it reports
 * tab switches through VaccinationsViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface VaccinationView extends View, HasListeners<VaccinationsViewListener> {

    void hideEditTab(final boolean hide);

    void setRecordLanguage(Language language);

    void setUnvalidatedVaccination(boolean unvalidated);

}

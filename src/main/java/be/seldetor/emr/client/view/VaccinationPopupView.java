/*
 * Vaccination popup whose only input is the record language; it reports closing through
 * VaccinationPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface VaccinationPopupView extends View, HasListeners<VaccinationPopupViewListener> {

    void setRecordLanguage(Language language);
}

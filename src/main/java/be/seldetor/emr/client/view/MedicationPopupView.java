/*
 * Minimal popup view contract: it takes a language and holds MedicationPopupViewListener instances
 * through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface MedicationPopupView extends View, HasListeners<MedicationPopupViewListener> {
    void setLanguage(Language language);
}

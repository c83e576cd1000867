/*
 * Top-level medication view: it sets the language, shows or hides the edit view and highlights the
 * scheme button, while MedicationViewListener handles navigation.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface MedicationView extends View, HasListeners<MedicationViewListener> {
    void setLanguage(Language language);
    void showEditView(boolean show);
    void highLightSchemeButton(boolean highlight);
}

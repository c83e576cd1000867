/*
 * A single callback through which a template details pane reports the chosen language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface MedicationTemplateDetailsPaneListener {
    void onLanguageSelected(Language language);
}

/*
 * View for creating a medication template. It takes an FXCustomMedicationTemplate model, a list of
 * indication strings and a Language, and exposes save and a focus reset to the caller.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

import java.util.List;

public interface CreateMedicationTemplateView extends View, HasListeners<CreateMedicationTemplateViewListener> {
    void save();

    void setModel(final FXCustomMedicationTemplate customMedicationTemplate);

    void resetFocus();

    void setIndications(List<String> indications);

    void setLanguage(Language language);
}

/*
 * Callbacks from the template overview: edit a selected custom template, an offline operation, and
 * a Language handed up to the listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

public interface MedicationTemplateOverviewControllerListener {
    void onMedicationTemplateEdit(FXCustomMedicationTemplate selected);

    void onOperationPerformedInOfflineMode();

    void setLanguage(Language language);
}

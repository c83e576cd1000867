/*
 * Callbacks for the medication template editor: two distinct cancel events, the updated template,
 * and a notice that an operation ran in offline mode.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

public interface EditMedicationTemplateControllerListener {
    void onCancel();
    void onEditCancel();
    void onMedicationTemplateUpdated(final FXCustomMedicationTemplate customTemplate);
    void onOperationPerformedInOfflineMode();
}

/*
 * Callbacks for medication template creation: cancelled, created with the template, or an
 * offline-mode notice, plus a setLanguage method taking a Language.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

public interface CreateMedicationTemplateControllerListener {

	void onCancel();

	void onMedicationTemplateCreated(FXCustomMedicationTemplate fxMedicationTemplate);

	void onOperationPerformedInOfflineMode();

	void setLanguage(Language language);

}

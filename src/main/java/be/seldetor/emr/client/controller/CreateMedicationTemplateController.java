/*
 * Controller contract for creating a custom medication template: callers set its
 * FXCustomMedicationTemplate model and language, then save, with results going to
 * CreateMedicationTemplateControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

public interface CreateMedicationTemplateController extends Controller, HasListeners<CreateMedicationTemplateControllerListener>, HasForm {

	void save();

	void setModel(final FXCustomMedicationTemplate fxMedicationTemplate);

	@Override
	void refresh();

	void setLanguage(Language language);

}

/*
 * Callbacks from the template overview. Copy and edit act on a single template. Delete receives a
 * list, so several selected templates go in one call. onRequestMoreData asks for the next batch,
 * which the view takes through addMoreData.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import java.util.List;

public interface PrescriptionTemplateOverviewListener {
	void onPrescriptionTemplateCopy(FXPrescriptionTemplate prescriptionTemplate);

	void onPrescriptionTemplateEdit(final FXPrescriptionTemplate prescriptionTemplate);

	void onPrescriptionTemplateDelete(List<FXPrescriptionTemplate> prescriptionTemplates);

	void onRequestMoreData();

	/**
	 * When a language is selected an update should be called.
	 *
	 * @param language
	 */
	void onLanguageSelected(final Language language);
}

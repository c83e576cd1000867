/*
 * Callbacks from the template details pane for a medication search text, an error message and a
 * chosen language, all passed up as plain values.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface PrescriptionTemplateDetailsPaneListener {
	void onMedicationSearch(String searchText);

	void onError(String errorMessage);

	void onLanguageSelected(Language language);
}

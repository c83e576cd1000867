/*
 * Contract for a popup that works on one prescription. The caller sets it with setModel and can
 * read it back with getModel, for example when the listener's onSubmit fires. setLanguage chooses
 * the display language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescription;

/**
 * Prescription vision popup
 */
public interface PrescriptionVisionPopupView extends View,
		HasListeners<PrescriptionVisionPopupViewListener> {
	void setModel(FXPrescription prescription);

	FXPrescription getModel();

	void setLanguage(Language language);
}

/*
 * Contract for a screen that previews a whole list of prescriptions in a chosen language. It
 * reports user actions to every registered PrescriptionPreviewViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.List;

public interface PrescriptionPreviewView extends View, HasListeners<PrescriptionPreviewViewListener> {
	void setModel(List<FXPrescription> prescriptions);

	void setLanguage(Language language);
}

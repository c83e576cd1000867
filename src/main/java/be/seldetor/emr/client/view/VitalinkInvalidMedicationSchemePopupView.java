/*
 * Popup contract: setters supply its message, author, patient, title and two boolean flags, and
 * user choices go to listeners of type VitalinkInvalidMedicationSchemePopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface VitalinkInvalidMedicationSchemePopupView extends View, HasListeners<VitalinkInvalidMedicationSchemePopupViewListener>
{

	void setMessage(final String message);

	void setAuthor(final String author);

	void setPatient(final FXPatient patient);

	void setOnClosePatient(final boolean onClose);

	void setOnShowRules(final boolean onShow);

	void setPopupTitle(final String title);

}

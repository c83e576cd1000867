/*
 * Contract for the popup that prolongs a GMR for a contact person. The boolean in setModel marks a
 * takeover, and setRecordLanguage picks the language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContactPerson;

/**
 * Popup to prolong a GMR
 */
public interface ProlongGMRPopupView extends View, HasListeners<ProlongGMRPopupViewListener> {
	void setModel(FXContactPerson contactPerson, boolean isTakeover);

	void setRecordLanguage(Language language);
}

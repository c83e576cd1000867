/*
 * Callbacks a contact summary controller fires when a sub-contact is selected, deleted or changes
 * confidentiality, or when a sub-encounter is requested from an EncounterCreationData template.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXSubContact;

public interface CreateContactSummaryControllerListener {

	void onSubContactSelected(FXSubContact fxSubContact);

	void onNewSubEncounter(EncounterCreationData encounterCreationData);

	void onSubContactConfidentialityChanged();

	void onSubContactDelete(FXSubContact fxSubContact);

}

/*
 * Reports the chosen encounter template with the selected contact type, or a request to edit the
 * contact.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;

public interface NewContactSummaryViewListener {
	void onNewEncounter(EncounterCreationData encounterCreationData, ContactType selectedContactType);

	void onEditContact();
}

/*
 * View summarising a new contact. It is fed encounter templates as two lists, non-deliberation and
 * deliberation, along with the record language, a flag for a deliberation-contact task and the
 * edit button's visibility. New-encounter and edit-contact actions go to its listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.EncounterCreationData;

import java.util.List;

public interface NewContactSummaryView extends View, HasListeners<NewContactSummaryViewListener> {

	void setTaskForDeliberationContactPresent(boolean active);

	void showEditContactButton(boolean show);

	void setEncounterTemplatesCreationData(List<EncounterCreationData> nonDeliberationCreationData, List<EncounterCreationData> deliberationEncounterCreationData);


	void setRecordLanguage(Language previousRecordLanguage);
}

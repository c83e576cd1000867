/*
 * Callbacks from the planning creation view. They cover changes to recurrence, planned date and
 * vaccine indication, save and cancel, MediDoc and medication searches by query text, and
 * health-approach linking.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.Date;
import java.util.List;

public interface CreatePlanningViewListener {
    void onNextPlannedChanged(RecurrenceType selectedPlanningType);

	void onPlannedDateChanged(Date newPlannedDate);

	void onVaccinIndicationChanged(VaccinIndication newVaccinIndication);

	void onPlannedItemSave();

	void onCancel();

	void onTreatmentMediDocDescriptionSearch(String query);

	void onMedicationQuickSearch(String query);

	/**
	 * Links a single FXHealthApproach, unlike onLinkHealthApproaches, which takes a list.
	 */
	void onLinkSubContact(FXHealthApproach selectedHealthApproach);

	void onLinkHealthApproaches(final List<FXHealthApproach> linkedHealthApproaches);
}

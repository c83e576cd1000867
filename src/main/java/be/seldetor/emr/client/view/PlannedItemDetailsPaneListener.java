/*
 * Callbacks from a planned item's details pane: search text typed for a treatment description or a
 * medication, and changes to recurrence, planned date or vaccine indication, plus the linked
 * health approach callbacks it inherits.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.lookup.VaccinIndication;

import java.util.Date;

public interface PlannedItemDetailsPaneListener extends LinkedHealthApproachesListener {

    void onTreatmentMediDocDescriptionSearch(String drugSearch);

    void onMedicationQuickSearch(String drugSearch);

    void onNextPlannedChanged(RecurrenceType nextPlanned);

    void onPlannedDateChanged(Date plannedDate);

    void onVaccinIndicationChanged(VaccinIndication vaccinIndication);

}

/*
 * Adds overview-wide callbacks to the inherited entry-level ones: a status filter change,
 * selecting a treatment group, deleting or stopping groups, and reactivating entries.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationTreatmentGroup;

import java.util.List;

public interface MedicationOverviewListener extends MedicationOverviewDetailsListener {

    void onFilterByStatusChange(MedicationStatusType statusFilterType);

    /**
     * Selection takes one group, while group delete and stop take lists, like the inherited
     * list-based entry actions.
     */
    void onMedicationTreatmentGroupSelected(final FXMedicationTreatmentGroup fxMedicationTreatmentGroup);

    void onMedicationTreatmentGroupDelete(List<FXMedicationTreatmentGroup> medicationTreatmentGroups);

    void onMedicationTreatmentGroupStop(List<FXMedicationTreatmentGroup> medicationTreatmentGroups);

    void onMedicationReactivate(List<FXMedicationEntry> items);

}

/*
 * Callbacks for actions on medication entries. Stop, repeat and delete take a list, so several
 * entries can be handled in one call. Edit and onBCFIInformationClicked take a single entry.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import java.util.List;

public interface MedicationOverviewDetailsListener {
    void onMedicationStop(List<FXMedicationEntry> medicationEntry);

    void onMedicationRepeat(List<FXMedicationEntry> medicationEntries);

    void onMedicationEdit(FXMedicationEntry medicationEntry);

    void onMedicationDelete(List<FXMedicationEntry> medicationEntry);

    void onBCFIInformationClicked(FXMedicationEntry medicationEntry);
}

/*
 * Single callback through which a SearchMedicationResultController reports a medication entry
 * chosen to add.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;

public interface SearchMedicationResultControllerListener {

    void onMedicationAdd(FXMedicationEntry medicationEntry);

}

/*
 * Contract for the medication popup. Its setters load the entries to repeat, an entry to edit, the
 * patient, the screen it was opened from and a text suggestion. integrateMedicationData takes in a
 * MedicationData object, and outcomes go to MedicationPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface MedicationPopupController extends Controller, HasListeners<MedicationPopupControllerListener> {

    void setRepeatMedicationEntries(List<FXMedicationEntry> medicationEntries);

    void setEditMedication(FXMedicationEntry medication);

    void setPatient(FXPatient selectedPatient);

    /**
     * The contact screen and proposal screen flags are separate setters, and the interface does
     * not make them exclusive.
     */
    void setFromContactScreen(boolean fromContactScreen);

    void setFromProposalScreen(boolean fromProposalScreen);

    void setMedicationEntries(List<FXMedicationEntry> medicationEntries);

    void setMedicationSuggestion(String medicationSuggestion);

    void integrateMedicationData(MedicationData medicationData);
}

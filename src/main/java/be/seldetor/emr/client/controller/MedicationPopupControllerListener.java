/*
 * Outcomes of the medication popup: entries created, one entry updated, cancel, communication
 * error, stop saved, prescriptions requested and proposals created.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import java.util.List;

public interface MedicationPopupControllerListener {
    /**
     * Besides the created entries, the listener gets a flag saying whether a prescription should
     * also be printed.
     */
    void onMedicationEntriesCreated(List<FXMedicationEntry> medicationEntryList, boolean printPrescription);

    void onMedicationEntryUpdated(FXMedicationEntry fxMedicationEntry);

    void onMedicationCancel();

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onMedicationStopSaved();

    /**
     * The entries arrive together with a PrescriptionPreferenceType, so the chosen preference
     * travels with them.
     */
    void onCreatePrescriptions(List<FXMedicationEntry> medicationEntry, PrescriptionPreferenceType preferenceType);

    void onProposalsCreated(List<FXMedicationEntry> medicationEntries);
}

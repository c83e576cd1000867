/*
 * Callbacks raised by prescription creation; both CreatePrescriptionsController and
 * CreatePrescriptionsStatisticsController register listeners of this type. They report finished
 * prescriptions or medication entries, per-entry paragraph and ask-type choices, eHealth
 * communication failures, and cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.List;

public interface CreatePrescriptionsControllerListener {

    void onPrescriptionsCreated(List<FXPrescription> medicationEntries, FXPatient patient);

    /**
     * The boolean address flag travels with the entries, and this signature alone gives it no
     * further meaning.
     */
    void onMedicationEntriesCreated(List<FXMedicationEntry> medicationEntries, boolean address, FXPatient patient);

    void onCancel();

    /**
     * Receives the EHealthCommunicationException as an argument instead of it reaching the caller
     * as a thrown exception.
     */
    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onParagraphSelected(FXMedicationEntry entry, Paragraph paragraph);

    void onAskTypeSelected(FXMedicationEntry entry, ChapterIVAskRequestType askType);

    void onMedicationStopSaved();

    /**
     * Passes the entries together with a PrescriptionPreferenceType, unlike
     * onPrescriptionsCreated, which carries FXPrescription objects and the patient.
     */
    void onCreatePrescriptions(List<FXMedicationEntry> models, PrescriptionPreferenceType prescriptionPreference);

    void onProposalsCreated();
}

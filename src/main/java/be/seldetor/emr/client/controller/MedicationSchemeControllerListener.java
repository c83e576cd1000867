/*
 * Events raised by the medication scheme: patient updated, communication error, onAfterVitalink,
 * entry modified or stopped, edit requests and highlight toggling.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MedicationSchemeControllerListener {
    void onPatientUpdated(FXPatient patient);

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onAfterVitalink();

    void onMedicationEntryModified();

    void editMedication(FXMedicationEntry medicationEntry, boolean prescriptionButtonOnly);

    void onMedicationStopSaved();

    /**
     * MedicationControllerListener declares the same callback, so one class can implement both
     * interfaces with a single method.
     */
    void onHighlightMedicationScheme(boolean highlightMedicationScheme);
}

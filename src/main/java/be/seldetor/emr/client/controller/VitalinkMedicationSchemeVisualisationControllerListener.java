/*
 * Callbacks from the medication scheme display: cancelling or exporting the scheme for a patient,
 * an eHealth communication failure, and a request to edit one medication entry.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Cancel and export each pass the FXPatient back, and the edit callback passes both the
 * FXMedicationEntry and the patient, so a listener can act without keeping its own reference to
 * the patient shown.
 */
public interface VitalinkMedicationSchemeVisualisationControllerListener {

    /**
     * Cancel this medication scheme and go back to the close tab. This also ends the medication scheme controller.
     *
     * @param fxPatient the selected patient
     */
    void onPatientMedicationSchemeCancel(final FXPatient fxPatient);

    /**
     * Close the medication scheme and export the latest exported medication scheme to the previous page.
     * This also ends the medication scheme controller.
     *
     * @param fxPatient the selected patient
     */
    void onPatientMedicationSchemeExported(final FXPatient fxPatient);

    /**
     * Callback method to be called when an EHealthCommunicationException occurs
     *
     * @param ex the communication exception which caused the failure
     */
    void onEHealthCommunicationException(EHealthCommunicationException ex);

    /**
     * Fired when the user edits a medication scheme
     * @param medicationEntry involved vitalink medication scheme's entry
     * @param patient         the selected {@link FXPatient}
     */
    void onEditMedicationScheme(final FXMedicationEntry medicationEntry, FXPatient patient);
}

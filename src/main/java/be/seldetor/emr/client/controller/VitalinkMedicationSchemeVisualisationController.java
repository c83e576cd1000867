/*
 * Declares a controller that displays a patient's Vitalink medication scheme. Its only input is
 * the patient, and results go to VitalinkMedicationSchemeVisualisationControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface VitalinkMedicationSchemeVisualisationController extends Controller, HasListeners<VitalinkMedicationSchemeVisualisationControllerListener> {

    /**
     * Set the {@link FXPatient} whose medication scheme is going to be shown.
     *
     * @param patient the selected patient
     */
    void setPatient(final FXPatient patient);
}

/*
 * Contract for a medication monitoring overview. It takes a medication entry as its model, an
 * evaluation result, the patient and a preview-only flag. It reports continue or cancel through
 * its listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.databind.JsonNode;

public interface MedicationMonitoringOverviewController extends Controller, HasListeners<MedicationMonitoringOverviewControllerListener> {

    void setPreviewOnly(boolean previewOnly);

    void setModel(FXMedicationEntry modelData);

    /**
     * The evaluation arrives as a raw Jackson JsonNode tree rather than a typed object, so the
     * implementation reads the fields it needs itself.
     */
    void setEvaluation(JsonNode jsonNodeEvaluationResult);

    void select(FXMedicationMonitoringResponseEntry fxMedicationResponseEntry);

    void setPatient(FXPatient fxPatient);

    void reset();
}

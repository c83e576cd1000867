/*
 * Contract for an episode pane's medication monitoring box: a loading mask, content filled from an
 * episode, showing or hiding it, and an evaluation.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXEpisode;

import com.fasterxml.jackson.databind.JsonNode;

public interface MedicationMonitoringEpisodePane {
    void setMedicationMonitoringLoadingMask(Boolean visible);
    void updateMedicationMonitoringBox(FXEpisode episode);
    void showOrHideMedicationMonitoringBox(boolean isPregnant);
    /**
     * The empty default body means implementers that show no evaluation need not override it.
     */
    default void updateMedicationMonitoringEvaluation(final JsonNode evaluation){}
}

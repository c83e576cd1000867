/*
 * Jackson-bound record for the conclusion returned after a decision is recorded, holding a score,
 * a coded instruction, a coded evidence summary and optional medication suggestions; JSON fields
 * not listed here are ignored.
 */
package be.seldetor.emr.client.view.javafx.pss;

import be.seldetor.emr.client.view.javafx.medication.MedicationData;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * PSS Conclusion Model - Maps the server response after recording a PSS decision.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record PssConclusionModel(
        @JsonProperty("id") String id,
        @JsonProperty("score") Integer score,
        @JsonProperty("instruction") PssInstruction instruction,
        @JsonProperty("evidenceSummary") PssEvidenceSummary evidenceSummary,
        @JsonProperty("medications") List<MedicationData> medications,
        @JsonProperty("supportOptionMetadata") Object supportOptionMetadata) {

    /**
     * Check if this conclusion includes medication suggestions.
     */
    public boolean hasMedications() {
        // A null medications field and an empty list both count as having no medications.
        return medications != null && !medications.isEmpty();
    }
}

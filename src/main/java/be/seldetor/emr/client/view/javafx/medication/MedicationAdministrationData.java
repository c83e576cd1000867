/*
 * Holds how a medication is given: dosage, duration and frequency, with their units, as plain
 * strings. The dosage unit is the exception: DosageUnitDeserializer accepts it as text or as an
 * object. Unknown JSON fields are skipped rather than failing the read.
 */
package be.seldetor.emr.client.view.javafx.medication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MedicationAdministrationData(
        @JsonProperty("dosage") String dosage,
        @JsonProperty("dosageUnit") @JsonDeserialize(using = DosageUnitDeserializer.class) MedicationCodifiedValue dosageUnit,
        @JsonProperty("dosageUnitKhmerCode") String dosageUnitKhmerCode,
        @JsonProperty("duration") String duration,
        @JsonProperty("durationUnit") String durationUnit,
        @JsonProperty("frequency") String frequency,
        @JsonProperty("frequencyUnit") String frequencyUnit) {}

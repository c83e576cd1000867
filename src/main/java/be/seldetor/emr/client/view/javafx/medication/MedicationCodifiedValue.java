/*
 * A coded value with identifier, code system, code and per-language translations, read from JSON
 * with unknown fields ignored.
 */
package be.seldetor.emr.client.view.javafx.medication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MedicationCodifiedValue(
        @JsonProperty("id") String id,
        @JsonProperty("system") String system,
        @JsonProperty("code") String code,
        @JsonProperty("translations") List<MedicationTranslation> translations) {

    /**
     * Used for a bare code: id, system and translations stay null, so readers must not assume a
     * translation list.
     */
    public static MedicationCodifiedValue ofCode(final String code) {
        return new MedicationCodifiedValue(null, null, code, null);
    }
}

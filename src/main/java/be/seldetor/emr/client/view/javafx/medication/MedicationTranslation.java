/*
 * One translated text of a coded value: a language and its text, ignoring unknown JSON fields.
 */
package be.seldetor.emr.client.view.javafx.medication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public record MedicationTranslation(
        @JsonProperty("language") String language,
        @JsonProperty("value") String value) {}

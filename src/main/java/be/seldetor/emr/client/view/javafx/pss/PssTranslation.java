package be.seldetor.emr.client.view.javafx.pss;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PSS Translation entry (language + value).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record PssTranslation(
        @JsonProperty("language") String language,
        @JsonProperty("value") String value
) {}

package be.seldetor.emr.client.view.javafx.pss;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Evidence Summary with single code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record PssEvidenceSummary(
        @JsonProperty("id") String id,
        @JsonProperty("system") String system,
        @JsonProperty("code") String code,
        @JsonProperty("translations") List<PssTranslation> translations
) {}

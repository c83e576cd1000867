package be.seldetor.emr.client.view.javafx.pss;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * PSS Instruction with single code (not array).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public record PssInstruction(
        @JsonProperty("id") String id,
        @JsonProperty("system") String system,
        @JsonProperty("code") String code,
        @JsonProperty("translations") List<PssTranslation> translations
) {}

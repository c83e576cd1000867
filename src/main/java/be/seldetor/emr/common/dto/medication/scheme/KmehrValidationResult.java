/*
 * Holds the Kmehr-level rules that a validation found and turns them into localized text. An empty
 * rule list means valid, and printRule relies on that check, so an empty list prints nothing.
 * Jackson reads it through the Immutables-generated implementation and skips unknown JSON
 * properties.
 */
package be.seldetor.emr.common.dto.medication.scheme;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

/**
 * Results of kmehr validation
 */
@RestClientModel
@JsonDeserialize(as = ImmutableKmehrValidationResult.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface KmehrValidationResult
{
    /**
     * List of observed rules
     * @return List of {@link KmehrRule}
     */
    List<KmehrRule> getRules();

    /**
     * Is valid
     * @return true if no rules are observed
     */
    default boolean isValid() {
        return getRules().isEmpty();
    }

    /**
     * Returns the empty string when valid. Otherwise it gives each rule's message on its own line,
     * then one blank line, so rules A and B give A, newline, B, newline, newline.
     */
    default String printRule(final Language language) {
        if (isValid()){
            return "";
        }

        final var stringBuilder = new StringBuilder();
        getRules().stream().forEach(rule->{
            stringBuilder.append(I18NUtility.getMessage(rule, language));
            stringBuilder.append("\n");
        });
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }
}

/*
 * Holds the rules that one medication entry broke, together with the entry's name, and renders
 * them as a localized block. The entry is valid exactly when no rule was recorded.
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
 * Validation results of an entry in medication-scheme
 */
@RestClientModel
@JsonDeserialize(as = ImmutableMedicationValidationResult.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface MedicationValidationResult
{
    /**
     * Observed rules
     * @return List of {@link MedicationSchemeRule}
     */
    List<MedicationSchemeRule> getRules();

    String getMedicationName();


    /**
     * Is medication valid
     * @return true when no rules are found for medication
     */
    default boolean isValid() {
        return getRules().isEmpty();
    }

    default String printRule(final Language language) {
        if (isValid()){
            return "";
        }

        // The block starts with a newline, then the name and a colon, then one tab-dash line per
        // rule, and ends with a newline. For example, Name with rules A and B gives newline,
        // Name:, tab-dash A, tab-dash B, newline.
        final var stringBuilder = new StringBuilder("\n"+ getMedicationName());
        stringBuilder.append(":");
        getRules().stream().forEach(rule->{
            stringBuilder.append("\n\t- ");
            stringBuilder.append(I18NUtility.getMessage(rule, language));
        });
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }
}

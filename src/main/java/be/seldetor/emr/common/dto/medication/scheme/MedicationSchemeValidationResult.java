/*
 * Combines the Kmehr-level result with one result per medication entry and answers two questions
 * about the whole scheme: did everything pass, and what should be shown to the user. Both default
 * methods rely on the nested isValid methods, which mean an empty rule list.
 */
package be.seldetor.emr.common.dto.medication.scheme;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.immutables.value.Value;

/**
 * Results of medication scheme validation
 */
@RestClientModel
@JsonDeserialize(as = ImmutableMedicationSchemeValidationResult.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface MedicationSchemeValidationResult
{

    /**
     * Validation result of Kmehr
     * @return {@link KmehrValidationResult}
     */
    KmehrValidationResult getKmehrValidationResult();

    /**
     * List of {@link MedicationValidationResult}
     * @return  List of {@link MedicationValidationResult}
     */
    List<MedicationValidationResult> getMedicationResults();

    /**
     * Neither default method reads this value. As a plain non-Optional Immutables attribute it
     * must be set before the builder will build.
     */
    String getLastPublisher();

    /**
     * Is medication-scheme successful validated
     * @return true when validation is successful
     */
    default boolean isSuccessful()
    {
        // Returns false as soon as the Kmehr result has rules or any medication result is invalid.
        // The stream keeps only false values, so valid, invalid, valid yields false. With no
        // invalid entry, or no entries at all, orElse gives true.
        return getKmehrValidationResult().isValid() &&
            getMedicationResults().stream()
                .map(MedicationValidationResult::isValid)
                .filter(valid->!valid)
                .findFirst()
                .orElse(true);
    }


    default String printResult(final Language language){
        StringBuilder stringBuilder = new StringBuilder(getKmehrValidationResult().printRule(language));
        getMedicationResults().stream().filter(r->!r.isValid()).forEach(r-> stringBuilder.append(r.printRule(language)));

        final var correctMedications =getMedicationResults().stream().filter(MedicationValidationResult::isValid)
            .map(MedicationValidationResult::getMedicationName)
            .collect(Collectors.joining("\n\t- "));

        // For valid names A and B the heading ends with the same tab-dash separator, so both names
        // get a bullet. The heading is left out when no medication is valid, or when the only
        // valid one has an empty name.
        if (StringUtils.isNotEmpty(correctMedications)) {
            stringBuilder.append("\n"+I18NUtility.getMessage("kmehrvalidation.medicationscheme.rule.valid.medication", language)+"\n\t- ");
            stringBuilder.append(correctMedications);
        }
        return stringBuilder.toString();
    }
}

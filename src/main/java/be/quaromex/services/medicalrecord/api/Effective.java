/*
 * Holds the effective time of a record in three optional forms, a date-time, a period or a timing,
 * and reads it from JSON into the generated InputEffective.
 */
package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.TimingTypeVO;
import be.quaromex.services.medicalrecord.api.validation.HighlanderConcept;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(typeImmutable = "Input*",
        depluralize = true,
        jdkOnly = true,
        // Detect accessors by their is and get prefixes
        get = {"is*", "get*"},
        // Disable validation
        validationMethod = Value.Style.ValidationMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputEffective.class)
@HighlanderConcept(concept = {"effectiveDateTime", "effectivePeriod","effectiveTiming"}, mandatory = true)
public interface Effective {
    // The generated builder accepts any mix of these three, including none, while the
    // HighlanderConcept annotation above names all three properties with mandatory set.
    Optional<DateTimeType> getEffectiveDateTime();
    Optional<PeriodTypeVO> getEffectivePeriod();
    Optional<TimingTypeVO> getEffectiveTiming();

}

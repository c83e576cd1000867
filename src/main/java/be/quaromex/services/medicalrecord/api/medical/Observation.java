/*
 * Holds a single observation as an immutable patient-record item read from JSON into
 * InputObservation. A mandatory code text comes with optional system-checked codes, a category,
 * interpretation, value or data-absent reason, and reference ranges. Timing appears twice: a
 * deprecated period and the newer Effective attribute. Unknown JSON properties are ignored, and
 * the builder does not enforce required values.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.Effective;
import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ObservationCategory;
import be.quaromex.services.medicalrecord.api.datatype.ObservationInterpretation;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ReferenceRangeTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ValueTypeVO;
import be.quaromex.services.medicalrecord.api.validation.ValidSystemCode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputObservation.class)
@Value.Style(
    depluralize = true,
    jdkOnly = true,
    get = {"is*", "get*"},
    validationMethod = Value.Style.ValidationMethod.NONE,
    typeImmutable = "Input*")
public interface Observation extends PatientRecordItem, WithIdentifierType, WithApiVersion {

  @Override
  Map<String, Set<IdentifierTypeVO>> getIdentifier();

  // The status is an optional plain String, not an enum, so any text is accepted at this level.
  Optional<String> getStatus();

  Optional<ObservationCategory> getCategory();

  // The system-code constraint covers these codes but not the codes in getDataAbsentReason.
  @ValidSystemCode
  Optional<List<CodingTypeVO>> getCode();

  String getCodeText();

  // Marked for removal, so code that compiles against it gets a warning. It is an attribute
  // separate from getEffective, and neither is filled from the other here.
  @Deprecated(forRemoval = true)
  Optional<PeriodTypeVO> getEffectivePeriod();

  // @Valid cascades Bean Validation into the contained Effective when it is present. An empty
  // Optional has nothing to validate.
  @Valid
  Optional<Effective> getEffective();

  Optional<ValueTypeVO> getValue();

  // An optional code list and text that sit beside getValue. Nothing here makes the two exclusive.
  Optional<List<CodingTypeVO>> getDataAbsentReason();

  Optional<String> getDataAbsentReasonText();

  Optional<ObservationInterpretation> getInterpretation();

  Optional<List<ReferenceRangeTypeVO>> getReferenceRange();

  Optional<List<ExtensionTypeVO>> getExtension();
}

/*
 * Describes a performed procedure as an immutable patient-record item that Jackson reads into
 * InputProcedure. The status and code text are required through Bean Validation @NotBlank. Period,
 * codes, performers, categories and extensions are optional. Because validationMethod is NONE, the
 * builder accepts a missing status or code text, and those constraints are what reject it.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ParticipantTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.validation.constraints.NotBlank;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputProcedure.class)
@Value.Style(
    depluralize = true,
    jdkOnly = true,
    get = {"is*", "get*"},
    validationMethod = Value.Style.ValidationMethod.NONE,
    typeImmutable = "Input*")
public interface Procedure extends PatientRecordItem, WithIdentifierType, WithApiVersion {

  @Override
  Map<String, Set<IdentifierTypeVO>> getIdentifier();

  // @NotBlank rejects null, "" and "   ". The status is a free String with no enum behind it.
  @NotBlank
  String getStatus();

  Optional<PeriodTypeVO> getPerformedPeriod();

  Optional<List<CodingTypeVO>> getCode();

  // The same blank check applies to the code text, while the code list beside it stays optional.
  @NotBlank
  String getCodeText();

  Optional<List<ParticipantTypeVO>> getPerformer();

  Optional<List<ExtensionTypeVO>> getExtension();

  Optional<String> getCategoryText();

  // Both the codes and the text of the category are optional and independent of each other.
  Optional<List<CodingTypeVO>> getCategory();
}

/*
 * Describes a specimen as an immutable patient-record item that Jackson reads into InputSpecimen.
 * Apart from the mandatory identifier map, every attribute is optional: status, received time,
 * type codes and text, conditions, collection details and extensions. Unknown JSON properties are
 * skipped.
 */
package be.quaromex.services.medicalrecord.api.medical;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.CodeableConceptVO;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@JsonDeserialize(as = InputSpecimen.class)
@Value.Style(
    depluralize = true,
    jdkOnly = true,
    get = {"is*", "get*"},
    validationMethod = Value.Style.ValidationMethod.NONE,
    typeImmutable = "Input*")
public interface Specimen extends PatientRecordItem, WithIdentifierType, WithApiVersion {
  @Override
  Map<String, Set<IdentifierTypeVO>> getIdentifier();

  // Unlike Procedure and ServiceRequest, the status here is optional and carries no blank check.
  Optional<String> getStatus();

  Optional<DateTimeType> getReceivedTime();

  // The type codes and their text are separate optionals, and neither requires the other.
  Optional<List<CodingTypeVO>> getType();

  Optional<String> getTypeText();

  // Conditions use CodeableConceptVO, whereas the type uses a bare CodingTypeVO list with separate
  // text.
  Optional<List<CodeableConceptVO>> getCondition();

  Optional<SpecimenCollection> getCollection();

  Optional<List<ExtensionTypeVO>> getExtension();
}

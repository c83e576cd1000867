/*
 * Describes a person related to a patient as an immutable value that Jackson reads into
 * InputRelatedPerson, ignoring unknown fields. It joins the base model with
 * PatientIdentifiableResource and the identifier and API-version contracts, and it redeclares the
 * identifier accessor to fix its type. The relationship is a coded value tagged with the
 * relationship concept system, while type and note are free strings.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.PatientIdentifiableResource;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.AddressTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.HumanNameTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.TelecomTypeVO;
import be.quaromex.services.medicalrecord.api.validation.ConceptCode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputRelatedPerson.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface RelatedPerson extends BaseModel, PatientIdentifiableResource, WithIdentifierType, WithApiVersion {
   // Redeclaring the accessor here gives the generated implementation its identifier shape: sets
   // of identifiers grouped per key.
   @Override
   Map<String, Set<IdentifierTypeVO>> getIdentifier();

  Optional<Boolean> getActive();

  Optional<List<HumanNameTypeVO>> getName();

  Optional<List<TelecomTypeVO>> getTelecom();

  Optional<String> getGender();
  Optional<DateType> getBirthDate();

  // The period is optional and independent of the active flag, and neither value is derived from
  // the other.
  Optional<PeriodTypeVO> getPeriod();

  Optional<List<AddressTypeVO>> getAddress();

  Optional<@ConceptCode(system = "relationship") String> getRelationship();

  Optional<String> getType();

  Optional<String> getNote();

  Optional<List<ExtensionTypeVO>> getExtension();
}

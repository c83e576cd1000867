/*
 * Describes a patient record as an immutable value that Jackson reads into the generated
 * InputPatient. Almost every field is optional, so an absent JSON field becomes an empty Optional
 * rather than null. Coded fields carry ConceptCode markers naming their code system, and marital
 * status is accepted under two spellings of its key.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.BaseModel;
import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.AddressTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateTimeType;
import be.quaromex.services.medicalrecord.api.datatype.DateType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.HumanNameTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.TelecomTypeVO;
import be.quaromex.services.medicalrecord.api.validation.ConceptCode;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@JsonDeserialize(as = InputPatient.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface Patient extends BaseModel, WithIdentifierType, WithApiVersion {
  // Identifiers are grouped by key, and each key holds a set, so identifiers that
  // IdentifierTypeVO's equals treats as equal are kept once per key.
  @Override
  Map<String, Set<IdentifierTypeVO>> getIdentifier();


  Optional<Boolean> getActive();

  Optional<List<HumanNameTypeVO>> getName();

  Optional<List<TelecomTypeVO>> getTelecom();

  Optional<String> getGender();

  Optional<DateType> getBirthDate();

  // The deceased flag, date and place are independent optionals, and nothing here requires a date
  // or place when the flag is true.
  Optional<Boolean> getDeceased();

  Optional<DateTimeType> getDeceasedDate();

  Optional<String> getDeceasedPlace();

  Optional<List<AddressTypeVO>> getAddress();

  // On input, both "maritalStatus" and "maritalstatus" fill this one attribute, so a client that
  // sends the lowercase key still sets it.
  @JsonProperty("maritalStatus")
  @JsonAlias({"maritalstatus"})
  Optional<@ConceptCode(system = "civilStatus") String> getMaritalStatus();

  // This mirror is a plain default method rather than an attribute, so it stores nothing of its
  // own and always returns exactly what getMaritalStatus returns.
  @Deprecated
  @JsonProperty("maritalstatus")
  default Optional<String> getMaritalstatus() {
    return getMaritalStatus();
  }

  Optional<Boolean> getPhoto();

  Optional<String> getCommunicationLanguage();

  Optional<String> getRecordLanguage();

  Optional<String> getBirthPlace();

  Optional<@ConceptCode(system = "country") String> getBirthCountry();

  Optional<@ConceptCode(system = "profession") String> getProfession();

  Optional<@ConceptCode(system = "nationality") String> getNationality();

  Optional<String> getNote();

  Optional<List<ExtensionTypeVO>> getExtension();
}

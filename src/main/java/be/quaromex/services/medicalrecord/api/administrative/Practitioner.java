/*
 * Describes a practitioner as an immutable, JSON-readable care provider value, built by Jackson
 * into InputPractitioner with unknown fields ignored. Names arrive as a list of structured names,
 * and getDisplay reduces them to one lazily cached string for callers that need a single label.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.AddressTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateType;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.HumanNameTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.TelecomTypeVO;
import be.quaromex.services.medicalrecord.api.validation.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputPractitioner.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface Practitioner extends CareProvider, WithIdentifierType, WithApiVersion {
  @Override
  Map<String, Set<IdentifierTypeVO>> getIdentifier();

  Optional<Boolean> getActive();

  Optional<List<HumanNameTypeVO>> getName();

  Optional<List<TelecomTypeVO>> getTelecom();

  Optional<List<AddressTypeVO>> getAddress();

  Optional<String> getGender();


  Optional<DateType> getBirthDate();

  // The Color annotation sits on the contained string, so whatever constraint it carries applies
  // to the colour value itself and not to the Optional.
  Optional<@Color String> getAvatarColor();

  Optional<Boolean> getPhoto();

  Optional<String> getPracticeType();

  Optional<String> getLanguage();

  Optional<List<ExtensionTypeVO>> getExtension();

  // JsonIgnore keeps this derived label out of serialized and deserialized JSON, and Lazy computes
  // it once per instance.
  @JsonIgnore
  @Value.Lazy
  default String getDisplay() {
    // One name entry is taken with findAny and its text is used, with no fallback to the other
    // entries. For names [A without text, B with text "Dr B"], picking A yields "". An absent name
    // list or an empty list also gives "".
    return getName().map(humanNameTypes -> humanNameTypes.stream()
                                                         .findAny()
                                                         .flatMap(HumanNameTypeVO::getText)
                                                         .orElse(""))
                    .orElse("");
  }

}

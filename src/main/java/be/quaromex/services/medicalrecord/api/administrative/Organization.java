/*
 * Defines the JSON-bound, immutable shape of an organization care provider. Jackson builds the
 * generated InputOrganization from incoming JSON and skips unknown fields, and getDisplay derives
 * a single label from the optional name.
 */
package be.quaromex.services.medicalrecord.api.administrative;

import be.quaromex.services.medicalrecord.api.WithApiVersion;
import be.quaromex.services.medicalrecord.api.WithIdentifierType;
import be.quaromex.services.medicalrecord.api.datatype.AddressTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ExtensionTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.TelecomTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputOrganization.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface Organization extends CareProvider, WithIdentifierType, WithApiVersion {
  @Override
  Map<String, Set<IdentifierTypeVO>> getIdentifier();

  Optional<Boolean> getActive();

  Optional<List<String>> getType();

  Optional<String> getName();

  Optional<List<String>> getAlias();

  Optional<List<TelecomTypeVO>> getTelecom();

  Optional<List<AddressTypeVO>> getAddress();

  // Lazy computes the label on first call and caches it, and JsonIgnore keeps it out of JSON in
  // both directions.
  @JsonIgnore
  @Value.Lazy
  default String getDisplay() {
    // An organization with no name displays as the empty string rather than null.
    return getName().orElse("");
  }

  Optional<List<ExtensionTypeVO>> getExtension();
}

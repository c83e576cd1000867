/*
 * Represents an Encounter as a bundle resource, read from JSON into InputBundleEncounter with
 * unknown fields ignored.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.Encounter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundleEncounter.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface BundleEncounter extends Encounter, BundleResource {
  // Without Value.Default, Immutables treats this as a plain method rather than an attribute. A
  // resourceType given in the input is therefore not stored, and the result is always the
  // ENCOUNTER type.
  @Override
  default String getResourceType() {
    return ResourceType.ENCOUNTER.getType();
  }
}

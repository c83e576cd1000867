/*
 * Lets an administrative Composition travel in a bundle by combining it with BundleResource;
 * Jackson deserializes it as InputBundleComposition and skips fields it does not know.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.administrative.Composition;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundleComposition.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface BundleComposition extends Composition, BundleResource {
  // An instance built without a resourceType still carries the COMPOSITION type, because this
  // default fills the gap.
  @Override
  @Value.Default
  default String getResourceType() {
    return ResourceType.COMPOSITION.getType();
  }
}

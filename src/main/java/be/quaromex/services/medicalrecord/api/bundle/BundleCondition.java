/*
 * Represents a Condition as a bundle resource: the medical Condition attributes plus
 * BundleResource, read from JSON into InputBundleCondition.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.Condition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundleCondition.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface BundleCondition extends Condition, BundleResource {
  // The CONDITION type is the fallback, used only when neither the input nor the builder provides
  // a resourceType.
  @Override
  @Value.Default
  default String getResourceType() {
    return ResourceType.CONDITION.getType();
  }
}

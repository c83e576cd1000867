/*
 * Wraps CarePlan as a bundle resource, adding a resource type that the BaseElement mapping can
 * dispatch on; Jackson builds InputBundleCarePlan.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.CarePlan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundleCarePlan.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface BundleCarePlan extends CarePlan, BundleResource {
  // When no resourceType is supplied, the generated class fills it with the CARE_PLAN type; a
  // supplied value takes precedence.
  @Override
  @Value.Default
  default String getResourceType() {
    return ResourceType.CARE_PLAN.getType();
  }
}

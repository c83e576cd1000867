/*
 * Adapts AllergyIntolerance for use inside a bundle by adding BundleResource and a resource type;
 * JSON is read into InputBundleAllergyIntolerance.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.AllergyIntolerance;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundleAllergyIntolerance.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface BundleAllergyIntolerance extends AllergyIntolerance, BundleResource {
  // As a Value.Default, an explicitly given resourceType is kept. The generated class falls back
  // to the ALLERGY_INTOLERANCE type only when none was set.
  @Override
  @Value.Default
  default String getResourceType() {
    return ResourceType.ALLERGY_INTOLERANCE.getType();
  }
}

/*
 * Makes a medical Consent usable as a bundle entry; Jackson materializes it as InputBundleConsent
 * and ignores unknown properties.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.Consent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundleConsent.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface BundleConsent extends Consent, BundleResource {
  // Supplies CONSENT as the resourceType whenever the caller leaves it unset; an explicit value
  // replaces it.
  @Override
  @Value.Default
  default String getResourceType() {
    return ResourceType.CONSENT.getType();
  }
}

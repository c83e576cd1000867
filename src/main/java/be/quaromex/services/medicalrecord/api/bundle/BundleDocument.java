/*
 * Combines the administrative Document with BundleResource so documents can be bundle entries,
 * deserialized into InputBundleDocument.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.administrative.Document;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundleDocument.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface BundleDocument extends Document, BundleResource {
  // The default resourceType is the DOCUMENT type, applied only when no value is given.
  @Override
  @Value.Default
  default String getResourceType() {
    return ResourceType.DOCUMENT.getType();
  }
}

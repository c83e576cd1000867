/*
 * Presents the administrative CareTeam as a bundle resource; JSON is read into InputBundleCareTeam
 * with unknown fields ignored.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.administrative.CareTeam;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = InputBundleCareTeam.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"},
             validationMethod = Value.Style.ValidationMethod.NONE,
             typeImmutable = "Input*")
public interface BundleCareTeam extends CareTeam, BundleResource {
  // Default only: an explicitly set resourceType overrides it, and otherwise the value is the
  // CARE_TEAM type string from ResourceType.
  @Override
  @Value.Default
  default String getResourceType() {
    return ResourceType.CARE_TEAM.getType();
  }
}

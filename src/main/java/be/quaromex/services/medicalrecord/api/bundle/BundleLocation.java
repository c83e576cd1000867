/*
 * Adapts the Location model for use as a bundle resource. Jackson reads it into the generated
 * InputBundleLocation and ignores unknown JSON properties.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.administrative.Location;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleLocation.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleLocation extends Location, BundleResource {
    // A @Value.Default, so an explicitly supplied resourceType overrides it. When the input has
    // none, the generated object stores the LOCATION type.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.LOCATION.getType();
    }
}

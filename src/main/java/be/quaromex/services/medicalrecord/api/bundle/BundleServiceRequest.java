/*
 * Adapts the ServiceRequest model for use as a bundle resource. Jackson reads it into the
 * generated InputBundleServiceRequest and ignores unknown JSON properties.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.ServiceRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleServiceRequest.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleServiceRequest extends ServiceRequest, BundleResource {
    // As a @Value.Default, an explicitly supplied resourceType wins. The SERVICE_REQUEST type is
    // stored only when the input or builder leaves it unset.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.SERVICE_REQUEST.getType();
    }
}

/*
 * Adapts the Immunization model for use as a bundle resource. Jackson reads it into the generated
 * InputBundleImmunization, and unknown JSON properties are ignored.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.Immunization;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleImmunization.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleImmunization  extends Immunization, BundleResource {
    // Being a @Value.Default, this applies only when no resourceType is supplied. An explicit
    // value from JSON or the builder replaces the IMMUNIZATION type.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.IMMUNIZATION.getType();
    }
}

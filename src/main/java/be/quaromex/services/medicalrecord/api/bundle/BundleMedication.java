/*
 * Adapts the Medication model for use as a bundle resource. Jackson reads it into the generated
 * InputBundleMedication and ignores unknown JSON properties.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.Medication;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleMedication.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleMedication extends Medication, BundleResource {
    // A @Value.Default: an explicit resourceType from JSON or the builder takes precedence, and
    // the MEDICATION type is stored only when none is given.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.MEDICATION.getType();
    }
}

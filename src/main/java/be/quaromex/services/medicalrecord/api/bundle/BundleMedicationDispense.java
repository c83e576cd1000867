/*
 * Adapts the MedicationDispense model for use as a bundle resource. Jackson reads it into the
 * generated InputBundleMedicationDispense and drops unknown JSON properties.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.MedicationDispense;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleMedicationDispense.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleMedicationDispense extends MedicationDispense, BundleResource {
    // As a @Value.Default, this is consulted only when no resourceType is supplied. Any explicit
    // value from input or the builder replaces the MEDICATION_DISPENSE type.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.MEDICATION_DISPENSE.getType();
    }
}

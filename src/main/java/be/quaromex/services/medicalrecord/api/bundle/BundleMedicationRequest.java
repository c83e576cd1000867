/*
 * Adapts the MedicationRequest model for use as a bundle resource. Jackson reads it into the
 * generated InputBundleMedicationRequest and drops unknown JSON properties.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.MedicationRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleMedicationRequest.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleMedicationRequest extends MedicationRequest, BundleResource {
    // As a @Value.Default, this is used only when the input or builder sets no resourceType. An
    // explicit value overrides the MEDICATION_REQUEST type.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.MEDICATION_REQUEST.getType();
    }
}

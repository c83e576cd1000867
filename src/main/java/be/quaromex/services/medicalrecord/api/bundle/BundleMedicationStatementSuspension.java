/*
 * Adapts the MedicationStatementSuspension model for use as a bundle resource. Jackson reads it
 * into the generated InputBundleMedicationStatementSuspension, ignoring unknown JSON properties.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.MedicationStatementSuspension;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleMedicationStatementSuspension.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleMedicationStatementSuspension  extends MedicationStatementSuspension, BundleResource {
    // As a @Value.Default, this is used only when no resourceType arrives in the input or on the
    // builder. An explicit value overrides the MEDICATION_STATEMENT_SUSPENSION type.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.MEDICATION_STATEMENT_SUSPENSION.getType();
    }
}

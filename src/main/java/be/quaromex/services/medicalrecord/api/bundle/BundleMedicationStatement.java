/*
 * Adapts the MedicationStatement model for use as a bundle resource. Jackson reads it into the
 * generated InputBundleMedicationStatement and drops unknown JSON properties.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.MedicationStatement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleMedicationStatement.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleMedicationStatement extends MedicationStatement, BundleResource {
    // As a @Value.Default, this fills resourceType only when none is supplied. An explicit value
    // from JSON or the builder replaces the MEDICATION_STATEMENT type.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.MEDICATION_STATEMENT.getType();
    }
}

/*
 * Adapts the Goal model for use as a bundle resource. Jackson deserializes it into the generated
 * InputBundleGoal, and unknown JSON properties are ignored.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.Goal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleGoal.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleGoal extends Goal, BundleResource {
    // With no @Value.Default here, Immutables treats this as a plain method rather than an
    // attribute, so it always returns the GOAL type.
    @Override
    default String getResourceType() {
        return ResourceType.GOAL.getType();
    }
}

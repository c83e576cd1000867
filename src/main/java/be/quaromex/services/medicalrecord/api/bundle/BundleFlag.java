/*
 * Adapts the Flag model for use as a bundle resource. Jackson reads JSON into the generated
 * InputBundleFlag, ignores unknown properties and fills in the resource type.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import be.quaromex.services.medicalrecord.api.administrative.Flag;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as= InputBundleFlag.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface BundleFlag extends Flag, BundleResource{
    // As a @Value.Default, a resourceType supplied in the input or on the builder wins. Only when
    // none is given does the FLAG type get stored.
    @Value.Default
    @Override
    default String getResourceType() {
        return ResourceType.FLAG.getType();
    }
}

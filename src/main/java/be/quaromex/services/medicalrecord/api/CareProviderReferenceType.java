/*
 * Reference to a care provider resource, read from JSON into the generated
 * InputCareProviderReferenceType, with unknown JSON properties ignored and build-time validation
 * switched off.
 */
package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(
        typeImmutable = "Input*",
        depluralize = true,
        jdkOnly = true,
        // Detect accessors by their is and get prefixes
        get = {"is*", "get*"},
        // Disable validation
        validationMethod = Value.Style.ValidationMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputCareProviderReferenceType.class)
public interface CareProviderReferenceType {
    Optional<UUID> getReference();
    Optional<Integer> getVersion();
    // The only attribute not wrapped in Optional, yet with validation off the generated builder
    // passes an unset type through as null instead of rejecting it.
    ResourceType getType();
    Optional<Map<String,String>> getIdentifier();
    Optional<String> getDisplay();
}

/*
 * Declares a link to another resource by its id and type; Immutables builds
 * InputReferenceLinkResource from it, and Jackson reads this interface into that class.
 */
package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.UUID;

import org.immutables.value.Value;

/**
 * Unknown JSON properties are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputReferenceLinkResource.class)
@Value.Immutable
@Value.Style(depluralize = true, jdkOnly = true, get = {"is*", "get*"}, validationMethod = Value.Style.ValidationMethod.NONE, typeImmutable = "Input*")
public interface ReferenceLinkResource {

    UUID getResourceId();

    ResourceType getResourceType();
}

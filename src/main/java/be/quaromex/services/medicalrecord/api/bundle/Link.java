/*
 * Defines a link as a relation and a url; Jackson reads it into the generated InputLink and skips
 * unknown JSON fields.
 */
package be.quaromex.services.medicalrecord.api.bundle;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

/**
 * With validation set to NONE, both values may stay null, as InputLink's builder allows.
 */
@Value.Immutable
@Value.Style(
    typeImmutable = "Input*",
    jdkOnly = true,
    depluralize = true,
    get = {"is*", "get*"},
    validationMethod = Value.Style.ValidationMethod.NONE
)
@JsonDeserialize(as = InputLink.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface Link {

  String getRelation();

  String getUrl();
}

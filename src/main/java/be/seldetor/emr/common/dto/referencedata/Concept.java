/*
 * Immutable reference-data concept read from JSON as ImmutableConcept, holding a code, a
 * description, an optional status and arbitrary named properties in a string-keyed map.
 */
package be.seldetor.emr.common.dto.referencedata;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableConcept.class)
@Value.Immutable
public interface Concept {

    String getCode();

    String getDescription();

    Optional<ConceptStatus> getStatus();

    Map<String, Object> getProperties();
}

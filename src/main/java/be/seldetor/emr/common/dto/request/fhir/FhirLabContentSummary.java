/*
 * Descriptive fields of a lab content item without its payload; the id, name and media type are
 * required when building, and the functional type is optional.
 */
package be.seldetor.emr.common.dto.request.fhir;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableFhirLabContentSummary.class)
@Value.Immutable
public interface FhirLabContentSummary {

  String getId();

  String getName();

  String getMediaType();

  Optional<String> getFunctionalType();

}

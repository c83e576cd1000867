/*
 * Concrete, Jackson-deserializable lab request: it inherits the FhirLabRequest fields and adds a
 * set of attachments, each a full FhirLabContent, so equal attachments collapse into one.
 */
package be.seldetor.emr.common.dto.request.fhir;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Set;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableFhirLabIntegrationRequest.class)
@Value.Immutable
public interface FhirLabIntegrationRequest extends FhirLabRequest {

  Set<FhirLabContent> getAttachments();

}

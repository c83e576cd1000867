/*
 * Full lab content: the summary's id, name and media type plus optional raw bytes, their charset
 * and an error message, deserialized by Jackson into the generated ImmutableFhirLabContent.
 */
package be.seldetor.emr.common.dto.request.fhir;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.nio.charset.Charset;
import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableFhirLabContent.class)
@Value.Immutable
public interface FhirLabContent extends FhirLabContentSummary {

  Optional<byte[]> getContent();

  Optional<Charset> getCharset();

  Optional<String> getErrorMessage();

}

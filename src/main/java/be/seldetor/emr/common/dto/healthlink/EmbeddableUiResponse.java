/*
 * Immutable JSON value holding a single URL. Jackson reads it through the generated
 * ImmutableEmbeddableUiResponse; validation is off, so a missing url is left null.
 */
package be.seldetor.emr.common.dto.healthlink;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(
  validationMethod = Value.Style.ValidationMethod.NONE,
  jdkOnly = true,
  typeImmutable = "Immutable*",
  get = {"is*", "get*"})
@JsonDeserialize(as = ImmutableEmbeddableUiResponse.class)
public interface EmbeddableUiResponse {
  String getUrl();
}

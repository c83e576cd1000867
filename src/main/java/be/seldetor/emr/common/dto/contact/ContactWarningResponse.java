/*
 * Holds two warning flags, read from JSON as ImmutableContactWarningResponse; a flag missing from
 * the JSON stays false.
 */
package be.seldetor.emr.common.dto.contact;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableContactWarningResponse.class)
@Value.Immutable
public interface ContactWarningResponse {
  boolean isGpWarningPresent();

  boolean isSpecialistWarningPresent();
}

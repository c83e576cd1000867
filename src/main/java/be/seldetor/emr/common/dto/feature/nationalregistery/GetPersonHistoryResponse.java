/*
 * Declares the person-history response; Jackson builds it through the generated immutable class,
 * which leaves the person absent when none is supplied.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableGetPersonHistoryResponse.class)
public interface GetPersonHistoryResponse {

  /**
   * Empty when no person was set, because the generated class stores null and wraps it here.
   */
  Optional<NationalRegistryPerson> getPerson();
}

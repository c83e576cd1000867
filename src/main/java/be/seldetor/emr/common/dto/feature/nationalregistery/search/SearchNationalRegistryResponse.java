/*
 * Wraps search results as an immutable value that Jackson deserializes into the generated
 * ImmutableSearchNationalRegistryResponse.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.search;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableSearchNationalRegistryResponse.class)
@Value.Immutable
public interface SearchNationalRegistryResponse {

  /**
   * Each match is a NationalRegistryPerson, the same type the registration response uses.
   */
  public List<NationalRegistryPerson> getSearchResults();

}

/*
 * Returns a registration outcome as an immutable value: a list of existing persons plus an
 * optional registered person, both NationalRegistryPerson, which Jackson deserializes through the
 * generated immutable class.
 */
package be.seldetor.emr.common.dto.feature.nationalregistery.register;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableRegisterNationalRegistryPersonResponse.class)
@Value.Immutable
public interface RegisterNationalRegistryPersonResponse {

  public List<NationalRegistryPerson> getExistingPersons();

  /**
   * Being Optional, this can be absent even when getExistingPersons has entries.
   */
  public Optional<NationalRegistryPerson> getRegisteredPerson();

}

/*
 * Immutable credential pairing an optional owner with an actor id, read from JSON through
 * ImmutableEhealthCredential.
 */
package be.seldetor.emr.common.dto.healthservices.credential;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.mandate.CorilusPerson;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableEhealthCredential.class)
public interface EhealthCredential {
  Optional<CorilusPerson> getOwner();
  /**
   * The builder does not check this value, so JSON without actorId produces a credential whose
   * actor id is null.
   */
  String getActorId();
}

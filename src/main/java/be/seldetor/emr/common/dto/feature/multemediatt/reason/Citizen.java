/*
 * Declares a receiver identified by an ssin; Jackson deserializes it into the generated
 * ImmutableCitizen, which also carries the optional display inherited from Receiver.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.reason;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableCitizen.class)
public interface Citizen extends Receiver {
  /**
   * Neither the builder nor fromJson checks this for null, so JSON without ssin yields a null
   * value.
   */
  String getSsin();
}

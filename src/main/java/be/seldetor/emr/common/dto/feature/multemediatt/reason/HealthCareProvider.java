/*
 * Describes a care-provider receiver by actor id, identifier, identifier type and quality; Jackson
 * reads it into ImmutableHealthCareProvider, whose builder can also take the optional display from
 * any Receiver.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.reason;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.mult.emediatt.IdentifierQuality;
import be.seldetor.emr.common.enums.mult.emediatt.IdentifierType;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableHealthCareProvider.class)
public interface HealthCareProvider extends Receiver {
  /**
   * The builder and fromJson accept null for these four attributes, so an absent JSON field stays
   * null rather than failing.
   */
  String getActorId();
  String getIdentifier();
  /**
   * withIdentifierType and withIdentifierQuality compare by reference, which for enum constants
   * matches equality.
   */
  IdentifierType getIdentifierType();
  IdentifierQuality getIdentifierQuality();
}

/*
 * Result of a destinations lookup: the destinations list and the isEBoxPatientActive flag, read by
 * Jackson as ImmutableListDestinationsResponse; DestinationsResponse extends it.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.destination;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableListDestinationsResponse.class)
@Value.Immutable
public interface ListDestinationsResponse {
    List<Destination> getDestinations();

    boolean isEBoxPatientActive();
}

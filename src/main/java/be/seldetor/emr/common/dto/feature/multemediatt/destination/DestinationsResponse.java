/*
 * Response with the same destinations list and flag as ListDestinationsResponse, adding nothing,
 * but Jackson reads it as its own ImmutableDestinationsResponse.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.destination;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableDestinationsResponse.class)
@Value.Immutable
public interface DestinationsResponse extends ListDestinationsResponse {

}

/*
 * Immutables value type that asks for summaries of the given physio approach ids. Jackson
 * deserializes it into the generated ImmutablePhysioApproachSummariesRequest, and the session key
 * may be absent.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePhysioApproachSummariesRequest.class)
@Value.Immutable
public interface PhysioApproachSummariesRequest {
    List<Long> getPhysioApproachIds();

    Optional<TarifPlusApplicationSessionKey> getApplicationSessionKey();
}

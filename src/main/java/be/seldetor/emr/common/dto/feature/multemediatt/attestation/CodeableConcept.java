/*
 * The code list is wrapped in Optional, so an absent list stays distinct from an empty one. The
 * text is optional as well.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableCodeableConcept.class)
public interface CodeableConcept {
    Optional<List<CodingType>> getCode();

    Optional<String> getText();
}

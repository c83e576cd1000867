/*
 * One coding entry in which all five attributes are Optional, so an instance can be built with
 * none of them set. userSelected is an Optional Boolean, not a primitive.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableCodingType.class)
public interface CodingType {
    Optional<String> getSystem();

    Optional<String> getCode();

    Optional<String> getVersion();

    Optional<String> getDisplay();

    Optional<Boolean> getUserSelected();
}

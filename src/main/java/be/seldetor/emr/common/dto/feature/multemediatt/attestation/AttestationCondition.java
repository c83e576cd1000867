/*
 * Pairs a coded condition with a mainCondition flag. The flag is a primitive boolean, so it can
 * never be null.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAttestationCondition.class)
public interface AttestationCondition {
    CodeableConcept getCode();

    boolean isMainCondition();
}

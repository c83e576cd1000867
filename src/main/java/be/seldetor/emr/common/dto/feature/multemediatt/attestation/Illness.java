/*
 * Reason subtype that adds no attributes, so the generated ImmutableIllness carries only what
 * Reason declares.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableIllness.class)
public interface Illness extends Reason {
}

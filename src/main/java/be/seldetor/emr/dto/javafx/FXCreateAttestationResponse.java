/*
 * Declares an immutable attestation response for the REST client that narrows its sick leave to
 * FXSickLeave; Jackson deserializes it into the generated ImmutableFXCreateAttestationResponse.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.CreateAttestationResponse;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableFXCreateAttestationResponse.class)
public interface FXCreateAttestationResponse extends CreateAttestationResponse {

	@Override
	FXSickLeave getSickLeave();
}

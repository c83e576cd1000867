/*
 * Error envelope with the same id, time and type shape as the other envelopes, but carrying
 * PrescriptionProposalErrorData. The time maps to LocalDateTime, so it holds no zone or offset,
 * and unknown fields are skipped.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePrescriptionProposalErrorResponse.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PrescriptionProposalErrorResponse {
	String getId();
	LocalDateTime getTime();
	String getType();
	PrescriptionProposalErrorData getData();
}

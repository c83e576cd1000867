/*
 * Response envelope with an id, a time, a type and a PrescriptionProposalResponseData payload, in
 * the same shape as the request envelope. Jackson builds ImmutablePrescriptionProposalResponse and
 * ignores JSON properties it does not map.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePrescriptionProposalResponse.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PrescriptionProposalResponse {
	String getId();
	LocalDateTime getTime();
	String getType();
	PrescriptionProposalResponseData getData();
}

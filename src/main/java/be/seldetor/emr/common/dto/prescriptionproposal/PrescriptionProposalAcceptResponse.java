/*
 * Immutable JSON model of an envelope holding an id, a time and a type around a
 * PrescriptionProposalAcceptResponseData payload. Jackson builds it as
 * ImmutablePrescriptionProposalAcceptResponse and skips unknown fields.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePrescriptionProposalAcceptResponse.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PrescriptionProposalAcceptResponse {
	String getId();
	LocalDateTime getTime();
	String getType();
	PrescriptionProposalAcceptResponseData getData();
}

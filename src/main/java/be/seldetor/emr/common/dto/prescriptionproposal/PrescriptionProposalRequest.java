/*
 * Request envelope of an id, a time, a type and a PrescriptionProposalRequestData payload.
 * Immutables supplies the implementation, and Jackson reads JSON into
 * ImmutablePrescriptionProposalRequest while dropping unknown properties.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePrescriptionProposalRequest.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PrescriptionProposalRequest {
	String getId();
	LocalDateTime getTime();
	String getType();
	PrescriptionProposalRequestData getData();
}

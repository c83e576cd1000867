/*
 * Flat reject request with two strings, an external proposal id and a reject reason, and no
 * envelope around them. Both are mandatory when building, and unknown JSON properties are ignored.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableRejectPrescriptionProposalRequest.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface RejectPrescriptionProposalRequest {
	String getExternalProposalId();
	String getRejectReason();
}

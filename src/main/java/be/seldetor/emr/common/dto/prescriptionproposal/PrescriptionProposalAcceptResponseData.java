/*
 * Payload of the accept envelope, carrying a message and a rid string. Jackson deserializes it as
 * ImmutablePrescriptionProposalAcceptResponseData and ignores unrecognized JSON properties instead
 * of failing.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePrescriptionProposalAcceptResponseData.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PrescriptionProposalAcceptResponseData {
	String getMessage();
	String getRid();
}

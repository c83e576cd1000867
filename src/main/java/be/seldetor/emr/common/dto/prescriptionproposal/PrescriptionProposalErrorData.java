/*
 * Error payload with a message and an errorID string, nested inside
 * PrescriptionProposalErrorResponse. Jackson instantiates ImmutablePrescriptionProposalErrorData
 * for it, and unknown JSON fields are ignored.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePrescriptionProposalErrorData.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PrescriptionProposalErrorData {
	String getMessage();
	String getErrorID();
}

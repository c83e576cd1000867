/*
 * Request payload holding a message, the prescription as a plain string, and an optional
 * visualization block. Only the visualizations may be absent, and an empty Optional stands for a
 * missing block; both strings are required.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePrescriptionProposalRequestData.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PrescriptionProposalRequestData {
	String getMessage();
	String getPrescription();
	Optional<PrescriptionProposalRequestVisualization> getVisualizations();
}

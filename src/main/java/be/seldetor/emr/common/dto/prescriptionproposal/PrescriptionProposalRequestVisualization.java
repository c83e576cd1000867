/*
 * Optional renderings attached to a request payload, each given as a string. Because both
 * accessors return Optional, either, both or neither of pdf and html may be present.
 */
package be.seldetor.emr.common.dto.prescriptionproposal;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutablePrescriptionProposalRequestVisualization.class)
@JsonIgnoreProperties(ignoreUnknown = true)
@Value.Immutable
public interface PrescriptionProposalRequestVisualization {
	Optional<String> getPdf();
	Optional<String> getHtml();
}

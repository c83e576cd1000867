/*
 * Wraps a list of single-proposal accept requests so they travel in one JSON body; the list is
 * stored and returned as the same reference.
 */
package be.seldetor.emr.dto.javafx.proposal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FXAcceptProposalsRequest {
	private List<FXAcceptProposalRequest> proposals;
	
	public List<FXAcceptProposalRequest> getProposals() {
		return proposals;
	}
	
	public void setProposals(final List<FXAcceptProposalRequest> proposals) {
		this.proposals = proposals;
	}
}

/*
 * Pairs a proposal identifier with the medication entry to accept for it. Jackson fills both
 * through the setters and ignores unknown properties. Several of these are gathered in
 * FXAcceptProposalsRequest.
 */
package be.seldetor.emr.dto.javafx.proposal;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FXAcceptProposalRequest {
	private String          proposalId;
	private FXMedicationEntry medicationEntry;
	
	public String getProposalId() {
		return proposalId;
	}
	
	public void setProposalId(final String proposalId) {
		this.proposalId = proposalId;
	}
	
	public FXMedicationEntry getMedicationEntry() {
		return medicationEntry;
	}
	
	public void setMedicationEntry(final FXMedicationEntry medicationEntry) {
		this.medicationEntry = medicationEntry;
	}
}

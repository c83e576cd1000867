/*
 * Returns proposal detail entries together with a flag telling whether tarification failed for
 * them. A failed tarification still carries its entry list, so callers read the flag rather than
 * relying on the list being empty.
 */
package be.seldetor.emr.dto.javafx.proposal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FXProposalTarificationDto {
	private List<FXProposalDetailEntry> proposalDetailEntries;
	/**
	 * Defaults to false. Through isTarificationFailed() and setTarificationFailed(), Jackson maps
	 * this to the JSON property "tarificationFailed".
	 */
	private boolean                     isTarificationFailed;
	
	public FXProposalTarificationDto() {
	}
	
	public FXProposalTarificationDto(final List<FXProposalDetailEntry> proposalDetailEntries,
	                                 final boolean isTarificationFailed) {
		this.proposalDetailEntries = proposalDetailEntries;
		this.isTarificationFailed = isTarificationFailed;
	}
	
	public List<FXProposalDetailEntry> getProposalDetailEntries() {
		return proposalDetailEntries;
	}
	
	public void setProposalDetailEntries(final List<FXProposalDetailEntry> proposalDetailEntries) {
		this.proposalDetailEntries = proposalDetailEntries;
	}
	
	public boolean isTarificationFailed() {
		return isTarificationFailed;
	}
	
	public void setTarificationFailed(final boolean tarificationFailed) {
		isTarificationFailed = tarificationFailed;
	}
}

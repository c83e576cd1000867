/*
 * Callbacks from the proposal overview: filtering by receiver, sender or patient text; selecting a
 * proposal; opening the patient record; and accepting, retrying or deleting proposals. It carries
 * the same events as ProposalViewListener, but names two of them acceptProposal and
 * updateProposals.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.client.view.javafx.proposal.SenderFilter;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

import java.util.List;

public interface ProposalOverviewListener {
	void onReceiverFilterSelected(List<String> selectedReceivers);

	void onSenderFilterSelected(SenderFilter senderFilter);

	void onProposalSelected(FXProposalOverviewItem selectedProposal);

	void onOpenPatientRecord(FXPatient selectedPatient);

	void onDelete(FXProposalDetailEntry selectedProposalEntry);

	void onBCFIInformation(FXMedication medication);

	void onTheramidResponseClicked(FXMedicationEntry medicationEntry);

	void onMoreDetailsClicked(FXProposalDetailEntry proposalDetailEntry);

	/**
	 * Accepts the given detail entries of one overview item in a single call, with startTherapy
	 * passed along as a flag.
	 */
	void acceptProposal(FXProposalOverviewItem proposalOverviewItem, List<FXProposalDetailEntry> proposalDetailEntries,
					boolean startTherapy);

	void retryProposals(FXProposalOverviewItem proposalOverviewItem);

	void onAcceptAll();

	/**
	 * resetOffset tells the handler whether to start again from the first result or continue from
	 * the current offset.
	 */
	void updateProposals(boolean resetOffset);

	void onFilterPatient(String patientFilter);
}

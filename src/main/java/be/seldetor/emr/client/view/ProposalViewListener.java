/*
 * Callbacks the proposal screen sends to its controller: filter changes, selecting a proposal,
 * opening a patient record, showing BCFI information or a Theramid response, and accepting,
 * retrying or deleting proposals.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.client.view.javafx.proposal.SenderFilter;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

import java.util.List;

public interface ProposalViewListener {
	/**
	 * Receivers arrive as a list of strings, so several can be selected together. Sender filtering
	 * instead takes a single SenderFilter value.
	 */
	void onReceiverFilterSelected(List<String> selectedReceivers);

	void onSenderFilterSelected(SenderFilter senderFilter);

	void onProposalSelected(FXProposalOverviewItem selectedProposal);

	void onOpenPatientRecord(FXPatient selectedPatient);

	void onDelete(FXProposalDetailEntry selectedProposalEntry);

	void onBCFIInformation(FXMedication medication);

	void onTheramidResponseClicked(FXMedicationEntry medicationEntry);

	void onMoreDetailsClicked(FXProposalDetailEntry proposalDetailEntry);

	/**
	 * Accepts the listed detail entries of one overview item in one call, with startTherapy
	 * forwarded as a flag.
	 */
	void acceptProposals(FXProposalOverviewItem proposalOverviewItem, List<FXProposalDetailEntry> proposalDetailEntries, boolean startTherapy);

	void retryProposals(FXProposalOverviewItem proposalOverviewItem);

	void onAcceptAll();

	/**
	 * alsoReset tells the handler whether to reset before it reloads the proposals.
	 */
	void onUpdateProposals(boolean alsoReset);

	void onFilterPatient(String patientFilter);
}

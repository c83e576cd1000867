/*
 * Callback contract for the proposal details pane. Its methods carry user actions outward:
 * receiver and sender filter choices, deletion, opening a patient record, accepting or retrying a
 * proposal, and the mailroom switch. Each call passes the affected overview item or detail entries
 * along with it.
 */
package be.seldetor.emr.client.view.javafx.proposal;

import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

import java.util.List;

public interface FXProposalDetailsPaneListener {

    void onReceiverFilterSelected(List<String> receiver);

    void onSenderFilterSelected(SenderFilter senderFilter);

    void onBCFIInformation(FXMedication fxMedication);

    void onDelete(FXProposalDetailEntry proposalDetailEntry);

    void onOpenPatientRecord(FXPatient patient);

    void emptyProposalList();

    void onTheramidResponseClicked(FXMedicationEntry fxMedicationEntry);

    void onMoreDetailsClicked(FXProposalDetailEntry proposalDetailEntry);

    /**
     * The withTarification flag is passed on unchanged with the overview item and the chosen
     * detail entries.
     */
    void acceptProposal(FXProposalOverviewItem fxProposalOverviewItem, List<FXProposalDetailEntry> proposals, boolean withTarification);

    void retryProposals(FXProposalOverviewItem fxProposalOverviewItem);

    void setMailroomEnabled(boolean activateMailroom);

}

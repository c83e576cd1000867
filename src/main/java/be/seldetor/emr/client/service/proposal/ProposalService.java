/*
 * Contract for prescription proposal work: listing, counting, reading details, accepting,
 * rejecting, retrying and creating proposals. ProposalServiceOnline performs each call against the
 * REST server, while ProposalServiceOffline rejects every call with UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.proposal;

import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.common.dto.proposal.ProposalCount;
import be.seldetor.emr.common.dto.proposal.ProposalRetryEntry;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXAcceptProposalsRequest;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.emr.dto.javafx.proposal.FXProposalTarificationDto;

import java.util.List;

public interface ProposalService {

    /**
     * internal selects which set of proposals to list; the online version sends it to the server
     * as a query parameter.
     */
    List<FXProposalOverviewItem> findOverview(final boolean internal);

    ProposalCount findProposalCount();

    void rejectProposal(FXProposalDetailEntry prescriptionProposalItem);

    List<FXProposalDetailEntry> acceptProposal(FXAcceptProposalsRequest acceptProposals);


    FXProposalTarificationDto acceptAndtarificationProposal(FXAcceptProposalsRequest acceptProposals);

    List<FXProposalDetailEntry> findDetailsBy(FXProposalOverviewItem proposalOverviewItem);

    List<FXProposalDetailEntry> retryProposals(ProposalRetryEntry proposalRetryEntry);

    /**
     * onProgress is run once per item handled; the online version runs it even after an item
     * fails.
     */
    void acceptAll(List<FXProposalOverviewItem> items, Runnable onProgress);

    void createProposals(FXPatient patient, List<FXMedicationEntry> medicationEntries);

}

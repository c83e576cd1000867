/*
 * Implements ProposalService for offline mode by refusing every operation. Each method throws
 * UnsupportedOfflineException with NOT_SUPPORTED_ERROR before it reads its arguments. Nothing is
 * returned, sent or stored, so callers must either check the mode before calling or catch the
 * exception and show its message.
 */
package be.seldetor.emr.client.service.proposal;

import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.common.dto.proposal.ProposalCount;
import be.seldetor.emr.common.dto.proposal.ProposalRetryEntry;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.proposal.FXAcceptProposalsRequest;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.emr.dto.javafx.proposal.FXProposalTarificationDto;

import java.util.List;

public class ProposalServiceOffline implements ProposalService {

    /**
     * Public so that callers can compare against, or display, the same text that every method here
     * puts in its exception.
     */
    public static final String NOT_SUPPORTED_ERROR = "Proposals are not supported offline";

    @Override
    public List<FXProposalOverviewItem> findOverview(final boolean internal) {
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }

    @Override
    public ProposalCount findProposalCount() {
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }

    @Override
    public void rejectProposal(FXProposalDetailEntry prescriptionProposalItem) {
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }

    @Override
    public List<FXProposalDetailEntry> acceptProposal(FXAcceptProposalsRequest acceptProposals) {
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }

    @Override
    public FXProposalTarificationDto acceptAndtarificationProposal(FXAcceptProposalsRequest acceptProposals) {
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }

    @Override
    public List<FXProposalDetailEntry> findDetailsBy(FXProposalOverviewItem proposalOverviewItem) {
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }

    @Override
    public List<FXProposalDetailEntry> retryProposals(ProposalRetryEntry proposalRetryEntry) {
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }

    @Override
    public void acceptAll(List<FXProposalOverviewItem> items, Runnable onProgress) {
        // Throws before any item is read, so onProgress never runs. Unlike the online version, a
        // progress counter waiting for items.size() calls will not complete.
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }

    @Override
    public void createProposals(FXPatient patient, List<FXMedicationEntry> medicationEntries) {
        // Nothing is created, and patient and medicationEntries are ignored.
        throw new UnsupportedOfflineException(NOT_SUPPORTED_ERROR);
    }
}

/*
 * Controller for the proposal overview with a refresh and a per-patient filter that also takes an
 * inquiry-mode flag.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller
 */
public interface ProposalController extends Controller, HasListeners<ProposalControllerListener> {

    @Override
    void refresh();

    /**
     * Filter predicate that decides, for each overview item, whether it is shown for the given
     * search text.
     */
    boolean shouldDisplayPatient(String searchText, FXProposalOverviewItem fxProposalOverviewItem);

    void setPatientFilter(FXPatient fxPatient, Boolean isInInquiryMode);
}

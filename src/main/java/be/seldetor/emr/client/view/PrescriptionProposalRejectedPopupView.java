/*
 * Popup contract that shows one proposal detail entry, set through setModel. It reports the user's
 * answer to PrescriptionProposalRejectedPopupViewListener instances.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

/**
 * Reject authorization form pharmacy popup
 */
public interface PrescriptionProposalRejectedPopupView extends View, HasListeners<PrescriptionProposalRejectedPopupViewListener> {
	void setModel(final FXProposalDetailEntry proposalDetailEntry);
}

/*
 * Callbacks from the rejection popup: either a reason was given for the passed proposal entry, or
 * the popup was cancelled.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

public interface PrescriptionProposalRejectedPopupViewListener {
	void onPrescriptionProposalReasonGiven(FXProposalDetailEntry proposal);

	void onPopupCancel();
}

/*
 * Outcomes of the rejected-proposal popup: the detail entry, returned once a reason is given, or a
 * cancel.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

/**
 * Controller Listener
 */
public interface PrescriptionProposalRejectedPopupControllerListener {

    void onPrescriptionProposalReasonGiven(FXProposalDetailEntry fxProposalDetailEntry);

    void onReasonPopupCancel();
}

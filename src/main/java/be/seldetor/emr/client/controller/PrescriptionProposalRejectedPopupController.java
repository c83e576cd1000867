/*
 * Controller for a popup about a rejected prescription proposal. setModel hands it the
 * FXProposalDetailEntry it works on, and its outcome goes to registered listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

/**
 * Controller
 */
public interface PrescriptionProposalRejectedPopupController extends Controller, HasListeners<PrescriptionProposalRejectedPopupControllerListener> {

    void setModel(final FXProposalDetailEntry fxProposalDetailEntry);

}

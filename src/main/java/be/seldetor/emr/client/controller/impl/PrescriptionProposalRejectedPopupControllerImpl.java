/*
 * Holds one proposal detail entry for a popup in which the user gives a reason for rejecting it,
 * and reports the outcome to listeners. setModel stores the entry and pushes it to the view only
 * while the controller is active, and activate pushes the stored entry when the popup opens.
 * Deactivate empties the view but keeps the stored entry, so reopening shows the same one.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PrescriptionProposalRejectedPopupController;
import be.seldetor.emr.client.controller.PrescriptionProposalRejectedPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionProposalRejectedPopupView;
import be.seldetor.emr.client.view.PrescriptionProposalRejectedPopupViewListener;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PrescriptionProposalRejectedPopupControllerImpl
        extends ControllerWithListenersImpl<PrescriptionProposalRejectedPopupControllerListener>
        implements PrescriptionProposalRejectedPopupController, PrescriptionProposalRejectedPopupViewListener {

    private final PrescriptionProposalRejectedPopupView prescriptionProposalRejectedPopupView;

    /**
     * Stays set after deactivation; only a new setModel call replaces it.
     */
    private FXProposalDetailEntry model;

    @Inject
    public PrescriptionProposalRejectedPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                                           final PrescriptionProposalRejectedPopupView prescriptionProposalRejectedPopupView) {
        super(injector, context, dialogs, prescriptionProposalRejectedPopupView);
        this.prescriptionProposalRejectedPopupView = prescriptionProposalRejectedPopupView;
    }

    @Override
    public void activate() {
        super.activate();

        // Reapplies the inherited disable state on each activation, and deactivate resets it to
        // false.
        updateViewDisable(isViewDisable());

        // The model is set and the listener added before attach, so the view is filled when it is
        // shown.
        prescriptionProposalRejectedPopupView.setModel(getModel());

        prescriptionProposalRejectedPopupView.addListener(this);

        prescriptionProposalRejectedPopupView.attach();

    }

    @Override
    public void deactivate() {
        prescriptionProposalRejectedPopupView.detach();

        prescriptionProposalRejectedPopupView.removeListener(this);

        // Only the view is cleared; the stored model is kept.
        prescriptionProposalRejectedPopupView.setModel(null);
        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onPrescriptionProposalReasonGiven(final FXProposalDetailEntry prescriptionProposalItem) {
        // Listeners get the stored model, not the argument passed in by the view.
        listeners.forEach(l -> l.onPrescriptionProposalReasonGiven(getModel()));
    }

    @Override
    public void onPopupCancel() {
        listeners.forEach(PrescriptionProposalRejectedPopupControllerListener::onReasonPopupCancel);
    }

    private FXProposalDetailEntry getModel() {
        return model;
    }

    @Override
    public void setModel(final FXProposalDetailEntry prescriptionProposalItem) {
        this.model = prescriptionProposalItem;

        // While inactive the entry is only stored, and activate hands it to the view.
        if (isActive()) {
            prescriptionProposalRejectedPopupView.setModel(prescriptionProposalItem);
        }
    }
}

/*
 * Hosts the proposal list controller inside the prescription proposal view and passes its events
 * on to this controller's listeners. A patient filter can be stored at any time but reaches the
 * inner ProposalController only during activate, and deactivate clears it, so it has to be set
 * again before each activation. Child activation goes through an ActiveControllerHelper built
 * around this controller.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PrescriptionProposalController;
import be.seldetor.emr.client.controller.PrescriptionProposalControllerListener;
import be.seldetor.emr.client.controller.ProposalController;
import be.seldetor.emr.client.controller.ProposalControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionProposalView;
import be.seldetor.emr.client.view.PrescriptionProposalViewListener;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PrescriptionProposalControllerImpl
        extends ControllerWithListenersImpl<PrescriptionProposalControllerListener>
        implements PrescriptionProposalController, PrescriptionProposalViewListener, ProposalControllerListener {

    protected final PrescriptionProposalView prescriptionProposalView;
    protected final ActiveControllerHelper activeControllerHelper;

    private final ProposalController proposalController;
    private FXPatient filteredPatient;
    /**
     * A Boolean rather than a boolean, so null means that no filter part was given.
     */
    private Boolean isFilteredPatientInternal;

    @Inject
    public PrescriptionProposalControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                              final PrescriptionProposalView prescriptionProposalView,
                                              final ProposalController proposalController) {
        super(injector, context, dialogs, prescriptionProposalView);
        this.prescriptionProposalView = prescriptionProposalView;

        this.proposalController = proposalController;
        // Subscribed once at construction, so count updates and record-open requests from the
        // inner controller arrive here.
        this.proposalController.addListener(this);

        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        prescriptionProposalView.attach();

        // The filter is passed on when either part is non-null, so an internal flag alone is
        // forwarded with a null patient.
        if (filteredPatient != null || isFilteredPatientInternal != null) {
            proposalController.setPatientFilter(filteredPatient, isFilteredPatientInternal);
        }   
        
        // The proposal controller is registered with the helper before it is activated through it.
        activeControllerHelper.initActiveController(proposalController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The stored filter is dropped on every deactivation, before the child controller is
        // deactivated.
        setPatientFilter(null, null);

        activeControllerHelper.deactivateActiveController();
        prescriptionProposalView.detach();

        super.deactivate();
    }

    @Override
    public void onProposal() {
        // Activates the proposal controller through the helper.
        activeControllerHelper.activateController(proposalController);
    }

    @Override
    public void onRefresh() {
        // Delegates the reload to the inner controller.
        proposalController.refresh();
    }

    @Override
    public void onOpenPatientRecord(final FXPatient fxPatient) {
        // Forwards the patient from the proposal list to listeners, which decide how to open the
        // record.
        listeners.forEach(l -> l.onPatientRecordOpen(fxPatient));
    }

    @Override
    public void onPrescriptionProposalCountUpdate(final int result) {
        // Passes the count on unchanged.
        listeners.forEach(l -> l.onPrescriptionProposalCountUpdate(result));
    }

    @Override
    public void setPatientFilter(final FXPatient patient, final Boolean internal) {
        // Only stores the values, so an already active ProposalController keeps its old filter
        // until the next activate.
        this.filteredPatient = patient;
        this.isFilteredPatientInternal = internal;
    }

}

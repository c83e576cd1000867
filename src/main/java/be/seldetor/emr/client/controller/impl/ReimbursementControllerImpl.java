/*
 * Coordinates the reimbursement screen of a patient record. It owns the reimbursement view and
 * three child controllers (overview, query and history), listens to each of them, and switches
 * between them through an ActiveControllerHelper, starting on the overview. Patient, record
 * language and the pending reimbursement request are kept here and pushed down to the children.
 * Events from the children and the view are forwarded to this controller's own listeners. Every
 * health insurance change triggers a contact information lookup, and its result is set on both the
 * overview and the query controllers. deactivate undoes activate in reverse order.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ReimbursementController;
import be.seldetor.emr.client.controller.ReimbursementControllerListener;
import be.seldetor.emr.client.controller.ReimbursementHistoryController;
import be.seldetor.emr.client.controller.ReimbursementHistoryControllerListener;
import be.seldetor.emr.client.controller.ReimbursementOverviewController;
import be.seldetor.emr.client.controller.ReimbursementOverviewControllerListener;
import be.seldetor.emr.client.controller.ReimbursementQueryViewController;
import be.seldetor.emr.client.controller.ReimbursementQueryViewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ReimbursementView;
import be.seldetor.emr.client.view.ReimbursementViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ReimbursementControllerImpl extends ControllerWithListenersImpl<ReimbursementControllerListener> implements ReimbursementController, ReimbursementViewListener, ReimbursementQueryViewControllerListener, ReimbursementOverviewControllerListener, ReimbursementHistoryControllerListener {

    protected final ReimbursementView reimbursementView;
    protected final ReimbursementQueryViewController reimbursementQueryViewController;
    protected final ActiveControllerHelper activeControllerHelper;
    private final ReimbursementOverviewController reimbursementOverviewController;
    private final ReimbursementHistoryController reimbursementHistoryController;
    private final ReimbursementRequestHelper reimbursementRequestHelper;
    private FXPatient patient;
    private FXReimbursementRequest request;
    private Language recordLanguage;

    @Inject
    public ReimbursementControllerImpl(
            final ReimbursementView reimbursementView,
            final ReimbursementQueryViewController reimbursementQueryViewController,
            final ReimbursementOverviewController reimbursementOverviewController,
            final ReimbursementHistoryController reimbursementHistoryController,
            final ReimbursementRequestHelper reimbursementRequestHelper,
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs
    ) {
        super(injector, context, dialogs, reimbursementView);
        this.reimbursementView = reimbursementView;
        this.reimbursementQueryViewController = reimbursementQueryViewController;
        // The children are registered once in the constructor and never removed, so their
        // selection and insurance events reach this controller whether or not it is active.
        this.reimbursementQueryViewController.addListener(this);
        this.reimbursementOverviewController = reimbursementOverviewController;
        this.reimbursementOverviewController.addListener(this);
        this.reimbursementHistoryController = reimbursementHistoryController;
        this.reimbursementHistoryController.addListener(this);
        this.reimbursementRequestHelper = reimbursementRequestHelper;
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();

        // The stored language is pushed here because setRecordLanguage only updates the view while
        // this controller is active, so a language set while inactive reaches the view at this
        // point.
        this.reimbursementView.setRecordLanguage(this.getRecordLanguage());
        this.reimbursementView.addListener(this);
        this.reimbursementView.attach();

        // The overview is made the helper's child on every activation and then activated.
        this.activeControllerHelper.initActiveController(this.reimbursementOverviewController);
        this.activeControllerHelper.activateActiveController();
        this.injector.getInstance(MatomoTrackingService.class).trackReimbursementOpened();
    }

    @Override
    public void deactivate() {
        // Reverse of activate: the active child is deactivated before the view is detached and
        // this controller stops listening to it.
        this.activeControllerHelper.deactivateActiveController();
        this.reimbursementView.detach();
        this.reimbursementView.removeListener(this);

        super.deactivate();
    }

    @Override
    public void onQuerySelected() {
        // The request is built on the first query selection and the same object is handed back to
        // the query controller on later selections; setPatient replaces it only when the INSS
        // changes.
        if (this.request == null) {
            this.request = this.reimbursementRequestHelper.buildReimbursementRequest(this.patient);
        }
        this.reimbursementQueryViewController.setModel(request);
        this.activeControllerHelper.activateController(this.reimbursementQueryViewController);
        this.injector.getInstance(MatomoTrackingService.class).trackReimbursementSearchOpened();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;

        this.reimbursementQueryViewController.setPatient(patient);
        this.reimbursementHistoryController.setPatient(patient);
        this.reimbursementOverviewController.setPatient(patient);

        // Rebuild only when a request already exists and its INSS differs from the new patient's.
        // For example, a request built for INSS A is rebuilt when a patient with INSS B is set,
        // but is kept when the same patient is set again. With no request yet, onQuerySelected
        // builds it later.
        if (patient != null && this.request != null && !StringUtils.equals(this.request.getInss(), patient.getPerson().getInss())) {
            this.request = this.reimbursementRequestHelper.buildReimbursementRequest(patient);
            this.reimbursementQueryViewController.setModel(request);
        }

        if (patient != null) {
            // A null patient leaves the previous record language in place.
            this.setRecordLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onOverviewSelected() {
        this.activeControllerHelper.activateController(this.reimbursementOverviewController);
    }

    @Override
    public void onHistorySelected() {
        this.activeControllerHelper.activateController(this.reimbursementHistoryController);
        this.injector.getInstance(MatomoTrackingService.class).trackReimbursementHistoryOpened();
    }

    @Override
    public void setInsurabilityEHealthCallPending(boolean isEHealthCallInitiated) {
        this.reimbursementOverviewController.setMCNInsurabilityPending(isEHealthCallInitiated);
    }

    @Override
    public void setGMREHealthCallPending(final boolean pending) {
        this.reimbursementOverviewController.setMyCareNetGMRPending(pending);
    }

    @Override
    public void setGMRResponse(final FXGMRResponse gmrResponse) {
        this.reimbursementOverviewController.setGMRResponse(gmrResponse);
    }

    @Override
    public void onGMRModified() {
        this.listeners.forEach(ReimbursementControllerListener::onGMRModified);
        // Listeners are told first, then the export of the patient last given to setPatient is
        // marked dirty in its context.
        this.context.getPatientContext(this.patient).setDirtyExport(true);
    }

    @Override
    public void onChangeINSS(final FXPerson person) {
        this.listeners.forEach(l -> l.onChangeINSS(person));
    }

    @Override
    public void onHealthInsuranceUpdated(final FXHealthInsurance healthInsurance) {
        this.reimbursementOverviewController.onHealthInsuranceUpdated(healthInsurance);
        this.listeners.forEach(l -> l.onHealthInsuranceModified(healthInsurance));
        // The contact information follows the insurer's company id, so it is looked up again for
        // the changed insurance.
        this.loadContactInformation(healthInsurance);
    }

    @Override
    public void onHealthInsuranceModified(final FXHealthInsurance response) {
        this.listeners.forEach(l -> l.onHealthInsuranceModified(response));
        this.loadContactInformation(response);
        // After a modification the history controller is flagged as having a created insurance and
        // is made the active child, so the history tab is shown.
        this.reimbursementHistoryController.onHealthInsuranceCreated();
        this.activeControllerHelper.activateController(this.reimbursementHistoryController);
    }

    @Override
    public void setMyCareNetGMRResponse(final FXGMRResponse response) {
        this.reimbursementOverviewController.setMyCareNetGMRResponse(response);
    }

    @Override
    public void onHealthInsuranceDeleted(final FXHealthInsurance healthInsurance) {
        // Listeners learn about a deletion through the same onHealthInsuranceModified callback
        // used for changes.
        this.listeners.forEach(l -> l.onHealthInsuranceModified(healthInsurance));
        this.reimbursementOverviewController.onHealthInsuranceDeleted(healthInsurance);
    }

    @Override
    public void setInsurabilityResponse(FXInsurabilityResponse insurabilityResponse, boolean insuranceFormMyCareNet) {
        this.reimbursementOverviewController.setInsurabilityResponse(insurabilityResponse, insuranceFormMyCareNet);
        this.loadContactInformation(insurabilityResponse.getHealthInsurance());
    }

    @Override
    public void refreshReimbursementHistoryController() {
        // Only an active history controller is reloaded here; an inactive one loads its data again
        // in its own activate.
        if (this.reimbursementHistoryController.isActive()) {
            this.reimbursementHistoryController.refresh();
        }
    }

    protected void setRequest(final FXReimbursementRequest request) {
        this.request = request;
    }

    protected Language getRecordLanguage() {
        return this.recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        // While inactive the value is only stored, and activate pushes it to the view later.
        if (this.isActive()) {
            this.reimbursementView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Resolves the insurer's contact information by company id in the background. The same result,
     * or null, is always set on both the overview and the query controller.
     */
    private void loadContactInformation(final FXHealthInsurance healthInsurance) {
        if (healthInsurance != null) {
            doAsync(
                    () -> injector.getInstance(LookupService.class).findVISupportByCompanyCode(healthInsurance.getCompanyId()),
                    viSupport -> {
                        // The support is kept only if it has contact information for the record
                        // language and tenant type. The language is read when the lookup finishes,
                        // not when it starts. Otherwise both controllers get null, which clears a
                        // value left from an earlier insurer.
                        if (viSupport != null && viSupport.hasContactInformation(this.getRecordLanguage(), this.context.isPhysioTenant())) {
                            this.reimbursementOverviewController.setContactInformation(viSupport);
                            this.reimbursementQueryViewController.setContactInformation(viSupport);
                        } else {
                            this.reimbursementOverviewController.setContactInformation(null);
                            this.reimbursementQueryViewController.setContactInformation(null);
                        }
                    }
            );
        } else {
            // Without an insurance there is nothing to look up, so both controllers are cleared at
            // once.
            this.reimbursementOverviewController.setContactInformation(null);
            this.reimbursementQueryViewController.setContactInformation(null);
        }
    }
}

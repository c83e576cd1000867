/*
 * Drives a paged list of one patient's treatments. loadTreatments() starts a fresh
 * PaginatedStsRequest and replaces the list, and onRequestMoreData() reuses that request to append
 * the next page. Separate pending flags keep each of the two from running twice at the same time.
 * Deletes, status changes and confidentiality changes first link a hidden sub-contact to each
 * treatment and then call TreatmentService asynchronously. After that, this controller either
 * reloads the list or asks its listeners to. The view's selection is saved on deactivation and
 * restored the next time treatments are pushed to an active view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TreatmentOverviewController;
import be.seldetor.emr.client.controller.TreatmentOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.TreatmentOverview;
import be.seldetor.emr.client.view.TreatmentOverviewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.PaginatedStsRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class TreatmentOverviewControllerImpl extends ControllerWithListenersImpl<TreatmentOverviewControllerListener> implements TreatmentOverviewController, TreatmentOverviewListener {

    protected final TreatmentOverview treatmentOverview;
    protected final PDFCreationService pdfCreationService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final HostServicesDelegate hostServicesDelegate;

    private FXPatient patient;
    private Language recordLanguage;
    /**
     * Shared by both load paths: loadTreatments() replaces it and onRequestMoreData() appends to
     * it, so it must be a mutable list.
     */
    private List<FXTreatment> treatments;

    /**
     * Remembers a refresh asked for while inactive or during a load; refreshTreatments() ORs new
     * requests into it.
     */
    private boolean mustRefreshData;
    private boolean loadMoreDataPending;
    private boolean loadTreatmentPending = false;

    /**
     * Current paging cursor. Each full load replaces it, so later page requests continue from the
     * newest first page; it is null until the first load.
     */
    private PaginatedStsRequest paginatedRequest;
    /**
     * Status filter passed to findByPatient; onTreatmentStatusChange sets it to null when the
     * status toggle is deselected.
     */
    private StatusType status;
    /**
     * Selection captured from the view in deactivate(), reapplied by setTreatments().
     */
    private SelectionState selectionState;

    @Inject
    public TreatmentOverviewControllerImpl(Injector injector,
                                           LocalContext context,
                                           Dialogs dialogs,
                                           TreatmentOverview treatmentOverview,
                                           PDFCreationService pdfCreationService,
                                           SubContactBehaviourHelper subContactBehaviourHelper,
                                           HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, treatmentOverview);
        this.treatmentOverview = treatmentOverview;
        this.pdfCreationService = pdfCreationService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    @Override
    public void activate() {
        super.activate();

        updateViewDisable(isViewDisable());

        treatmentOverview.setRecordLanguage(getRecordLanguage());
        treatmentOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        treatmentOverview.setStatusFilter(getStatus());
        treatmentOverview.setPatient(getPatient());
        // Loads before the listener is added, but isActive() is already true after
        // super.activate(), so the result still reaches the view.
        loadTreatments();

        treatmentOverview.addListener(this);
        treatmentOverview.attach();
    }

    @Override
    public void deactivate() {
        treatmentOverview.detach();
        treatmentOverview.removeListener(this);
        // Read before the model is cleared on the next line, so the selection is still there to
        // save.
        setSelectionState(treatmentOverview.getSelectionState());
        treatmentOverview.setModel(null);
        treatmentOverview.setPatient(null);
        treatmentOverview.setStatusFilter(null);

        updateViewDisable(false);
        super.deactivate();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        this.patient = patient;
        if (isActive()) {
            treatmentOverview.setPatient(patient);
        }
        if (patient != null) {
            // Language comes from the patient's context; setting a null patient keeps the previous
            // language.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    @Override
    public void onTreatmentEdit(FXTreatment treatment) {
        if (treatment != null)
            listeners.forEach(l -> l.onTreatmentEdit(treatment));
    }

    @Override
    public void onTreatmentDelete(FXTreatment treatment) {
        // Only OK deletes: the treatment is linked to a hidden FILE_UPDATE sub-contact, deleted
        // off the UI flow, and the list is reloaded afterwards.
        dialogs.message(I18NUtility.getMessage("treatments.overview.delete.confirmation"), null, true, value -> {
            switch (value) {
                case OK -> {
                    doAsync(() -> {
                        FXTreatment fxTreatment = subContactBehaviourHelper.linkHiddenSubContact(treatment, null, ContactType.FILE_UPDATE);
                        return injector.getInstance(TreatmentService.class).delete(fxTreatment);
                    }, deletedTreatement -> {
                        setViewDisable(false);
                        listeners.forEach(l -> l.onTreatmentDeleted(deletedTreatement));
                        loadTreatments();
                    });
                }
                default -> setViewDisable(false);
            }
        });
    }

    public List<FXTreatment> getTreatments() {
        return treatments;
    }

    public void setTreatments(List<FXTreatment> treatments) {
        this.treatments = treatments;
        if (isActive()) {
            treatmentOverview.setModel(treatments);
            // Restores the selection saved at deactivation once the new rows are in the view.
            if (getSelectionState() != null) {
                treatmentOverview.setSelectionState(getSelectionState());
                setSelectionState(null);
            }
        }
    }

    @Override
    public void onPrintOverview() {
        setViewDisable(true);
        // The list reference is taken now, so the PDF covers every page loaded so far, including
        // appended ones.
        List<FXTreatment> treatments = getTreatments();
        doAsync(() -> pdfCreationService.createTreatments(treatments, getPatient()), file -> {
            setViewDisable(false);
            hostServicesDelegate.showDocument(file);
        });
    }

    @Override
    public void refreshTreatments(boolean mustRefresh) {
        // The OR keeps earlier requests alive: refreshTreatments(true) while inactive sets the
        // flag, and a later refreshTreatments(false) while active still reloads.
        mustRefreshData |= mustRefresh;
        if (mustRefreshData && isActive()) {
            loadTreatments();
        }
    }

    @Override
    public void onEditShortcutPressed() {
        if (treatmentOverview.getSelectedRecord() != null)
            listeners.forEach(l -> l.onTreatmentEdit(treatmentOverview.getSelectedRecord()));
    }

    @Override
    public void delete() {
        if (isActive()) {
            // Forwarded only to an active view; when inactive the call does nothing.
            treatmentOverview.delete();
        }
    }

    @Override
    public void onDeleteTreatments(List<FXTreatment> treatments) {
        dialogs.message(I18NUtility.getMessage("treatments.overview.delete.confirmation"), null, true, value -> {
            switch (value) {
                case OK -> {
                    doAsync(() -> {
                        // All deletes run one after another in a single async task; listeners then
                        // receive null because several treatments may have gone.
                        for (FXTreatment treatment : treatments) {
                            FXTreatment fxTreatment = subContactBehaviourHelper.linkHiddenSubContact(treatment, null, ContactType.FILE_UPDATE);
                            injector.getInstance(TreatmentService.class).delete(fxTreatment);
                        }
                        return null;
                    }, v -> {
                        setViewDisable(false);
                        listeners.forEach(l -> l.onTreatmentDeleted(null));
                        loadTreatments();
                    });
                }
                default -> setViewDisable(false);
            }
        });
    }

    @Override
    public void onUpdateConfidentiality(FXTreatment treatment) {
        onUpdate(List.of(treatment));
    }

    @Override
    public void onUpdateStatus(List<FXTreatment> treatments, StatusType newStatus) {
        // The new status is written onto the objects the view holds before the update is sent.
        treatments.forEach(t -> t.setStatus(newStatus));
        onUpdate(treatments);
    }

    @Override
    public void onRequestMoreData() {
        // A page request while another is running is dropped, not queued.
        if (isLoadMoreDataPending()) {
            return;
        }

        setLoadMoreDataPending(true);

        FXPatient patient = getPatient();
        if (patient == null) {
            // nothing is loaded, so later requests must not stay blocked
            setLoadMoreDataPending(false);
            return;
        }

        PaginatedStsRequest paginatedRequest = getPaginatedRequest();
        if (paginatedRequest == null) {
            LOG.warning("treatment paginated request was null in onRequestMoreData(); skipping.");
            setLoadMoreDataPending(false);
            return;
        }

        // Patient, request and status are read here, before the async call, so the task works with
        // the values current when it started.
        StatusType status = getStatus();

        doAsync(() -> injector.getInstance(TreatmentService.class).findByPatient(patient, status, paginatedRequest), foundTreatments -> {
            setViewDisable(false);
            setLoadMoreDataPending(false);

            // If the patient was cleared or changed while the request ran, the page is discarded
            // but the pending flag is still released.
            if (getPatient() != null && getPatient() == patient) {
                // Moves the shared cursor forward so the next page request continues after these
                // results.
                paginatedRequest.updateWithResults(foundTreatments);
                getTreatments().addAll(foundTreatments);

                if (isActive()) {
                    treatmentOverview.addMoreData(foundTreatments);
                }
            }
        }, exception -> {
            setViewDisable(false);
            setLoadMoreDataPending(false);
            onFailure.response(exception);
        });
    }


    @Override
    public void onTreatmentStatusChange(StatusType status, boolean selected) {
        setStatus(selected ? status : null);
    }

    @Override
    public void onNewContact(FXTreatment treatment) {
        listeners.forEach(l -> l.onNewContact(treatment));
    }

    public StatusType getStatus() {
        return status;
    }

    public void setStatus(StatusType status) {
        this.status = status;
        // Every filter change reloads from the first page.
        loadTreatments();
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    public void setSelectionState(SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    protected boolean isLoadMoreDataPending() {
        return loadMoreDataPending;
    }

    protected void setLoadMoreDataPending(boolean loadMoreDataPending) {
        this.loadMoreDataPending = loadMoreDataPending;
    }

    protected PaginatedStsRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    protected void setPaginatedRequest(PaginatedStsRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    protected boolean isLoadTreatmentPending() {
        return loadTreatmentPending;
    }

    protected void setLoadTreatmentPending(boolean loadTreatmentPending) {
        this.loadTreatmentPending = loadTreatmentPending;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            treatmentOverview.setRecordLanguage(recordLanguage);
        }
    }

    private void loadTreatments() {
        // The view is disabled even when a load is already running; that load's callback
        // re-enables it.
        setViewDisable(true);

        // A call during a running load starts no other request; it asks for a reload once that
        // load, which keeps the patient and status it captured, has ended.
        if (isLoadTreatmentPending()) {
            mustRefreshData = true;
            return;
        }

        setLoadTreatmentPending(true);

        // A fresh request resets paging, so the list is rebuilt from the first page.
        PaginatedStsRequest paginatedRequest = new PaginatedStsRequest();

        setPaginatedRequest(paginatedRequest);

        FXPatient patient = getPatient();

        StatusType status = getStatus();

        doAsync(() -> injector.getInstance(TreatmentService.class).findByPatient(patient, status, paginatedRequest), foundTreatments -> {
            setViewDisable(false);
            setLoadTreatmentPending(false);

            if (getPatient() != null && getPatient() == patient) {
                // The list returned by updateWithResults, not the raw response, becomes the model.
                List<FXTreatment> filteredPrescriptions = paginatedRequest.updateWithResults(foundTreatments);
                setTreatments(filteredPrescriptions);
            }
            if (mustRefreshData) {
                // A refresh asked for while this load ran starts now.
                refreshTreatments(false);
            } else if (isActive() && treatmentOverview.needsMoreData()) {
                // If the first page does not satisfy the view, for example when it does not fill
                // the visible rows, the next page is requested at once.
                onRequestMoreData();
            }
        }, throwable -> {
            setViewDisable(false);
            setLoadTreatmentPending(false);
            onFailure.response(throwable);
        });
        // Reached only when a load was actually started, so the early return above keeps any
        // pending refresh flag.
        mustRefreshData = false;
    }

    private void onUpdate(List<FXTreatment> treatments) {
        FXPatient patient = getPatient();
        doAsync(() -> {
            // Each treatment is linked to a hidden sub-contact before the batch update; listeners
            // are asked to reload instead of reloading here.
            treatments.forEach(t -> subContactBehaviourHelper.linkHiddenSubContact(t, null));
            return injector.getInstance(TreatmentService.class).update(patient, treatments);
        }, updatedTreatments -> {
            listeners.forEach(TreatmentOverviewControllerListener::onRequestTreatmentsReload);
        });
    }
}

/*
 * Drives the agreement overview view for one patient. It caches the patient, record language,
 * episodes, physio approaches, filter choices and loaded agreements, and pushes each value into
 * the view only while active; activate replays them all and deactivate clears them. User actions
 * arrive through the view listener callbacks. Status, confidentiality and delete changes go to
 * AgreementService asynchronously, then trigger a full reload and notify the controller listeners.
 * Loading is paginated: refreshData starts a new request from the current filters, and
 * requestMoreData keeps fetching pages while the view reports that it needs more.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AgreementOverviewController;
import be.seldetor.emr.client.controller.AgreementOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.view.AgreementOverview;
import be.seldetor.emr.client.view.AgreementOverviewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.PaginatedAgreementRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class AgreementOverviewControllerImpl extends ControllerWithListenersImpl<AgreementOverviewControllerListener>
        implements AgreementOverviewController, AgreementOverviewListener {

    private final AgreementOverview agreementOverview;

    private FXPatient patient;

    private Language recordLanguage;

    /**
     * Selection taken from the view on deactivate and handed back on activate, so it survives the
     * view being detached.
     */
    private SelectionState selectionState;

    /**
     * Request used by the most recent full reload; requestMoreData reuses this object so later
     * pages follow the same filters and the paging state advanced by updateWithResults.
     */
    private PaginatedAgreementRequest paginatedRequest;

    private List<FXAgreement> agreements;
    /**
     * Dirty flag. It starts true so the first activate loads data, and changes made while inactive
     * only set it, deferring the load until the controller is active.
     */
    private boolean mustRefreshData;

    /**
     * True while a full reload is in flight; refreshData returns early while it is set, so two
     * reloads never overlap.
     */
    private boolean loadAgreementsPending = false;
    private boolean loadMoreDataPending = false;
    private List<FXPhysioApproach> physioApproaches;
    private List<FXEpisode> episodes;

    private FXPhysioApproach selectedPhysioApproach;
    /**
     * Null means no status filter; otherwise it is the single status sent in the request.
     */
    private StatusType statusType;

    // === Init ===================================================================================

    @Inject
    public AgreementOverviewControllerImpl(final Injector injector,
                                           final LocalContext context,
                                           final Dialogs dialogs,
                                           final AgreementOverview agreementOverview) {
        super(injector, context, dialogs, agreementOverview);
        this.agreementOverview = agreementOverview;
        mustRefreshData = true;
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies the controller's stored disabled state, because deactivate leaves the view
        // enabled.
        updateViewDisable(isViewDisable());
        agreementOverview.setRecordLanguage(getRecordLanguage());
        agreementOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        agreementOverview.setEpisodes(getEpisodes());
        agreementOverview.setPhysioApproaches(getPhysioApproaches());
        agreementOverview.setSelectedPhysioApproach(getSelectedPhysioApproach());
        agreementOverview.setModel(getAgreements());
        agreementOverview.setStatusFilter(getStatusType());
        agreementOverview.setSelectionState(getSelectionState());
        // The listener is added only once the view holds all its data, and it is removed first on
        // deactivate, so view callbacks reach this controller only while it is attached.
        agreementOverview.addListener(this);
        agreementOverview.attach();
        // Passing false loads only if the data is already marked dirty, as on the first activation
        // or after changes made while inactive.
        refreshAgreements(false);
    }

    @Override
    public void deactivate() {
        agreementOverview.detach();
        agreementOverview.removeListener(this);
        // Read before the model is cleared below, so the stored selection is the one the user last
        // saw.
        setSelectionState(agreementOverview.getSelectionState());
        agreementOverview.setModel(null);
        agreementOverview.setStatusFilter(null);
        agreementOverview.setSelectedPhysioApproach(null);
        agreementOverview.setPhysioApproaches(null);
        agreementOverview.setEpisodes(null);
        agreementOverview.setRecordLanguage(null);
        // Leaves the view enabled while detached; the next activate restores the stored state.
        updateViewDisable(false);
        super.deactivate();
    }

    // === Listener ===============================================================================

    @Override
    public void onUpdateStatusType(final FXAgreement agreement, final StatusType statusType) {
        // An agreement can only become passive once it has an end date
        if (statusType == StatusType.PASSIVE && agreement.getEndDate() == null) {
            // Rejects the change with a message in the record language and leaves the agreement
            // unchanged.
            dialogs.messageKey("physio.agreement.overview.updatestatus.notallowed", null, getRecordLanguage(), false, null);
        } else {
            // The status is set on the displayed object before saving, and the view stays disabled
            // until the service answers; a full reload then replaces the list.
            agreement.setStatus(statusType);
            setViewDisable(true);
            doAsync(() -> injector.getInstance(AgreementService.class).update(agreement), updatedAgreement -> {
                setViewDisable(false);
                refreshAgreements(true);
                listeners.forEach(AgreementOverviewControllerListener::onAgreementsUpdated);
            });
        }
    }

    @Override
    public void onUpdateConfidentialityType(final FXAgreement agreement, final ConfidentialityType confidentialityType) {
        // Same flow as a status change, with no precondition: update the object, save
        // asynchronously, reload, notify listeners.
        agreement.setConfidentiality(confidentialityType);
        setViewDisable(true);
        doAsync(() -> injector.getInstance(AgreementService.class).update(agreement), updatedAgreement -> {
            setViewDisable(false);
            refreshAgreements(true);
            listeners.forEach(AgreementOverviewControllerListener::onAgreementsUpdated);
        });
    }

    @Override
    public void onRequestMoreData() {
        requestMoreData();
    }

    @Override
    public void onAgreementEdit(final FXAgreement agreement) {
        // The assert only runs with assertions enabled; otherwise a null is forwarded to the
        // listeners.
        assert agreement != null;
        listeners.forEach(l -> l.onAgreementEdit(agreement));
    }

    @Override
    public void onAgreementExtend(final FXAgreement agreement) {
        assert agreement != null;
        listeners.forEach(l -> l.onAgreementExtend(agreement));
    }

    @Override
    public void onAgreementDelete(final FXAgreement agreement) {
        // The view stays disabled while the confirmation is open, and is re-enabled on cancel or
        // after the delete completes, so no other action can start meanwhile.
        setViewDisable(true);
        dialogs.message(I18NUtility.getMessage("physio.agreement.overview.delete.confirmation"), null, true, value -> {
            // Any answer other than OK is treated as a cancel.
            switch (value) {
                case OK:
                    doAsync(() -> injector.getInstance(AgreementService.class).delete(agreement), (response) -> {
                        setViewDisable(false);
                        refreshAgreements(true);
                        listeners.forEach(AgreementOverviewControllerListener::onAgreementsUpdated);
                    });
                    break;
                default:
                    setViewDisable(false);
                    break;
            }
        });
    }

    @Override
    public void onLetterLink(final FXLetter letter) {
        listeners.forEach(l -> l.onLetterLink(letter));
    }

    @Override
    public void onPhysioApproachChanged(final FXPhysioApproach physioApproach) {
        // A different approach invalidates the loaded pages, so the reload is forced.
        setSelectedPhysioApproach(physioApproach);
        refreshAgreements(true);
    }

    // === AgreementOverviewController ============================================================

    @Override
    public void refreshAgreements(final boolean mustRefresh) {
        // The OR keeps an earlier dirty mark, so refreshAgreements(false) never clears a pending
        // refresh. Example: setEpisodes while inactive sets true; activate then calls with false,
        // true | false stays true, and data loads.
        this.mustRefreshData |= mustRefresh;
        if (mustRefreshData && isActive() && !isLoadAgreementsPending()) {
            refreshData();
            this.mustRefreshData = false;
        }
    }

    @Override
    public void setFilterPhysioApproach(final FXPhysioApproach physioApproach) {
        setSelectedPhysioApproach(physioApproach);
        refreshAgreements(true);
    }

    @Override
    public void onStatusFilterApplied(final StatusType status, final boolean selected) {
        // Deselecting a status clears the filter rather than choosing another, so all statuses are
        // requested again.
        setStatusType(selected ? status : null);
        refreshAgreements(true);
    }

    // === Getters / Setters ===============================================================================

    private Language getRecordLanguage() {
        return recordLanguage;
    }

    private void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            agreementOverview.setRecordLanguage(recordLanguage);
        }
    }

    private List<FXAgreement> getAgreements() {
        // Created lazily so requestMoreData always has a list to append to.
        if (agreements == null) agreements = new ArrayList<>();
        return agreements;
    }

    private void setAgreements(final List<FXAgreement> agreements) {
        this.agreements = agreements;
        if (isActive()) {
            agreementOverview.setModel(agreements);
        }
    }

    private SelectionState getSelectionState() {
        return selectionState;
    }

    private void setSelectionState(final SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // A null patient keeps the previous record language.
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private boolean isLoadAgreementsPending() {
        return loadAgreementsPending;
    }

    private void setLoadAgreementsPending(final boolean loadAgreementsPending) {
        this.loadAgreementsPending = loadAgreementsPending;
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;
        if (isActive()) {
            agreementOverview.setEpisodes(episodes);
        }
        // New episodes always force a reload, applied now if active or on the next activate.
        refreshAgreements(true);
    }

    private List<FXPhysioApproach> getPhysioApproaches() {
        return physioApproaches;
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        List<FXPhysioApproach> fxPhysioApproaches;
        if (physioApproaches != null) {
            // Sorts a copy, so the caller's list keeps its order and later changes to it don't
            // affect this controller.
            fxPhysioApproaches = new ArrayList<>(physioApproaches);
            fxPhysioApproaches.sort(FXHealthApproachUtility.getHealthApproachComparator());
        } else {
            fxPhysioApproaches = null;
        }
        this.physioApproaches = fxPhysioApproaches;
        if (isActive()) {
            agreementOverview.setPhysioApproaches(fxPhysioApproaches);
        }
        refreshAgreements(true);
    }

    // === Functions ===============================================================================

    private void refreshData() {
        // Captured before the call so the result can be matched against the patient current at
        // completion time.
        FXPatient patient = getPatient();
        // The view is disabled even when a load is already pending; that load's completion
        // re-enables it.
        setViewDisable(true);
        if (isLoadAgreementsPending()) {
            return;
        }
        setLoadAgreementsPending(true);
        // A new request per reload, filled from the current filters and stored for
        // requestMoreData.
        PaginatedAgreementRequest paginatedRequest = new PaginatedAgreementRequest();
        updatePaginatedRequest(paginatedRequest);
        setPaginatedRequest(paginatedRequest);
        doAsync(
                () -> injector.getInstance(AgreementService.class).find(patient, paginatedRequest), (agreements) -> {
                    setViewDisable(false);
                    setLoadAgreementsPending(false);
                    if (mustRefreshData) {
                        refreshAgreements(false);
                        return;
                    }
                    // Ignore results that arrive after the patient has changed
                    if (patient.equals(getPatient())) {
                        // Advances the paging state from this page so the next requestMoreData
                        // asks for the results that follow.
                        paginatedRequest.updateWithResults(agreements);
                        setAgreements(agreements);
                        // If the first page does not satisfy the view, the next page is fetched at
                        // once.
                        if (isActive() && agreementOverview.needsMoreData()) {
                            requestMoreData();
                        }
                    }
                }, throwable -> {
                    // Clears the pending flag on failure so a later refresh can start; the error
                    // goes to the shared failure handler.
                    setViewDisable(false);
                    setLoadAgreementsPending(false);
                    onFailure.response(throwable);
                });
    }

    private void updatePaginatedRequest(final PaginatedAgreementRequest paginatedRequest) {
        // The status list is emptied, then holds zero or one status, matching the nullable filter.
        paginatedRequest.getStatusTypes().clear();
        StatusType statusType = getStatusType();
        if (statusType != null) {
            paginatedRequest.getStatusTypes().add(statusType);
        }
        FXPhysioApproach selectedPhysioApproach = getSelectedPhysioApproach();
        // With no approach selected, the request is sent without an approach id.
        if (selectedPhysioApproach != null) {
            paginatedRequest.setPhysioApproachId(selectedPhysioApproach.getId());
        }
    }

    private void requestMoreData() {
        // Shares the same request object as the reload; each completed page advances it.
        if (isLoadAgreementsPending() || loadMoreDataPending) {
            return;
        }
        loadMoreDataPending = true;
        PaginatedAgreementRequest paginatedRequest = getPaginatedRequest();
        FXPatient patient = getPatient();
        doAsync(
                () -> injector.getInstance(AgreementService.class).find(this.patient, paginatedRequest), agreements -> {
                    // Same stale-result check as refreshData: pages arriving after a patient
                    // change are dropped.
                    loadMoreDataPending = false;
                    if (patient.equals(getPatient()) && paginatedRequest == getPaginatedRequest()) {
                        paginatedRequest.updateWithResults(agreements);
                        // The page is appended to the cached list, and only the new page goes to
                        // the view; while inactive the cache still grows and the view receives the
                        // whole list through setModel on activate.
                        getAgreements().addAll(agreements);
                        if (isActive()) {
                            agreementOverview.addData(agreements);
                            if (agreementOverview.needsMoreData()) {
                                // Continues page by page, each fetch asynchronous, until the view
                                // stops asking for data.
                                requestMoreData();
                            }
                        }
                    } else if (isActive() && agreementOverview.needsMoreData()) {
                        requestMoreData();
                    }
                }, throwable -> {
                    loadMoreDataPending = false;
                    onFailure.response(throwable);
                });
    }

    // === Properties ===============================================================================

    private PaginatedAgreementRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    protected void setPaginatedRequest(final PaginatedAgreementRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    private FXPhysioApproach getSelectedPhysioApproach() {
        return selectedPhysioApproach;
    }

    /**
     * Stored always, pushed to the view only while active; activate replays the stored value.
     */
    private void setSelectedPhysioApproach(final FXPhysioApproach physioApproach) {
        this.selectedPhysioApproach = physioApproach;
        if (isActive()) {
            agreementOverview.setSelectedPhysioApproach(physioApproach);
        }
    }

    private StatusType getStatusType() {
        return statusType;
    }

    private void setStatusType(final StatusType statusType) {
        this.statusType = statusType;
        // Pushed only while active, as with the other setters; the filter is sent to the server on
        // the next reload.
        if (isActive()) {
            agreementOverview.setStatusFilter(statusType);
        }
    }
}

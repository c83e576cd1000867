/*
 * Lists one patient's agreements in a view and carries the user's status changes, deletions and
 * cancellations back to the agreement services. activate() pushes the cached language, episodes,
 * approaches, summaries, filters, selection and model into the view, registers as its listener,
 * attaches it and then asks for a refresh. deactivate() undoes this and keeps the view's selection
 * for the next activation. Setters store a value and forward it to the view only while active.
 * Changes to episodes or approaches mark the data stale through refreshAgreements(true), and the
 * reload is put off until the controller is active. Reloads run asynchronously through
 * refreshData(), which the loadPending flag keeps to one load at a time.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AgreementOverviewV2Controller;
import be.seldetor.emr.client.controller.AgreementOverviewV2ControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementService;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.utils.EAgreementUtils;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.fxagreementv2.FXEAgreementMapper;
import be.seldetor.emr.client.utils.fxagreementv2.FXPaperAgreementMapper;
import be.seldetor.emr.client.view.AgreementOverviewV2;
import be.seldetor.emr.client.view.AgreementOverviewV2Listener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.common.dto.agreement.Agreement;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.dto.agreement.PaperAgreement;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.eagreement.FXAgreementV2;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXPaperAgreement;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class AgreementOverviewV2ControllerImpl
    extends ControllerWithListenersImpl<AgreementOverviewV2ControllerListener>
    implements AgreementOverviewV2Controller, AgreementOverviewV2Listener {
    private final AgreementOverviewV2 agreementOverview;
    private FXPatient patient;
    private Language recordLanguage;
    private SelectionState selectionState;
    private List<FXAgreementV2> agreements;
    /**
     * Stale-data flag: OR-ed in by refreshAgreements and cleared only after a reload has been
     * started while active.
     */
    private boolean mustRefreshData;
    /**
     * Set by startLoading and reset by finishLoading on both the success and the failure path;
     * while it is set, refreshData returns at once.
     */
    private boolean loadPending = false;
    private List<FXPhysioApproach> physioApproaches;
    private List<FXEpisode> episodes;
    private List<FXPhysioApproachSummary> summaries;
    private FXPhysioApproach selectedPhysioApproach;
    private AgreementStatus statusFilter;

    @Inject
    public AgreementOverviewV2ControllerImpl(
        final Injector injector,
        final LocalContext context,
        final Dialogs dialogs,
        final AgreementOverviewV2 agreementOverview
    ) {
        super(injector, context, dialogs, agreementOverview);
        this.agreementOverview = agreementOverview;
        // Starts stale so that the first activate(), whose refresh passes false, still loads the
        // agreements.
        this.mustRefreshData = true;
    }

    @Override
    public void activate() {
        super.activate();
        // Reapplies the stored disabled flag now that the view belongs to this controller again;
        // deactivate() leaves the view enabled.
        updateViewDisable(isViewDisable());
        // Starts a new asynchronous fetch of the physiotherapist users on every activation.
        setPhysioUsers();
        agreementOverview.setRecordLanguage(getRecordLanguage());
        agreementOverview.setEpisodes(getEpisodes());
        agreementOverview.setPhysioApproaches(getPhysioApproaches());
        agreementOverview.setPhysioApproachSummaries(summaries);
        agreementOverview.setPhysioApproachFilter(getSelectedPhysioApproach());
        agreementOverview.setUser(context.getOnBehalfof());
        // getAgreements() replaces a null list with an empty one, so the view never receives a
        // null model here.
        agreementOverview.setModel(getAgreements());
        agreementOverview.setStatusFilter(getStatusFilter());
        agreementOverview.setSelectionState(getSelectionState());
        agreementOverview.addListener(this);
        agreementOverview.attach();
        // Runs last, after the view is populated and attached; with false it reloads only if data
        // was marked stale while inactive or has never been loaded.
        refreshAgreements(false);
    }

    @Override
    public void deactivate() {
        agreementOverview.detach();
        agreementOverview.removeListener(this);
        // The selection is read back before the model is cleared, so the next activate() can
        // restore it.
        setSelectionState(agreementOverview.getSelectionState());
        agreementOverview.setModel(null);
        agreementOverview.setUser(null);
        agreementOverview.setStatusFilter(null);
        agreementOverview.setPhysioApproachFilter(null);
        agreementOverview.setPhysioApproaches(null);
        agreementOverview.setEpisodes(null);
        agreementOverview.setPhysioApproachSummaries(null);
        agreementOverview.setRecordLanguage(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onUpdateStatus(final FXAgreementV2 agreement, final AgreementStatus status) {
        // Only paper agreements can have their status changed here; any other subtype is ignored
        // silently.
        if (!(agreement instanceof FXPaperAgreement)) {
            return;
        }
        // Approving needs an end date, so an approval without one shows a message and changes
        // nothing.
        if (status == AgreementStatus.APPROVED && agreement.getEndDate().isEmpty()) {
            dialogs.messageKey(
                "physio.agreement.overviewv2.updatestatus.notallowed",
                null,
                getRecordLanguage(),
                false,
                null
            );
            return;
        }

        setViewDisable(true);
        // The patient is read before the async task starts, so the lookup uses the patient that
        // was current when the user acted.
        FXPatient fxPatient = getPatient();
        doAsync(
            () -> {
                AgreementService agreementService = injector.getInstance(AgreementService.class);
                // Loads the stored agreement by resource id, sets the mapped status and saves it;
                // if no agreement is found, nothing is saved, but the callback still re-enables
                // the view, forces a reload and notifies listeners.
                agreementService
                    .findByResourceId(fxPatient, agreement.getResourceId())
                    .map(fxAgreement -> updateStatus(fxAgreement, status))
                    .ifPresent(agreementService::update);
                return null;
            },
            updatedAgreement -> {
                setViewDisable(false);
                refreshAgreements(true);
                listeners.forEach(AgreementOverviewV2ControllerListener::onAgreementsUpdated);
            }
        );
    }

    @Override
    public void onAgreementEdit(final FXAgreementV2 agreement) {
        // The claim type offered for editing is computed from this agreement together with the
        // full current list.
        listeners.forEach(l -> l.onAgreementEdit(agreement, EAgreementUtils.claimTypeAvailableFor(agreement, agreements)));
    }

    @Override
    public void onAgreementExtend(final FXAgreementV2 agreement) {
        // Extending always uses ClaimType.Extend, whatever the agreement's subtype.
        listeners.forEach(l -> l.onAgreementExtend(agreement, ClaimType.Extend));
    }

    @Override
    public void onAgreementDelete(final FXAgreementV2 agreement) {
        // Only paper agreements can be deleted; the view stays disabled while the confirmation is
        // open and is enabled again on cancel or after the delete finishes.
        if (agreement instanceof FXPaperAgreement) {
            setViewDisable(true);

            dialogs.message(
                I18NUtility.getMessage("physio.agreement.overviewv2.delete.confirmation"),
                null,
                true,
                value -> {
                    if (value == Dialogs.DialogResult.OK) {
                        FXPatient fxPatient = getPatient();
                        doAsync(
                            () -> {
                                AgreementService agreementService = injector.getInstance(AgreementService.class);
                                agreementService.findByResourceId(fxPatient, agreement.getResourceId()).ifPresent(agreementService::delete);
                                return null;
                            },
                            response -> {
                                setViewDisable(false);
                                refreshAgreements(true);
                                listeners.forEach(AgreementOverviewV2ControllerListener::onAgreementsUpdated);
                            }
                        );
                    } else {
                        setViewDisable(false);
                    }
                }
            );
        }
    }

    @Override
    public void onPhysioApproachFilterChanged(final FXPhysioApproach physioApproach) {
        setSelectedPhysioApproach(physioApproach);
    }

    @Override
    public void refreshAgreements(final boolean mustRefresh) {
        // OR-ing keeps a stale mark across calls. For example, setEpisodes while inactive sets the
        // flag true, and a later refreshAgreements(false) from activate() still loads.
        mustRefreshData |= mustRefresh;

        if (mustRefreshData && isActive() && !isLoadAgreementsPending()) {
            refreshData();
            mustRefreshData = false;
        }
    }

    @Override
    public void setFilterPhysioApproach(final FXPhysioApproach physioApproach) {
        setSelectedPhysioApproach(physioApproach);
    }

    @Override
    public void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> summaries) {
        this.summaries = summaries;

        // Summaries are forwarded only; unlike episodes and approaches, they do not mark the
        // agreements stale.
        if (isActive()) {
            agreementOverview.setPhysioApproachSummaries(summaries);
        }
    }

    @Override
    public void onStatusFilterChanged(final AgreementStatus status) {
        setStatusFilter(status);
    }

    @Override
    public void onEAgreementCancel(final FXEAgreement eAgreement) {
        // The patient is captured before the dialog, so the cancel claim goes to the patient that
        // was current when the user acted.
        FXPatient patient = getPatient();
        dialogs.messageKey(
            "physio.agreement.overviewv2.cancel.popup.message",
            "physio.agreement.overviewv2.cancel.popup.title",
            recordLanguage,
            true,
            result -> {
                if (result == Dialogs.DialogResult.OK) {
                    doAsync(
                        () -> {
                            // After the claim is cancelled, refreshData() is called directly
                            // rather than through refreshAgreements, and listeners get no
                            // onAgreementsUpdated.
                            injector.getInstance(AgreementServiceV2.class).claimCancel(patient, eAgreement.getResourceId());
                            return null;
                        },
                        Void -> refreshData()
                    );
                }
            }
        );
    }

    private FXAgreement updateStatus(final FXAgreement fxAgreement, final AgreementStatus status) {
        fxAgreement.setStatus(mapToStatusType(status));
        return fxAgreement;
    }

    /**
     * Maps an overview status to the stored StatusType for paper agreements: APPROVED becomes
     * PASSIVE, IN_TREATMENT becomes ACTIVE and REFUSED becomes NOT_RELEVANT; any other status
     * throws IllegalArgumentException.
     */
    private StatusType mapToStatusType(final AgreementStatus status) {
        StatusType type;

        switch (status) {
            case APPROVED -> type = StatusType.PASSIVE;
            case IN_TREATMENT -> type = StatusType.ACTIVE;
            case REFUSED -> type = StatusType.NOT_RELEVANT;
            default -> throw new IllegalArgumentException("Agreement status %s not valid for paper agreement.".formatted(status));
        }

        return type;
    }

    private Language getRecordLanguage() {
        return recordLanguage;
    }

    private void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if (isActive()) {
            agreementOverview.setRecordLanguage(recordLanguage);
        }
    }

    private List<FXAgreementV2> getAgreements() {
        if (agreements == null) {
            agreements = new ArrayList<>();
        }

        return agreements;
    }

    /**
     * After a new model is set, the selected approach filter is pushed again (through
     * setFilterPhysioApproach to the view), so it also applies to the new rows.
     */
    private void setAgreements(final List<FXAgreementV2> agreements) {
        this.agreements = agreements;

        if (isActive()) {
            agreementOverview.setModel(agreements);
            setFilterPhysioApproach(selectedPhysioApproach);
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

    /**
     * The record language comes from the patient's context; a null patient keeps the previous
     * language and clears nothing. Setting a patient does not reload the agreements by itself.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;

        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private boolean isLoadAgreementsPending() {
        return loadPending;
    }

    /**
     * Disables the view for the length of a load; finishLoading() is its only counterpart.
     */
    private void startLoading() {
        setViewDisable(true);
        loadPending = true;
    }

    private void finishLoading() {
        loadPending = false;
        setViewDisable(false);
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

        refreshAgreements(true);
    }

    private List<FXPhysioApproach> getPhysioApproaches() {
        return physioApproaches;
    }

    /**
     * Sorts a copy with the health-approach comparator, so the caller's list keeps its order; null
     * is stored and forwarded as null.
     */
    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        List<FXPhysioApproach> fxPhysioApproaches;

        if (physioApproaches != null) {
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

    /**
     * Returns at once while a load is running; a refresh requested meanwhile runs when it ends.
     */
    private void refreshData() {
        if (isLoadAgreementsPending()) {
            return;
        }

        FXPatient patient = getPatient();

        startLoading();
        doAsync(
            () -> injector.getInstance(AgreementServiceV2.class).findAll(patient),
            agreements -> {
                finishLoading();
                // Results are applied only if the patient is unchanged since the load started, so
                // a late result for a previous patient is discarded while the loading state is
                // still reset.
                if (patient.equals(getPatient())) {
                    List<FXAgreementV2> fxAgreements = agreements.stream().map(this::mapToFXAgreementV2).toList();
                    setAgreements(fxAgreements);
                }
                refreshAgreements(false);
            },
            throwable -> {
                finishLoading();
                onFailure.response(throwable);
                refreshAgreements(false);
            }
        );
    }

    /**
     * Dispatches on the runtime subtype to the matching mapper; any other subtype throws, and this
     * happens inside the success callback of refreshData.
     */
    private FXAgreementV2 mapToFXAgreementV2(final Agreement agreement) {
        if (agreement instanceof EAgreement eAgreement) {
            return injector.getInstance(FXEAgreementMapper.class).map(eAgreement);
        } else if (agreement instanceof PaperAgreement paperAgreement) {
            return injector.getInstance(FXPaperAgreementMapper.class).map(paperAgreement);
        } else {
            throw new IllegalArgumentException("Unsupported agreement subtype");
        }
    }

    private FXPhysioApproach getSelectedPhysioApproach() {
        return this.selectedPhysioApproach;
    }

    private void setSelectedPhysioApproach(final FXPhysioApproach physioApproach) {
        this.selectedPhysioApproach = physioApproach;

        if (isActive()) {
            agreementOverview.setPhysioApproachFilter(physioApproach);
        }
    }

    private AgreementStatus getStatusFilter() {
        return this.statusFilter;
    }

    private void setStatusFilter(final AgreementStatus status) {
        this.statusFilter = status;

        if (isActive()) {
            agreementOverview.setStatusFilter(status);
        }
    }

    /**
     * Fetches all users of type USER, keeps those FXUserUtility treats as physiotherapists and
     * hands them to the view; no failure handler is passed.
     */
    public void setPhysioUsers() {
        doAsync(
            () ->
                injector
                    .getInstance(UserService.class)
                    .findByType(UserType.USER)
                    .stream()
                    .filter(user -> FXUserUtility.isUserPhysiotherapist(user))
                    .toList(),
            physiotherapists -> agreementOverview.setPhysioUsers(physiotherapists)
        );
    }
}

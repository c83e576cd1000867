/*
 * Drives the current-pregnancy screen: it binds one pregnancy model and patient to a view, loads
 * the pregnancy's contact follow-up entries grouped by contact date and child, and evaluates
 * medication monitoring for the pregnancy's episode. It also handles the father lookup, save,
 * cancel and termination flows, using the termination and medication-monitoring popups. Work is
 * deferred while inactive: setters record state and flags, and activate pushes it to the view or
 * reloads it. setPatient and setModel must be called before activate, because activate reads
 * getPregnancyModel().getEpisode() directly.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyCurrentController;
import be.seldetor.emr.client.controller.PregnancyCurrentControllerListener;
import be.seldetor.emr.client.controller.PregnancyTerminationPopupController;
import be.seldetor.emr.client.controller.PregnancyTerminationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PregnancyCurrentView;
import be.seldetor.emr.client.view.PregnancyCurrentViewListener;
import be.seldetor.emr.client.view.PregnancyPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.HIVStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyContactInfoResponse;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;

public class PregnancyCurrentControllerImpl extends ControllerWithListenersImpl<PregnancyCurrentControllerListener> implements PregnancyCurrentController, PregnancyCurrentViewListener, PregnancyTerminationPopupControllerListener,
                MedicationMonitoringOverviewPopupControllerListener, PregnancyPaneListener {

    /**
     * Sequence number of the latest medication-monitoring evaluation; each load increments it and
     * captures the value, so a callback whose captured number no longer matches belongs to an
     * older request and is ignored.
     */
    private int medicationMonitoringEvaluationRequest;

    protected final PregnancyCurrentView              pregnancyCurrentView;
    protected final PregnancyTerminationPopupController terminationPopupController;
    protected final ActiveControllerHelper            activeControllerHelper;

    /**
     * Orders contact dates newest first: for an earlier d1 and a later d2, d2.compareTo(d1) is
     * positive, so d1 sorts after d2. Equal dates compare as 0, so in the TreeMap a later contact
     * with the same date replaces the earlier one's entries.
     */
    private final Comparator<Date> CONTACT_DATE_COMPARATOR = (d1, d2) -> {
        if (d2 == null) return -1;
        return d2.compareTo(d1);
    };

    private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;

    /**
     * Must be non-null before activate or setModel's own dirty reset; several handlers dereference
     * it without checks.
     */
    private FXPregnancy                     pregnancyModel;
    private List<FXPregnancyContactInfoResponse> contactInfoModel;
    private int                             selectedIndex;
    private boolean                         quickSearchInProgress;
    private String                          pendingPatientQuickSearchKey;
    private FXPatient                       patient;
    /**
     * Set when contact info must be fetched again; the fetch waits until the controller is active
     * and clears the flag when it starts.
     */
    private boolean                         mustRefreshData;
    /**
     * True while a contact-info fetch is in flight, so overlapping loads are not started.
     */
    private boolean                         loadDataPending = false;
    private Language                        recordLanguage;

    @Inject
    public PregnancyCurrentControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final PregnancyCurrentView pregnancyCurrentView, final PregnancyTerminationPopupController terminationPopupController, final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController) {
        super(injector, context, dialogs, pregnancyCurrentView);

        this.pregnancyCurrentView = pregnancyCurrentView;
        this.terminationPopupController = terminationPopupController;
        // Registers for the termination popup's saved/cancel callbacks, which re-enable this view.
        this.terminationPopupController.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);

        this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
        this.selectedIndex = 0;

        // Registers for the monitoring popup's back callback, handled in
        // onMedicationMonitoringBack.
        this.medicationMonitoringOverviewPopupController.addListener(this);

        // Starts flagged so the first activation fetches contact info even if setModel was never
        // called while active.
        setMustRefreshData(true);
    }

    @Override
    public void activate() {
        super.activate();

        // Applies the current isViewDisable value to the view, so a disabled state set while
        // inactive is not lost.
        updateViewDisable(isViewDisable());

        // Language and model are given to the view before the listener is added and the view
        // attached, so the view renders with both set.
        pregnancyCurrentView.setRecordLanguage(getRecordLanguage());
        pregnancyCurrentView.setPregnancyModel(getPregnancyModel());
        pregnancyCurrentView.addListener(this);
        pregnancyCurrentView.attach();

        medicationMonitoringOverviewPopupController.setModel(getPregnancyModel().getEpisode());

        // Reloads if a refresh is pending; otherwise pushes the already cached contact info to the
        // view.
        loadDataEntries(false, true);
        loadMedicationMonitoring();
    }

    @Override
    public void deactivate() {
        pregnancyCurrentView.detach();
        pregnancyCurrentView.removeListener(this);
        pregnancyCurrentView.setChildFollowUpEntriesModel(null);
        pregnancyCurrentView.setPregnancyModel(null);
        pregnancyCurrentView.showOrHideMedicationMonitoringBox(false);

        // Leaves the view enabled so the next controller using it does not inherit a disabled
        // state.
        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void setModel(final FXPregnancy pregnancyModel) {
        this.pregnancyModel = pregnancyModel;
        // A newly assigned model starts unmodified; a null model fails here, so callers must pass
        // one.
        this.pregnancyModel.setDirty(false);

        // Forces a refresh; while inactive this only sets the flag, and the fetch happens on the
        // next activate.
        loadDataEntries(true);

        if(isActive()) {
            this.pregnancyCurrentView.setPregnancyModel(pregnancyModel);
        }
    }

    @Override
    public void onPatientQuickSearch(final String key) {
        // Only one search runs at a time; keys typed meanwhile overwrite each other, so only the
        // latest is searched once the current one finishes.
        if (this.quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }

        this.quickSearchInProgress = true;

        doPatientQuickSearch(key);
    }

    @Override
    public void onPatientSelected(final FXSearchPatientResponseItem patient) {
        FXPregnancy pregnancyModel = getPregnancyModel();
        // A null selection clears every father field back to its unknown value.
        if (patient == null) {
            pregnancyModel.setFather(null);
            // Listeners are paused so the view's own listeners do not react to this programmatic
            // name change.
            pregnancyCurrentView.enableListeners(false);
            pregnancyModel.setNameFather("");
            pregnancyCurrentView.enableListeners(true);
            pregnancyModel.setBloodGroupFather(BloodGroupType.UNKNOWN);
            pregnancyModel.setRhesusFactorFather(RhFactorType.UNKNOWN);
            pregnancyModel.setHivStatusFather(HIVStatusType.UNKNOWN);

        } else {
            // Father and HIV results are fetched off the UI thread; the callback writes to the
            // model captured at call time, even if setModel replaced it meanwhile.
            doAsync(
                           () -> {
                               FXPatient father = injector.getInstance(PatientService.class).getPatient(patient);

                               List<FXLabResultEntry> hivEntries = injector.getInstance(LabResultEntryService.class).findByResultCode(father, FXPregnancyUtility.HIV_RESULT_CODE_A);
                               // Results for both HIV result codes are merged, so the returned
                               // list must be mutable.
                               hivEntries.addAll(injector.getInstance(LabResultEntryService.class).findByResultCode(father, FXPregnancyUtility.HIV_RESULT_CODE_B));

                               if (CollectionUtils.isNotEmpty(hivEntries)) {
                                   // After sorting with the action-date comparator, the first
                                   // entry's result is used and must be an FXResultValue.
                                   Collections.sort(hivEntries, FXEntityUtils.ACTION_DATE_COMPARATOR);

                                   return new Pair<FXPatient, FXResultValue>(father, (FXResultValue) hivEntries.get(0).getResultEntry());
                               }

                               return new Pair<FXPatient, FXResultValue>(father, null);
                           }, value -> {
                        FXPatient father = value.getKey();

                        pregnancyModel.setFather(father);

                        if (father != null) {
                            if (father.getPerson() != null) {
                                pregnancyCurrentView.enableListeners(false);
                                pregnancyModel.setNameFather(father.getPerson().getFirstName() + " " + father.getPerson().getLastName());
                                pregnancyCurrentView.enableListeners(true);
                            }

                            if (father.getBloodGroup() != null) {
                                pregnancyModel.setBloodGroupFather(father.getBloodGroup().getType());
                                pregnancyModel.setRhesusFactorFather(father.getBloodGroup().getRhFactor());
                            }
                        }

                        // Runs even without lab entries; getHIVStatus then receives null.
                        pregnancyModel.setHivStatusFather(FXPregnancyUtility.getHIVStatus(value.getValue()));
                    });
        }
    }

    @Override
    public void onCancel() {
        // The view stays disabled while listeners handle the cancel synchronously.
        setViewDisable(true);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(l -> l.onPregnancyCancel());
        setViewDisable(false);
    }

    @Override
    public void onSave() {
        // The view remains disabled until the update response arrives.
        setViewDisable(true);

        FXPregnancy pregnancyModel = getPregnancyModel();

        doAsync(() -> injector.getInstance(PregnancyService.class).update(pregnancyModel), response -> {
            // Starts the mother/father refresh in the background; listeners are notified of the
            // save without waiting for it.
            updateMotherFatherDetails(response);

            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();
            listeners.forEach(l -> l.onPregnancySaved());

            setViewDisable(false);
        });
    }

    @Override
    public void onEnd() {
        setViewDisable(true);

        // The popup edits a clone, so changes reach the live model only through saving; the view
        // stays disabled until onPregnancyTerminationSaved or onPregnancyTerminationCancel
        // re-enables it.
        terminationPopupController.setModel(getPregnancyModel().clone());
        terminationPopupController.activate();
    }

    @Override
    public void onFollowUpEntryEdit(FXPregnancyFollowUpEntry fxPregnancyFollowUpEntry) {
        setViewDisable(true);
        listeners.forEach(l -> l.onFollowUpEntryEdit(getPregnancyModel(), fxPregnancyFollowUpEntry));
        setViewDisable(false);
    }

    @Override
    public void onFollowUpEntryDelete(FXPregnancyFollowUpEntry fxPregnancyFollowUpEntry) {
        setViewDisable(true);

        // After deletion the contact info is fetched again with a forced refresh, and the view is
        // then re-enabled.
        doAsync(() -> injector.getInstance(PregnancyFollowUpEntryService.class).delete(fxPregnancyFollowUpEntry), response -> {
            loadDataEntries(true);

            setViewDisable(false);
        });
    }

    @Override
    public void onPregnancyTerminationSaved() {
        terminationPopupController.deactivate();
        // The terminated pregnancy's data is reloaded on the next activation.
        setMustRefreshData(true);
        listeners.forEach(l -> l.onPregnancyTerminated());
        setViewDisable(false);
    }

    @Override
    public void onPregnancyTerminationCancel() {
        terminationPopupController.deactivate();
        setViewDisable(false);
    }

    @Override
    public void onOpenFatherPatientRecord(FXPatient patient) {
        listeners.forEach(l -> l.onOpenFatherPatientRecord(patient));
    }

    @Override
    public void onBreastFeedingCreated() {
        listeners.forEach(l -> l.onBreastFeedingCreated());
    }

    @Override
    public void openTerminationPopup(FXPregnancy pregnancy) {
        // Unlike onEnd, this passes the given pregnancy as it is and does not disable the view.
        terminationPopupController.setModel(pregnancy);
        terminationPopupController.activate();
    }

    @Override
    public void onMedicationMonitoringBack() {
        // Clears the popup's episode before it is deactivated.
        this.medicationMonitoringOverviewPopupController.setModel(null);
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry responseEntry) {
        // Patient and episode are set before select, so the popup can locate the clicked entry in
        // that episode.
        this.medicationMonitoringOverviewPopupController.setPatient(getPatient());
        this.medicationMonitoringOverviewPopupController.setModel(getPregnancyModel().getEpisode());
        this.medicationMonitoringOverviewPopupController.select(responseEntry);
        this.activeControllerHelper.activateController(this.medicationMonitoringOverviewPopupController);
    }

    /* -------------------------------------------------------------------------------------------------------------
     * Access
     * ------------------------------------------------------------------------------------------------------------- */

    protected FXPregnancy getPregnancyModel() {
        return pregnancyModel;
    }

    protected List<FXPregnancyContactInfoResponse> getContactInfoModel() {
        return contactInfoModel;
    }

    protected void setContactInfoModel(List<FXPregnancyContactInfoResponse> contactInfoModel) {
        this.contactInfoModel = contactInfoModel;

        // While inactive the list is only stored; activate pushes it to the view.
        if (isActive()) {
            setViewModelContactInfo();
        }
    }

    protected boolean isMustRefreshData() {
        return mustRefreshData;
    }

    protected void setMustRefreshData(boolean mustRefreshData) {
        this.mustRefreshData = mustRefreshData;
    }

    protected int getSelectedIndex() {
        return selectedIndex;
    }

    protected void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // While inactive only the field changes; activate hands it to the view.
        if (isActive()) {
            this.pregnancyCurrentView.setRecordLanguage(recordLanguage);
        }
    }

    /* -------------------------------------------------------------------------------------------------------------
     * Help methods
     * ------------------------------------------------------------------------------------------------------------- */

    private void loadMedicationMonitoring() {
        FXEpisode episode = getPregnancyModel().getEpisode();
        // When monitoring is hidden for this episode, no request is made.
        if (FXEpisodeUtility.hideMonitoring(context, episode)) {
            pregnancyCurrentView.showOrHideMedicationMonitoringBox(false);
            return;
        }

        pregnancyCurrentView.showOrHideMedicationMonitoringBox(true);
        pregnancyCurrentView.setMedicationMonitoringLoadingMask(true);
        // Captures this request's number for the staleness checks in the callbacks below.
        int evaluationRequest = ++medicationMonitoringEvaluationRequest;

        // With the feature flag on, the server evaluates the episode's condition; otherwise
        // monitoring is computed from the patient's active medication.
        if(context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
            doAsync(
                           () -> injector.getInstance(EpisodeService.class).evaluateCondition(episode.getPatient(), episode),
                           evaluation -> {
                               // Only the newest request updates the view, and only while active;
                               // older responses are dropped.
                               if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                                   pregnancyCurrentView.updateMedicationMonitoringEvaluation(evaluation);
                                   pregnancyCurrentView.showOrHideMedicationMonitoringBox(true);
                                   pregnancyCurrentView.setMedicationMonitoringLoadingMask(false);
                               }
                           },
                           error -> {
                               LOG.log(Level.WARNING, error.getMessage(), error);

                               // A failed newest request hides the box; a failed older one changes
                               // nothing.
                               if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                                   pregnancyCurrentView.setMedicationMonitoringLoadingMask(false);
                                   pregnancyCurrentView.showOrHideMedicationMonitoringBox(false);
                               }
                           });
        } else {
            doAsync(
                    () -> {
                        // do we have active medication?
                        List<StatusType> statusTypes = new ArrayList<>();
                        statusTypes.add(StatusType.ACTIVE);
                        List<FXMedicationEntry> entries = injector.getInstance(MedicationEntryService.class).findByStatuses(episode.getPatient(), statusTypes);

                        FXMedicationMonitoringEpisodeRequest request = new FXMedicationMonitoringEpisodeRequest();
                        request.setEpisode(episode);
                        request.setMedicationEntries(entries);

                        return injector.getInstance(EpisodeService.class).monitorEpisode(episode.getPatient(), request);
                    },
                    response -> {
                        // The response is stored on the episode even when inactive, so the view
                        // can show it later; this path has no staleness check.
                        episode.setMedicationMonitoringResponse(response);

                        if (isActive()) {
                            pregnancyCurrentView.setMedicationMonitoringLoadingMask(false);
                            pregnancyCurrentView.updateMedicationMonitoringBox(episode);
                        }
                    },
                    error -> {
                        LOG.log(Level.WARNING, error.getMessage(), error);
                        if (isActive()) {
                            pregnancyCurrentView.showOrHideMedicationMonitoringBox(false);
                            pregnancyCurrentView.setMedicationMonitoringLoadingMask(false);
                        }
                    }
            );
        }
    }

    private void setViewModelContactInfo() {
        List<FXPregnancyContactInfoResponse> contactInfoModel = getContactInfoModel();
        if (contactInfoModel != null && !contactInfoModel.isEmpty()) {
            // Keys are ordered by CONTACT_DATE_COMPARATOR, newest contact first; a null or empty
            // list clears the view instead.
            TreeMap<Date, List<FXPregnancyChildInfo>> sorted = new TreeMap<>(CONTACT_DATE_COMPARATOR);

            contactInfoModel.forEach(contactInfo -> sorted.put(contactInfo.getContactDate(), orderPerChild(contactInfo.getFollowUpEntries())));
            pregnancyCurrentView.setChildFollowUpEntriesModel(sorted);
        } else {
            pregnancyCurrentView.setChildFollowUpEntriesModel(null);
        }
    }

    private List<FXPregnancyChildInfo> orderPerChild(List<FXPregnancyFollowUpEntry> followUpEntries) {
        // Groups entries by their child info using a hash map, so children come out in no defined
        // order; an entry with null child info makes the grouping throw.
        return followUpEntries.stream()
                              .collect(Collectors.groupingBy(FXPregnancyFollowUpEntry::getChildInfo))
                              .entrySet()
                              .stream()
                              .map(entry -> {
                                  // A clone receives that child's entries, leaving the shared
                                  // child-info object unchanged.
                                  FXPregnancyChildInfo childInfo = entry.getKey().clone();
                                  childInfo.setFollowUpEntries(entry.getValue());
                                  return childInfo;
                              })
                              .collect(Collectors.toList());
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // Both popups always receive the same patient as this controller.
        this.terminationPopupController.setPatient(patient);
        // A null patient keeps the previous record language.
        if (patient != null) {
            this.setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }

        this.medicationMonitoringOverviewPopupController.setPatient(patient);
    }

    private void doPatientQuickSearch(final String key) {
        doAsync(() -> injector.getInstance(PatientService.class).quickSearchAll(key),
                value -> {
                    // After showing results, the latest key queued during the search, if any, is
                    // searched next; the in-progress flag clears only when none is queued.
                    pregnancyCurrentView.setPatientSearchResult(value, true);

                    String pendingKey = pendingPatientQuickSearchKey;
                    if (pendingKey != null) {
                        pendingPatientQuickSearchKey = null;
                        doPatientQuickSearch(pendingKey);
                    } else {
                        quickSearchInProgress = false;
                    }
                },
                value -> {
                    // On failure, the queue and flag are reset so the next typed key starts a new
                    // search.
                    pendingPatientQuickSearchKey = null;
                    quickSearchInProgress = false;

                    onFailure.response(value);
                });
    }

    private void updateMotherFatherDetails(FXPregnancy pregnancy) {
        FXPatient mother = pregnancy.getPatient();

        // The mother is refreshed first, and the father only after her refresh succeeds.
        doAsync(
                () -> injector.getInstance(PatientService.class).refresh(mother),
                updatedMother -> {
                    // Listeners hear of the mother only if her blood group changed: from set to a
                    // different or null value, or from null to set. Both null means no change.
                    if ( (mother.getBloodGroup() != null && !mother.getBloodGroup().equals(updatedMother.getBloodGroup())) ||
                         (mother.getBloodGroup() == null && updatedMother.getBloodGroup() != null)) {
                        listeners.forEach(l -> l.onPatientUpdated(updatedMother));
                    }

                    // The father is read from the saved pregnancy returned by the update, not from
                    // the edited model.
                    FXPatient father = pregnancy.getFather();

                    if (father != null) {
                        doAsync(
                                () -> injector.getInstance(PatientService.class).refresh(father),
                                updatedFather -> {
                                    // Same change test as for the mother, applied to the father's
                                    // blood group.
                                    if ( (father.getBloodGroup() != null && !father.getBloodGroup().equals(updatedFather.getBloodGroup())) ||
                                         (father.getBloodGroup() == null && updatedFather.getBloodGroup() != null)) {
                                        listeners.forEach(l -> l.onPatientUpdated(updatedFather));
                                    }
                                }
                        );
                    }
                }
        );
    }

    private boolean isLoadDataPending() {
        return loadDataPending;
    }

    private void setLoadDataPending(boolean loadDataPending) {
        this.loadDataPending = loadDataPending;
    }

    private void loadDataEntries(final boolean mustRefresh, final boolean mustPush) {
        // Merges a requested refresh with one already pending. Example: setModel while inactive
        // sets the flag; later activate calls with false and true, the flag is still true, so the
        // fetch runs and the flag clears.
        this.setMustRefreshData(this.isMustRefreshData() || mustRefresh);

        if (this.isMustRefreshData() && this.isActive()) {
            this.setMustRefreshData(false);

            this.loadDataEntries();
        } else if (mustPush && this.isActive()) {
            this.pushModelToView();
        }
    }

    private void loadDataEntries(final boolean mustRefresh) {
        this.loadDataEntries(mustRefresh, false);
    }

    private void pushModelToView() {
        this.setViewModelContactInfo();
    }

    private void loadDataEntries() {
        FXPatient patient = this.getPatient();
        FXPregnancy currentPregnancy = this.getPregnancyModel();

        // Without both patient and pregnancy nothing is fetched, and the flag has already been
        // cleared by the caller.
        if (patient != null && currentPregnancy != null) {
            // A call made while a fetch is in flight marks a refresh, which runs when that fetch
            // completes.
            if (isLoadDataPending()) {
                setMustRefreshData(true);
                return;
            }

            setLoadDataPending(true);

            doAsync(() -> injector.getInstance(PregnancyService.class).retrieveAllContactInfoByPregnancy(patient, currentPregnancy), contactInfos -> {
                // The pending flag is cleared on both success and failure, so a later load can
                // run.
                setLoadDataPending(false);
                if (isMustRefreshData()) {
                    loadDataEntries(false);
                } else {
                    setContactInfoModel(contactInfos);
                }
            }, throwable -> {
                setLoadDataPending(false);
                onFailure.response(throwable);
                loadDataEntries(false);
            });
        }
    }
}

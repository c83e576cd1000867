/*
 * Coordinates the pregnancy module by owning an overview, a current-pregnancy and an edit child
 * controller, with ActiveControllerHelper switching which child is active. Each child reports back
 * through listener callbacks, and these callbacks usually reload data and then switch children;
 * events meant for the outside go to PregnancyControllerListener listeners. Pregnancy data for the
 * current patient is loaded through doAsync. The load is gated by a dirty flag (mustRefreshData)
 * and a guard against overlapping loads (loadDataPending). Its results fill the current child's
 * model and the overview list, and then decide whether the "current" and "new" buttons are shown.
 * setPatient must run first, because loading is skipped while no patient is set.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PregnancyController;
import be.seldetor.emr.client.controller.PregnancyControllerListener;
import be.seldetor.emr.client.controller.PregnancyCurrentController;
import be.seldetor.emr.client.controller.PregnancyCurrentControllerListener;
import be.seldetor.emr.client.controller.PregnancyEditController;
import be.seldetor.emr.client.controller.PregnancyEditControllerListener;
import be.seldetor.emr.client.controller.PregnancyOverviewController;
import be.seldetor.emr.client.controller.PregnancyOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PregnancyView;
import be.seldetor.emr.client.view.PregnancyViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;

public class PregnancyControllerImpl extends ControllerWithListenersImpl<PregnancyControllerListener> implements PregnancyController,
                                                                                                                 PregnancyViewListener,
                                                                                                                 PregnancyOverviewControllerListener,
                                                                                                                 PregnancyCurrentControllerListener,
                                                                                                                 PregnancyEditControllerListener {

    // General
    private final AccessAttributes createAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY)
                                                                                   .crudTypes(CRUDType.CREATE)
                                                                                   .build();
    private final PregnancyView pregnancyView;
    private final PregnancyOverviewController pregnancyOverviewController;
    private final PregnancyCurrentController pregnancyCurrentController;
    private final PregnancyEditController pregnancyEditController;
    private final ActiveControllerHelper activeControllerHelper;
    private final AccessManager accessManager;
    /**
     * Also passed to all three children in setPatient, and read by both async loads.
     */
    private FXPatient patient;

    // State
    private boolean hasCurrentPregnancy = false;
    /**
     * Chosen by setEpisodes and attached to every pregnancy built in onPregnancyNew.
     */
    private FXEpisode pregnancyEpisode;
    /**
     * Dirty flag consumed by loadDataEntries(boolean, boolean). The constructor sets it to true,
     * so the first activation triggers a full load.
     */
    private boolean mustRefreshData;
    /**
     * True only while an asynchronous load is running, so that overlapping calls do not start
     * duplicate service requests.
     */
    private boolean loadDataPending = false;
    /**
     * Remembered even while inactive; activate reapplies it to the view through showEditPregnancy.
     */
    private boolean editActive;
    private Language recordLanguage;

    @Inject
    public PregnancyControllerImpl(final Injector injector,
                                   final LocalContext context,
                                   final Dialogs dialogs,
                                   final PregnancyView pregnancyView,
                                   final PregnancyOverviewController pregnancyOverviewController,
                                   final PregnancyCurrentController pregnancyCurrentController,
                                   final PregnancyEditController pregnancyEditController,
                                   final AccessManager accessManager) {
        super(injector, context, dialogs, pregnancyView);

        this.pregnancyView = pregnancyView;

        this.pregnancyOverviewController = pregnancyOverviewController;
        // Each child gets this controller as its listener for the whole lifetime of the object;
        // the registration is never removed in this class.
        pregnancyOverviewController.addListener(this);

        this.pregnancyCurrentController = pregnancyCurrentController;
        pregnancyCurrentController.addListener(this);

        this.pregnancyEditController = pregnancyEditController;
        pregnancyEditController.addListener(this);

        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.accessManager = accessManager;
        // State
        setMustRefreshData(true);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        pregnancyView.showEditPregnancy(isEditActive());
        // Runs after super.activate so that the isActive checks inside can pass. If the data is
        // dirty it reloads; otherwise it only pushes the cached current-pregnancy state to the
        // view.
        loadDataEntries(false, true);

        pregnancyView.addListener(this);
        pregnancyView.setRecordLanguage(getRecordLanguage());
        pregnancyView.attach();

        // Every activation starts on the overview child, whichever child was active before.
        activeControllerHelper.initActiveController(pregnancyOverviewController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // The active child is deactivated first. After that the view is detached, all three
        // pregnancy areas are hidden and the disabled state is cleared, so the view is left in a
        // neutral state.
        activeControllerHelper.deactivateActiveController();
        pregnancyView.detach();
        pregnancyView.removeListener(this);
        pregnancyView.showCurrentPregnancy(false);
        pregnancyView.showNewPregnancy(false);
        pregnancyView.showEditPregnancy(false);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        // Keeps the first episode that is both ACTIVE and a pregnancy episode. For example, with
        // [inactive pregnancy, active pregnancy, another active pregnancy] the second is chosen. A
        // null list, an empty list or a list with no match clears the episode.
        if ((episodes != null) && !episodes.isEmpty()) {
            for (final FXEpisode episode : episodes) {
                if (StatusType.ACTIVE.equals(episode.getStatus()) && FXPregnancyUtility.isPregnancyEpisode(episode)) {
                    setPregnancyEpisode(episode);
                    return;
                }
            }
        }
        setPregnancyEpisode(null);
    }

    @Override
    public void onPregnancyOveriew() {
        setViewDisable(true);
        // Passing false reloads only if something earlier marked the data dirty.
        loadDataEntries(false);
        activeControllerHelper.activateController(pregnancyOverviewController);
        setViewDisable(false);
    }

    @Override
    public void onPregnancyEdit() {
        setViewDisable(true);
        activeControllerHelper.activateController(pregnancyEditController);
        setViewDisable(false);
    }

    @Override
    public void onPregnancyNew() {
        setViewDisable(true);
        // Episode, patient and language are read before doAsync, so the background work uses the
        // values current at the time of the click.
        final FXEpisode episode = getPregnancyEpisode();
        final FXPatient patient = getPatient();
        final Language language = getRecordLanguage();
        doAsync(() -> {
            // Lab results for both HIV result codes are merged into one list and sorted with
            // ACTION_DATE_COMPARATOR. The first entry after sorting becomes the default HIV
            // result; with no entries, null is passed instead.
            List<FXLabResultEntry> hivEntries = injector.getInstance(LabResultEntryService.class)
                                                        .findByResultCode(patient, FXPregnancyUtility.HIV_RESULT_CODE_A);
            hivEntries.addAll(injector.getInstance(LabResultEntryService.class)
                                      .findByResultCode(patient, FXPregnancyUtility.HIV_RESULT_CODE_B));
            if (CollectionUtils.isNotEmpty(hivEntries)) {
                hivEntries.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
                return FXPregnancyUtility.buildDefaultPregnancy(patient,
                                                                episode,
                                                                (FXResultValue) hivEntries.get(0).getResultEntry(),
                                                                language,
                                                                context.getUser().getConfidentiality());
            }

            return FXPregnancyUtility.buildDefaultPregnancy(patient, episode, null, language, context.getUser().getConfidentiality());
        }, pregnancy -> {
            // Only marks the data dirty and does not reload; the next loadDataEntries call fetches
            // fresh data. The built pregnancy is handed to listeners unsaved.
            setMustRefreshData(true);
            listeners.forEach(l -> l.onCreatePregnancy(pregnancy));
            setViewDisable(false);
        });
    }

    @Override
    public void onPregnancyCurrent() {
        setViewDisable(true);
        loadDataEntries(false);
        activeControllerHelper.activateController(pregnancyCurrentController);
        setViewDisable(false);
    }

    @Override
    public void onPregnancySaved() {
        setViewDisable(true);
        // Passing true forces a reload whether or not the dirty flag is set, before returning to
        // the overview.
        loadDataEntries(true);
        activeControllerHelper.activateController(pregnancyOverviewController);
        setViewDisable(false);
    }

    @Override
    public void onPregnancyCancel() {
        setViewDisable(true);
        // Cancelling a pregnancy also forces a reload, the same as saving does.
        loadDataEntries(true);
        activeControllerHelper.activateController(pregnancyOverviewController);
        setViewDisable(false);
    }

    @Override
    public void onFollowUpEntryEdit(final FXPregnancy pregnancy, final FXPregnancyFollowUpEntry fxPregnancyFollowUpEntry) {
        // The edit flag is set first, so the view shows the edit area while it is active.
        setEditActive(true);
        pregnancyEditController.setPregnancy(pregnancy);
        // The edit child gets the result of clone() rather than the entry instance the caller
        // passed in.
        pregnancyEditController.setModel(fxPregnancyFollowUpEntry.clone());
        activeControllerHelper.activateController(pregnancyEditController);
    }

    @Override
    public void onFollowUpEntrySaved() {
        setViewDisable(true);
        setEditActive(false);
        // A saved follow-up entry forces a reload. The canceled path below passes false and
        // reloads only if the data was already dirty.
        loadDataEntries(true);
        activeControllerHelper.activateController(pregnancyCurrentController);
        setViewDisable(false);
    }

    @Override
    public void onFollowUpEntryCanceled() {
        setViewDisable(true);
        setEditActive(false);
        loadDataEntries(false);
        activeControllerHelper.activateController(pregnancyCurrentController);
        setViewDisable(false);
    }

    @Override
    public void onPregnancyTerminated() {
        // The reload starts before listeners hear of the episode change, and the overview child is
        // activated last.
        loadDataEntries(true);
        listeners.forEach(l -> l.onEpisodeChanged());
        activeControllerHelper.activateController(pregnancyOverviewController);
    }

    @Override
    public void reloadDataEntries() {
        loadDataEntries(true);
    }

    @Override
    public void onOpenFatherPatientRecord(final FXPatient father) {
        listeners.forEach(l -> l.onOpenPatientRecord(father));
    }

    @Override
    public void onBreastFeedingCreated() {
        listeners.forEach(l -> l.onEpisodeChanged());
    }

    @Override
    public void onPregnancyDeleted() {
        // Calls the no-argument load directly, which bypasses both the dirty flag and the isActive
        // check. The patient and pending guards still apply.
        loadDataEntries();
    }

    @Override
    public void terminateCurrentPregnancy(final FXPregnancy currentPregnancy) {
        pregnancyCurrentController.openTerminationPopup(currentPregnancy);
    }

    @Override
    public void onPatientUpdated(final FXPatient patient) {
        listeners.forEach(l -> l.onPatientUpdated(patient));
    }

    public boolean isEditActive() {
        return editActive;
    }

    public void setEditActive(final boolean editActive) {
        this.editActive = editActive;
        // The value is always stored, but the view is updated only while active; activate applies
        // the stored value later.
        if (isActive()) {
            pregnancyView.showEditPregnancy(editActive);
        }
    }

    protected boolean isMustRefreshData() {
        return mustRefreshData;
    }

    protected void setMustRefreshData(final boolean mustRefreshData) {
        this.mustRefreshData = mustRefreshData;
    }

    protected FXEpisode getPregnancyEpisode() {
        return pregnancyEpisode;
    }

    protected void setPregnancyEpisode(final FXEpisode pregnancyEpisode) {
        this.pregnancyEpisode = pregnancyEpisode;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // Same pattern as setEditActive: the value is stored now and pushed to the view now, or on
        // the next activate.
        if (isActive()) {
            pregnancyView.setRecordLanguage(recordLanguage);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // All three children receive the patient, even when it is null. The record language
        // changes only for a non-null patient, so clearing the patient keeps the previous
        // language.
        pregnancyCurrentController.setPatient(patient);
        pregnancyOverviewController.setPatient(patient);
        pregnancyEditController.setPatient(patient);
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private boolean isLoadDataPending() {
        return loadDataPending;
    }

    private void setLoadDataPending(final boolean loadDataPending) {
        this.loadDataPending = loadDataPending;
    }

    private void loadDataEntries(final boolean mustRefresh,
                                 final boolean mustPush) {
        // The dirty flag is ORed, so once set it stays set until an active call consumes it. For
        // example, an inactive call with true only sets the flag; a later activate call with
        // (false, true) sees the flag, clears it and loads. With the flag clear and mustPush true,
        // the cached state is only pushed to the view.
        setMustRefreshData(isMustRefreshData() || mustRefresh);
        if (isMustRefreshData() && isActive()) {
            setMustRefreshData(false);
            loadDataEntries();
        } else if (mustPush && isActive()) {
            pushModelToView();
        }
    }

    private void loadDataEntries(final boolean mustRefresh) {
        loadDataEntries(mustRefresh, false);
    }

    private void loadDataEntries() {
        final FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }

        // A call made while a load is running returns without starting a second load; it marks
        // the data dirty so that it is reloaded once the running load completes.
        if (isLoadDataPending()) {
            setMustRefreshData(true);
            return; // already running!
        }

        setLoadDataPending(true);
        // Two service calls run inside doAsync, one for all of the patient's pregnancies and one
        // for the current pregnancy. They are returned as a Pair, with the current pregnancy as
        // key and the list as value.
        doAsync(() -> {
            //Load Pregnancy entries
            final List<FXPregnancy> pregnancies = injector.getInstance(PregnancyService.class).findByPatient(patient);

            //Find The current Pregnancy
            final FXPregnancy current = injector.getInstance(PregnancyService.class).findCurrentByPatient(patient);
            return new Pair(current, pregnancies);
        }, reponse -> {
            // The pending flag is cleared first on both the success path and the failure path, so
            // a later load can start.
            setLoadDataPending(false);
            // A null current pregnancy only clears the flag; the current child keeps whatever
            // model it had before.
            if (reponse.getKey() != null) {
                setHasCurrentPregnancy(true);
                pregnancyCurrentController.setModel((FXPregnancy) reponse.getKey());
            } else {
                setHasCurrentPregnancy(false);
            }
            // The overview list is replaced on every successful load, whether or not a current
            // pregnancy exists.
            pregnancyOverviewController.setPregnancies((List<FXPregnancy>) reponse.getValue());
            // A request that arrived while this load was running is served now.
            loadDataEntries(false);
        }, throwable -> {
            setLoadDataPending(false);
            // Failures go to the inherited onFailure handler after the pending flag is reset.
            onFailure.response(throwable);
        });
    }

    private void pushModelToView() {
        // The "current" area is visible exactly when a current pregnancy exists.
        pregnancyView.showCurrentPregnancy(isHasCurrentPregnancy());
        // The "new" control is touched only for users with CREATE rights on MEDICAL_PREGNANCY, and
        // it is shown only when no pregnancy is current. Without those rights this method never
        // shows it.
        if (accessManager.hasAccess(createAttributes)) {
            //Only show new if the user has the access to this button
            pregnancyView.showNewPregnancy(!isHasCurrentPregnancy());
        }
    }

    private boolean isHasCurrentPregnancy() {
        return hasCurrentPregnancy;
    }

    private void setHasCurrentPregnancy(final boolean hasCurrentPregnancy) {
        this.hasCurrentPregnancy = hasCurrentPregnancy;
        // Every successful load goes through this setter, so the view's buttons are updated after
        // each load while the controller is active.
        if (isActive()) {
            pushModelToView();
        }
    }
}

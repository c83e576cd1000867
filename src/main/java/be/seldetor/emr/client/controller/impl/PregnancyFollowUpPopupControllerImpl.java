/*
 * Runs the pregnancy follow-up popup: it holds the pregnancy, the list of children with their
 * follow-up entries, the patient, the edit mode, the contact date and the record language, and
 * pushes them into the view on activation and clears the view on deactivation. User actions arrive
 * through the view-listener callbacks. Saving runs in the background and persists the episode, a
 * default health approach, the pregnancy, new children and their entries, then links the current
 * sub-contact, refreshes mother and father, and notifies listeners. Father selection, quick search
 * and medication monitoring also load asynchronously, and a nested overview popup is opened and
 * closed through an ActiveControllerHelper.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupController;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PregnancyFollowUpPopupView;
import be.seldetor.emr.client.view.PregnancyFollowUpPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.HIVStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.personalinfo.BloodGroupType;
import be.seldetor.emr.common.enums.personalinfo.RhFactorType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;

/**
 * Acts as listener of its own view and of the nested medication-monitoring overview controller, to
 * which it is registered in the constructor.
 */
public class PregnancyFollowUpPopupControllerImpl extends ControllerWithListenersImpl<PregnancyFollowUpPopupControllerListener> implements PregnancyFollowUpPopupController, PregnancyFollowUpPopupViewListener, MedicationMonitoringOverviewPopupControllerListener {

    /**
     * Incremented by every monitoring load. The feature-flag path applies a result only if the
     * number it captured still equals this field, so a reply from an earlier activation cannot
     * overwrite a newer one.
     */
    private int medicationMonitoringEvaluationRequest;
    protected final PregnancyFollowUpPopupView pregnancyFollowUpPopupView;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final HealthApproachHelper healthApproachHelper;
    private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;
    private final ActiveControllerHelper activeControllerHelper;

    private FXPregnancy pregnancyModel;
    /**
     * Children of the pregnancy, each carrying its own follow-up entries. A null or empty list is
     * replaced by a default model on the next read through getChildFollowUpModel.
     */
    private List<FXPregnancyChildInfo> childFollowUpModel;
    private FXPatient patient;
    /**
     * When false, saving creates the follow-up entries; when true, it updates them.
     */
    private boolean editMode;
    /**
     * Serialises quick searches together with pendingPatientQuickSearchKey. While one search runs,
     * only the latest key is kept and earlier waiting keys are overwritten.
     */
    private boolean quickSearchInProgress;
    private String pendingPatientQuickSearchKey;
    /**
     * Null means the current time is used, see getContactDate.
     */
    private Date contactDate;
    private Language recordLanguage;

    @Inject
    public PregnancyFollowUpPopupControllerImpl(final Injector injector,
                                                final LocalContext context,
                                                final Dialogs dialogs,
                                                final PregnancyFollowUpPopupView pregnancyFollowUpPopupView,
                                                final SubContactBehaviourHelper subContactBehaviourHelper,
                                                final HealthApproachHelper healthApproachHelper,
                                                final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController) {
        super(injector, context, dialogs, pregnancyFollowUpPopupView);
        this.pregnancyFollowUpPopupView = pregnancyFollowUpPopupView;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.healthApproachHelper = healthApproachHelper;
        this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
        // Tracks which nested controller, the medication-monitoring overview, is currently shown
        // over this popup.
        this.activeControllerHelper = new ActiveControllerHelper(this);
        // This registration lasts for the whole life of the object, not only while the controller
        // is active.
        this.medicationMonitoringOverviewPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The view gets the edit mode, the language and both models before attach, so it shows
        // current data at once. getChildFollowUpModel may build a default model here if none was
        // set.
        updateViewDisable(isViewDisable());
        pregnancyFollowUpPopupView.setEditMode(editMode);
        pregnancyFollowUpPopupView.setRecordLanguage(getRecordLanguage());
        pregnancyFollowUpPopupView.setPregnancyModel(getPregnancyModel());
        pregnancyFollowUpPopupView.setFollowUpEntriesPerChildModel(getChildFollowUpModel());
        pregnancyFollowUpPopupView.addListener(this);
        pregnancyFollowUpPopupView.attach();
        // Monitoring is reloaded on every activation. This needs a pregnancy model, because
        // loadMedicationMonitoring reads its episode.
        loadMedicationMonitoring();
    }

    @Override
    public void deactivate() {
        pregnancyFollowUpPopupView.detach();
        // The listener is removed before the models are reset, so any view events caused by the
        // resets below do not reach this controller.
        pregnancyFollowUpPopupView.removeListener(this);
        pregnancyFollowUpPopupView.setFollowUpEntriesPerChildModel(null);
        pregnancyFollowUpPopupView.setPregnancyModel(null);
        pregnancyFollowUpPopupView.setEditMode(false);
        pregnancyFollowUpPopupView.showOrHideMedicationMonitoringBox(false);
        // Leaves the view enabled, so the next activation does not start disabled.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public FXPregnancy getPregnancyModel() {
        return pregnancyModel;
    }

    @Override
    public void setPregnancyModel(final FXPregnancy pregnancy) {
        this.pregnancyModel = pregnancy;
        // While inactive, only the field changes; activate pushes it to the view later.
        if (isActive()) {
            pregnancyFollowUpPopupView.setPregnancyModel(pregnancy);
        }
    }

    @Override
    public void onCancel() {
        setViewDisable(true);
        // Clearing the child model makes the next getChildFollowUpModel call build a fresh default
        // model. Listeners are told about the cancel before the view is closed.
        this.setChildFollowUpModel(null);
        listeners.forEach((l) -> {
            l.onPregnancyFollowUpCancel();
        });
        pregnancyFollowUpPopupView.done();
        setViewDisable(false);
    }

    @Override
    public void onSave(final List<FXPregnancyChildInfo> children) {

        // Both values are captured on the UI thread before the background work starts. The success
        // callback uses this local patient, not the field.
        FXPatient patient = getPatient();
        FXPregnancy pregnancyModel = getPregnancyModel();

        setViewDisable(true);

        doAsync(
                () -> {

                    // If the episode is transient then create it
                    FXEpisode episode = pregnancyModel.getEpisode();
                    FXEpisode savedEpisode;
                    if (episode != null) {
                        // A transient episode is created first, so that the pregnancy saved below
                        // refers to the persisted episode.
                        if (episode.isTransient()) {
                            savedEpisode = injector.getInstance(EpisodeService.class).create(episode);
                            pregnancyModel.setEpisode(savedEpisode);
                        } else {
                            savedEpisode = episode;
                        }
                        // An episode without health approaches gets a default one. The success
                        // callback relies on this, since it takes the first element of
                        // getHealthApproaches(). The assert is checked only when assertions are
                        // enabled.
                        if (CollectionUtils.isEmpty(savedEpisode.getHealthApproaches())) {
                            FXHealthApproach defaultHealthApproach = healthApproachHelper.buildDefaultHealthApproach(savedEpisode);
                            FXHealthApproach createdHealthApproach = injector.getInstance(HealthApproachService.class).create(defaultHealthApproach);
                            assert savedEpisode.getHealthApproaches().contains(createdHealthApproach);
                        }
                    }

                    // Save the pregnancy
                    FXPregnancy updatedPregnancy;
                    // The pregnancy is created if transient, updated only if dirty, and otherwise
                    // passed on unchanged.
                    if (pregnancyModel.isTransient()) {
                        updatedPregnancy = injector.getInstance(PregnancyService.class).create(pregnancyModel);
                    } else if (pregnancyModel.getDirty()) {
                        updatedPregnancy = injector.getInstance(PregnancyService.class).update(pregnancyModel);
                    } else {
                        updatedPregnancy = pregnancyModel;
                    }

                    // Save each child and its follow-up entries.
                    List<FXPregnancyFollowUpEntry> followUpEntries = new ArrayList<>();
                    // Children are persisted in ascending sequence order, for example 1, 2, 3,
                    // whatever the list order. Only transient children are saved; existing ones
                    // are reused, but their entries are still saved.
                    children.stream()
                            .sorted(Comparator.comparingInt(FXPregnancyChildInfo::getChildSequenceNumber))
                            .forEach(
                                    (child) -> {
                                        // The child must point at the saved pregnancy before it is
                                        // created.
                                        child.setPregnancy(updatedPregnancy);
                                        FXPregnancyChildInfo updatedChild;
                                        if (child.isTransient()) {
                                            updatedChild = injector.getInstance(PregnancyChildInfoService.class).create(child);
                                        } else {
                                            updatedChild = child;
                                        }
                                        // Entries are read from the child passed in and linked to
                                        // the saved child inside createOrUpdateFollowUpEntry.
                                        followUpEntries.addAll(createOrUpdateFollowUpEntry(child.getFollowUpEntries(), updatedChild));
                                    }
                            );
                    // A raw Pair carries both results to the UI thread, where they are cast back.
                    return new Pair(updatedPregnancy, followUpEntries);
                },
                (updatedPair) -> {
                    FXPregnancy pregnancy = (FXPregnancy) updatedPair.getKey();
                    List<FXPregnancyFollowUpEntry> followUpEntries = (List<FXPregnancyFollowUpEntry>) updatedPair.getValue();
                    FXEpisode episode = pregnancy.getEpisode();
                    FXContact currentContact = patient.getCurrentContact();
                    // The current sub-contact is linked to the episode's first health approach. At
                    // least one exists because of the step above.
                    if (episode != null && currentContact != null && currentContact.getCurrentSubContact() != null) {
                        currentContact.getCurrentSubContact().setHealthApproach(episode.getHealthApproaches().iterator().next());
                    }
                    setViewDisable(false);

                    // Refresh the father and mother
                    updateMotherFatherDetails(pregnancy);

                    // Listeners are notified at once, without waiting for the mother and father
                    // refresh to finish.
                    listeners.forEach((l) -> {
                        l.onPregnancyFollowUpSaved(pregnancy, followUpEntries);
                    });

                }
        );

    }

    @Override
    public void onPatientQuickSearch(final String key) {
        // If a search is running, the key is parked and the completion handler searches it next.
        // For example, typing "a", "ab" and "abc" during one search leads to only "abc" being
        // searched afterwards.
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        } else {
            quickSearchInProgress = true;
        }

        doPatientQuickSearch(key);
    }

    @Override
    public void onPatientSelected(FXSearchPatientResponseItem patient) {
        FXPregnancy pregnancy = getPregnancyModel();
        // Clearing the selection resets the father reference, name, blood group, rhesus factor and
        // HIV status.
        if (patient == null) {
            pregnancy.setFather(null);
            // View listeners are switched off around the name change, so the view does not react
            // to this change made by code as if it were user input.
            pregnancyFollowUpPopupView.enableListeners(false);
            pregnancy.setNameFather("");
            pregnancyFollowUpPopupView.enableListeners(true);
            pregnancy.setBloodGroupFather(BloodGroupType.UNKNOWN);
            pregnancy.setRhesusFactorFather(RhFactorType.UNKNOWN);
            pregnancy.setHivStatusFather(HIVStatusType.UNKNOWN);
        } else {
            doAsync(
                    () -> {
                        FXPatient father = injector.getInstance(PatientService.class).getPatient(patient);
                        // HIV results under both result codes are merged, sorted with
                        // ACTION_DATE_COMPARATOR, and the first element is used. If there are no
                        // results, the value is null.
                        List<FXLabResultEntry> hivEntries = injector.getInstance(LabResultEntryService.class).findByResultCode(father, FXPregnancyUtility.HIV_RESULT_CODE_A);
                        hivEntries.addAll(injector.getInstance(LabResultEntryService.class).findByResultCode(father, FXPregnancyUtility.HIV_RESULT_CODE_B));
                        FXResultValue resultValue;
                        if (CollectionUtils.isNotEmpty(hivEntries)) {
                            Collections.sort(hivEntries, FXEntityUtils.ACTION_DATE_COMPARATOR);
                            resultValue = (FXResultValue) hivEntries.get(0).getResultEntry();
                        } else {
                            resultValue = null;
                        }
                        return new Pair(father, resultValue);
                    },
                    (value) -> {
                        FXPatient father = (FXPatient) value.getKey();
                        // Set even when null. Blood group and rhesus factor are copied only when
                        // the father has a blood group; otherwise the previous values stay.
                        pregnancy.setFather(father);
                        if (father != null) {
                            if (father.getPerson() != null) {
                                pregnancyFollowUpPopupView.enableListeners(false);
                                pregnancy.setNameFather(father.getPerson().getFirstName() + " " + father.getPerson().getLastName());
                                pregnancyFollowUpPopupView.enableListeners(true);
                            }
                            if (father.getBloodGroup() != null) {
                                pregnancy.setBloodGroupFather(father.getBloodGroup().getType());
                                pregnancy.setRhesusFactorFather(father.getBloodGroup().getRhFactor());
                            }
                        }
                        // Always set, including when no lab result was found and the value is
                        // null.
                        pregnancy.setHivStatusFather(FXPregnancyUtility.getHIVStatus((FXResultValue) value.getValue()));
                    }
            );
        }
    }

    @Override
    public void onShowLastAccessedPatientRecords() {
        doAsync(
                () -> {
                    return injector.getInstance(PatientService.class).findLastAccessedPatientRecords();
                },
                (value) -> {
                    pregnancyFollowUpPopupView.setPatientSearchResult(value, false);
                },
                (value) -> {
                    // Errors are passed to the shared onFailure handler.
                    onFailure.response(value);
                }
        );
    }

    @Override
    public void onWeekExtra(final FXPregnancyChildInfo child) {
        this.setViewDisable(true);
        // Entries are sorted by action date, newest first, with undated entries last. For example,
        // with entries of 1 March and 8 March, the 8 March entry becomes the template. With no
        // entries, a default entry is built without a template.
        Optional<FXPregnancyFollowUpEntry> lastEntry = child.getFollowUpEntries()
                .stream()
                .sorted(Comparator.comparing(FXRecordItem::getActionDate, Comparator.nullsLast(Comparator.reverseOrder())))
                .findFirst();
        FXPregnancyFollowUpEntry defaultEnrty = lastEntry.isPresent() ?
                FXPregnancyUtility.buildDefaultPregnancyFollowUpEntry(getPatient(), getContactDate(), lastEntry.get(), getRecordLanguage(), context.getUser().getConfidentiality()) :
                FXPregnancyUtility.buildDefaultPregnancyFollowUpEntry(getPatient(), getContactDate(), getRecordLanguage(), context.getUser().getConfidentiality());
        child.getFollowUpEntries().add(defaultEnrty);
        // The whole child model is pushed again so the view shows the added entry for the selected
        // child.
        pregnancyFollowUpPopupView.setSelectedChild(child);
        pregnancyFollowUpPopupView.setFollowUpEntriesPerChildModel(this.getChildFollowUpModel());
        this.setViewDisable(false);
    }

    @Override
    public void onChildExtra() {
        this.setViewDisable(true);
        // The new child's sequence number is the current count plus one; two children give 3. If
        // the model was empty, getChildFollowUpModel first builds the default model, and its size
        // is counted.
        FXPregnancyChildInfo defaultChild = FXPregnancyUtility.buildDefaultPregnancyChildInfo(getPatient(), this.getChildFollowUpModel().size() + 1, context.getUser().getConfidentiality());
        FXPregnancyFollowUpEntry defaultEnrty = FXPregnancyUtility.buildDefaultPregnancyFollowUpEntry(getPatient(), getContactDate(), getRecordLanguage(), context.getUser().getConfidentiality());
        defaultChild.getFollowUpEntries().add(defaultEnrty);
        this.getChildFollowUpModel().add(defaultChild);
        pregnancyFollowUpPopupView.setSelectedChild(defaultChild);
        pregnancyFollowUpPopupView.setFollowUpEntriesPerChildModel(this.getChildFollowUpModel());
        this.setViewDisable(false);
    }

    @Override
    public void onOpenFatherPatientRecord(final FXPatient patient) {
        listeners.forEach((l) -> {
            l.onOpenPatientRecord(patient);
        });
    }

    @Override
    public void configureAccessAttributes(final boolean newPregnancy) {
        pregnancyFollowUpPopupView.configureAccessAttributes(newPregnancy);
    }

    @Override
    public void onMedicationMonitoringBack() {
        // The overview model is cleared before the nested controller is deactivated, and the
        // helper is then reset so that no controller counts as active.
        medicationMonitoringOverviewPopupController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
        // The overview gets the pregnancy's episode and the clicked entry before it is activated.
        medicationMonitoringOverviewPopupController.setModel(getPregnancyModel().getEpisode());
        medicationMonitoringOverviewPopupController.select(responseEntry);
        activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
    }

    protected List<FXPregnancyChildInfo> getChildFollowUpModel() {
        // An empty list is treated like null and replaced by a default model, built from the
        // patient, contact date, record language and user confidentiality.
        if (childFollowUpModel == null || childFollowUpModel.isEmpty()) {
            childFollowUpModel = FXPregnancyUtility.buildDefaultFollowUpModel(getPatient(), getContactDate(), getRecordLanguage(), context.getUser().getConfidentiality());
        }
        return childFollowUpModel;
    }

    @Override
    public void setChildFollowUpModel(final List<FXPregnancyChildInfo> childFollowUpModel) {
        this.childFollowUpModel = childFollowUpModel;
        if (isActive()) {
            // Passing null while active shows a newly built default model, because the getter
            // rebuilds it.
            pregnancyFollowUpPopupView.setFollowUpEntriesPerChildModel(getChildFollowUpModel());
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        // The field is set first, so a default model built by this call already uses the new
        // language. Free text is rebuilt only for entries already linked to a child.
        getChildFollowUpModel().forEach((child) -> {
            child.getFollowUpEntries().forEach((entry) -> {
                if (entry.getChildInfo() != null) {
                    entry.setFreeTextContent(FXPregnancyUtility.buildPregnancyFollowUpEntryFreeText(entry, getRecordLanguage()));
                }
            });
        });
        if (isActive()) {
            pregnancyFollowUpPopupView.setRecordLanguage(recordLanguage);
        }
    }

    private void loadMedicationMonitoring() {
        FXEpisode episode = getPregnancyModel().getEpisode();
        // When monitoring is hidden for this episode, the box is hidden and no request is sent.
        if (FXEpisodeUtility.hideMonitoring(context, episode)) {
            pregnancyFollowUpPopupView.showOrHideMedicationMonitoringBox(false);
            return;
        }
        pregnancyFollowUpPopupView.showOrHideMedicationMonitoringBox(true);
        pregnancyFollowUpPopupView.setMedicationMonitoringLoadingMask(true);
        // The incremented number is captured for the callbacks below, which compare it with the
        // field to detect newer loads.
        int evaluationRequest = ++medicationMonitoringEvaluationRequest;
        // With the feature flag on, the server evaluates the episode. Results and errors change
        // the view only for the latest request and only while the controller is active.
        if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
            doAsync(
                    () -> {
                        return injector.getInstance(EpisodeService.class).evaluateCondition(episode.getPatient(), episode);
                    },
                    (evaluation) -> {
                        if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                            pregnancyFollowUpPopupView.updateMedicationMonitoringEvaluation(evaluation);
                            pregnancyFollowUpPopupView.showOrHideMedicationMonitoringBox(true);
                            pregnancyFollowUpPopupView.setMedicationMonitoringLoadingMask(false);
                        }
                    },
                    (error) -> {
                        LOG.log(Level.WARNING, error.getMessage(), error);
                        if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                            pregnancyFollowUpPopupView.setMedicationMonitoringLoadingMask(false);
                            pregnancyFollowUpPopupView.showOrHideMedicationMonitoringBox(false);
                        }
                    }
            );
            return;
        }
        doAsync(
                () -> {

                    // Without the flag, the patient's active medication entries are sent together
                    // with the episode to monitorEpisode.
                    List<StatusType> statusTypes = new ArrayList<>();
                    statusTypes.add(StatusType.ACTIVE);

                    // Fetch all medication entries with status active.
                    List<FXMedicationEntry> entries = injector.getInstance(MedicationEntryService.class).findByStatuses(episode.getPatient(), statusTypes);

                    // Put it in a specific request object that encapsulates the medication entries and the episode.
                    FXMedicationMonitoringEpisodeRequest request = new FXMedicationMonitoringEpisodeRequest();
                    request.setEpisode(episode);
                    request.setMedicationEntries(entries);

                    return injector.getInstance(EpisodeService.class).monitorEpisode(episode.getPatient(), request);

                },
                (response) -> {
                    // The response is stored on the episode even when the controller is no longer
                    // active; the view is updated only while it is active. Replies of superseded
                    // requests are dropped.
                    if (evaluationRequest != medicationMonitoringEvaluationRequest) {
                        return;
                    }
                    episode.setMedicationMonitoringResponse(response);
                    if (isActive()) {
                        pregnancyFollowUpPopupView.setMedicationMonitoringLoadingMask(false);
                        pregnancyFollowUpPopupView.updateMedicationMonitoringBox(episode);
                    }
                },
                (error) -> {
                    LOG.log(Level.WARNING, error.getMessage(), error);
                    if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                        pregnancyFollowUpPopupView.showOrHideMedicationMonitoringBox(false);
                        pregnancyFollowUpPopupView.setMedicationMonitoringLoadingMask(false);
                    }
                }
        );
    }

    /**
     * Refreshes the mother first and the father only after the mother's refresh completes. Each
     * refresh disables the view until its reply arrives.
     */
    private void updateMotherFatherDetails(final FXPregnancy pregnancyModel) {
        // Refresh the mother
        FXPatient mother = pregnancyModel.getPatient();
        setViewDisable(true);
        doAsync(
                () -> injector.getInstance(PatientService.class).refresh(mother),
                (updatedMother) -> {
                    setViewDisable(false);
                    // Listeners hear about a patient only if the blood group changed: old non-null
                    // and not equal to the new one, which includes becoming null, or old null and
                    // new non-null. Null to null is not reported.
                    if ((mother.getBloodGroup() != null && !mother.getBloodGroup().equals(updatedMother.getBloodGroup())) ||
                            (mother.getBloodGroup() == null && updatedMother.getBloodGroup() != null)) {
                        listeners.forEach((l) -> {
                            l.onPatientUpdated(updatedMother);
                        });
                    }
                    // Refresh the father
                    FXPatient father = pregnancyModel.getFather();
                    if (father != null) {
                        setViewDisable(true);
                        doAsync(
                                () -> injector.getInstance(PatientService.class).refresh(father),
                                (updatedFather) -> {
                                    setViewDisable(false);
                                    if ((father.getBloodGroup() != null && !father.getBloodGroup().equals(updatedFather.getBloodGroup())) ||
                                            (father.getBloodGroup() == null && updatedFather.getBloodGroup() != null)) {
                                        listeners.forEach((l) -> {
                                            l.onPatientUpdated(updatedFather);
                                        });
                                    }
                                }
                        );
                    }
                }
        );

    }

    private List<FXPregnancyFollowUpEntry> createOrUpdateFollowUpEntry(final List<FXPregnancyFollowUpEntry> followUpEntries, final FXPregnancyChildInfo updatedChild) {
        List<FXPregnancyFollowUpEntry> updatedFollowUpEntries = new ArrayList<>();
        // Each entry is linked to the saved child, its free text is rebuilt in the record
        // language, and it is linked to the current sub-contact before being saved.
        for (FXPregnancyFollowUpEntry entry : followUpEntries) {
            entry.setChildInfo(updatedChild);
            entry.setFreeTextContent(FXPregnancyUtility.buildPregnancyFollowUpEntryFreeText(entry, getRecordLanguage()));
            subContactBehaviourHelper.linkCurrentSubContact(entry);
            FXPregnancyFollowUpEntry updatedEntry;
            // The edit mode decides between create and update for every entry in the list.
            if (!getEditMode()) {
                updatedEntry = injector.getInstance(PregnancyFollowUpEntryService.class).create(entry);
            } else {
                updatedEntry = injector.getInstance(PregnancyFollowUpEntryService.class).update(entry);
            }
            // The language is set on the returned entry, after the service call.
            updatedEntry.setLanguage(getRecordLanguage());
            updatedFollowUpEntries.add(updatedEntry);
        }
        return updatedFollowUpEntries;
    }

    private void doPatientQuickSearch(final String key) {
        doAsync(
                () -> {
                    return injector.getInstance(PatientService.class).quickSearchAll(key);
                },
                (value) -> {
                    // After showing the results, a waiting key is searched next and
                    // quickSearchInProgress stays true. Otherwise the flag is cleared, so the next
                    // key starts a new search.
                    pregnancyFollowUpPopupView.setPatientSearchResult(value, true);
                    // A key submitted while this search was running is searched next.
                    String pendingKey = pendingPatientQuickSearchKey;
                    if (pendingKey != null) {
                        pendingPatientQuickSearchKey = null;
                        doPatientQuickSearch(pendingKey);
                    } else {
                        quickSearchInProgress = false;
                    }
                },
                (value) -> {
                    // On failure, both the waiting key and the flag are cleared before the error
                    // is reported.
                    pendingPatientQuickSearchKey = null;
                    quickSearchInProgress = false;
                    onFailure.response(value);
                }
        );
    }

    private boolean getEditMode() {
        return editMode;
    }

    @Override
    public void setEditMode(final boolean enable) {
        this.editMode = enable;
        if (isActive()) {
            pregnancyFollowUpPopupView.setEditMode(enable);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            // The record language comes from the patient's context and, through setRecordLanguage,
            // also rewrites existing entry texts. A null patient keeps the old language.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        // The nested controller gets the patient even when it is null.
        medicationMonitoringOverviewPopupController.setPatient(patient);
    }

    private Date getContactDate() {
        // With no contact date set, each call returns a new current time, so two calls can differ.
        if (contactDate == null) {
            return new Date();
        }
        return contactDate;
    }

    @Override
    public void setContactDate(final Date actionDate) {
        this.contactDate = actionDate;
    }
}

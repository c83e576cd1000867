/*
 * Runs a physiotherapy dashboard for one patient and pushes its data into a single view: active
 * approach summaries, notes, planned appointments and recent journal contacts. The host sets the
 * patient, which binds listeners to that patient's context and keeps health approaches and
 * episodes in sync. While inactive, results are still stored, and activate() replays them into the
 * view before calling refresh(). Each pane loads asynchronously behind its own loading mask.
 * Journal refreshes are serialized by an in-progress flag plus one pending request, and pagination
 * continues while the view reports it needs more rows.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PhysioDashboardController;
import be.seldetor.emr.client.controller.PhysioDashboardControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HelenaProCalendarService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.JournalService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.NoteService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.ProgendaService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.utils.ExecuteSessionsUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioDashboardView;
import be.seldetor.emr.client.view.PhysioDashboardViewListener;
import be.seldetor.emr.common.dto.helenaprocalendar.HelenaProCalendarDTO;
import be.seldetor.emr.common.dto.helenaprocalendar.embeddableui.ImmutablePatientAppointmentsHistoryLandingRequest;
import be.seldetor.emr.common.dto.helenaprocalendar.embeddableui.LandingRequest;
import be.seldetor.emr.common.dto.progenda.ProgendaAppointment;
import be.seldetor.emr.common.dto.request.PaginatedSearchJournalRequest;
import be.seldetor.emr.common.dto.response.AgendaAvailabilityResponse;
import be.seldetor.emr.common.enums.DashboardPaneType;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.NoPrimaryCalendarConfiguredException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntriesSearchResponse;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.Clock;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PhysioDashboardControllerImpl extends ControllerWithListenersImpl<PhysioDashboardControllerListener> implements PhysioDashboardController, PhysioDashboardViewListener {

    /**
     * Configuration key that stores the user's last choice in the notes filter, so later note
     * loads reuse it.
     */
    protected static final String PERSONAL_NOTES_VISIBILITY = "personal.notes.visibility";
    private static final int JOURNAL_PAGE_SIZE = 15;
    /**
     * Read once from configuration; when the property is absent the default Integer.MAX_VALUE
     * means the notes list is never truncated.
     */
    private static final int MAX_RESULTS_DISPLAY = Configuration.getIntegerProperty("database.maxSearchResults.pagination", Integer.MAX_VALUE);

    private final PhysioDashboardView physioDashboardView;
    private final AccessManager accessManager;
    private final HostServicesDelegate hostServicesDelegate;
    /**
     * Panes whose load is still running. It is a list, not a set, so every showLoadingMask must be
     * matched by one hideLoadingMask; two shows of the same pane need two hides. It survives
     * deactivation so activate() can show the masks again.
     */
    private final List<DashboardPaneType> loadingPanes = new ArrayList<>();
    /**
     * Dates the user toggled for session execution, always stored without their time portion so
     * they match the view's day cells.
     */
    private final List<Date> selectedDates = new ArrayList<>();
    private final Clock clock;

    private FXPatient patient;
    private Language recordLanguage;
    private List<FXNote> notes;
    private List<FXJournalEntry> model;
    private Map<FXSubContact, FXContact> subContactContactMap;
    private PaginatedSearchJournalRequest paginatedRequest;
    /**
     * Sticky flag: a refresh requested while no patient is set or the controller is inactive is
     * remembered and honoured on a later refreshJournalData call.
     */
    private boolean mustRefreshData;
    /**
     * Set when a journal refresh is requested while another is running; the running one restarts
     * once when it finishes.
     */
    private boolean pendingJournalRefreshRequest;
    private boolean journalRefreshInProgress;
    private List<FXPhysioApproachSummary> physioApproachSummaries;
    private List<FXHealthApproach> healthApproaches;

    /**
     * Kept in a field so the same instance can be removed from the old patient's context in
     * unbindPatientProperties.
     */
    private final ChangeListener<ObservableList<FXHealthApproach>> healthApproachesListener =
            (observable, oldValue, newValue) -> setHealthApproaches(newValue);

    private final ChangeListener<ObservableList<FXEpisode>> episodesListener =
            (observable, oldValue, newValue) -> setEpisodes(newValue);

    private PaginatedSearchJournalRequest request;

    @Inject
    public PhysioDashboardControllerImpl(final Injector injector,
                                         final LocalContext context,
                                         final AccessManager accessManager,
                                         final Dialogs dialogs,
                                         final PhysioDashboardView physioDashboardView,
                                         final HostServicesDelegate hostServicesDelegate,
                                         final Clock clock) {
        // The view goes to the base class as well, which takes part in the activate/deactivate
        // lifecycle.
        super(injector, context, dialogs, physioDashboardView);
        this.accessManager = accessManager;
        this.physioDashboardView = physioDashboardView;
        this.hostServicesDelegate = hostServicesDelegate;
        this.clock = clock;
    }

    private static boolean isPersonalNotesVisible() {
        return Configuration.getBooleanProperty(PERSONAL_NOTES_VISIBILITY, false);
    }

    @Override
    public void activate() {
        super.activate();
        // Replays all cached state into the view before the listener is registered and the view
        // attached, so the view opens in the state it had when last shown. Loading masks are shown
        // again for loads that are still running.
        updateViewDisable(isViewDisable());
        physioDashboardView.setRecordLanguage(getRecordLanguage());
        physioDashboardView.setPatient(getPatient());
        loadingPanes.forEach(type -> physioDashboardView.showLoadingMask(type, true));
        physioDashboardView.setHealthApproaches(getHealthApproaches());
        physioDashboardView.setEpisodes(getEpisodes());
        selectedDates.forEach(physioDashboardView::selectDate);
        physioDashboardView.setExecuteSessionsEnabled(isExecuteSessionsEnabled());
        physioDashboardView.setPhysioApproachSummaries(getPhysioApproachSummaries());
        physioDashboardView.setNotesVisible(hasNoteAccess());
        physioDashboardView.setContactVisible(hasContactAccess());
        physioDashboardView.addListener(this);
        physioDashboardView.attach();
        // Runs last so fresh loads start only after the view is attached and the controller is
        // active.
        refresh();
    }

    @Override
    public void deactivate() {
        // Detaches and drops the listener first so the clears below cannot raise view events back
        // into this controller. Masks are hidden in the view, but loadingPanes is left as it is so
        // a later activate() can show them again.
        physioDashboardView.detach();
        physioDashboardView.removeListener(this);
        physioDashboardView.setJournalEntries(null);
        physioDashboardView.setNotes(null, false, 0);
        physioDashboardView.setAppointmentDates(null);
        physioDashboardView.setCurrentDate(null);
        physioDashboardView.unselectAllDates();
        loadingPanes.forEach(type -> physioDashboardView.showLoadingMask(type, false));
        physioDashboardView.setNotesVisible(false);
        physioDashboardView.setPhysioApproachSummaries(null);
        physioDashboardView.setHealthApproaches(null);
        physioDashboardView.setEpisodes(Collections.emptyList());
        physioDashboardView.setPatient(null);
        physioDashboardView.setRecordLanguage(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void refresh() {
        // Starts the four pane loads independently; each shows and hides its own mask. Journal
        // data is forced through the sticky flag.
        loadHealthApproachSummaries(getHealthApproaches());
        loadNotes();
        loadAppointments();
        refreshJournalData(true);
    }

    @Override
    public void onNotesPaneDoubleClicked() {
        listeners.forEach(PhysioDashboardControllerListener::onNotesPaneDoubleClicked);
    }

    @Override
    public void onFilterClicked(final Boolean selected) {
        // The Boolean is unboxed by filterNotes, so a null selection would throw.
        filterNotes(selected, getNotes());
    }

    @Override
    public void onContactsPaneDoubleClicked() {
        listeners.forEach(PhysioDashboardControllerListener::onContactsPaneDoubleClicked);
    }

    @Override
    public void onClosePhysioApproach(final FXPhysioApproachSummary summary) {
        // The view stays disabled while the dialog is open. On OK it remains disabled until
        // reloadHealthApproaches enables it after the update chain; only CANCEL enables it
        // directly.
        setViewDisable(true);
        dialogs.messageKey("physio.dashboard.healthapproach.close", null, getRecordLanguage(), true, dialogResult -> {
            switch (dialogResult) {
                case OK -> updatePhysioApproachStatus(summary);
                case CANCEL -> setViewDisable(false);
                default -> throw new IllegalArgumentException("Unexpected dialog result: " + dialogResult);
            }
        });
    }

    @Override
    public void onOpenContact(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onOpenContact(summary.getPhysioApproach()));
    }

    @Override
    public void onContactClicked(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onOpenJournal(summary.getPhysioApproach()));
    }

    @Override
    public void onAddPrescription(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onNewPrescriptionButtonClicked(summary.getPhysioApproach()));
    }

    @Override
    public void onPrescriptionClicked(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onOverviewPrescriptions(summary.getPhysioApproach()));
    }

    @Override
    public void onHealthApproachPaneDoubleClicked(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onPhysioApproachClicked(summary.getPhysioApproach()));
    }

    @Override
    public void onAgreementClicked(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onOverviewAgreements(summary.getPhysioApproach()));
    }

    @Override
    public void onAddAgreement(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onNewAgreementButtonClicked(summary.getPhysioApproach()));
    }

    @Override
    public void onCreateAppointment() {
        // With this feature flag on, both agenda actions open the same embeddable patient
        // appointments page instead of the older agenda links.
        if (context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
            openHelenaProEmbeddableUrl();
            return;
        }
        // The patient id is read on the calling thread before the async call, so the service
        // receives the patient selected at click time.
        Long patientId = getPatient().getId();
        doAsync(
                () -> injector.getInstance(AgendaService.class).getAgendaUrlForCurrentPatient(patientId),
                url -> hostServicesDelegate.showDocument(url)
        );
    }

    @Override
    public void onViewAppointments() {
        if (context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
            openHelenaProEmbeddableUrl();
            return;
        }
        Long patientId = getPatient().getId();
        doAsync(
                () -> injector.getInstance(ProgendaService.class).getViewAppointmentsUrl(patientId),
                url -> hostServicesDelegate.showDocument(url)
        );
    }

    private void openHelenaProEmbeddableUrl() {
        // Builds a landing request for the appointments history of the current patient; the
        // service turns it into a URL that the host opens.
        LandingRequest landingRequest = ImmutablePatientAppointmentsHistoryLandingRequest.builder()
                .patientId(getPatient().getId())
                .build();
        doAsync(
                () -> injector.getInstance(HelenaProCalendarService.class).createEmbeddableUrl(landingRequest),
                url -> hostServicesDelegate.showDocument(url)
        );
    }

    @Override
    public void onDateClicked(final Date date) {
        // Strips the time so repeated clicks on one day toggle one entry: a click at 10:30 adds
        // the day, a later click at 15:00 on the same day finds it and removes it.
        Date dateWithoutTimePortion = DateTimeUtils.removeTimePortion(date);
        if (selectedDates.contains(dateWithoutTimePortion)) {
            selectedDates.remove(dateWithoutTimePortion);
            physioDashboardView.unselectDate(dateWithoutTimePortion);
        } else {
            selectedDates.add(dateWithoutTimePortion);
            physioDashboardView.selectDate(dateWithoutTimePortion);
        }
    }

    @Override
    public void onExecuteSessions() {
        // A sorted copy is used for both the confirmation text and the service call, so dates are
        // sent in chronological order whatever order they were clicked in.
        List<Date> sortedDates = selectedDates.stream()
                .sorted()
                .collect(Collectors.toList());
        String message = ExecuteSessionsUtility.buildConfirmationMessage(sortedDates, getRecordLanguage());
        FXPatient patient = getPatient();
        // Patient and approach are read before the dialog opens, so the call uses the state at
        // click time. The button is only enabled when exactly one approach is active, which makes
        // the first active approach the only one.
        FXPhysioApproach physioApproach = getUniqueActivePhysioApproach();
        dialogs.message(message, null, true, result -> {
            if (result == Dialogs.DialogResult.OK) {
                setViewDisable(true);
                doAsync(
                        () -> injector.getInstance(PhysioApproachService.class).executeSessions(patient, physioApproach, sortedDates),
                        items -> {
                            // Selection is cleared only after the service returns, so a cancelled
                            // dialog keeps the chosen dates.
                            selectedDates.clear();
                            physioDashboardView.unselectAllDates();
                            setViewDisable(false);
                            if (ExecuteSessionsUtility.hasErrorsOrWarnings(items)) {
                                // When errors or warnings are returned, the journal refresh and
                                // the listener notification wait until the user dismisses the
                                // message dialog.
                                dialogs.message(ExecuteSessionsUtility.buildErrorsAndWarnings(items, getRecordLanguage()), null, false, dialogResult -> {
                                    refreshJournalData(true);
                                    listeners.forEach(PhysioDashboardControllerListener::onSessionsExecuted);
                                });
                            } else {
                                refreshJournalData(true);
                                listeners.forEach(PhysioDashboardControllerListener::onSessionsExecuted);
                            }
                        });
            }
        });
    }

    @Override
    public void onInvoicePaidClicked(final FXPhysioApproachSummary summary) {
        listeners.forEach(l -> l.onOpenTarificationToReceive(getPatient()));
    }

    @Override
    public void onPaymentClicked() {
        listeners.forEach(l -> l.onOpenTarificationPayment(getPatient()));
    }

    protected void refreshJournalData(final boolean mustRefresh) {
        // OR-assignment keeps an earlier true even when this call passes false. The flag is reset
        // just before work starts, so each request triggers at most one refresh.
        this.mustRefreshData |= mustRefresh;
        if (getPatient() != null && this.mustRefreshData && isActive()) {
            this.mustRefreshData = false;
            // Only one journal load runs at a time; any further requests during it collapse into a
            // single pending refresh.
            if (isJournalRefreshInProgress()) {
                LOG.fine("Journal refresh requested while refresh is already in progress: registering a pending request.");
                setPendingJournalRefreshRequest(true);
                return;
            }
            setJournalRefreshInProgress(true);
            refreshJournalData();
        }
    }

    protected void addMoreData(final FXJournalEntriesSearchResponse response) {
        List<FXJournalEntry> model = getModel();
        // An empty page still reaches the view as an empty list, so the view receives a call even
        // when the server returned nothing.
        if (CollectionUtils.isNotEmpty(response.getJournalEntriesContainers())) {
            List<FXJournalEntry> filteredEntries = processJournalResponse(response);
            // Appends to the list loaded by the last full refresh, so the model keeps every page
            // fetched for this patient.
            model.addAll(filteredEntries);
            if (CollectionUtils.isNotEmpty(filteredEntries) && isActive()) {
                physioDashboardView.addMoreJournalData(filteredEntries);
            }
        } else if (isActive()) {
            physioDashboardView.addMoreJournalData(List.of());
        }
    }

    protected void updatePaginatedRequest(final PaginatedSearchJournalRequest paginatedSearchJournalRequest, final FXJournalEntriesSearchResponse response) {
        // Marks the server ids and local ids of this page as processed, so the next find with the
        // same request returns the following entries. This is how pagination advances: the request
        // object is mutated, not replaced.
        paginatedSearchJournalRequest.getSkipIds().addAll(response.getProcessedIds());
        paginatedSearchJournalRequest.getSkipLocalIds().addAll(response.getProcessedLocalIds());
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The old patient is unbound before the field changes, so its context no longer sends
        // approach or episode changes here, and its language and sub-contact map are not carried
        // over.
        FXPatient oldPatient = this.patient;
        if (oldPatient != null) {
            unbindPatientProperties(oldPatient);
            setRecordLanguage(null);
            setSubContactContactMap(null);
        }
        this.patient = patient;
        if (isActive()) {
            physioDashboardView.setPatient(patient);
        }
        if (patient != null) {
            // Binding pushes the new patient's current language, approaches and episodes, which
            // also starts a summary load.
            bindPatientProperties(patient);
        }
    }

    private List<FXEpisode> getEpisodes() {
        // Without a patient there is no patient context to ask, so an empty list is returned.
        if (patient == null) {
            return Collections.emptyList();
        }
        return context.getPatientContext(patient).getEpisodes();
    }

    private void setEpisodes(final List<FXEpisode> episodes) {
        if (isActive()) {
            physioDashboardView.setEpisodes(episodes);
        }
    }

    private void bindPatientProperties(final FXPatient patient) {
        // The listeners only fire on later changes, so current values are pushed right after each
        // listener is added.
        setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        Context.PatientContext patientContext = context.getPatientContext(patient);
        patientContext.healthApproachesProperty().addListener(healthApproachesListener);
        setHealthApproaches(patientContext.getHealthApproaches());
        patientContext.episodesProperty().addListener(episodesListener);
        setEpisodes(patientContext.getEpisodes());
    }

    private void unbindPatientProperties(final FXPatient patient) {
        Context.PatientContext patientContext = context.getPatientContext(patient);
        patientContext.healthApproachesProperty().removeListener(healthApproachesListener);
        // Setting null also makes loadHealthApproachSummaries set the view's summary count to 0
        // when active.
        setHealthApproaches(null);
        patientContext.episodesProperty().removeListener(episodesListener);
        setEpisodes(Collections.emptyList());
    }

    private boolean isExecuteSessionsEnabled() {
        // Enabled only when exactly one health approach is ACTIVE; with none or with two active
        // ones it returns false.
        if (healthApproaches == null) {
            return false;
        }
        return healthApproaches.stream()
                .filter(ha -> ha.getStatus() == StatusType.ACTIVE)
                .count() == 1;
    }

    private void loadHealthApproachSummaries(final List<FXHealthApproach> healthApproaches) {
        if (CollectionUtils.isNotEmpty(healthApproaches)) {
            // Keeps non-DEFAULT approaches that are ACTIVE and casts them, so every item passed to
            // the service is a physio approach.
            List<FXPhysioApproach> physioApproaches = healthApproaches.stream()
                    .filter(p -> p.getApproachType() != HealthApproachType.DEFAULT)
                    .filter(p -> p.getStatus() == StatusType.ACTIVE)
                    .map(FXPhysioApproach.class::cast)
                    .collect(Collectors.toList());
            showLoadingMask(DashboardPaneType.HEALTH_APPROACH);
            if (isActive()) {
                // The count is sent before the async load, so the view knows how many summaries to
                // expect while the mask is shown.
                physioDashboardView.setSummaryCount(physioApproaches.size());
            }
            doAsync(() -> injector.getInstance(PhysioApproachService.class).findPhysioApproachSummaries(patient, physioApproaches),
                    physioApproachSummaries -> {
                        // Contact counts are computed before the mask is hidden and the summaries
                        // are set, so the view gets counts and summaries in one step.
                        loadAmountOfContactsForSummary(physioApproachSummaries);
                        hideLoadingMask(DashboardPaneType.HEALTH_APPROACH);
                        setPhysioApproachSummaries(physioApproachSummaries);
                    },
                    exception -> {
                        hideLoadingMask(DashboardPaneType.HEALTH_APPROACH);
                        onFailure.response(exception);
                    });
        } else if (isActive()) {
            physioDashboardView.setSummaryCount(0);
        }
    }

    /**
     * For each summary, counts distinct current contacts that carry a tarification session id.
     * Example: three current contacts, two with session ids sharing origId 7 and one blank, give a
     * count of 1. The service calls are made one after another for each summary.
     */
    private void loadAmountOfContactsForSummary(final List<FXPhysioApproachSummary> model) {
        if (model != null) {
            Map<FXPhysioApproachSummary, Long> amountOfContactsForASummary = new HashMap<>();
            model.forEach(summary -> {
                List<FXSubContact> subContacts = injector.getInstance(SubContactService.class).findByHealthApproach(summary.getPhysioApproach());
                // Sub-contacts are mapped to their contacts and then resolved to their current
                // revisions before filtering.
                List<FXContact> contacts = subContacts.stream().map(FXSubContact::getContact).toList();
                List<FXContact> currentContacts = injector.getInstance(ContactService.class).findCurrent(contacts);
                long count = currentContacts.stream()
                        .filter(currentContact -> StringUtils.isNotBlank(currentContact.getTarificationSessionId()))
                        .map(FXRevisionableEntity::getOrigId)
                        .distinct()
                        .count();
                amountOfContactsForASummary.put(summary, count);
            });

            if (isActive()) {
                physioDashboardView.setAmountOfContactsForPhysioApproachSummaries(amountOfContactsForASummary);
            }
        }
    }

    private List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches;
    }

    private void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        this.healthApproaches = healthApproaches;
        // Every change, including null, reloads the summaries and re-evaluates whether session
        // execution is allowed.
        loadHealthApproachSummaries(healthApproaches);
        if (isActive()) {
            physioDashboardView.setHealthApproaches(healthApproaches);
            physioDashboardView.setExecuteSessionsEnabled(isExecuteSessionsEnabled());
        }
    }

    private void loadNotes() {
        FXPatient patient = getPatient();
        // Skipped entirely without read access to medical notes, so no mask is shown and the notes
        // pane stays as it is.
        if (patient != null && hasNoteAccess()) {
            showLoadingMask(DashboardPaneType.NOTES);
            if (isActive()) {
                // The confidentiality icon is reset before loading so it does not show the
                // previous patient's state while notes load.
                physioDashboardView.resetNotePaneConfidentialityIcon();
            }
            doAsync(
                    () -> injector.getInstance(NoteService.class).loadNotesForDashboard(patient),
                    notes -> {
                        hideLoadingMask(DashboardPaneType.NOTES);
                        // Stores the full list; the saved filter choice is applied inside
                        // setNotes.
                        setNotes(notes);
                    },
                    exception -> {
                        hideLoadingMask(DashboardPaneType.NOTES);
                        onFailure.response(exception);
                    }
            );
        }
    }

    private void loadAppointments() {
        FXPatient patient = getPatient();
        if (patient != null) {
            // Loads whenever a patient is set, unlike notes and journal, which also check access
            // rights.
            showLoadingMask(DashboardPaneType.PLANNED_ITEMS);
            doAsync(
                    () -> getPlanningInformation(patient),
                    planningInformation -> {
                        hideLoadingMask(DashboardPaneType.PLANNED_ITEMS);
                        if (isActive()) {
                            if (planningInformation.isPlanningAvailable()) {
                                physioDashboardView.setPlanningAvailable();
                                physioDashboardView.setAppointmentDates(planningInformation.getAppointmentDates());
                                // Today's date comes from the injected clock, so tests can fix the
                                // date the calendar highlights.
                                physioDashboardView.setCurrentDate(Date.from(clock.instant()));
                            } else {
                                physioDashboardView.setPlanningUnavailable(planningInformation.getPlanningUnavailableReason());
                            }
                        }
                    },
                    exception -> {
                        hideLoadingMask(DashboardPaneType.PLANNED_ITEMS);
                        physioDashboardView.setErrorMessage(exception.getMessage());
                    }
            );
        }
    }

    private PlanningInformation getPlanningInformation(final FXPatient patient) {
        // Same feature flag as the agenda buttons, so planning data and the opened agenda page
        // always come from the same backend.
        if (context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
            return getHelenaProPlanningInformation(patient);
        }
        return getProgendaPlanningInformation(patient);
    }

    private PlanningInformation getProgendaPlanningInformation(final FXPatient patient) {
        // Availability is checked first; appointments are only fetched when the agenda is
        // available, otherwise the response's reason is kept.
        AgendaAvailabilityResponse response = injector.getInstance(ProgendaService.class).getAgendaAvailability(patient.getId());
        PlanningInformation planningInformation = new PlanningInformation();
        planningInformation.setPlanningAvailable(response.isAgendaAvailable());
        if (response.isAgendaAvailable()) {
            List<Date> dates = injector.getInstance(ProgendaService.class).findAppointments(patient.getId()).stream()
                    .map(ProgendaAppointment::getDate)
                    .collect(Collectors.toList());
            planningInformation.setAppointmentDates(dates);
        } else {
            planningInformation.setPlanningUnavailableReason(response.getAgendaUnavailableReason());
        }
        return planningInformation;
    }

    private PlanningInformation getHelenaProPlanningInformation(final FXPatient patient) {
        HelenaProCalendarService service = injector.getInstance(HelenaProCalendarService.class);
        PlanningInformation planningInformation = new PlanningInformation();
        // Calendars are looked up for the user the session acts on behalf of, not for the patient.
        long currentUserId = context.getOnBehalfof().getId();

        boolean calendarConfiguredForUser = service.isCalendarConfiguredForUser(currentUserId);
        // Three outcomes mark planning unavailable with a message key: no calendar configured for
        // the user, no primary calendar (thrown as an exception), or an empty lookup result.
        if (!calendarConfiguredForUser) {
            planningInformation.setPlanningAvailable(false);
            planningInformation.setPlanningUnavailableReason("physio.agendaUnavailableReason.agendaNotConfigured");
            return planningInformation;
        }

        Optional<HelenaProCalendarDTO> calendar;
        try {
            calendar = service.findCalendarByUserId(currentUserId);
        } catch (NoPrimaryCalendarConfiguredException e) {
            planningInformation.setPlanningAvailable(false);
            planningInformation.setPlanningUnavailableReason("physio.agendaUnavailableReason.noPrimaryCalendar");
            return planningInformation;
        }

        if (calendar.isEmpty()) {
            planningInformation.setPlanningAvailable(false);
            planningInformation.setPlanningUnavailableReason("physio.agendaUnavailableReason.agendaNotConfigured");
            return planningInformation;
        }

        // Looks up this patient's appointments in the user's calendar with no third filter. Each
        // start time is converted to the system zone and truncated to local midnight, so it lines
        // up with the time-stripped dates used elsewhere. Example: a start at 23:30 UTC falls on
        // the next day in a zone ahead of UTC and is stored as that day's midnight.
        List<Date> dates = service.findAppointments(calendar.get().getCalendarId().intValue(), Optional.of(patient.getId()), Optional.empty()).stream()
                .map(appointment -> Date.from(appointment.getStart()
                        .atZoneSameInstant(ZoneId.systemDefault())
                        .toLocalDate()
                        .atStartOfDay(ZoneId.systemDefault())
                        .toInstant()))
                .collect(Collectors.toList());
        planningInformation.setPlanningAvailable(true);
        planningInformation.setAppointmentDates(dates);
        return planningInformation;
    }

    private void filterNotes(final boolean personalNotesVisible, final List<FXNote> notes) {
        // Persists the choice first so notes loaded later apply the same filter through
        // isPersonalNotesVisible.
        Configuration.setProperty(PERSONAL_NOTES_VISIBILITY, String.valueOf(personalNotesVisible));
        List<FXNote> filteredNotes = new ArrayList<>();
        int count = 0;
        // When hidden, only notes with confidentiality C6 are kept and every other note is
        // counted; that count goes to the view as personalCount. When visible, count stays 0 and
        // the stored full list is shown.
        if (!personalNotesVisible) {
            for (FXNote note : notes) {
                if (note.getConfidentiality().equals(ConfidentialityType.C6)) {
                    filteredNotes.add(note);
                } else {
                    count++;
                }
            }
        } else {
            filteredNotes = getNotes();
        }
        setMaxResults(filteredNotes, count);
    }

    private void setMaxResults(final List<FXNote> notes, final int personalCount) {
        boolean moreDataAvailable = false;
        List<FXNote> filteredNotes;
        // Example: with a limit of 50 and 60 notes, the first 50 are shown and moreDataAvailable
        // is true. subList is a view over the given list, not a copy.
        if (notes.size() > MAX_RESULTS_DISPLAY) {
            filteredNotes = notes.subList(0, MAX_RESULTS_DISPLAY);
            moreDataAvailable = true;
        } else {
            filteredNotes = notes;
        }
        // Also reached from the filter checkbox, where no mask was shown; removing a pane that is
        // not in the list leaves it unchanged.
        hideLoadingMask(DashboardPaneType.NOTES);
        if (isActive()) {
            physioDashboardView.setNotes(filteredNotes, moreDataAvailable, personalCount);
        }
    }

    private List<FXNote> getNotes() {
        return notes;
    }

    protected void setNotes(final List<FXNote> notes) {
        this.notes = notes;
        // Applies the persisted filter so fresh notes show in the same filtered state the user
        // last chose.
        filterNotes(isPersonalNotesVisible(), getNotes());
    }

    private boolean hasNoteAccess() {
        // Read access to the medical note module decides both whether notes load and whether the
        // notes pane is visible.
        return accessManager.hasAccess(
                getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_NOTE, CRUDType.READ)
        );
    }

    /**
     * Builds the attributes for one module and one CRUD type; the read checks for notes and
     * contacts both use it.
     */
    private AccessAttributes getAccessAttributesForModule(final ModuleDomainEnum moduleDomainEnum, final CRUDType crudType) {
        return new AccessAttributesBuilder()
                .moduleDomain(moduleDomainEnum)
                .crudTypes(crudType)
                .build();
    }

    private List<FXPhysioApproachSummary> getPhysioApproachSummaries() {
        return physioApproachSummaries;
    }

    private void setPhysioApproachSummaries(final List<FXPhysioApproachSummary> physioApproachSummaries) {
        this.physioApproachSummaries = physioApproachSummaries;
        if (isActive()) {
            physioDashboardView.setPhysioApproachSummaries(physioApproachSummaries);
        }
    }

    private void updatePhysioApproachStatus(final FXPhysioApproachSummary summary) {
        FXPhysioApproach physioApproach = summary.getPhysioApproach();
        // Mutates the summary's approach in place before saving: marked NOT_RELEVANT with today's
        // date at day precision as end date.
        physioApproach.setStatus(StatusType.NOT_RELEVANT);
        physioApproach.setEndDate(new Date());
        physioApproach.setEndDateMask(DateMaskEnum.DDMMYYYY);

        FXPatient patient = getPatient();
        doAsync(
                () -> {
                    PhysioApproachService physioApproachService = injector.getInstance(PhysioApproachService.class);
                    FXPhysioApproach updatedApproach = physioApproachService.update(physioApproach);
                    // After the update, checks whether the episode still has active physio
                    // approaches. The updated approach is returned only when none remain, which
                    // means the episode must be closed too; null means other approaches are still
                    // active.
                    List<FXPhysioApproach> activeByEpisode = physioApproachService.findActiveByEpisode(patient, updatedApproach.getEpisode());
                    if (CollectionUtils.isEmpty(activeByEpisode)) {
                        return updatedApproach;
                    }
                    return null;
                },
                response -> {
                    if (response == null) {
                        reloadHealthApproaches();
                    } else {
                        FXEpisode episode = response.getEpisode();
                        closeEpisode(episode);
                    }
                }
        );
    }

    private void closeEpisode(final FXEpisode episode) {
        doAsync(
                () -> {
                    EpisodeService episodeService = injector.getInstance(EpisodeService.class);
                    // Fetches the current revision of the episode before changing its status, so
                    // the update is made against that revision and not the instance held by the
                    // approach.
                    FXEpisode current = episodeService.findCurrent(patient, episode);
                    current.setStatus(StatusType.NOT_RELEVANT);
                    return episodeService.update(current);
                },
                response -> reloadHealthApproaches()
        );
    }

    private void reloadHealthApproaches() {
        // Last step of the close flow: enables the view that onClosePhysioApproach disabled, then
        // lets listeners reload the approaches, which reach this controller through the context
        // listener.
        setViewDisable(false);
        listeners.forEach(PhysioDashboardControllerListener::reloadHealthApproaches);
    }

    private FXPhysioApproach getUniqueActivePhysioApproach() {
        // Skips DEFAULT approaches before casting, and returns the first ACTIVE one or null when
        // none is active.
        return healthApproaches.stream()
                .filter(ha -> ha.getApproachType() != HealthApproachType.DEFAULT)
                .map(FXPhysioApproach.class::cast)
                .filter(ha -> ha.getStatus() == StatusType.ACTIVE)
                .findFirst()
                .orElse(null);
    }

    private void refreshJournalData() {
        // Without read access to contacts no request is built and no mask is shown, but the caller
        // has already set the in-progress flag.
        if (!hasContactAccess()) {
            return;
        }
        // Every full refresh starts from a new request with empty skip lists, so paging restarts
        // at the newest entries; onRequestMoreData reuses this same instance.
        PaginatedSearchJournalRequest paginatedSearchJournalRequest = new PaginatedSearchJournalRequest();
        paginatedSearchJournalRequest.setPageSize(JOURNAL_PAGE_SIZE);
        setPaginatedRequest(paginatedSearchJournalRequest);
        FXPatient patient = getPatient();
        showLoadingMask(DashboardPaneType.LAST_CONTACT);
        doAsync(
                () -> {
                    boolean existsMoreData = true;
                    List<FXJournalEntry> filteredEntries = null;
                    FXJournalEntriesSearchResponse journalResponse;
                    boolean dataFound = false;

                    // Fetch pages until one yields entries with record items or the server returns nothing more
                    while (!dataFound && existsMoreData) {
                        journalResponse = injector.getInstance(JournalService.class).find(patient, paginatedSearchJournalRequest);
                        // Documents are fetched for every letter found on the page, including
                        // pages whose entries are later filtered out.
                        journalResponse.getJournalEntriesContainers()
                                .stream()
                                .flatMap(container -> container.getJournalEntries().stream())
                                .flatMap(entry -> entry.getPatientRecordItems().stream())
                                .filter(FXLetter.class::isInstance)
                                .map(FXLetter.class::cast)
                                .forEach(letter -> injector.getInstance(LetterDocumentService.class).findDocuments(letter));
                        updatePaginatedRequest(paginatedSearchJournalRequest, journalResponse);
                        // The sub-contact map is filled for every page read, so rows added later
                        // can resolve their contact.
                        updateContactMap(journalResponse);
                        filteredEntries = processJournalResponse(journalResponse);
                        dataFound = CollectionUtils.isNotEmpty(filteredEntries);
                        existsMoreData = CollectionUtils.isNotEmpty(journalResponse.getJournalEntriesContainers());
                    }

                    return filteredEntries;
                },
                model -> {
                    hideLoadingMask(DashboardPaneType.LAST_CONTACT);
                    // Results are shown only when the patient has not changed; a pending request
                    // restarts the load for the current patient.
                    if (FXEntityUtils.isSameEntity(patient, getPatient())) {
                        setModel(model);
                    }
                    if (isPendingJournalRefreshRequest()) {
                        setPendingJournalRefreshRequest(false);
                        setJournalRefreshInProgress(false);
                        refreshJournalData(true);
                    } else {
                        setJournalRefreshInProgress(false);
                        // Starts paging when the first result does not fill the view.
                        if (isActive() && physioDashboardView.needsMoreJournalData()) {
                            onRequestMoreData();
                        }
                    }
                },
                exception -> {
                    hideLoadingMask(DashboardPaneType.LAST_CONTACT);
                    setJournalRefreshInProgress(false);
                    // The in-progress flag is cleared on failure too, so later refresh requests
                    // are not held back forever.
                    onFailure.response(exception);
                });
    }

    private List<FXJournalEntry> getModel() {
        return model;
    }

    protected void setModel(final List<FXJournalEntry> model) {
        this.model = model;
        if (isActive()) {
            physioDashboardView.setJournalEntries(model);
        }
    }

    private void onRequestMoreData() {
        FXPatient patient = getPatient();
        // Uses the shared request whose skip lists grew with every earlier page, so each call
        // returns the next entries.
        PaginatedSearchJournalRequest request = getPaginatedRequest();
        doAsync(
                () -> injector.getInstance(JournalService.class).find(patient, request),
                response -> {
                    // Enables the view after each loaded page.
                    setViewDisable(false);
                    updatePaginatedRequest(request, response);
                    updateContactMap(response);
                    addMoreData(response);
                    // Keeps requesting pages one after another until the view reports it has
                    // enough rows.
                    if (isActive() && physioDashboardView.needsMoreJournalData()) {
                        onRequestMoreData();
                    }
                });
    }

    private Map<FXSubContact, FXContact> getSubContactContactMap() {
        // Created on first use as a LinkedHashMap so iteration follows insertion order; setPatient
        // resets it to null so each patient starts with an empty map.
        if (subContactContactMap == null) {
            subContactContactMap = new LinkedHashMap<>();
        }
        return subContactContactMap;
    }

    private void setSubContactContactMap(final Map<FXSubContact, FXContact> subContactContactMap) {
        this.subContactContactMap = subContactContactMap;
        if (isActive()) {
            physioDashboardView.setSubContactContactMap(subContactContactMap);
        }
    }

    private List<FXJournalEntry> processJournalResponse(final FXJournalEntriesSearchResponse journalEntriesSearchResponse) {
        // Returns a new mutable list when the response or its containers are null or empty, so
        // callers can add to or test it without a null check.
        if (journalEntriesSearchResponse != null && CollectionUtils.isNotEmpty(journalEntriesSearchResponse.getJournalEntriesContainers())) {
            return journalEntriesSearchResponse.getJournalEntriesContainers().stream()
                    .flatMap(container -> container.getJournalEntries().stream())
                    .filter(journalEntry -> !journalEntry.getPatientRecordItems().isEmpty())
                    .collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    private void updateContactMap(final FXJournalEntriesSearchResponse response) {
        response.getJournalEntriesContainers().forEach(container -> {
            FXContact contact = container.getContact();
            // Maps each entry's sub-contact to its container's contact; a sub-contact seen again
            // is overwritten by the later page.
            container.getJournalEntries().forEach(journalEntry -> getSubContactContactMap().put(journalEntry.getSubContact(), contact));
        });
        // Pushes the same map instance to the view each time, so the view always holds the
        // accumulated map.
        setSubContactContactMap(getSubContactContactMap());
    }

    private boolean hasContactAccess() {
        // Read access to the medical contact module decides both whether the journal loads and
        // whether the contact pane is visible.
        return accessManager.hasAccess(
                getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_CONTACT, CRUDType.READ)
        );
    }

    private boolean isPendingJournalRefreshRequest() {
        return pendingJournalRefreshRequest;
    }

    protected void setPendingJournalRefreshRequest(final boolean pendingJournalRefreshRequest) {
        this.pendingJournalRefreshRequest = pendingJournalRefreshRequest;
    }

    private boolean isJournalRefreshInProgress() {
        return journalRefreshInProgress;
    }

    private void setJournalRefreshInProgress(final boolean journalRefreshInProgress) {
        this.journalRefreshInProgress = journalRefreshInProgress;
    }

    private PaginatedSearchJournalRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    protected void setPaginatedRequest(final PaginatedSearchJournalRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    private Language getRecordLanguage() {
        return recordLanguage;
    }

    private void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            physioDashboardView.setRecordLanguage(recordLanguage);
        }
    }

    private void showLoadingMask(final DashboardPaneType type) {
        // Records the pane even when inactive, so activate() can show its mask later.
        loadingPanes.add(type);
        if (isActive()) {
            physioDashboardView.showLoadingMask(type, true);
        }
    }

    private void hideLoadingMask(final DashboardPaneType type) {
        loadingPanes.remove(type);
        if (isActive()) {
            physioDashboardView.showLoadingMask(type, false);
        }
    }

    /**
     * Carries planning results from the background lookup to the UI callback. Either
     * appointmentDates or the unavailable reason is filled, depending on planningAvailable; the
     * reason is a message key on the calendar path and the server's text on the agenda path.
     */
    private static class PlanningInformation {
        private boolean planningAvailable;
        private String planningUnavailableReason;
        private List<Date> appointmentDates;

        public boolean isPlanningAvailable() {
            return planningAvailable;
        }

        public void setPlanningAvailable(final boolean planningAvailable) {
            this.planningAvailable = planningAvailable;
        }

        public String getPlanningUnavailableReason() {
            return planningUnavailableReason;
        }

        public void setPlanningUnavailableReason(final String planningUnavailableReason) {
            this.planningUnavailableReason = planningUnavailableReason;
        }

        public List<Date> getAppointmentDates() {
            return appointmentDates;
        }

        public void setAppointmentDates(final List<Date> appointmentDates) {
            this.appointmentDates = appointmentDates;
        }
    }
}

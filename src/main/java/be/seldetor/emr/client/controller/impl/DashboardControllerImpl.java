/*
 * Drives a patient dashboard. It decides which panes the current user may read and loads each
 * pane's data (alerts, active medications, risks, planned items, notes, last contact, last letter)
 * on background threads through doAsync. Results reach the DashboardView only while the controller
 * is active. View actions such as refusing a prevention alert, stopping medication or finishing a
 * task become service calls, mostly consents with value DENIED, and are then forwarded to
 * DashboardControllerListener instances. Popups open through ActiveControllerHelper and report
 * back through the listener interfaces implemented here. setPatient should come before activate,
 * because activation loads data for whatever patient is set.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.evax.pcc.EVaxFlagConstants;
import be.seldetor.emr.client.controller.DashboardController;
import be.seldetor.emr.client.controller.DashboardControllerListener;
import be.seldetor.emr.client.controller.EVaxPCCPopupController;
import be.seldetor.emr.client.controller.EVaxPCCPopupControllerListener;
import be.seldetor.emr.client.controller.ExportVisualisationController;
import be.seldetor.emr.client.controller.ExportVisualisationControllerListener;
import be.seldetor.emr.client.controller.HelenaPopupController;
import be.seldetor.emr.client.controller.HelenaPopupControllerListener;
import be.seldetor.emr.client.controller.HistoryPopUpController;
import be.seldetor.emr.client.controller.HistoryPopUpControllerListener;
import be.seldetor.emr.client.controller.LetterDetailsPopUpControllerListener;
import be.seldetor.emr.client.controller.LetterDetailsPopupController;
import be.seldetor.emr.client.controller.SubContactItemControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.enums.NavigationDirection;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.logger.AsyncLoggingUtils;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.AlertService;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.ContactOverviewService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.NoteService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.RiskService;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.DashboardView;
import be.seldetor.emr.client.view.DashboardViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXLabResultDetailsPane;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.PaginatedRiskRequest;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.AlertSubType;
import be.seldetor.emr.common.enums.DashboardPaneType;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.alert.AlertRequestType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.MedicationStopType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medication.MedicationStopReasonType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.FXProgressIndicator;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.stream.Stream;

import javafx.beans.property.MapProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The constructor subscribes this controller to the letter, history, export, eVax and Helena
 * popups, so their close, update and navigation callbacks all arrive in the listener methods
 * below.
 */
public class DashboardControllerImpl extends ControllerWithListenersImpl<DashboardControllerListener>
        implements DashboardController, DashboardViewListener, LetterDetailsPopUpControllerListener,
        ExportVisualisationControllerListener, HistoryPopUpControllerListener, EVaxPCCPopupControllerListener, EVaxFlagConstants, HelenaPopupControllerListener {

    /**
     * Configuration key that stores whether notes other than C6 are shown; it is read when notes
     * load and written every time the filter toggle fires.
     */
    private static final String PERSONAL_NOTES_VISIBILITY = "personal.notes.visibility";
    /**
     * Read once when the class loads; when the property is absent it is Integer.MAX_VALUE, so
     * isMoreDataAvailable and setMaxResults report no extra data for any realistic list size.
     */
    private static final int MAX_RESULTS_DISPLAY = Configuration.getIntegerProperty("database.maxSearchResults.pagination", Integer.MAX_VALUE);
    protected final DashboardView dashboardView;
    protected final LetterDetailsPopupController letterDetailsPopupController;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final AccessManager accessManager;
    protected final ContactOverviewDataVisitor contactOverviewDataVisitor;
    protected final ExportVisualisationController exportVisualisationController;
    protected final SumehrExportBehaviourHelper sumehrExportBehaviourHelper;
    protected final HistoryPopUpController historyPopUpController;
    protected final HostServicesDelegate hostServicesDelegate;
    protected final PlannedItemBehaviourHelper plannedItemBehaviourHelper;
    protected final EVaxPCCPopupController eVaxPCCPopupController;
    protected final HelenaPopupController helenaPopupController;
    protected final TaskBehaviourHelper taskBehaviourHelper;
    /**
     * Puts urgent task alerts before non-urgent task alerts. Any pair where an alert has no task,
     * or both share the same urgency, compares as equal, so the ordered stream in
     * updateAlertsInView keeps their incoming order. Example: two task alerts arriving non-urgent
     * then urgent come out urgent first.
     */
    final Comparator<FXAlert> alertComparator = (a1, a2) -> {
        if (a1.getTask() != null && a2.getTask() != null && a1.getTask().getUrgent() != a2.getTask().getUrgent())
        {
            return a1.getTask().getUrgent() ? -1 : 1;
        }

        return 0;
    };
    /**
     * Kept in a field so that setPatient can remove this exact instance from the previous
     * patient's alerts property; a newly built lambda would not match on removal.
     */
    final ChangeListener<ObservableMap<AlertRequestType, List<FXAlert>>> alertChangeListener = (observable, oldValue, newValue) -> onAlertsChanged(observable, oldValue, newValue);
    /**
     * One consent object shared between preparing an eVax send (onSendColonoscopyEVax or the
     * colorectal refusal path) and onEVaxPCCPopupClosed, which persists it. Each preparation
     * overwrites the fields set by the one before.
     */
    private final FXConsent carePlanConsent = new FXConsent();
    /**
     * Panes whose load is still running. The set survives deactivate, so activate can show their
     * masks again once the view is reattached. Insertion order is kept.
     */
    private final Set<DashboardPaneType> loadingPanes = new LinkedHashSet<>();
    /**
     * True while an alert load round runs. It is set by compareAndSet in
     * loadAlertsAndIntegrationMessages and cleared by handleAlertResponse when every request type
     * has answered, or by deactivate.
     */
    private final AtomicBoolean isLoadingAlerts = new AtomicBoolean();
    protected ActiveControllerHelper activeControllerHelper;
    /**
     * Starts as an empty list so that onFilterClicked can iterate safely before the first notes
     * load has returned.
     */
    protected List<FXNote> notes = Collections.emptyList();
    private FXPatient patient;
    /**
     * Panes the user may see. loadUserConfiguredPanes computes this once, and every later
     * activation reuses it.
     */
    private Set<DashboardPaneType> panes;
    /**
     * Position in the patient's contacts shown in the last contact pane. It is replaced only when
     * a response arrives, so several quick clicks all start from the last confirmed position.
     */
    private int contactIndex;
    /**
     * Letter position with the same rule as contactIndex: committed only after findLetterByIndex
     * receives a response.
     */
    private int currentLetterIndex;
    /**
     * Set when a reload is asked for while a round is running; handleAlertResponse starts one more
     * round when the running one completes.
     */
    private boolean refreshAlerts = false;
    /**
     * Request of the latest medication load. Async callbacks compare against it by identity to
     * drop pages that belong to a superseded load.
     */
    private PaginatedRequest paginatedMedicationRequest;
    private Language recordLanguage;

    /**
     * Stores the collaborators and subscribes to each popup controller. The ActiveControllerHelper
     * built here can be replaced later through setActiveControllerHelper.
     */
    @Inject
    public DashboardControllerImpl(final Injector injector,
                                   final LocalContext context,
                                   final Dialogs dialogs,
                                   final DashboardView view,
                                   final SubContactBehaviourHelper subContactBehaviourHelper,
                                   final AccessManager accessManager,
                                   final LetterDetailsPopupController letterDetailsPopupController,
                                   final HistoryPopUpController historyPopUpController,
                                   final ContactOverviewDataVisitor contactOverviewDataVisitor,
                                   final ExportVisualisationController exportVisualisationController,
                                   final SumehrExportBehaviourHelper sumehrExportBehaviourHelper,
                                   final HostServicesDelegate hostServicesDelegate,
                                   final PlannedItemBehaviourHelper plannedItemBehaviourHelper,
                                   final EVaxPCCPopupController eVaxPCCPopupController,
                                   final TaskBehaviourHelper taskBehaviourHelper,
                                   final HelenaPopupController helenaPopupController)
    {
        super(injector, context, dialogs, view);

        this.dashboardView = view;
        this.exportVisualisationController = exportVisualisationController;
        this.sumehrExportBehaviourHelper = sumehrExportBehaviourHelper;
        this.plannedItemBehaviourHelper = plannedItemBehaviourHelper;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.accessManager = accessManager;
        this.letterDetailsPopupController = letterDetailsPopupController;
        this.letterDetailsPopupController.addListener(this);
        this.historyPopUpController = historyPopUpController;
        this.historyPopUpController.addListener(this);
        this.contactOverviewDataVisitor = contactOverviewDataVisitor;
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.hostServicesDelegate = hostServicesDelegate;
        this.eVaxPCCPopupController = eVaxPCCPopupController;
        this.eVaxPCCPopupController.addListener(this);
        this.helenaPopupController = helenaPopupController;
        this.helenaPopupController.addListener(this);
        this.taskBehaviourHelper = taskBehaviourHelper;

        this.exportVisualisationController.addListener(this);
    }

    /**
     * Defaults to false, which hides personal notes when the user never set a preference.
     */
    private static boolean isPersonalNotesVisible()
    {
        return Configuration.getBooleanProperty(PERSONAL_NOTES_VISIBILITY, false);
    }

    /**
     * Stored as the text "true" or "false" so the choice applies again at the next notes load.
     */
    private static void setPersonalNotesVisible(final boolean personalNotesVisible)
    {
        Configuration.setProperty(PERSONAL_NOTES_VISIBILITY, String.valueOf(personalNotesVisible));
    }

    @Override
    public void activate()
    {
        // The start time is taken before any work so that the logged duration covers the whole
        // activation.
        long start = System.currentTimeMillis();
        super.activate();

        // Language and patient go to the view before it is attached, so the first render already
        // shows the right record.
        this.dashboardView.setRecordLanguage(getRecordLanguage());
        this.dashboardView.setPatient(getPatient());


        // Restores loading masks for loads started while the controller was inactive, whose
        // callbacks skipped the view.
        this.loadingPanes.forEach(this.dashboardView::showLoadingMask);
        this.dashboardView.addListener(this);
        this.dashboardView.attach();

        // Reloads every permitted pane each time the dashboard becomes active, then reactivates
        // any popup that was open before.
        loadUserConfiguredPanes();
        this.activeControllerHelper.activateActiveController();
        AsyncLoggingUtils.logClientThread(this.getClass(), "activate", start);
    }

    @Override
    public void deactivate()
    {
        long start = System.currentTimeMillis();
        // Teardown runs in reverse of activate: the active popup is closed first, then the view is
        // detached and every pane is emptied, so a later activation for another patient shows no
        // stale data.
        this.activeControllerHelper.deactivateActiveController();

        this.dashboardView.detach();
        this.dashboardView.removeListener(this);
        // Only the masks are hidden; loadingPanes keeps its entries so activate can restore them.
        this.loadingPanes.forEach(this.dashboardView::hideLoadingMask);
        this.dashboardView.setPatient(null);
        this.dashboardView.setLastLetterDetails(null, null, null, false, false);
        this.dashboardView.setPlannedItems(null, false);
        this.dashboardView.setRisks(null, false);
        this.dashboardView.setContactData(null, null, false, false);
        this.dashboardView.setNotes(null, false, 0);
        this.dashboardView.setActiveMedications(null);
        this.dashboardView.clearAlertsAndIntegrations();
        this.dashboardView.setRecordLanguage(null);
        // Clearing the flag lets the next activation start a fresh alert round. Responses from the
        // current round no longer finish it, because handleAlertResponse acts only while active.
        this.isLoadingAlerts.getAndSet(false);
        super.deactivate();
        AsyncLoggingUtils.logClientThread(this.getClass(), "deactivate", start);
    }

    public FXPatient getPatient()
    {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient)
    {
        long start = System.currentTimeMillis();
        // The listener is always taken off the previous patient's alerts first, so setting the
        // same instance again does not subscribe it twice.
        if (this.patient != null)
        {
            context.getPatientContext(this.patient).alertsProperty().removeListener(alertChangeListener);
        }
        this.patient = patient;

        if (this.isActive())
        {
            this.dashboardView.setPatient(patient);
        }

        // The letter and history popups follow the current patient. The export popup is cleared
        // instead and receives a patient only in onCreateSumehr.
        this.letterDetailsPopupController.setPatient(patient);

        this.exportVisualisationController.setPatient(null, null, true);
        this.historyPopUpController.setPatient(patient);

        // For a non-null patient, the record language comes from its patient context and the
        // alerts already cached there are shown at once. Passing null keeps the previous record
        // language.
        if (patient != null)
        {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
            MapProperty<AlertRequestType, List<FXAlert>> alertMapProperty = context.getPatientContext(patient).alertsProperty();
            alertMapProperty.addListener(alertChangeListener);
            updateAlertsInView(alertMapProperty);
        }
        AsyncLoggingUtils.logClientThread(this.getClass(), "setPatient", start);
    }

    @Override
    public void onMedicationRequestMoreData()
    {
        // The request is captured before the async call, so the callback can tell whether a newer
        // loadActiveMedications replaced it meanwhile.
        PaginatedRequest paginatedRequest = getPaginatedMedicationRequest();
        FXPatient patient = getPatient();
        if (patient != null)
        {
            doAsync(
                    () -> injector.getInstance(MedicationEntryService.class).findByStatus(patient, StatusType.ACTIVE, paginatedRequest),
                    medications -> {
                        // A page is appended only to the load it belongs to. Once a reload has
                        // created a new request, late pages from the old one are discarded.
                        if (getPaginatedMedicationRequest() == paginatedRequest)
                        {
                            paginatedRequest.updateWithResults(medications);
                            if (isActive())
                            {
                                this.dashboardView.addActiveMedications(medications);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onAlertDelete(final FXAlert alert)
    {
        // A null alert stands for all alerts. Only the question changes; removeAlert then hands
        // that null to the view.
        String message = alert == null ? "Are you sure you want to delete all the alerts?" : "Are you sure you want to delete the alert?";
        this.dialogs.message(message, null, true, dialogResult -> {
            // Only OK acts; any other dialog result leaves the alerts in place.
            switch (dialogResult)
            {
                case OK -> removeAlert(alert);
            }
        });
    }

    @Override
    public void onAlertOpen(final FXAlert alert)
    {
        // Listeners are told about every opened alert. Only medication and Helena alerts are then
        // removed from the view, and Helena also opens its popup for the current patient.
        this.listeners.forEach(l -> l.onAlertSelected(alert));
        switch (alert.getType())
        {
            case MEDICATION -> removeAlert(alert);
            case HELENA ->
            {
                removeAlert(alert);
                this.helenaPopupController.setPatient(getPatient());
                this.helenaPopupController.activate();
            }
        }
    }

    @Override
    public void removeAlert(final FXEnrollment enrollment)
    {
        // Works on the patient context's cached alert map, not on the view, so the removal lasts
        // for later updateAlertsInView calls.
        ObservableMap<AlertRequestType, List<FXAlert>> alerts = context.getPatientContext(getPatient()).getAlerts();

        // Whole request-type entries are dropped, not single alerts. Any type whose list holds an
        // enrollment alert with the same type code loses its entire list. Example: if types A and
        // B are cached and only B holds a matching enrollment, only B is removed. toList collects
        // the keys before the map is changed.
        List<AlertRequestType> requestTypesToRemove = alerts.entrySet().stream()
                .filter(entry -> entry.getValue().stream().map(FXAlert::getSubContactItem)
                        .filter(FXEnrollment.class::isInstance).map(FXEnrollment.class::cast)
                        .anyMatch(alert -> alert.getTypeCode().equals(enrollment.getTypeCode()))).map(Map.Entry::getKey).toList();
        requestTypesToRemove.stream().forEach(alerts::remove);

        // The CREATE_GMR entry is always removed as well, whichever enrollment was passed.
        alerts.remove(AlertRequestType.CREATE_GMR);
    }

    @Override
    public void onCreateHealthApproach(final FXAlert alert)
    {
        this.listeners.forEach(l -> l.onAlertSelected(alert));
    }

    @Override
    public void onRefuseHealthApproach(final FXAlert alert)
    {
        // Patient and record language are captured on the calling thread, so the background task
        // uses them even if the patient changes before it runs.
        final FXPatient patient = getPatient();
        final Language recordLanguage = getRecordLanguage();
        // Every branch records the refusal as ACTIVE consents with value DENIED. Only the two
        // diabetes branches notify listeners with onAlertRefused, and they do so after creation
        // succeeds; the other branches only persist.
        switch (alert.getSubType())
        {
            // Three consents are created one after another inside one task. If one creation
            // throws, the later ones are not created and listeners are not notified.
            case DIABETES -> doAsync(() ->
            {
                List<FXConsent> consents = new ArrayList<>();

                FXConsent carePlanConsent = new FXConsent();
                carePlanConsent.setActionDate(new Date());
                carePlanConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                carePlanConsent.setCodedContent("careplandiabetes");
                carePlanConsent.setStatus(StatusType.ACTIVE);
                carePlanConsent.setValue(ConsentValueType.DENIED);
                carePlanConsent.setConfidentiality(context.getUser().getConfidentiality());
                carePlanConsent.setLanguage(recordLanguage);
                carePlanConsent.setPatient(patient);
                consents.add(this.injector.getInstance(ConsentService.class).create(carePlanConsent));

                FXConsent passportDiabetesConsent = new FXConsent();
                passportDiabetesConsent.setActionDate(new Date());
                passportDiabetesConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                passportDiabetesConsent.setCodedContent("passportdiabetes");
                passportDiabetesConsent.setStatus(StatusType.ACTIVE);
                passportDiabetesConsent.setValue(ConsentValueType.DENIED);
                passportDiabetesConsent.setConfidentiality(context.getUser().getConfidentiality());
                passportDiabetesConsent.setPatient(patient);
                passportDiabetesConsent.setLanguage(recordLanguage);
                consents.add(this.injector.getInstance(ConsentService.class).create(passportDiabetesConsent));

                FXConsent startTrajectoryDiabetes = new FXConsent();
                startTrajectoryDiabetes.setActionDate(new Date());
                startTrajectoryDiabetes.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                startTrajectoryDiabetes.setCodedContent("starttrajectorydiabetes");
                startTrajectoryDiabetes.setStatus(StatusType.ACTIVE);
                startTrajectoryDiabetes.setValue(ConsentValueType.DENIED);
                startTrajectoryDiabetes.setConfidentiality(context.getUser().getConfidentiality());
                startTrajectoryDiabetes.setPatient(patient);
                startTrajectoryDiabetes.setLanguage(recordLanguage);
                consents.add(this.injector.getInstance(ConsentService.class).create(startTrajectoryDiabetes));
                return consents;
            }, consents -> this.listeners.forEach(DashboardControllerListener::onAlertRefused));
            // A single DENIED consent with the user's confidentiality; listeners hear
            // onAlertRefused once it is created.
            case DIABETES_HIGH_LDL -> doAsync(() ->
            {
                List<FXConsent> consents = new ArrayList<>();

                FXConsent diabetesTooHighLdlConsent = new FXConsent();
                diabetesTooHighLdlConsent.setActionDate(new Date());
                diabetesTooHighLdlConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                diabetesTooHighLdlConsent.setCodedContent("diabetestoohighldl");
                diabetesTooHighLdlConsent.setStatus(StatusType.ACTIVE);
                diabetesTooHighLdlConsent.setValue(ConsentValueType.DENIED);
                diabetesTooHighLdlConsent.setConfidentiality(context.getUser().getConfidentiality());
                diabetesTooHighLdlConsent.setLanguage(recordLanguage);
                diabetesTooHighLdlConsent.setPatient(patient);
                consents.add(this.injector.getInstance(ConsentService.class).create(diabetesTooHighLdlConsent));
                return consents;
            }, consents -> this.listeners.forEach(DashboardControllerListener::onAlertRefused));
            // With eVax enabled, the refusal goes through the eVax popup with flag 3, and the
            // DENIED consent is only prepared in the shared carePlanConsent field;
            // onEVaxPCCPopupClosed persists it later. Without eVax, the consent is created right
            // away. Both paths read the code from the alert's enrollment, so the alert must carry
            // an FXEnrollment.
            case COLORECTAL_CANCERSCREENING ->
            {
                if (this.context.getVaultConfiguration().getUseEVaxPCC())
                {
                    this.eVaxPCCPopupController.setFlag(3);
                    this.eVaxPCCPopupController.setPatient(getPatient());
                    this.activeControllerHelper.activateController(this.eVaxPCCPopupController);
                    this.eVaxPCCPopupController.sendToEVax();

                    carePlanConsent.setActionDate(new Date());
                    carePlanConsent.setSpecificationCodeType(null);
                    carePlanConsent.setSpecificationCodeValue(null);
                    carePlanConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                    carePlanConsent.setCodedContent(((FXEnrollment) alert.getSubContactItem()).getTypeCode());
                    carePlanConsent.setStatus(StatusType.ACTIVE);
                    carePlanConsent.setValue(ConsentValueType.DENIED);
                    carePlanConsent.setConfidentiality(ConfidentialityType.C6);
                    carePlanConsent.setPatient(patient);
                    carePlanConsent.setLanguage(recordLanguage);

                }
                else
                {
                    doAsync(() ->
                    {
                        FXConsent carePlanConsent = new FXConsent();
                        carePlanConsent.setActionDate(new Date());
                        carePlanConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                        carePlanConsent.setCodedContent(((FXEnrollment) alert.getSubContactItem()).getTypeCode());
                        carePlanConsent.setStatus(StatusType.ACTIVE);
                        carePlanConsent.setValue(ConsentValueType.DENIED);
                        carePlanConsent.setConfidentiality(ConfidentialityType.C6);
                        carePlanConsent.setPatient(patient);
                        carePlanConsent.setLanguage(recordLanguage);
                        return this.injector.getInstance(ConsentService.class).create(carePlanConsent);
                    });
                }
            }
            // Fixed code with confidentiality C6; no listener is notified after creation.
            case CALCIUM_PRESCRIPTION ->
                    doAsync(() ->
                    {
                        FXConsent calciumConsent = new FXConsent();
                        calciumConsent.setActionDate(new Date());
                        calciumConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                        calciumConsent.setCodedContent("calciumprescription");
                        calciumConsent.setStatus(StatusType.ACTIVE);
                        calciumConsent.setValue(ConsentValueType.DENIED);
                        calciumConsent.setConfidentiality(ConfidentialityType.C6);
                        calciumConsent.setPatient(patient);
                        calciumConsent.setLanguage(recordLanguage);
                        return this.injector.getInstance(ConsentService.class).create(calciumConsent);
                    });
            // Same pattern as the calcium branch, but confidentiality comes from the current user.
            case OSTEOPOROSIS_SCREENING ->
                    doAsync(() ->
                    {
                        FXConsent osteoporosisConsent = new FXConsent();
                        osteoporosisConsent.setActionDate(new Date());
                        osteoporosisConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                        osteoporosisConsent.setCodedContent("bonedensityscreening");
                        osteoporosisConsent.setStatus(StatusType.ACTIVE);
                        osteoporosisConsent.setValue(ConsentValueType.DENIED);
                        osteoporosisConsent.setConfidentiality(context.getUser().getConfidentiality());
                        osteoporosisConsent.setLanguage(recordLanguage);
                        osteoporosisConsent.setPatient(patient);
                        return this.injector.getInstance(ConsentService.class).create(osteoporosisConsent);
                    });
            // Every other sub-type uses the enrollment's type code with C6. The cast runs inside
            // the background task, so an alert without an FXEnrollment fails there, not on the
            // calling thread.
            default ->
                    doAsync(() ->
                    {
                        FXConsent carePlanConsent = new FXConsent();
                        carePlanConsent.setActionDate(new Date());
                        carePlanConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                        carePlanConsent.setCodedContent(((FXEnrollment) alert.getSubContactItem()).getTypeCode());
                        carePlanConsent.setStatus(StatusType.ACTIVE);
                        carePlanConsent.setValue(ConsentValueType.DENIED);
                        carePlanConsent.setConfidentiality(ConfidentialityType.C6);
                        carePlanConsent.setPatient(patient);
                        carePlanConsent.setLanguage(recordLanguage);
                        return this.injector.getInstance(ConsentService.class).create(carePlanConsent);
                    });
        }
    }

    @Override
    public void onRefuseGMR(final FXAlert alert)
    {
        final FXPatient patient = getPatient();
        final Language recordLanguage = getRecordLanguage();
        // Replaces any AGREED consent for the same code with a DENIED one. Matching consents are
        // deleted first, then the denial is linked to a hidden sub-contact and created. This is
        // the same sequence as createDenialConsent, without the looked-up description.
        doAsync(() ->
                {
                    SearchConsentsRequest request = new SearchConsentsRequest();
                    request.setCodedContent("gmr");
                    request.setConsentType(ConsentValueType.AGREED);
                    List<FXConsent> consents = this.injector.getInstance(ConsentService.class).find(patient, request);
                    consents.forEach(consent -> this.injector.getInstance(ConsentService.class).delete(consent));

                    FXConsent gmrDenialConsent = new FXConsent();
                    gmrDenialConsent.setActionDate(new Date());
                    gmrDenialConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
                    gmrDenialConsent.setCodedContent("gmr");
                    gmrDenialConsent.setStatus(StatusType.ACTIVE);
                    gmrDenialConsent.setValue(ConsentValueType.DENIED);
                    gmrDenialConsent.setConfidentiality(context.getUser().getConfidentiality());
                    gmrDenialConsent.setPatient(patient);
                    gmrDenialConsent.setLanguage(recordLanguage);
                    this.subContactBehaviourHelper.linkHiddenSubContact(gmrDenialConsent, null);
                    return this.injector.getInstance(ConsentService.class).create(gmrDenialConsent);
                }
                , consent -> {
                    this.listeners.forEach(DashboardControllerListener::onAlertRefused);
                });
    }

    @Override
    public void onCreateGMR(final FXAlert alert)
    {
        this.listeners.forEach(l -> l.onAlertSelected(alert));
    }

    @Override
    public void onStartTrajectoryDiabetes(final FXAlert alert)
    {
        // Builds an enrollment that carries the START_TRAJECTORY_DIABETES code and its description
        // in the patient's record language. It is attached to the alert in place, so listeners
        // receive it through onAlertSelected as if the alert had carried it all along.
        FXEnrollment enrollment = new FXEnrollment();
        String startTrajectoryDiabetesCode = CareApproachType.START_TRAJECTORY_DIABETES.getCode();
        enrollment.setTypeCode(startTrajectoryDiabetesCode);
        enrollment.setTypeValue(this.injector.getInstance(LookupService.class).getEnrollmentDescriptionByCode(startTrajectoryDiabetesCode, context.getPatientContext(getPatient()).getRecordLanguage()));
        alert.setSubContactItem(enrollment);
        this.listeners.forEach(l -> l.onAlertSelected(alert));
    }

    @Override
    public void onCreateHealthApproachDiabetesType2(final FXAlert alert)
    {
        // Same approach as onStartTrajectoryDiabetes, using the CAREPLAN_DIABETES code.
        FXEnrollment enrollment = new FXEnrollment();
        String carePlanCode = CareApproachType.CAREPLAN_DIABETES.getCode();
        enrollment.setTypeCode(carePlanCode);
        enrollment.setTypeValue(this.injector.getInstance(LookupService.class).getEnrollmentDescriptionByCode(carePlanCode, context.getPatientContext(getPatient()).getRecordLanguage()));
        alert.setSubContactItem(enrollment);
        this.listeners.forEach(l -> l.onAlertSelected(alert));
    }

    @Override
    public void onActiveMedicationSelected(final FXMedicationEntry medicationEntry)
    {
        this.listeners.forEach(l -> l.onActiveMedicationSelected(medicationEntry));
    }

    @Override
    public void onOpenPrescription()
    {
        this.listeners.forEach(l -> l.onOpenPrescription());
    }

    @Override
    public void onMedicationPaneDoubleClick()
    {
        this.listeners.forEach(DashboardControllerListener::onMedicationPaneDoubleClick);
    }

    /**
     * Notes double click
     */
    @Override
    public void onNotePaneDoubleClick()
    {
        this.listeners.forEach(DashboardControllerListener::onNotePaneDoubleClick);
    }

    /**
     * filter notes for personal notes
     */
    @Override
    public void onFilterClicked(boolean selected)
    {
        // Counts notes hidden by the filter; it stays 0 when every note is shown.
        int count = 0;
        // The toggle is stored first, so the next loadNotes applies the same choice.
        setPersonalNotesVisible(selected);
        List<FXNote> filteredNotes = new ArrayList<>();
        // With the toggle off, only C6 notes are kept and the rest are counted. Example: five
        // notes, two of them C6, display two with a count of three. With the toggle on, all notes
        // are shown and the count stays 0.
        if (!selected)
        {
            for (FXNote note : getNotes())
            {
                if (note.getConfidentiality().equals(ConfidentialityType.C6))
                {
                    filteredNotes.add(note);
                }
                else
                {
                    count++;
                }
            }
        }
        else
        {
            filteredNotes = getNotes();
        }

        setMaxResults(filteredNotes, count);
    }

    /**
     * Planned item updated
     */
    @Override
    public void onPlannedItemUpdate(final FXPlannedItem plannedItem)
    {
        // The patient context is looked up on the calling thread, and the task checks it has been
        // refreshed at least once before anything is saved.
        Context.PatientContext patientContext = context.getPatientContext(getPatient());
        doAsync(
                () ->
                {
                    if (patientContext.getLastRefreshed() == null)
                    {
                        // Failing here aborts the whole update before the planned item is changed
                        // or stored.
                        throw new IllegalStateException("Patient context not yet loaded");
                    }
                    // COMPLETED or PRESCRIBED stamps today as the completion date at day
                    // precision; any other status clears both the date and its mask.
                    if (!StatusLifecycleType.COMPLETED.equals(plannedItem.getStatusLifecycle())
                            && !StatusLifecycleType.PRESCRIBED.equals(plannedItem.getStatusLifecycle()))
                    {
                        plannedItem.setCompletionDate(null);
                        plannedItem.setCompletionDateMask(null);
                    }
                    else
                    {
                        plannedItem.setCompletionDate(new Date());
                        plannedItem.setCompletionDateMask(DateMaskEnum.DDMMYYYY);
                    }
                    // Recurrence creation gets the health approaches selected in the item's
                    // current sub-contacts, resolved against the approaches and episodes cached in
                    // the patient context.
                    final List<FXHealthApproach> healthApproaches = FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(plannedItem.getSubContacts()), patientContext.getHealthApproaches(), patientContext.getEpisodes());
                    this.plannedItemBehaviourHelper.createRecurrenceIfNeeded(plannedItem, null, healthApproaches);
                    this.subContactBehaviourHelper.linkHiddenSubContact(plannedItem, null);
                    return this.injector.getInstance(PlannedItemService.class).update(plannedItem);
                },
                updatedPlannedItem ->
                {
                    // The whole planned items pane is reloaded, not patched, so its sort and
                    // filtering come from the service again.
                    loadPlannedItems();
                    this.listeners.forEach(DashboardControllerListener::onPlannedItemUpdated);
                }
        );
    }

    @Override
    public void onRiskPaneDoubleClick()
    {
        this.listeners.forEach(DashboardControllerListener::onRiskPaneDoubleClick);
    }

    /**
     * on Contact Double click
     */
    @Override
    public void onLastContactPaneDoubleClick()
    {
        this.listeners.forEach(DashboardControllerListener::onLastContactPaneDoubleClick);
    }

    /**
     * on Letter Detail
     */
    @Override
    public void onLastLetterPaneDoubleClick()
    {
        // The popup's model is filled by findLetterByIndex, so it opens on the letter the pane
        // currently shows.
        this.activeControllerHelper.activateController(this.letterDetailsPopupController);
    }

    @Override
    public void onLetterDetailsPopupClose()
    {
        // Every popup close path uses the same pair of calls: deactivate the active controller,
        // then reset the helper.
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void onLetterDetailsPopupNoteCreated(final FXNote note)
    {
        // A note created from the letter popup is made visible by reloading the notes pane.
        loadNotes();
    }

    @Override
    public void onLetterDetailsPopupEpisodeCreated(final FXEpisode episode)
    {
        this.listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
    }

    @Override
    public void onLetterDetailsPopupLetterUpdated()
    {
        FXPatient patient = getPatient();
        // Reloads the letter at the current position without moving, so both pane and popup show
        // the saved changes.
        if (patient != null && hasLetterAccess())
        {
            findLetterByIndex(patient, getCurrentLetterIndex());
            this.listeners.forEach(SubContactItemControllerListener::onSubContactItemModifiedFromTab);
        }
    }

    @Override
    public void onOpenUrlWithSso(final String trioUrl)
    {
        // Runs through doAsyncOnline. Both success and failure re-enable the view; eHealth
        // communication failures go to listeners, and anything else opens an error dialog.
        doAsyncOnline(() ->
        {
            this.injector.getInstance(HostServicesDelegate.class).showDocumentWithSso(trioUrl, this.injector.getInstance(STSService.class));
            return null;
        }, ssoPage -> setViewDisable(false), exception ->
        {
            setViewDisable(false);
            if (exception instanceof EHealthCommunicationException communicationException)
            {
                this.listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
            }
            else
            {
                dialogs.error(exception, () -> setViewDisable(false));
            }
        });
    }

    @Override
    public void onContactNavigation(final NavigationDirection navigationDirection)
    {
        findContactByIndex(navigationDirection);
    }

    @Override
    public void onLetterNavigation(final NavigationDirection navigationDirection)
    {
        findLetterByIndex(navigationDirection);
    }

    @Override
    public void onLetterDetailsPopupNavigation(final NavigationDirection direction)
    {
        // Popup arrows move the same index as the pane arrows, which keeps the two in step.
        onLetterNavigation(direction);
    }

    @Override
    public void onPlanningPaneDoubleClick()
    {
        this.listeners.forEach(DashboardControllerListener::onPlanningPaneDoubleClick);
    }

    @Override
    public void onMedicationStop(final List<FXMedicationEntry> medicationEntries, final Date medicationStopDate)
    {
        final FXPatient patient = getPatient();
        // On success, the loadActiveMedications reload hides this mask.
        this.dashboardView.showLoadingMask(DashboardPaneType.ACTIVE_MEDICATIONS);
        doAsync(() ->
        {
            // Only ACTIVE entries are stopped. They are cloned so that the entries passed in stay
            // unchanged if the update fails.
            List<FXMedicationEntry> medicationEntriesToStop =
                    medicationEntries.stream()
                            .filter(me -> me.getStatus() == StatusType.ACTIVE)
                            .map(FXMedicationEntry::clone)
                            .toList();

            // Each clone gets a definitive stop with reason OTHER, starting on the given date at
            // day precision.
            for (FXMedicationEntry medicationEntry : medicationEntriesToStop)
            {
                FXMedicationStop medicationStop = new FXMedicationStop();
                medicationStop.setType(MedicationStopType.DEFINITIVE);
                medicationStop.setReasonType(MedicationStopReasonType.OTHER);
                medicationStop.setStartDate(medicationStopDate);
                medicationStop.setStartDateMask(DateMaskEnum.DDMMYYYY);
                medicationEntry.getMedicationStops().add(medicationStop);
            }
            // All clones are linked to hidden sub-contacts and sent in a single update call.
            this.subContactBehaviourHelper.linkHiddenSubContacts(medicationEntriesToStop);
            this.injector.getInstance(MedicationEntryService.class).update(patient, medicationEntriesToStop);
            return null;
        }, response ->
        {
            // After success the medication pane reloads, the patient is flagged for re-export, and
            // listeners hear a MEDICATION modification.
            loadActiveMedications();
            this.context.getPatientContext(patient).setDirtyExport(true);
            this.listeners.forEach(l -> l.onSubContactItemModifiedFromTab(SubContactItemType.MEDICATION));
        });
    }

    @Override
    public void onMedicationRepeat(final List<FXMedicationEntry> medicationEntries)
    {
        this.listeners.forEach(l -> l.onMedicationRepeat(medicationEntries));
    }

    @Override
    public void onOpenManualForSumehr()
    {
        // The link is a message in the record language, opened off the UI thread with no success
        // callback.
        doAsync(() ->
                {
                    this.hostServicesDelegate.showDocument(
                            I18NUtility.getMessageForLanguage("help.sumehr.export.link",
                                    getRecordLanguage()));
                    return null;
                }
                ,
                null);
    }

    @Override
    public void onOpenCardioVascularLDLLinks()
    {
        doAsync(() ->
                {
                    this.hostServicesDelegate.showDocument(
                            I18NUtility.getMessageForLanguage("alerts.prevention.diabetes.high.ldl.pdf",
                                    getRecordLanguage()));
                    this.hostServicesDelegate.showDocument(
                            I18NUtility.getMessageForLanguage("alerts.prevention.diabetes.high.ldl.video",
                                    getRecordLanguage()));
                    return null;
                }
                ,
                null);
    }

    @Override
    public void onRefuseSumehr()
    {
        FXPatient patient = getPatient();
        // The denial is created asynchronously, but listeners hear onAlertRefused right away,
        // before creation has finished.
        doAsync(() -> createDenialConsent(patient, "sumehr"), null);
        this.listeners.forEach(DashboardControllerListener::onAlertRefused);
    }

    @Override
    public void onCreateSumehr()
    {
        // The export popup is activated before it receives the patient and the SUMEHR_V2 type. It
        // returns through onCancel, onPatientIgnored, onOperationPerformedInOfflineMode or
        // onStartPatientExporting.
        this.activeControllerHelper.activateController(this.exportVisualisationController);
        this.exportVisualisationController.setPatient(getPatient(), DocumentType.SUMEHR_V2, true);
        this.exportVisualisationController.showLastRecordButtons();
    }

    @Override
    public void onOpenManualForVitalink()
    {
        doAsync(() ->
                {
                    this.hostServicesDelegate.showDocument(
                            I18NUtility.getMessageForLanguage("help.vitalink.link",
                                    getRecordLanguage()));
                    return null;
                }
                ,
                null);
    }

    @Override
    public void onActivateVitalink()
    {
        // Works on a clone, so the new export preference (medication schema to hubs, with preview)
        // reaches the rest of the client only as the saved copy sent with onPatientUpdated.
        FXPatient patient = getPatient().clone();
        PatientExportPreferenceHelper.setExportPreferenceType(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS, ExportPreferenceType.EXPORT_WITH_PREVIEW);
        doAsync(() ->
                {
                    // A refused export raises VitalinkSyncNotAllowedException. The failure handler
                    // below catches it to show a specific message, and the patient is not saved.
                    boolean allowed = this.injector.getInstance(MedicationEntryService.class).canExportToVitalink(patient);
                    if (!allowed)
                    {
                        throw new VitalinkSyncNotAllowedException();
                    }

                    // Prepare the address book entries of the updated patient
                    FXPatient updatedPatient = injector.getInstance(PatientService.class).update(patient);
                    this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(updatedPatient);
                    return updatedPatient;
                },
                updatedPatient -> this.listeners.forEach(l -> l.onPatientUpdated(updatedPatient)),
                exception ->
                {
                    // Dialog title and text both include the hub name from the context. Offline
                    // and not-allowed cases get messages, eHealth errors go to listeners, and
                    // anything else goes to onFailure.
                    String hubName = this.context.getContext().getHubName();
                    String titleText = I18NUtility.getMessageForLanguage("vitalink.config", getRecordLanguage(), hubName);
                    if (exception instanceof UnsupportedOfflineException)
                    {
                        String message = I18NUtility.getMessageForLanguage("vitalink.config.online", getRecordLanguage(), hubName);

                        dialogs.message(message, titleText, getRecordLanguage(), false, null);
                    }
                    else if (exception instanceof VitalinkSyncNotAllowedException)
                    {
                        String message = I18NUtility.getMessageForLanguage("vitalink.config.can.export", getRecordLanguage(), hubName);

                        dialogs.message(message, titleText, getRecordLanguage(), false, null);
                    }
                    else if (exception instanceof EHealthCommunicationException communicationException)
                    {
                        this.listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                    }
                    else
                    {
                        this.onFailure.response(exception);
                    }
                });
    }

    @Override
    public void onRefuseVitalink()
    {
        FXPatient patient = getPatient();
        // Same flow as onRefuseSumehr: the denial is created in the background and listeners are
        // notified immediately.
        doAsync(() -> createDenialConsent(patient, "medicationschemevitalink"), null);
        this.listeners.forEach(DashboardControllerListener::onAlertRefused);
    }

    @Override
    public void onRefuseMedicationSync()
    {
        FXPatient patient = getPatient();
        doAsync(() -> createDenialConsent(patient, "recipealerts"), null);
        this.listeners.forEach(DashboardControllerListener::onAlertRefused);
    }

    @Override
    public void onOpenProposal(final FXAlert alert, final FXPatient patient)
    {
        // Resolves to TRUE for internal and FALSE for external prescription proposals, and null
        // for any other sub-type or a null alert. Listeners receive the patient passed in, not the
        // controller's current patient.
        Boolean internal = Optional.ofNullable(alert).map(FXAlert::getSubType)
                .filter(alertSubType -> alertSubType == AlertSubType.INTERNAL_PRESCRIPTION_PROPOSAL || alertSubType == AlertSubType.EXTERNAL_PRESCRIPTION_PROPOSAL)
                .map(alertSubType -> alertSubType == AlertSubType.INTERNAL_PRESCRIPTION_PROPOSAL).orElse(null);

        this.listeners.forEach(l -> l.onOpenProposal(patient, internal));
    }

    @Override
    public void onOpenManualForWGK()
    {
        doAsync(() ->
                {
                    this.hostServicesDelegate.showDocument(
                            I18NUtility.getMessageForLanguage("help.WGK_EVA.link",
                                    getRecordLanguage()));
                    return null;
                }
                ,
                null);
    }

    @Override
    public void onOpenExternalLink(final String link)
    {
        doAsync(() ->
                {
                    this.hostServicesDelegate.showDocument(link);
                    return null;
                }
                ,
                null);
    }

    @Override
    public void onRefuseProposal(final FXAlert alert)
    {
        FXPatient patient = getPatient();
        // Only the two prescription proposal sub-types produce a denial. Unlike the other
        // refusals, no listener is notified.
        if (alert.getSubType() == AlertSubType.INTERNAL_PRESCRIPTION_PROPOSAL || alert.getSubType() == AlertSubType.EXTERNAL_PRESCRIPTION_PROPOSAL)
        {
            doAsync(() -> createDenialConsent(patient, "prescriptionproposalalert"), null);
        }
    }

    @Override
    public void onRefuseWGK()
    {
        FXPatient patient = getPatient();
        // Same flow as the other consent refusals, using the code "EVA".
        doAsync(() -> createDenialConsent(patient, "EVA"), null);
        this.listeners.forEach(DashboardControllerListener::onAlertRefused);
    }

    @Override
    public void onTaskAction(final FXTask task)
    {
        // The task's lab result or letter is fetched in the background before listeners open it;
        // other task types pass through unchanged.
        doAsync(() ->
        {
            switch (task.getType())
            {
                case LAB_RESULT -> processLabResult(task);
                case LETTER -> processLetter(task);
            }
            return task;
        }, processedTask -> this.listeners.forEach(l -> l.onOpenTask(processedTask)));
    }

    @Override
    public void onTaskFinish(final FXTask task)
    {
        doAsync(() ->
        {
            // The task is marked completed with the current time. When it has no task contact,
            // TaskBehaviourHelper creates a deliberation contact before the save.
            task.setCompleted(true);
            task.setCompletedDate(new Date());
            if (task.getTaskContact() == null)
            {
                this.taskBehaviourHelper.newDeliberationContact(task);
            }
            return this.injector.getInstance(TaskService.class).update(task);
        }, updatedTask -> this.listeners.forEach(l -> l.onTaskFinished()));
    }

    @Override
    public void onPriority(final FXAlert alert)
    {
        final FXTask task = alert.getTask();
        doAsync(() ->
        {
            // Urgency is flipped on the alert's own task object. The saved task is then set back
            // on the alert, while the sort order in the view changes only on the next
            // updateAlertsInView.
            task.setUrgent(!task.getUrgent()); // switch urgent
            return this.injector.getInstance(TaskService.class).update(task);
        }, alert::setTask);
    }

    @Override
    public void onPatientIgnored(final FXPatient patient)
    {
        this.activeControllerHelper.deactivateActiveController();
        // Ignoring the patient in the export popup just closes it, the same as onCancel.
        this.activeControllerHelper.reset();
    }

    @Override
    public void onCancel(final FXPatient patient)
    {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void onStartPatientExporting(final FXPatient patient, final FXExportPatientRecordsRequest model)
    {
        // The Helena id is resolved on the calling thread, before the export task starts.
        String helenaId = this.context.getHelenaIdFor(patient);
        doAsync(
                () ->
                {
                    this.sumehrExportBehaviourHelper.exportSumehr(patient, model, dashboardView, helenaId);
                    return null;
                }, response -> {
                    this.exportVisualisationController.hideLoadingMask();
                    this.activeControllerHelper.deactivateActiveController();
                    this.activeControllerHelper.reset();
                }, exception ->
                {
                    // eHealth errors go to listeners and onPatientExportedError runs at once.
                    // Other errors are logged as warnings and shown, and onPatientExportedError
                    // runs when the dialog closes.
                    if (exception instanceof EHealthCommunicationException eHealthCommunicationException)
                    {
                        for (DashboardControllerListener listener : this.listeners)
                        {
                            listener.onEHealthCommunicationException(eHealthCommunicationException);
                        }
                        onPatientExportedError();
                    }
                    else
                    {
                        logException(exception, Level.WARNING);
                        this.dialogs.error(
                                exception,
                                this::onPatientExportedError);
                    }
                });
    }

    @Override
    public void onOperationPerformedInOfflineMode()
    {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
    }

    @Override
    public void refreshAlerts()
    {
        loadAlertsAndIntegrationMessages();
    }

    @Override
    public void onRequestLoadRevisionData()
    {
        this.listeners.forEach(l -> l.onRequestReloadRevisionData());
    }

    /**
     * open parameter history
     */
    @Override
    public void onLabResultHyperlinkPressed(final FXResultValue resultValue)
    {
        // Either code, both or neither may be set; a custom code contributes only its external
        // code value.
        if (resultValue.getCode() != null)
        {
            this.historyPopUpController.setResultCode(resultValue.getCode());
        }
        if (resultValue.getCustomCode() != null)
        {
            this.historyPopUpController.setCustomResultCode(resultValue.getCustomCode().getExternalCodeValue());
        }

        this.activeControllerHelper.activateController(this.historyPopUpController);
    }

    @Override
    public void onParametersHistoryClose()
    {
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();

    }

    /**
     * Replaces the helper built in the constructor. Only the field changes, so a popup that is
     * active in the old helper is not carried over.
     */
    public void setActiveControllerHelper(final ActiveControllerHelper activeControllerHelper)
    {
        this.activeControllerHelper = activeControllerHelper;
    }

    @Override
    public void reloadNotes()
    {
        loadNotes();
    }

    @Override
    public synchronized void updateAlertsGMD(final FXContactPerson contactPerson)
    {
        // remove remaining gmr alert if present and a gmd is selected
        if (contactPerson != null)
        {
            // Once a contact person exists, the pending CREATE_GMR list is dropped from the
            // patient context; null leaves the alerts unchanged.
            this.context.getPatientContext(getPatient()).getAlerts().remove(AlertRequestType.CREATE_GMR);
        }
    }

    @Override
    public void reloadAlerts()
    {
        loadAlertsAndIntegrationMessages();
    }

    /**
     * load pane data
     */
    @Override
    public void openPane(final DashboardPaneType paneType)
    {
        // A pane the user may not read is ignored silently rather than loaded or reported.
        if (!hasAccessForPane(paneType))
        {
            return;
        }

        loadPaneData(paneType);
    }

    /**
     * load pane data dependent on its type
     */
    private void loadPaneData(final DashboardPaneType paneType)
    {
        // HEALTH_APPROACH never reaches here through openPane, because hasAccessForPane returns
        // false for it. Any other pane type not listed throws.
        switch (paneType)
        {
            case ALERTS -> this.loadAlertsAndIntegrationMessages();
            case ACTIVE_MEDICATIONS -> this.loadActiveMedications();
            case RISKS -> this.loadRisks();
            case PLANNED_ITEMS -> this.loadPlannedItems();
            case NOTES -> this.loadNotes();
            case LAST_CONTACT -> this.loadLastContact();
            case LAST_LETTER -> this.loadLastLetter();
            default -> throw new IllegalArgumentException("Unsupported pane type: " + paneType);
        }
    }

    /**
     * check if user has access to dashboard pane of a type
     */
    private boolean hasAccessForPane(final DashboardPaneType paneType)
    {
        // A switch expression must cover every constant, so adding a DashboardPaneType breaks
        // compilation here until it has an access rule.
        return switch (paneType)
                {
                    case ALERTS -> hasAlertsAccess();
                    case ACTIVE_MEDICATIONS -> hasMedicationAccess();
                    case RISKS -> hasRiskAccess();
                    case PLANNED_ITEMS -> hasPlanningAccess();
                    case NOTES -> hasNoteAccess();
                    case LAST_CONTACT -> hasLastContactAccess();
                    case LAST_LETTER -> hasLetterAccess();
                    case HEALTH_APPROACH -> false;
                };
    }

    /**
     * Callbacks compare the result by identity with the request they started; see
     * loadActiveMedications.
     */
    public PaginatedRequest getPaginatedMedicationRequest()
    {
        return paginatedMedicationRequest;
    }

    public void setPaginatedMedicationRequest(final PaginatedRequest paginatedMedicationRequest)
    {
        this.paginatedMedicationRequest = paginatedMedicationRequest;
    }

    @Override
    public void onSendColonoscopyEVax()
    {
        // Sending needs an INSS number. Without one, an error dialog is shown and alerts reload so
        // the alert stays visible.
        FXPerson person = getPatient().getPerson();
        if (StringUtils.isEmpty(person.getInss()))
        {
            this.dialogs.messageKey("vaccination.eVax.popup.error.insz", "vaccination.eVax.popup.error.insz.title", this.getRecordLanguage(), false, null);
            loadAlertsAndIntegrationMessages();
        }
        else
        {

            // The popup is given flag 2 and the current patient, activated, and told to send.
            this.eVaxPCCPopupController.setFlag(2);
            this.eVaxPCCPopupController.setPatient(getPatient());
            this.activeControllerHelper.activateController(this.eVaxPCCPopupController);
            this.eVaxPCCPopupController.sendToEVax();

            // An AGREED treatment consent is prepared in the shared field using the current
            // patient and record language fields. It is persisted only in onEVaxPCCPopupClosed.
            carePlanConsent.setActionDate(new Date());
            carePlanConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
            carePlanConsent.setCodedContent("treatment");
            carePlanConsent.setSpecificationCodeType(SpecificationCodeType.TREATMENT);
            carePlanConsent.setSpecificationCodeValue("D40.003.");
            carePlanConsent.setStatus(StatusType.ACTIVE);
            carePlanConsent.setValue(ConsentValueType.AGREED);
            carePlanConsent.setConfidentiality(ConfidentialityType.C6);
            carePlanConsent.setPatient(patient);
            carePlanConsent.setLanguage(recordLanguage);
        }
    }

    @Override
    public void onEVaxPCCPopupClosed()
    {
        this.activeControllerHelper.deactivateActiveController();
        // Persists whatever carePlanConsent holds when the popup closes. The result is ignored,
        // and the helper is reset without waiting for it.
        doAsync(
                () -> {
                    return this.injector.getInstance(ConsentService.class).create(carePlanConsent);
                },consent ->{});
        this.activeControllerHelper.reset();
    }

    @Override
    public void onEVaxPCCPopupClosedWithEVaxError()
    {
        // After an eVax error nothing is persisted, and alerts reload so the refused or sent alert
        // is not left hidden.
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
        loadAlertsAndIntegrationMessages();
    }

    /**
     * load alerts on change
     */
    private void updateAlertsInView(final ObservableMap<AlertRequestType, List<FXAlert>> loadedAlerts)
    {

        // Skipped while inactive, since activate reloads alerts anyway. Every request type's list
        // is flattened into one list and sorted by alertComparator. The view gets a mutable copy,
        // not the stream's list.
        if (this.isActive())
        {
            final List<FXAlert> alertsToSet = loadedAlerts.values().stream()
                    .flatMap(Collection::stream)
                    .sorted(this.alertComparator)
                    .toList();
            this.dashboardView.setAlerts(new ArrayList<>(alertsToSet));
        }
    }

    private void setAlertsNotAvailableOffline()
    {
        this.dashboardView.setAlertsNotAvailableOffline();
    }

    @Override
    public void onCloseHelena()
    {
        // The Helena popup is closed directly, not through ActiveControllerHelper, matching
        // onAlertOpen, which activates it directly.
        helenaPopupController.deactivate();
    }

    @Override
    public void onSuccessfulRegistration()
    {
        helenaPopupController.deactivate();
    }

    /**
     * notes for dashboard
     */
    protected List<FXNote> getNotes()
    {
        return notes;
    }

    protected void setNotes(final List<FXNote> notes)
    {
        this.notes = notes;
    }

    /**
     * medication on dashboard
     */
    protected void loadActiveMedications()
    {
        // A new request replaces the current one before any checks. Even without access, any
        // medication response still in flight for an older request is then discarded.
        PaginatedRequest paginatedRequest = new PaginatedRequest();
        this.setPaginatedMedicationRequest(paginatedRequest);
        final FXPatient patient = getPatient();
        // Needs read access to both medication and chapter IV, the same rule as
        // hasMedicationAccess.
        if (patient != null
                && this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_MEDICATION, CRUDType.READ))
                && this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_CHAPTER_IV, CRUDType.READ)))
        {
            if (this.isActive())
            {
                this.dashboardView.showLoadingMask(DashboardPaneType.ACTIVE_MEDICATIONS);
            }
            loadingPanes.add(DashboardPaneType.ACTIVE_MEDICATIONS);

            doAsync(
                    () -> this.injector.getInstance(MedicationEntryService.class).findByStatus(patient, StatusType.ACTIVE, paginatedRequest),
                    medications ->
                    {
                        // The mask and the loadingPanes entry are cleared only by the response to
                        // the latest request, so an outdated response cannot hide the mask of a
                        // newer load.
                        if (this.getPaginatedMedicationRequest() == paginatedRequest)
                        {
                            paginatedRequest.updateWithResults(medications);
                            loadingPanes.remove(DashboardPaneType.ACTIVE_MEDICATIONS);
                            if (this.isActive())
                            {
                                this.dashboardView.hideLoadingMask(DashboardPaneType.ACTIVE_MEDICATIONS);
                                this.dashboardView.setActiveMedications(medications);
                            }
                        }
                    }
            );
        }
    }

    protected FXConsent createDenialConsent(final FXPatient patient, final String consentCode)
    {
        // Runs on a background thread from the refuse handlers. Existing AGREED consents for the
        // code are deleted first, so the patient never keeps both an agreement and a denial.
        SearchConsentsRequest request = new SearchConsentsRequest();
        request.setCodedContent(consentCode);
        request.setConsentType(ConsentValueType.AGREED);
        List<FXConsent> consents = this.injector.getInstance(ConsentService.class).find(patient, request);
        consents.forEach(consent -> this.injector.getInstance(ConsentService.class).delete(consent));

        // The coded consent lookup supplies the description in the record language for the
        // denial's content.
        CodedConsent codedConsent = this.injector.getInstance(LookupService.class).getCodedConsentByCode(consentCode);

        FXConsent denialConsent = new FXConsent();
        denialConsent.setActionDate(new Date());
        denialConsent.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
        denialConsent.setCodedContent(consentCode);
        denialConsent.setContent(codedConsent.getDescription(getRecordLanguage()));
        denialConsent.setStatus(StatusType.ACTIVE);
        denialConsent.setValue(ConsentValueType.DENIED);
        denialConsent.setConfidentiality(context.getUser().getConfidentiality());
        denialConsent.setLanguage(getRecordLanguage());
        denialConsent.setPatient(patient);
        // The denial is linked to a hidden sub-contact before creation, as in onRefuseGMR and
        // onPlannedItemUpdate.
        this.subContactBehaviourHelper.linkHiddenSubContact(denialConsent, null);
        return this.injector.getInstance(ConsentService.class).create(denialConsent);
    }

    protected int getCurrentLetterIndex()
    {
        return currentLetterIndex;
    }

    protected void setCurrentLetterIndex(final int currentLetterIndex)
    {
        this.currentLetterIndex = currentLetterIndex;
    }

    protected Language getRecordLanguage()
    {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage)
    {
        this.recordLanguage = recordLanguage;
        // The view is updated only while active; activate pushes the stored language anyway.
        if (this.isActive())
        {
            this.dashboardView.setRecordLanguage(recordLanguage);
        }
    }

    /**
     * Activates the panes the user has access to
     */
    private void loadUserConfiguredPanes()
    {
        // Computed only on the first activation, in enum declaration order. Later access changes
        // are therefore not reflected until a new controller is made. HEALTH_APPROACH has no case,
        // so it is never added.
        if (panes == null)
        {
            panes = new LinkedHashSet<>();
            for (DashboardPaneType type : DashboardPaneType.values())
            {
                switch (type)
                {
                    case ALERTS ->
                    {
                        if (hasAlertsAccess())
                            panes.add(type);

                    }
                    case ACTIVE_MEDICATIONS ->
                    {
                        if (hasMedicationAccess())
                            panes.add(type);

                    }
                    case RISKS ->
                    {
                        if (hasRiskAccess())
                            panes.add(type);

                    }
                    case PLANNED_ITEMS ->
                    {
                        if (hasPlanningAccess())
                            panes.add(type);

                    }
                    case NOTES ->
                    {
                        if (hasNoteAccess())
                            panes.add(type);

                    }
                    case LAST_CONTACT ->
                    {
                        if (hasLastContactAccess())
                            panes.add(type);

                    }
                    case LAST_LETTER ->
                    {
                        if (hasLetterAccess())
                            panes.add(type);
                    }
                } // switch
            }
        }
        // The view is reconfigured and every pane reloaded on each activation, even when the set
        // was cached.
        this.dashboardView.activatePanes(panes);
        refreshPanesData();
    }

    private boolean hasLastContactAccess()
    {
        return accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_CONTACT, CRUDType.READ));
    }

    private boolean hasLetterAccess()
    {
        return accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.READ));
    }

    private boolean hasNoteAccess()
    {
        return accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_NOTE, CRUDType.READ));
    }

    private boolean hasPlanningAccess()
    {
        return accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_PLANNING, CRUDType.READ));
    }

    private boolean hasRiskAccess()
    {
        // Read access to any one of the three risk-related modules is enough.
        return accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION, CRUDType.READ)) ||
                accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_RISK_INFORMATION, CRUDType.READ)) ||
                accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY, CRUDType.READ));

    }

    private boolean hasMedicationAccess()
    {
        // Both medication and chapter IV read access are required.
        return this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_MEDICATION, CRUDType.READ)) &&
                this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_CHAPTER_IV, CRUDType.READ));
    }

    private boolean hasAlertsAccess()
    {
        // Because && binds tighter than ||, access comes from episode read plus create, or from
        // medication read alone, or from GMR read plus create.
        return this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_EPISODE, CRUDType.READ)) &&
                this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_EPISODE, CRUDType.CREATE)) ||
                this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_MEDICATION, CRUDType.READ)) ||
                this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_GMR, CRUDType.READ)) &&
                        this.accessManager.hasAccess(getAccessAttributesForModule(ModuleDomainEnum.MEDICAL_GMR, CRUDType.CREATE));

    }

    private void refreshPanesData()
    {
        // Each loader starts its own async task, so panes finish in no fixed order.
        if (CollectionUtils.isNotEmpty(panes))
        {
            for (DashboardPaneType pane : panes)
            {
                switch (pane)
                {
                    case ALERTS -> this.loadAlertsAndIntegrationMessages();
                    case ACTIVE_MEDICATIONS -> this.loadActiveMedications();
                    case RISKS -> this.loadRisks();
                    case PLANNED_ITEMS -> this.loadPlannedItems();
                    case NOTES -> this.loadNotes();
                    case LAST_CONTACT -> this.loadLastContact();
                    case LAST_LETTER -> this.loadLastLetter();
                    default -> throw new IllegalStateException("Unsupported dashboard pane type: " + pane);
                }
            }
        }
    }

    private void loadAlertsAndIntegrationMessages()
    {
        // Offline, the alerts pane shows a notice instead and no request is made.
        if (!this.context.isOnline())
        {
            setAlertsNotAvailableOffline();
            return;
        }

        if (patient == null || !hasAlertsAccess() || !this.isActive())
        {
            return;
        }

        // a load is already running: request a reload once it has finished
        if (!isLoadingAlerts.compareAndSet(false, true))
        {
            refreshAlerts = true;
            return;
        }

        // Cleared as the round starts, so only requests made after this point trigger another
        // round.
        refreshAlerts = false;

        final FXPatient currentPatient = getPatient();

        if (!hasAlertsAccess())
        {
            return;
        }

        if (this.isActive())
        {
            this.dashboardView.clearAlertsAndIntegrations();
            FXProgressIndicator alertsDashboardIndicator = this.dashboardView.getAlertsDashboardIndicator();
            if (alertsDashboardIndicator != null)
            {
                alertsDashboardIndicator.setVisible(true);
            }
            AlertService alertService = this.injector.getInstance(AlertService.class);
            Context.PatientContext patientContext = context.getPatientContext(getPatient());

            // Alerts already cached for the patient are shown at once, while the fresh requests
            // below run.
            updateAlertsInView(patientContext.getAlerts());

            Set<AlertRequestType> loadedAlertRequestTypes = patientContext.getAlerts().keySet();

            // One request per AlertRequestType. A single-load type that is already cached is
            // skipped, and every other type is fetched again.
            Stream.of(AlertRequestType.values()).forEach(type -> {
                if (!type.isSingleLoad() || !loadedAlertRequestTypes.contains(type))
                {
                    doAsync(
                            () -> alertService.findByPatientAndType(currentPatient, type),
                            response ->
                            {
                                patientContext.setAlerts(type, response);
                                handleAlertResponse(alertsDashboardIndicator, patientContext);
                            }, exception ->
                            {
                                this.logException(exception, Level.SEVERE);
                                // A failed type is stored as an empty list, so the count in
                                // handleAlertResponse still reaches completion.
                                patientContext.setAlerts(type, Collections.emptyList());
                                handleAlertResponse(alertsDashboardIndicator, patientContext);
                            });
                }
            });
        }
    }

    private void handleAlertResponse(final FXProgressIndicator fxProgressIndicator, final Context.PatientContext patientContext)
    {
        // The round is complete once the map has as many entries as there are request types,
        // counting single-load types cached earlier. Example: with five types, two of them cached
        // single-load, the round ends after the third response.
        if (this.isActive() && patientContext.getAlerts().values().size() >= AlertRequestType.values().length)
        {
            isLoadingAlerts.set(false);
            if (fxProgressIndicator != null)
            {
                fxProgressIndicator.setVisible(false);
            }
            // A reload queued during the round starts now, with the loading flag already cleared.
            if (refreshAlerts)
            {
                loadAlertsAndIntegrationMessages();
            }
        }
    }

    private void loadLastContact()
    {
        // The index is reset so that FIRST is counted from zero.
        contactIndex = 0;
        findContactByIndex(NavigationDirection.FIRST);
    }

    private List<FXContactOverviewData> compileOverviewItems(final Collection<FXSubContactItem> items)
    {
        List<FXContactOverviewData> overviewDataList = new ArrayList<>();
        for (FXSubContactItem item : items)
        {
            // The conditional operator splits the test. A letter is skipped only when its type is
            // LAB_RESULT; other items are skipped when they are notes or SOEP rules with blank
            // free text. Everything else is turned into overview data by the visitor.
            if (item instanceof FXLetter
                    ? ((FXLetter) item).getType() == LetterType.LAB_RESULT
                    : item instanceof FXNote && StringUtils.isBlank(item.getFreeTextContent())
                    ||
                    item instanceof FXSOEPRule && StringUtils.isBlank(item.getFreeTextContent()))
            {
                continue;
            }
            FXContactOverviewData data = item.accept(this.contactOverviewDataVisitor);
            overviewDataList.add(data);
        }
        return overviewDataList;
    }

    private void loadLastLetter()
    {
        setCurrentLetterIndex(0);
        findLetterByIndex(NavigationDirection.FIRST);
    }

    private void findLetterByIndex(final NavigationDirection navigationDirection) // on scroll
    {
        final FXPatient patient = getPatient();
        if (patient != null && hasLetterAccess())
        {
            // FIRST disables both arrows until the response sets them again.
            if (navigationDirection == NavigationDirection.FIRST
                    && this.isActive())
            {
                this.dashboardView.disableLastLetterPaneArrows();
            }
            // The target is the current index plus the direction's value, clamped at zero.
            // Example: a current index of 0 with a value of -1 requests index 0.
            int requestedLabResultIndex = Math.max(getCurrentLetterIndex() + navigationDirection.getValue(), 0);
            findLetterByIndex(patient, requestedLabResultIndex);
        }
    }

    private void findLetterByIndex(final FXPatient patient, final int requestedLabResultIndex)
    {
        if (this.isActive())
        {
            this.dashboardView.showLoadingMask(DashboardPaneType.LAST_LETTER);
        }
        loadingPanes.add(DashboardPaneType.LAST_LETTER);
        doAsync(
                () -> this.injector.getInstance(LetterService.class).findLetterByIndex(patient, requestedLabResultIndex),
                response ->
                {
                    if (this.isActive())
                    {
                        this.dashboardView.hideLoadingMask(DashboardPaneType.LAST_LETTER);
                        loadingPanes.remove(DashboardPaneType.LAST_LETTER);
                    }
                    // A missing response or a negative maxIndex means there is no letter, and the
                    // pane keeps what it showed.
                    if (response != null && response.getMaxIndex() >= 0)
                    {
                        // Arrows follow the committed index. Example: index 2 with maxIndex 2
                        // enables previous and disables next.
                        setCurrentLetterIndex(requestedLabResultIndex);  // reset index after the response (in case of multi click)
                        final boolean enablePrevArrow = getCurrentLetterIndex() > 0;
                        final boolean enableNextArrow = getCurrentLetterIndex() < response.getMaxIndex();

                        FXLetter letter = response.getLetter();
                        FXLabResult labResult = response.getLabResult();
                        List<FXLabResultEntry> labResultEntries = response.getLabResultEntries();
                        if (labResultEntries != null)
                        {
                            // Entries are sorted in place with the pane's comparator, so the pane
                            // and the popup receive the same order.
                            labResultEntries.sort(FXLabResultDetailsPane.LAB_RESULT_ENTRY_COMPARATOR);
                        }
                        if (this.isActive())
                        {
                            this.dashboardView.setLastLetterDetails(letter, labResult, labResultEntries, enablePrevArrow, enableNextArrow);
                        }
                        // The popup model is updated even while inactive, so it is ready the next
                        // time it opens.
                        this.letterDetailsPopupController.setModel(letter, labResult, labResultEntries);
                        this.letterDetailsPopupController.enableNavigationArrows(enablePrevArrow, enableNextArrow);
                    }
                });
    }

    private void loadRisks()
    {
        final FXPatient patient = getPatient();
        if (patient != null && hasRiskAccess())
        {
            if (this.isActive())
            {
                dashboardView.showLoadingMask(DashboardPaneType.RISKS);
            }
            loadingPanes.add(DashboardPaneType.RISKS);
            doAsync(() ->
            {
                final PaginatedRiskRequest request = new PaginatedRiskRequest();
                // Risks in ACTIVE, PASSIVE and NOT_RELEVANT status are fetched. The result is
                // sorted by FXEntityUtils.sortRisks, which takes the medical-house flag.
                final List<StatusType> statuses = Arrays.asList(StatusType.ACTIVE, StatusType.PASSIVE, StatusType.NOT_RELEVANT);
                request.setStatuses(statuses);
                return this.injector.getInstance(RiskService.class).find(patient, request);
            }, risks ->
            {
                loadingPanes.remove(DashboardPaneType.RISKS);
                if (this.isActive())
                {
                    this.dashboardView.hideLoadingMask(DashboardPaneType.RISKS);
                    this.dashboardView.setRisks(FXEntityUtils.sortRisks(risks, context.isMedicalHouse()), isMoreDataAvailable(risks));
                }
            });
        }
    }

    private boolean isMoreDataAvailable(final List<?> recordItems)
    {
        // Uses >=, so a list exactly at the cap counts as having more data. Example: with a cap of
        // 50, a list of 50 shows the indicator.
        return recordItems.size() >= MAX_RESULTS_DISPLAY;
    }

    private void loadPlannedItems()
    {
        final FXPatient patient = getPatient();
        if (patient != null && hasPlanningAccess())
        {
            if (this.isActive())
            {
                this.dashboardView.showLoadingMask(DashboardPaneType.PLANNED_ITEMS);
            }
            loadingPanes.add(DashboardPaneType.PLANNED_ITEMS);
            doAsync(() ->
            {
                // The dashboard asks for items up to six months from now.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, 6);
                return this.injector.getInstance(PlannedItemService.class).findItemsForDashboard(patient, cal.getTime());
            }, plannedItems ->
            {
                loadingPanes.remove(DashboardPaneType.PLANNED_ITEMS);
                if (this.isActive())
                {
                    this.dashboardView.setPlannedItems(plannedItems, isMoreDataAvailable(plannedItems));
                    this.dashboardView.hideLoadingMask(DashboardPaneType.PLANNED_ITEMS);
                }
            });
        }
    }

    private void removeAlert(final FXAlert alert)
    {
        // Only the view's list changes. The cached alerts stay, so a later updateAlertsInView can
        // show the alert again.
        if (this.isActive())
        {
            this.dashboardView.removeAlert(alert);
        }
    }

    private AccessAttributes getAccessAttributesForModule(final ModuleDomainEnum moduleDomainEnum, final CRUDType crudType)
    {
        return (new AccessAttributesBuilder()).moduleDomain(moduleDomainEnum).crudTypes(crudType).build();
    }

    private void loadNotes()
    {
        FXPatient patient = getPatient();
        if (patient != null && hasNoteAccess())
        {
            if (this.isActive())
            {
                this.dashboardView.showLoadingMask(DashboardPaneType.NOTES);
                // The confidentiality icon is reset before the filter from onFilterClicked sets it
                // again.
                this.dashboardView.resetNotePaneConfidentialityIcon();
            }
            loadingPanes.add(DashboardPaneType.NOTES);

            //Load visibility of personal notes option from user preferences
            boolean isPersonalNotesVisible = isPersonalNotesVisible();
            // The preference is read on the calling thread before the load. The callback replaces
            // the cached notes, and onFilterClicked reapplies the filter and stores the same
            // choice again.
            doAsync(() -> this.injector.getInstance(NoteService.class).loadNotesForDashboard(patient),
                    notes ->
                    {
                        setNotes(notes);
                        onFilterClicked(isPersonalNotesVisible);
                    });
        }
    }

    /**
     * Shows at most MAX_RESULTS_DISPLAY notes
     */
    private void setMaxResults(final List<FXNote> notes, final int personalCount)
    {
        boolean moreDataAvailable = false;
        List<FXNote> filteredNotes;
        // subList is a view of the list passed in. Example: with a cap of 10, fifteen notes show
        // the first ten with moreDataAvailable true.
        if (notes.size() > MAX_RESULTS_DISPLAY)
        {
            filteredNotes = notes.subList(0, MAX_RESULTS_DISPLAY);
            moreDataAvailable = true;
        }
        else
        {
            filteredNotes = notes;
        }
        if (this.isActive())
        {
            this.dashboardView.hideLoadingMask(DashboardPaneType.NOTES);
            this.dashboardView.setNotes(filteredNotes, moreDataAvailable, personalCount);
        }
        // The loadingPanes entry is removed even when inactive, so activate will not restore a
        // mask for a load that has finished.
        loadingPanes.remove(DashboardPaneType.NOTES);
    }

    private void findContactByIndex(final NavigationDirection direction)
    {
        final FXPatient patient = getPatient();
        if (patient != null && hasLastContactAccess())
        {
            if (this.isActive())
            {
                this.dashboardView.showLoadingMask(DashboardPaneType.LAST_CONTACT);
                if (direction == NavigationDirection.FIRST)
                {
                    this.dashboardView.disableLastContactPaneArrows();
                }
            }
            loadingPanes.add(DashboardPaneType.LAST_CONTACT);
            // Same clamped index math as findLetterByIndex; contactIndex is replaced only after a
            // successful response.
            final int requestedContactIndex = Math.max(contactIndex + direction.getValue(), 0);

            doAsync(
                    () -> this.injector.getInstance(ContactOverviewService.class).findContactByIndex(patient, requestedContactIndex),
                    response ->
                    {
                        if (this.isActive())
                        {
                            this.dashboardView.hideLoadingMask(DashboardPaneType.LAST_CONTACT);
                        }
                        loadingPanes.remove(DashboardPaneType.LAST_CONTACT);
                        // A maxIndex of -1 or lower means the patient has no contacts, and the
                        // pane is cleared.
                        if (response.getMaxIndex() <= -1)
                        {
                            if (this.isActive())
                            {
                                this.dashboardView.setContactData(null, null, false, false);
                            }
                            return;
                        }

                        contactIndex = requestedContactIndex;  // reset index after the response (in case of multi click)
                        final boolean enablePrevArrow = contactIndex > 0;
                        final boolean enableNextArrow = contactIndex < response.getMaxIndex();

                        FXContact contact = response.getContact();

                        List<FXSubContact> subContacts = response.getSubContacts();

                        // Every sub-contact gets a list first, in response order, so a sub-contact
                        // without items still shows.
                        Map<FXSubContact, List<FXSubContactItem>> subContactsAndItems = new LinkedHashMap<>();

                        for (FXSubContact subContact : subContacts)
                        {
                            subContactsAndItems.put(subContact, new ArrayList<>());
                        }

                        for (FXSubContactItem subContactItem : response.getSubContactItems())
                        {
                            // An item is added under each sub-contact from this response that it
                            // references, so one item can appear in several groups.
                            for (FXSubContact subContact : Revisions.of(subContactItem.getSubContacts()).in(subContacts) )
                            {
                                subContactsAndItems.get(subContact).add(subContactItem);
                            }
                        }

                        // The overview map is a HashMap, so the view receives the groups without
                        // the response order kept in subContactsAndItems.
                        Map<FXSubContact, List<FXContactOverviewData>> subContactsAndOverviewData = new HashMap<>();
                        for (Map.Entry<FXSubContact, List<FXSubContactItem>> entry : subContactsAndItems.entrySet())
                        {
                            subContactsAndOverviewData.put(entry.getKey(), compileOverviewItems(entry.getValue()));
                        }

                        if (this.isActive())
                        {
                            this.dashboardView.setContactData(contact, subContactsAndOverviewData, enablePrevArrow, enableNextArrow);
                        }
                    }, exception ->
                    {
                        // On failure the error is logged and shown, and the mask and loadingPanes
                        // entry are cleared only after the dialog closes.
                        this.logException(exception, Level.SEVERE);
                        this.dialogs.error(exception, () ->
                        {
                            if (this.isActive())
                            {
                                this.dashboardView.hideLoadingMask(DashboardPaneType.LAST_CONTACT);
                            }
                            loadingPanes.remove(DashboardPaneType.LAST_CONTACT);
                        });
                    });
        }
    }

    private void processLabResult(final FXTask task)
    {
        // Runs inside the background task of onTaskAction. A task without a lab result ID is
        // passed on unchanged.
        if (task.getLabResultID() == null)
        {
            return;
        }
        LabResultService labResultService = this.injector.getInstance(LabResultService.class);
        try
        {
            task.setLabResult(labResultService.findCachedById(task.getPatient(), task.getLabResultID()));
        }
        catch (AccessDeniedException ex)
        {
            // When access is denied, the ID is cleared so the opened task carries no lab result
            // reference instead of failing.
            task.setLabResultID(null);
        }
    }

    private void processLetter(final FXTask task)
    {
        if (task.getLetterID() == null)
        {
            return;
        }
        LetterService letterService = this.injector.getInstance(LetterService.class);
        try
        {
            task.setLetter(letterService.findCachedById(task.getPatient(), task.getLetterID()));
        }
        catch (AccessDeniedException ex)
        {
            // Same rule as processLabResult: denied access clears the letter ID.
            task.setLetterID(null);
        }
    }

    private void onPatientExportedError()
    {
        // Closes the export popup like the success path, then reloads alerts so the view shows the
        // current state.
        this.exportVisualisationController.hideLoadingMask();
        this.activeControllerHelper.deactivateActiveController();
        this.activeControllerHelper.reset();
        loadAlertsAndIntegrationMessages(); // reset view
    }

    private void onAlertsChanged(ObservableValue observable, ObservableMap oldVal, ObservableMap newVal)
    {
        // Only the new map matters; the old value is ignored and the view is rebuilt from the new
        // one.
        updateAlertsInView(newVal);
    }

}

/*
 * Coordinates an open patient record: it owns the current patient, hands it to a fixed set of
 * child controllers, listens to their events and forwards record-level events to its own
 * listeners. Activation attaches the view, activates the summary, the parameter panel when allowed
 * and one active child controller chosen by the subclass, and deactivation undoes this in roughly
 * reverse order. Background loads (privacy configuration, Helena, forfait status, GMR, revision
 * data, parameters, periods) run through doAsync and write their results into the shared
 * per-patient context, usually after checking that the patient is still the one open. Identity
 * data from an eID card or an HPC kiosk check-in is compared with the stored person and is either
 * saved directly or sent to the patient detail tab for confirmation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.DocumentController;
import be.seldetor.emr.client.controller.DocumentControllerListener;
import be.seldetor.emr.client.controller.EpisodeController;
import be.seldetor.emr.client.controller.EpisodeControllerListener;
import be.seldetor.emr.client.controller.ExportPatientRecordController;
import be.seldetor.emr.client.controller.ExportPatientRecordControllerListener;
import be.seldetor.emr.client.controller.ExternalPlatformController;
import be.seldetor.emr.client.controller.ExternalPlatformControllerListener;
import be.seldetor.emr.client.controller.GMRControllerListener;
import be.seldetor.emr.client.controller.ImportPatientRecordController;
import be.seldetor.emr.client.controller.ImportPatientRecordControllerListener;
import be.seldetor.emr.client.controller.InsuranceControllerListener;
import be.seldetor.emr.client.controller.NoteController;
import be.seldetor.emr.client.controller.NoteControllerListener;
import be.seldetor.emr.client.controller.ParameterPanelController;
import be.seldetor.emr.client.controller.ParameterPanelControllerListener;
import be.seldetor.emr.client.controller.ParametersController;
import be.seldetor.emr.client.controller.ParametersControllerListener;
import be.seldetor.emr.client.controller.PatientController;
import be.seldetor.emr.client.controller.PatientControllerListener;
import be.seldetor.emr.client.controller.PatientRecordController;
import be.seldetor.emr.client.controller.PatientRecordControllerListener;
import be.seldetor.emr.client.controller.PatientSummaryController;
import be.seldetor.emr.client.controller.PatientSummaryControllerListener;
import be.seldetor.emr.client.controller.PrivacyManagementController;
import be.seldetor.emr.client.controller.PrivacyManagementControllerListener;
import be.seldetor.emr.client.controller.ReimbursementController;
import be.seldetor.emr.client.controller.ReimbursementControllerListener;
import be.seldetor.emr.client.controller.SocialController;
import be.seldetor.emr.client.controller.SocialControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDDomainMapper;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.FullIdentity;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.EHealthTherapeuticLinkService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HpcKioskCheckInResult;
import be.seldetor.emr.client.service.HpcKioskService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.ParameterPanelService;
import be.seldetor.emr.client.service.PatientConsentService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.utils.EHealthResponseMapper;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PatientRecordView;
import be.seldetor.emr.client.view.PatientRecordViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.TherapeuticRelationNoEidReasonEnum;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.medical.AberrantType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.impl.BMI;
import be.seldetor.emr.common.lookup.calculations.impl.CardiovascularRiskScore;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.value.ObservableValue;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;

/**
 * Abstract base: subclasses choose the first active controller, which tabs are enabled, how health
 * approaches, insurability and MyCareNet GMR are loaded, and how encounters and journals open,
 * while the rest of the record flow is shared here.
 */
public abstract class AbstractPatientRecordControllerImpl
        extends ControllerWithListenersImpl<PatientRecordControllerListener>
        implements PatientRecordController, ShortcutHandler,
        PatientRecordViewListener,
        PatientSummaryControllerListener,
        EpisodeControllerListener, PatientControllerListener,
        PrivacyManagementControllerListener, NoteControllerListener,
        InsuranceControllerListener, ParametersControllerListener,
        SocialControllerListener, GMRControllerListener,
        DocumentControllerListener,
        ImportPatientRecordControllerListener,
        ExportPatientRecordControllerListener,
        ReimbursementControllerListener,
        ParameterPanelControllerListener,
        ExternalPlatformControllerListener {

    /**
     * Insurance read access decides whether insurability is fetched once the privacy configuration
     * has arrived.
     */
    protected static final AccessAttributes INSURANCE_DATA_READ_ACCESS = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA)
            .crudTypes(CRUDType.READ)
            .build();

    /**
     * Parameter read access gates both the parameter panel activation and loadParameterData;
     * without it neither runs.
     */
    protected static final AccessAttributes PARAMETERS_READ_ACCESS = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
            .crudTypes(CRUDType.READ)
            .build();

    /**
     * Create access is needed on top of read access before calculated parameters are written back
     * on patient open.
     */
    protected static final AccessAttributes PARAMETERS_CREATE_ACCESS = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
            .crudTypes(CRUDType.CREATE)
            .build();

    /**
     * GMR read access decides whether searchQuaroMexGMR runs at the end of every forfait-status
     * path.
     */
    protected static final AccessAttributes GMR_READ_ACCESS = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_GMR)
            .crudTypes(CRUDType.READ)
            .build();

    /**
     * updateCalculatedValues runs the calculations in this list order, risk score first, then BMI.
     * Each class is instantiated by reflection, so it needs an accessible no-argument constructor.
     */
    protected static final List<Class<? extends ParameterCalculation>> PARAMETER_CALCULATIONS = List.of(
            CardiovascularRiskScore.class, BMI.class);

    protected final PatientSummaryController patientSummaryController;
    protected final PatientController patientController;
    protected final EpisodeController episodeController;
    protected final PrivacyManagementController privacyManagementController;
    protected final ExportPatientRecordController exportPatientRecordController;
    protected final ImportPatientRecordController importPatientRecordController;
    protected final DocumentController documentController;
    protected final ParametersController parametersController;
    protected final SocialController socialController;
    protected final NoteController noteController;
    /**
     * Tracks which child controller is active, so that activate, deactivate and the shortcut
     * methods reach only that one.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    protected final PatientRecordView patientRecordView;
    protected final HealthApproachHelper healthApproachHelper;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final ReimbursementController reimbursementController;
    protected final MemoryLeakDetector memoryLeakDetector;
    protected final ParameterPanelController parameterPanelController;
    protected final ReimbursementRequestHelper reimbursementRequestHelper;
    protected final ExternalPlatformController externalPlatformController;
    protected final AccessManager accessManager;

    /**
     * Current patient, read through getPatient. Async callbacks compare against it to drop results
     * that arrive after another patient was opened or the record was cleared.
     */
    private FXPatient patient;

    /**
     * Reacts to invalidation of the context's STS token: a non-null new token with a patient open
     * triggers a fresh privacy check, so consent and therapeutic link are fetched again under the
     * new token. This field holds the strong reference that the weak wrapper registered in the
     * constructor needs.
     */
    protected InvalidationListener stsTokenListener = changedStsToken -> {
        String stsToken = (String) ((ObservableValue) changedStsToken).getValue();
        FXPatient patient = getPatient();

        if (stsToken != null && patient != null) {
            checkPatientPrivacyConfiguration(patient);
        }
    };
    /**
     * Stored only through setPatientINSS and read only through getPatientINSS.
     */
    private String patientINSS;

    /**
     * Held while a substitution contact is pending. onNewEncounter sets it, and
     * resetNewSubstitutionContactProperties or cancelNewSubstitutionContact clears it.
     */
    private EncounterCreationData newSubstitutionContactEncounterCreationData;

    private EncounterCreationData newSubstitutionCareElementContactEncounterCreationData;

    /**
     * Remembered tab. It survives deactivate, where the view is only told null, and activate
     * selects it again.
     */
    private PatientRecordTabViewEnum selectedTab;


    public AbstractPatientRecordControllerImpl(final Injector injector,
                                               final LocalContext context,
                                               final Dialogs dialogs,
                                               final HealthApproachHelper healthApproachHelper,
                                               final SubContactBehaviourHelper subContactBehaviourHelper,
                                               final AccessManager accessManager,
                                               final PatientRecordView patientRecordView,
                                               final PatientSummaryController patientSummaryController,
                                               final PatientController patientController,
                                               final EpisodeController episodeController,
                                               final ExportPatientRecordController exportPatientRecordController,
                                               final ImportPatientRecordController importPatientRecordController,
                                               final PrivacyManagementController privacyManagementController,
                                               final DocumentController documentController,
                                               final ParametersController parametersController,
                                               final SocialController socialController,
                                               final NoteController noteController,
                                               final ReimbursementController reimbursementController,
                                               final MemoryLeakDetector memoryLeakDetector,
                                               final ParameterPanelController parameterPanelController,
                                               final ReimbursementRequestHelper reimbursementRequestHelper,
                                               final ExternalPlatformController externalPlatformController) {
        super(injector, context, dialogs, patientRecordView);

        this.accessManager = accessManager;
        this.patientRecordView = patientRecordView;
        this.healthApproachHelper = healthApproachHelper;
        this.subContactBehaviourHelper = subContactBehaviourHelper;

        this.patientSummaryController = patientSummaryController;
        this.patientController = patientController;
        this.episodeController = episodeController;
        this.privacyManagementController = privacyManagementController;
        this.exportPatientRecordController = exportPatientRecordController;
        this.importPatientRecordController = importPatientRecordController;
        this.documentController = documentController;
        this.parametersController = parametersController;
        this.socialController = socialController;
        this.noteController = noteController;
        this.reimbursementController = reimbursementController;
        this.memoryLeakDetector = memoryLeakDetector;
        this.parameterPanelController = parameterPanelController;
        this.reimbursementRequestHelper = reimbursementRequestHelper;
        this.externalPlatformController = externalPlatformController;

        // Created with this controller as owner before any listener wiring, so it already exists
        // when child events start arriving.
        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Registers for events of each child, which is why the class implements every child
        // listener interface. Each child is wired once here and never unregistered in this class.
        patientSummaryController.addListener(this);
        episodeController.addListener(this);
        patientController.addListener(this);
        privacyManagementController.addListener(this);
        externalPlatformController.addListener(this);
        importPatientRecordController.addListener(this);
        noteController.addListener(this);
        parametersController.addListener(this);
        socialController.addListener(this);
        documentController.addListener(this);
        exportPatientRecordController.addListener(this);
        reimbursementController.addListener(this);
        parameterPanelController.addListener(this);

        // Registration with the leak detector happens only when the context enables leak
        // detection.
        if (context.isMemoryLeakDetectionEnabled()) {
            memoryLeakDetector.registerNewPatientRecordController(this);
        }

        // The context holds only a weak wrapper, so the context's STS property does not keep this
        // controller reachable. The stsTokenListener field keeps the listener alive as long as the
        // controller lives.
        context.stsTokenProperty().addListener(new WeakInvalidationListener(stsTokenListener));
    }

    @Override
    public void activate() {
        super.activate();

        // The steps run in order: tabs are enabled and access rules applied before the stored tab
        // is selected, and the view gets this controller as listener before it is attached.
        enableDisableTabs();

        patientRecordView.applyAccessAttributes();
        patientRecordView.setNewGmrPlusAvailable(false);
        patientRecordView.selectTab(getSelectedTab());
        patientRecordView.addListener(this);
        patientRecordView.attach();

        patientSummaryController.activate();

        // Activation here is conditional, which is why deactivate checks isActive before
        // deactivating the panel.
        if (accessManager.hasAccess(PARAMETERS_READ_ACCESS)) {
            parameterPanelController.activate();
        }

        // The subclass picks the first active controller only once. Later activations reuse
        // whichever child was active when the record was last deactivated.
        if (activeControllerHelper.getActiveController() == null) {
            activeControllerHelper.initActiveController(getInitActiveController());
        }

        activeControllerHelper.activateActiveController();
    }

    @Override
    public void onOpenPatient(FXPatient patient) {
        listeners.forEach(l -> l.onOpenPatientRecord(patient));
    }

    @Override
    public void deactivate() {
        // Teardown runs roughly in reverse of activate and ends with the superclass.
        // selectTab(null) only clears the view; the selectedTab field keeps its value for the next
        // activation.
        activeControllerHelper.deactivateActiveController();
        patientSummaryController.deactivate();
        if (parameterPanelController.isActive()) {
            parameterPanelController.deactivate();
        }

        patientRecordView.detach();
        patientRecordView.removeListener(this);
        patientRecordView.setNewGmrPlusAvailable(false);
        patientRecordView.selectTab(null);
        patientRecordView.onPatientEditCancel();

        super.deactivate();
    }

    public FXPatient getPatient() {
        return this.patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The field is set first, then every child receives the same instance. There is no null
        // check, so a null patient is passed on to all children as well.
        this.patient = patient;

        patientSummaryController.setPatient(patient);
        episodeController.setPatient(patient);
        documentController.setPatient(patient);
        privacyManagementController.setPatient(patient);
        exportPatientRecordController.setPatient(patient);
        importPatientRecordController.setPatient(patient);
        socialController.setPatient(patient);
        patientController.setPatient(patient);
        reimbursementController.setPatient(patient);
        parametersController.setPatient(patient);
        noteController.setPatient(patient);
        parameterPanelController.setPatient(patient);
        externalPlatformController.setPatient(patient);
    }

    @Override
    public void requestTreatmentsReload() {
        // Snapshot of the open patient; null means nothing is open and nothing is fetched.
        final FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }

        doAsync(() -> injector.getInstance(TreatmentService.class).findByPatient(patient), (List<FXTreatment> treatments) -> {
            // As in loadRevisionData, results are used only when the queried patient is still the
            // open one.
            FXPatient patientCurrent = getPatient();

            if (patientCurrent == patient) {
                // The base setTreatmentsInChildControllers does nothing and subclasses override
                // it. The reload of social, parameters and documents follows either way.
                setTreatmentsInChildControllers(treatments);
                setRevisionDataLoadedInChildControllers();
            }
        });
    }

    @Override
    public void requestPeriodReload() {
        loadPeriods();
    }

    @Override
    public void onRequestReloadRevisionData() {
        loadRevisionData();
    }

    @Override
    public void openEpisodeEditView(FXEpisode episode) {
        // The tab is set before the child opens its view, so the record is on the episode tab when
        // the editor appears.
        setSelectedTab(PatientRecordTabViewEnum.EPISODE);
        episodeController.openEditView(episode);
    }

    @Override
    public void openEpisodeCreateView(StatusType type) {
        setSelectedTab(PatientRecordTabViewEnum.EPISODE);
        episodeController.showCreateEpisodeView(type);
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onPeriodDeleted() {
        loadPeriods();
    }

    @Override
    public void onNewEncounter(EncounterCreationData encounterCreationData) {
        final FXPatient patient = getPatient();
        // A substitution contact is needed when this is not the main local context and the patient
        // context has no own patient. The creation data is parked in a field and listeners are
        // asked to start a consult substitution contact; otherwise the subclass creates the
        // encounter directly.
        if (!context.isMainLocalContext() && context.getPatientContext(patient).getOwnPatient() == null) {
            // Both pending creation data fields are cleared first, so care-element data from an
            // earlier attempt cannot linger next to the new one.
            resetNewSubstitutionContactProperties();
            setNewSubstitutionContactEncounterCreationData(encounterCreationData);
            listeners.forEach(l -> l.onNewSubstitutionContact(patient, ContactType.CONSULT));
        } else {
            newEncounter(encounterCreationData);
        }
    }

    @Override
    public void onPatientSummaryClosed() {
        listeners.forEach(PatientRecordControllerListener::onPatientSummaryClosed);
    }

    @Override
    public void onPatientTabSelected(PatientRecordTabViewEnum tab) {
        setSelectedTab(tab);
    }

    @Override
    public void onPatientEditCancel() {
        // Deactivation is unconditional here, while onPatientEditSucceeded checks isActive first.
        patientController.deactivate();

        setSelectedTab(PatientRecordTabViewEnum.DASHBOARD);
        // The view is told only when this record is active; an inactive record just keeps
        // DASHBOARD as its stored tab.
        if (isActive()) {
            patientRecordView.onPatientEditCancel();
        }
    }

    @Override
    public void onPatientEditSucceeded(FXPatient patient) {
        if (patientController.isActive()) {
            patientController.deactivate();
        }

        setSelectedTab(PatientRecordTabViewEnum.DASHBOARD);
        if (isActive()) {
            patientRecordView.onPatientEditCancel();
        }

        // Routed through onPatientUpdated so the new instance reaches every child and the record
        // listeners.
        onPatientUpdated(patient);
    }

    @Override
    public void onGMRModified() {
        // A GMR change refreshes the summary's active GMR check and the social tab.
        patientSummaryController.checkActiveGMR();
        socialController.refresh();
    }

    @Override
    public void onSubContactItemModifiedFromTab() {
        this.loadRevisionData();
    }

    @Override
    public void onEpisodeChanged() {
        this.loadRevisionData();
    }

    @Override
    public void onPatientImported() {
        this.loadRevisionData();
    }

    @Override
    public void onPatientUpdated(FXPatient patient) {
        // setPatient propagates first, so listeners run when the children already hold the updated
        // patient.
        setPatient(patient);
        listeners.forEach(l -> l.onPatientUpdated(patient));
    }

    @Override
    public void onHelenaUpdated() {
        loadHelenaConfig();
    }

    @Override
    public void onSimilarAddressPatientSelected(FXPatient patient) {
        listeners.forEach(l -> l.onSimilarAddressPatientSelected(patient));
    }

    @Override
    public void onOpenTarifPlusPatientOverview() {
        listeners.forEach(l -> l.onOpenTarifPlusPatientOverview(getPatient()));
    }

    @Override
    public void openPrivacyManagement() {
        setSelectedTab(PatientRecordTabViewEnum.PRIVACY);
    }

    @Override
    public void updateOpenedPatientHomeLinks(FXPatient patient) {
        // The summary also needs the reference to the updated patient
        patientSummaryController.setPatient(patient);
    }

    @Override
    public void onPrintOverview() {
        // Shortcuts go only to the active child and only when it implements ShortcutHandler;
        // otherwise the key press is ignored. The four methods below follow the same pattern.
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
            ((ShortcutHandler) activeControllerHelper.getActiveController()).onPrintOverview();
        }
    }

    @Override
    public void onEditShortcutPressed() {
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
            ((ShortcutHandler) activeControllerHelper.getActiveController()).onEditShortcutPressed();
        }
    }

    @Override
    public void onRefresh() {
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
            ((ShortcutHandler) activeControllerHelper.getActiveController()).onRefresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
            ((ShortcutHandler) activeControllerHelper.getActiveController()).onSaveShortCutPressed();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        if (activeControllerHelper.getActiveController() instanceof ShortcutHandler) {
            ((ShortcutHandler) activeControllerHelper.getActiveController()).onDeleteShortcutPressed();
        }
    }

    @Override
    public void onHealthInsuranceModified(FXHealthInsurance response) {
        // An insurance change reloads insurability with onPatientOpen false, unlike the open-time
        // call in afterLoadPrivacyConfiguration.
        FXPatient patient = getPatient();
        if (patient != null) {
            loadInsurability(patient, false);
        }
    }

    @Override
    public void onChangeINSS(FXPerson person) {
        // The external person is handed to the patient controller before switching to the detail
        // tab, so the tab opens on that person's data.
        patientController.setExternalPerson(person);
        setSelectedTab(PatientRecordTabViewEnum.PATIENT_DETAIL);
    }

    @Override
    public void onParametersModified() {
        // The parameter sub-contact change is reported first, then the panel data reloads with
        // onOpenPatient false, so calculated values are not recomputed.
        onSubContactItemModifiedFromTab(SubContactItemType.PARAMETER);
        loadParameterData(false);
    }

    @Override
    public void onOpenPatientRecord(FXPatient patient) {
        listeners.forEach(l -> l.onOpenPatientRecord(patient));
    }

    @Override
    public void onOpenLetter(FXLetter letter) {
        openLetter(letter);
    }

    @Override
    public void onPeriodModified() {
        loadPeriods();
    }

    @Override
    public void cancelNewSubstitutionContact() {
        resetNewSubstitutionContactProperties();
    }

    @Override
    public void onOpenOwnPatient() {
        listeners.forEach(l -> l.onOpenOwnPatient(getPatient()));
    }

    @Override
    public void notifyContactsChanged() {
        loadRevisionData();
    }

    @Override
    public void reloadHealthApproaches() {
        loadRevisionData();
    }

    @Override
    public void notifyTarificationOpened() {
        //Method not implemented
    }

    @Override
    public void notifyAgendaOpened() {
        //Method not implemented
    }

    /**
     * Runs after every privacy configuration update. Helena loading starts first, then the summary
     * gets the configuration and the forfait check runs, which in turn leads to the GMR search.
     * Insurability loads last, only with insurance read access, and as an open-time load.
     */
    void afterLoadPrivacyConfiguration(FXPatient patient, FXPatientPrivacyConfiguration privacyConfiguration) {
        loadHelenaConfig();

        patientSummaryController.setPatientPrivacyConfiguration(privacyConfiguration);
        checkForfaitPatientStatus(patient);

        if (accessManager.hasAccess(INSURANCE_DATA_READ_ACCESS)) {
            loadInsurability(patient, true);
        }
    }

    abstract protected Controller getInitActiveController();

    abstract protected void enableDisableTabs();

    /**
     * Fetches the latest GMR contact person in the background and always hands a response to the
     * reimbursement controller, even when the contact person is null.
     */
    protected void searchQuaroMexGMR(final FXPatient patient) {
        doAsync(() -> injector.getInstance(ContactPersonService.class).findLastGMRForPatient(patient), contactPerson -> {
            FXGMRResponse gmrResponse = new FXGMRResponse();
            gmrResponse.setContactPerson(contactPerson);

            final Context.PatientContext patientContext = context.getPatientContext(patient);
            // A null result leaves any contact person already stored in the patient context
            // untouched.
            if (contactPerson != null) {
                patientContext.setGmdContactPerson(contactPerson);
            }

            reimbursementController.setGMRResponse(gmrResponse);

            // The MyCareNet search follows only when the privacy configuration reports a
            // therapeutic link and the person has a non-blank INSS, and it runs with forceSearch
            // false.
            if (patientContext.getPrivacyConfiguration().therapeuticLinkExists() &&
                    StringUtils.isNotBlank(patient.getPerson().getInss())) {
                searchMyCareNetGMR(patient, false);
            }
        });
    }

    /**
     * A new, unsaved insurance of type MUTUALITY tied to the current patient.
     */
    protected FXHealthInsurance getEmptyHealthInsurance() {
        FXHealthInsurance healthInsurance = new FXHealthInsurance();
        healthInsurance.setPatient(getPatient());
        healthInsurance.setType(InsuranceType.MUTUALITY);
        return healthInsurance;
    }

    protected FXInsuranceCurrentData createInsuranceCurrentData() {
        FXInsuranceCurrentData insuranceCurrentData = new FXInsuranceCurrentData();
        insuranceCurrentData.setPatient(getPatient());
        return insuranceCurrentData;
    }

    protected void checkPatientPrivacyConfiguration(FXPatient patient) {
        // Fetch consent (hub ingesta) and therapeutic link (eHealth) asynchronously, in parallel.
        Future<FXEHealthResponse> eHealthConsentFuture = doAsync(() -> {
            try {
                if (context.isOnline() && context.checkEHealthPreconditionsWithoutException(patient)) {
                    return injector.getInstance(PatientConsentService.class).getPatientConsent(patient);
                }
            } catch (Exception exception) {
                logException(exception, Level.WARNING);
            }
            return new FXEHealthResponse();
        }, false);

        Future<FXEHealthResponse> therapeuticLinkFuture = doAsync(() -> {
            try {
                if (context.isOnline() && context.checkEHealthPreconditionsWithoutException(patient)) {
                    return injector.getInstance(EHealthTherapeuticLinkService.class).hasTherapeuticLink(patient);
                }
            } catch (Exception exception) {
                logException(exception, Level.WARNING);
            }
            return new FXEHealthResponse();
        }, false);

        // The third task blocks on both futures inside its background thread, so the UI thread
        // never waits. The therapeutic link result first goes through
        // autoCreateEHealthTherapeuticRelationIfNeeded, then both responses are paired as consent
        // and link.
        doAsync(() -> {
            // For caregivers and mandate assistants: if no therapeutic link exists but all EID data is present
            // (eIDReadOutDate set, eIDValidityDate valid and eIDCardNumber filled), automatically create the link.
            final FXEHealthResponse trResponse = therapeuticLinkFuture.get();
            final FXEHealthResponse updatedTrResponse = autoCreateEHealthTherapeuticRelationIfNeeded(patient, trResponse);
            return Pair.of(eHealthConsentFuture.get(), updatedTrResponse);
        }, pair -> {
            // The callback writes both halves into the patient context's privacy configuration
            // before the follow-up loads in afterLoadPrivacyConfiguration. A failure while waiting
            // is only logged, and afterLoadPrivacyConfiguration then does not run.
            FXPatientPrivacyConfiguration privacyConfiguration = context.getPatientContext(patient).getPrivacyConfiguration();
            privacyConfiguration.setConsentResponse(pair.getLeft());
            privacyConfiguration.setTherapeuticLinkResponse(pair.getRight());
            afterLoadPrivacyConfiguration(patient, privacyConfiguration);
        }, exception -> logException(exception, Level.WARNING), false);
    }

    /**
     * For caregivers and mandate assistants: if no therapeutic link exists but the eID data
     * (eIDReadOutDate, eIDValidityDate not in the past, and eIDCardNumber) is present,
     * automatically create the therapeutic relation.
     */
    private FXEHealthResponse autoCreateEHealthTherapeuticRelationIfNeeded(final FXPatient patient,
                                                                            final FXEHealthResponse therapeuticLinkResponse) {
        // Each early return hands back the original response unchanged: the user must be a
        // caregiver or a valid mandate assistant, no link may already be reported as available,
        // and the eHealth preconditions must hold.
        final boolean isEligibleUser = context.isCaregiver() || context.getContext().isValidMandateAssistant();
        if (!isEligibleUser) {
            return therapeuticLinkResponse;
        }
        // Boolean.TRUE.equals also treats a null availability flag as not available, so creation
        // can still go ahead.
        if (Boolean.TRUE.equals(therapeuticLinkResponse.getAvailableTherapeuticLink())) {
            return therapeuticLinkResponse;
        }
        if (!context.checkEHealthPreconditionsWithoutException(patient)) {
            return therapeuticLinkResponse;
        }

        final FXPerson person = patient.getPerson();
        if (person == null) {
            return therapeuticLinkResponse;
        }

        // The readout date must be set, a validity date must lie in the future if one is present,
        // and the card number must be non-empty. Example: readout set, validity null and card
        // number filled passes, while a validity date of yesterday fails.
        final boolean invalidReadoutDate = person.getEidLastReadoutDate() == null;
        final boolean invalidValidityDate = person.getEidValidityDate() != null && !DateTimeUtils.isFuture(person.getEidValidityDate());
        if (invalidReadoutDate || invalidValidityDate || StringUtils.isEmpty(person.getEidCardNumber())) {
            return therapeuticLinkResponse;
        }

        // All conditions met, create therapeutic relation using stored eID card number.
        final CardNumbers cardNumbers = new CardNumbers();
        cardNumbers.setEidCardNumber(person.getEidCardNumber());
        cardNumbers.setIsiPlusCardNumber(person.getPlusIsiCardNumber());
        // A missing validity date means the card number is sent as entered manually with reason
        // NOCARD; with a validity date the number is sent as read from a card.
        if (person.getEidValidityDate() == null) {
            cardNumbers.setEidCardNumberEnteredManually(true);
            cardNumbers.setEidCardNumberEnteredManuallyReason(TherapeuticRelationNoEidReasonEnum.NOCARD);
        }
        try {
            final FXEHealthTherapeuticLinkActionResponse trActionResponse =
                    injector.getInstance(EHealthTherapeuticLinkService.class).putTherapeuticLink(patient, cardNumbers);
            // The put response is mapped to an FXEHealthResponse, so it replaces the looked-up
            // link response in the privacy configuration.
            return EHealthResponseMapper.mapPut(trActionResponse);
        } catch (Exception exception) {
            // Do not propagate: fall back to the original therapeutic link response.
            logException(exception, Level.WARNING);
            return therapeuticLinkResponse;
        }
    }

    protected void checkEHealthTherapeuticRelationship(FXEHealthResponse eHealthResponse) {
        // Uses the patient field directly. Only the therapeutic link half is replaced and the
        // consent half keeps its earlier value; summary and privacy management both get the
        // configuration before the follow-up loads.
        FXPatientPrivacyConfiguration privacyConfiguration = context.getPatientContext(patient).getPrivacyConfiguration();
        privacyConfiguration.setTherapeuticLinkResponse(eHealthResponse);

        patientSummaryController.setPatientPrivacyConfiguration(privacyConfiguration);
        privacyManagementController.setPatientPrivacyConfiguration(privacyConfiguration);

        afterLoadPrivacyConfiguration(patient, privacyConfiguration);
    }

    protected void checkPatientConsent(FXEHealthResponse eHealthResponse) {
        // Same flow as checkEHealthTherapeuticRelationship, but for the consent half of the
        // configuration.
        FXPatientPrivacyConfiguration privacyConfiguration = context.getPatientContext(patient).getPrivacyConfiguration();
        privacyConfiguration.setConsentResponse(eHealthResponse);

        patientSummaryController.setPatientPrivacyConfiguration(privacyConfiguration);
        privacyManagementController.setPatientPrivacyConfiguration(privacyConfiguration);

        afterLoadPrivacyConfiguration(patient, privacyConfiguration);
    }

    protected void checkPatientUpdateChanges(EIDCardReference openedFromBeIDCard) {
        FXPatient patient = getPatient();

        // The processing flag goes up before the card is read and comes down first in both the
        // success and the error callback, so it never stays set after the read ends.
        context.setProcessingEidCard(true);

        doAsync(() -> {
            // Reading and mapping the card run in the background; the trusted identity becomes an
            // FXPerson that is used only for comparison and copying.
            FullIdentity trustedFullIdentity = injector.getInstance(EIDHelper.class).getTrustedFullIdentity(openedFromBeIDCard);
            return injector.getInstance(EIDDomainMapper.class).mapToPerson(trustedFullIdentity);
        }, (eidPerson) -> {
            context.setProcessingEidCard(false);
            // When a readout date is already stored and differenceInDays between the card's
            // readout date and the stored one is below 1, the eID fields are not saved again and
            // only the detail comparison runs. With no stored readout date, the save path is
            // always taken.
            if (patient.getPerson().getEidLastReadoutDate() != null &&
                    DateTimeUtils.differenceInDays(eidPerson.getEidLastReadoutDate(), patient.getPerson().getEidLastReadoutDate()) < 1) {

                // For a patient flagged with an invalid eID, the card person goes through
                // clearEidFields before it is compared or shown.
                if (patient.getInvalidEid()) {
                    FXPersonUtility.clearEidFields(eidPerson);
                }

                //  Check if patient details need to be updated
                boolean openPatientDetails = hasChangeInPatientDetails(patient, eidPerson);

                if (openPatientDetails) {
                    navigateToPatientDetails(eidPerson);
                }
                return;
            }

            // The save path copies readout date, validity date and card number onto the stored
            // person and saves the whole patient. It then publishes the result through
            // onPatientUpdated and only afterwards compares the card person with the saved
            // patient.
            doAsync(() -> {
                FXPerson person = patient.getPerson();
                person.setEidLastReadoutDate(eidPerson.getEidLastReadoutDate());
                person.setEidValidityDate(eidPerson.getEidValidityDate());
                person.setEidCardNumber(eidPerson.getEidCardNumber());
                return injector.getInstance(PatientService.class).update(patient);
            }, (updatedPatient) -> {
                if (patient.getInvalidEid()) {
                    FXPersonUtility.clearEidFields(eidPerson);
                }

                onPatientUpdated(updatedPatient);

                //  Check if patient details need to be updated
                boolean openPatientDetails = hasChangeInPatientDetails(updatedPatient, eidPerson);

                if (openPatientDetails) {
                    navigateToPatientDetails(eidPerson);
                }
            });
        }, (exception) -> {
            context.setProcessingEidCard(false);
            // An EIDException shows an error dialog whose callback re-enables the view. Any other
            // failure is only logged and the record stays usable.
            if (exception instanceof EIDException) {
                LOG.log(Level.WARNING, "Could not retrieve EID information: ", exception);
                dialogs.error(exception, () -> {
                    setViewDisable(false);
                });
            } else {
                // This is just a continuous revision check. We can continue even if it fails.
                LOG.log(Level.WARNING, "Could not check eID for updates to patient administrative data. Continuing without.", exception);
            }
        });
    }

    /**
     * Checks the HPC kiosk in background for the most recent check-in of the patient.
     * If found, the checked-in data is treated like an eID source: the same change checks
     * and navigation to the patient details apply.
     *
     * @param patient the opened patient.
     */
    protected void checkHpcKioskUpdates(final FXPatient patient) {
        // An empty result means no check-in was found and nothing happens; failures are logged and
        // otherwise ignored.
        doAsync(() -> injector.getInstance(HpcKioskService.class).findMostRecentCheckIn(patient), (checkIn) -> {

            if (checkIn.isEmpty()) {
                return;
            }

            applyHpcKioskCheckIn(patient, checkIn.get());
        }, (exception) -> {
            // This is just a continuous revision check. We can continue even if it fails.
            LOG.log(Level.WARNING, "Could not check HPC kiosk for updates to patient administrative data. Continuing without.", exception);
        });
    }

    private void applyHpcKioskCheckIn(final FXPatient patient, final HpcKioskCheckInResult checkIn) {
        FXPerson hpcPerson = checkIn.getPerson();
        // A check-in is used only when it carries a person and its check-in time lies after the
        // patient's last modification.
        if (hpcPerson == null || !isHpcCheckInNewerThanOnFile(checkIn.getCheckedInAt(), patient.getLastModificationDate())) {
            return;
        }

        FXAddress address = checkIn.getContactAddress();
        // The contact address, when present, replaces the kiosk person's addresses with a
        // one-element set, so the domicile comparison sees it.
        if (address != null) {
            hpcPerson.setAddresses(Set.of(address));
        }

        // Exactly one outcome applies, in priority order: detail changes open the patient detail
        // tab, otherwise changed eID data is saved without asking, otherwise changed ISI data is
        // saved without asking.
        boolean openPatientDetails = hasChangeInPatientDetails(patient, hpcPerson);

        if (openPatientDetails) {
            navigateToPatientDetails(hpcPerson);
        } else if (hasChangesInEidInfo(hpcPerson, patient.getPerson())) {
            updatePatientEidInfo(patient, hpcPerson);
        } else if (hasChangesInIsiInfo(hpcPerson, patient.getPerson())) {
            updatePatientIsiInfo(patient, hpcPerson);
        }
    }

    /**
     * Example: a check-in at 10:00 and a last modification at 09:00 give true, a null check-in
     * time gives false, and a null modification date with any check-in time gives true. Equal
     * times give false because after is strict.
     */
    protected boolean isHpcCheckInNewerThanOnFile(final Date checkedInAt, final Date lastModificationDate) {
        return checkedInAt != null
                && (lastModificationDate == null || checkedInAt.after(lastModificationDate));
    }

    protected boolean hasChangeInPatientDetails(FXPatient patient, FXPerson externalPerson) {
        FXPerson person = patient.getPerson();
        // Runs before the person comparison and may rewrite the external first name, so an
        // external source listing fewer given names does not count as a change.
        this.compareConsultRnToCurrentPerson(externalPerson, person);
        boolean openPatientDetails;

        // An invalid eID flag forces the detail tab open. Otherwise the latest domicile addresses
        // of both persons decide, and a null stored person compares as a null domicile.
        if (patient.getInvalidEid() || hasChangesInPerson(externalPerson, person)) {
            openPatientDetails = true;
        } else {
            FXAddress domicileAddress = person != null ? FXAddressUtility.getLatestDomicileAddress(person.getAddresses()) : null;
            FXAddress updatedDomicile = FXAddressUtility.getLatestDomicileAddress(externalPerson.getAddresses());
            openPatientDetails = hasChangesInDomicileAddress(domicileAddress, updatedDomicile);
        }
        return openPatientDetails;
    }

    private void navigateToPatientDetails(FXPerson person) {
        patientController.setExternalPerson(person);
        setSelectedTab(PatientRecordTabViewEnum.PATIENT_DETAIL);
    }

    /**
     * Same save as the eID branch of checkPatientUpdateChanges, but without the detail comparison
     * afterwards; failures are only logged.
     */
    private void updatePatientEidInfo(FXPatient patient, FXPerson eidPerson) {
        doAsync(() -> {
                    FXPerson person = patient.getPerson();
                    person.setEidLastReadoutDate(eidPerson.getEidLastReadoutDate());
                    person.setEidValidityDate(eidPerson.getEidValidityDate());
                    person.setEidCardNumber(eidPerson.getEidCardNumber());
                    return injector.getInstance(PatientService.class).update(patient);
                }, (updatedPatient) -> {
                    if (patient.getInvalidEid()) {
                        FXPersonUtility.clearEidFields(eidPerson);
                    }
                    onPatientUpdated(updatedPatient);
                },
                (exception) -> {
                    // This is just a continuous revision check. We can continue even if it fails.
                    LOG.log(Level.WARNING, "Could not update EID information: ", exception);
                });
    }

    /**
     * Copies only the ISI+ card number onto the stored person and saves the patient; failures are
     * only logged.
     */
    private void updatePatientIsiInfo(FXPatient patient, FXPerson isiPerson) {
        doAsync(() -> {
                    FXPerson person = patient.getPerson();
                    person.setPlusIsiCardNumber(isiPerson.getPlusIsiCardNumber());
                    return injector.getInstance(PatientService.class).update(patient);
                }, (updatedPatient) -> {
                    onPatientUpdated(updatedPatient);
                },
                (exception) -> {
                    // This is just a continuous revision check. We can continue even if it fails.
                    LOG.log(Level.WARNING, "Could not update ISI information: ", exception);
                });
    }

    protected PatientRecordTabViewEnum getSelectedTab() {
        return selectedTab;
    }

    /**
     * The value is stored even while inactive. The view is updated only when active, and activate
     * applies the stored value later.
     */
    protected void setSelectedTab(PatientRecordTabViewEnum tabEnum) {
        this.selectedTab = tabEnum;
        if (isActive()) {
            patientRecordView.selectTab(tabEnum);
        }
    }

    /**
     * Opens the patient details with foreign special characters in the first and last name replaced.
     */
    protected void checkPatientForeignSpecialCharacters(FXPatient patient) {
        // Works on a clone, so the stored patient keeps its names until the user saves the detail
        // form. The detail tab opens only when the first or the last name actually contained such
        // characters.
        FXPerson updatedPerson = patient.getPerson().clone();
        boolean openPatientDetails = false;

        if (AdvancedStringUtils.containsForeignSpecialCharacters(updatedPerson.getLastName())) {
            updatedPerson.setLastName(AdvancedStringUtils.replaceForeignSpecialCharacters(updatedPerson.getLastName()));
            openPatientDetails = true;
        }

        if (AdvancedStringUtils.containsForeignSpecialCharacters(updatedPerson.getFirstName())) {
            updatedPerson.setFirstName(AdvancedStringUtils.replaceForeignSpecialCharacters(updatedPerson.getFirstName()));
            openPatientDetails = true;
        }

        if (openPatientDetails) {
            patientController.setExternalPerson(updatedPerson);
            setSelectedTab(PatientRecordTabViewEnum.PATIENT_DETAIL);
        }
    }

    protected void loadRevisionData() {
        final FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }

        // The three lookups run one after another in a single background task and come back
        // together as episodes, health approaches and treatments.
        doAsync(() -> {
            final List<FXEpisode> episodes = injector.getInstance(EpisodeService.class).findByPatient(patient);
            final List<? extends FXHealthApproach> healthApproaches = loadHealthApproaches(patient);
            final List<FXTreatment> treatments = injector.getInstance(TreatmentService.class).findByPatient(patient);
            return Triple.of(episodes, healthApproaches, treatments);
        }, data -> {
            FXPatient patientCurrent = getPatient();

            // Identity comparison: results for a patient that is no longer the open one are
            // discarded.
            if (patientCurrent == patient) {
                // Each call builds a new sorted list from the same episodes and approaches, so the
                // two lists hold the same entries in the same order but are separate objects.
                final List<FXHealthApproach> allHealthApproaches = sortHealthApproaches(data.getLeft(), data.getMiddle());
                final List<FXHealthApproach> filteredHealthApproaches = sortHealthApproaches(data.getLeft(), data.getMiddle());

                // The patient context is filled and stamped with the refresh time before the
                // children are fed episodes, approaches and treatments, in that order, ending with
                // the reload trigger.
                final Context.PatientContext patientContext = context.getPatientContext(patient);
                patientContext.setEpisodes(data.getLeft());
                patientContext.setHealthApproaches(filteredHealthApproaches);
                patientContext.setAllHealthApproaches(allHealthApproaches);
                patientContext.setLastRefreshed(new Date());

                setEpisodesInChildControllers(data.getLeft());
                setHealthApproachesInChildControllers(filteredHealthApproaches);
                setNonFilteredHealthApproachesInChildControllers(allHealthApproaches);
                setTreatmentsInChildControllers(data.getRight());
                setRevisionDataLoadedInChildControllers();
            }
        });
    }

    abstract protected List<? extends FXHealthApproach> loadHealthApproaches(FXPatient patient);

    /**
     * Left empty here; subclasses override it to pass treatments on.
     */
    protected void setTreatmentsInChildControllers(List<FXTreatment> treatments) {
        //No operation needed
    }

    /**
     * Marks social data as loaded and makes parameters and documents reload against the new
     * revision data.
     */
    protected void setRevisionDataLoadedInChildControllers() {
        socialController.setRevisionDataLoaded(true);
        parametersController.loadParameters(true);
        documentController.reloadDocuments();
    }

    protected void setEpisodesInChildControllers(List<FXEpisode> episodes) {
        episodeController.setEpisodes(episodes);
        parameterPanelController.setEpisodes(episodes);
    }

    protected void setHealthApproachesInChildControllers(List<FXHealthApproach> healthApproaches) {
        parameterPanelController.setHealthApproaches(healthApproaches);
    }

    protected void setNonFilteredHealthApproachesInChildControllers(List<FXHealthApproach> healthApproaches) {
        //No operation needed
    }

    protected void loadParameterData(boolean onOpenPatient) {
        final FXPatient patient = getPatient();
        // Nothing loads without an open patient or without parameter read access.
        if (patient == null || !accessManager.hasAccess(PARAMETERS_READ_ACCESS)) {
            return;
        }

        doAsync(() -> injector.getInstance(ParameterPanelService.class).findMostRecentGroupedByResultCode(patient), parameters -> {
            FXPatient patientCurrent = getPatient();

            // The identity check again discards results for a patient that is no longer open.
            // Calculated values are recomputed only on the open-time load and only with parameter
            // create access.
            if (patientCurrent == patient) {
                final Context.PatientContext patientContext = context.getPatientContext(patient);
                patientContext.setParameters(parameters);

                if (onOpenPatient && accessManager.hasAccess(PARAMETERS_CREATE_ACCESS)) {
                    updateCalculatedValues(patient, parameters);
                }
            }
        });
    }

    protected void loadPeriods() {
        FXPatient patient = getPatient();
        // The patient is captured without a null check. Each period's institution gets its
        // addresses from the address book in the same background task, and a null result keeps the
        // existing addresses.
        doAsync(() -> {
            final List<FXPeriod> periods = injector.getInstance(PeriodService.class).findByPatient(patient);
            for (final FXPeriod period : periods) {

                if (period.getInstitution() != null) {
                    final Set<FXAddress> addresses = injector.getInstance(AddressService.class).getInstitutionAddressBookEntries(period.getInstitution());
                    if (addresses != null) {
                        period.getInstitution().setAddresses(addresses);
                    }
                }
            }

            return periods;
        }, (List<FXPeriod> periods) -> {
            // Periods are stored in the patient context only; no child controller is notified
            // here.
            Context.PatientContext patientContext = context.getPatientContext(patient);
            patientContext.setPeriods(periods);
        });
    }

    abstract protected void newEncounter(final EncounterCreationData encounterCreationData);

    protected void resetNewSubstitutionContactProperties() {
        setNewSubstitutionContactEncounterCreationData(null);
        setNewSubstitutionCareElementContactEncounterCreationData(null);
    }

    protected void logAccess(final FXPatient patient) {
        // Audit logging runs in the background and its callback ignores the null result.
        doAsync(() -> {
            injector.getInstance(AuditLogService.class).logAccess(patient);
            return null;
        }, value -> {
            // Ignore
        });
    }

    abstract protected void openJournal(FXContact contact);

    abstract protected void loadInsurability(FXPatient patient, boolean onPatientOpen);

    abstract protected void searchMyCareNetGMR(FXPatient patient, boolean forceSearch);

    /**
     * Reloads both the parameters tab and the latest values used by the panel, without
     * recalculation.
     */
    protected void reloadParameters() {
        parametersController.loadParameters(true);
        loadParameterData(false);
    }

    protected void openLetter(FXLetter letter) {
        // The tab switches first, then the document controller selects the letter.
        setSelectedTab(PatientRecordTabViewEnum.DOCUMENT);
        documentController.selectLetter(letter);
    }

    protected EncounterCreationData getNewSubstitutionContactEncounterCreationData() {
        return newSubstitutionContactEncounterCreationData;
    }

    protected void setNewSubstitutionContactEncounterCreationData(EncounterCreationData newSubstitutionContactEncounterCreationData) {
        this.newSubstitutionContactEncounterCreationData = newSubstitutionContactEncounterCreationData;
    }

    protected EncounterCreationData getNewSubstitutionCareElementContactEncounterCreationData() {
        return newSubstitutionCareElementContactEncounterCreationData;
    }

    protected void setNewSubstitutionCareElementContactEncounterCreationData(EncounterCreationData newSubstitutionCareElementContactEncounterCreationData) {
        this.newSubstitutionCareElementContactEncounterCreationData = newSubstitutionCareElementContactEncounterCreationData;
    }

    protected String getPatientINSS() {
        return patientINSS;
    }

    protected void setPatientINSS(String patientINSS) {
        this.patientINSS = patientINSS;
    }

    protected void loadHelenaConfig() {
        final FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }

        // Helena is queried only for a patient with a non-blank INSS when the user configuration
        // enables Helena; otherwise nothing changes. The privacy configuration is fetched once and
        // written to from both nested callbacks.
        if (StringUtils.isNotBlank(patient.getPerson().getInss()) && context.getUserConfiguration().getHelenaEnabled()) {
            FXPatientPrivacyConfiguration privacyConfiguration = context.getPatientContext(patient).getPrivacyConfiguration();

            // Two chained background calls: the Helena id first, then the patient status only when
            // that id is non-blank.
            doAsync(() -> injector.getInstance(HelenaService.class).getHelenaId(patient), helenaId -> {
                privacyConfiguration.setHelenaId(helenaId);
                if (StringUtils.isNotBlank(helenaId)) {
                    doAsync(() -> injector.getInstance(HelenaService.class).getPatientStatus(patient), helenaStatus -> {
                        // On success the status and the fetched flag are set, the summary is
                        // refreshed, export preferences are aligned with Helena availability, and
                        // Helena registration may start on open.
                        privacyConfiguration.setHelenaStatus(helenaStatus);
                        privacyConfiguration.setHelenaStatusFetched(true);
                        patientSummaryController.setPatientPrivacyConfiguration(privacyConfiguration);
                        checkExportConfiguration(privacyConfiguration);
                        checkHelenaOnPatientOpen(patient, helenaStatus);
                    }, exception -> {
                        // On failure the status becomes NOT_FOUND, but the fetched flag keeps its
                        // value and neither the export nor the registration checks run.
                        privacyConfiguration.setHelenaStatus(HelenaStatus.NOT_FOUND);
                        LOG.warning("Problem fetching HelenaStatus: " + exception.getMessage());
                        patientSummaryController.setPatientPrivacyConfiguration(privacyConfiguration);
                    });
                } else {
                    // A blank id still refreshes the summary, with that id already stored on the
                    // configuration.
                    patientSummaryController.setPatientPrivacyConfiguration(privacyConfiguration);
                    LOG.warning("Helena id is blank");
                }
            }, exception -> logException(exception, Level.WARNING));
        }
    }

    protected void checkExportConfiguration(FXPatientPrivacyConfiguration privacyConfiguration) {
        final FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }

        // Decisions read the original patient while changes go to a clone, which is saved only
        // when something changed; the saved patient then goes through onPatientUpdated.
        final FXPatient patientClone = patient.clone();
        boolean updated = false;

        // Without Helena available, SUMEHR and medication schema export to Helena is set to
        // NO_EXPORT wherever it is currently exported.
        if (!privacyConfiguration.isHelenaAvailable()) {
            if (PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR,
                    ExportPreferenceDestinationType.HELENA)) {
                PatientExportPreferenceHelper.setExportPreferenceType(
                        patientClone,
                        ExportPreferenceSourceType.SUMEHR,
                        ExportPreferenceDestinationType.HELENA,
                        ExportPreferenceType.NO_EXPORT
                );
                updated = true;
            }
            if (PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA,
                    ExportPreferenceDestinationType.HELENA)) {
                PatientExportPreferenceHelper.setExportPreferenceType(
                        patientClone,
                        ExportPreferenceSourceType.MEDICATION_SCHEMA,
                        ExportPreferenceDestinationType.HELENA,
                        ExportPreferenceType.NO_EXPORT
                );
                updated = true;
            }
        } else {
            // With Helena available, a source that exports to hubs but not to Helena gets its hubs
            // preference copied to Helena. Example: SUMEHR exports to hubs and not to Helena, so
            // SUMEHR to Helena receives the hubs type, while the medication schema is left alone
            // if it already exports to Helena.
            if (PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS) &&
                    !PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA)) {
                PatientExportPreferenceHelper.setExportPreferenceType(patientClone, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA,
                        PatientExportPreferenceHelper.getExportPreferenceType(patientClone, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS));
                updated = true;
            }
            if (PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS) &&
                    !PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA)) {
                PatientExportPreferenceHelper.setExportPreferenceType(patientClone, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA,
                        PatientExportPreferenceHelper.getExportPreferenceType(patientClone, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS));
                updated = true;
            }
        }

        if (updated) {
            doAsync(() -> injector.getInstance(PatientService.class).update(patientClone), updatedPatient -> {
                        onPatientUpdated(updatedPatient);
                    },
                    exception -> logException(exception, Level.WARNING)
            );
        }
    }

    protected void checkHelenaOnPatientOpen(FXPatient patient, HelenaStatus helenaStatus) {
        // Runs only when the context asks for Helena on open for this patient and the status is
        // inactive; the privacy tab is selected before registration starts.
        if (context.isHelenaOnPatientOpen(patient) && HelenaStatus.isInactive(helenaStatus)) {
            onTabSelected(PatientRecordTabViewEnum.PRIVACY);
            privacyManagementController.onRegisterHelena();
        }
    }

    private void checkForfaitPatientStatus(final FXPatient patient) {
        // Forfait status is fetched only when online, for a medical house, and with a patient.
        // Every path (success, failure or skipped) ends with the QuaroMex GMR search when GMR
        // read access is granted.
        if (context.isOnline() && context.isMedicalHouse() && patient != null) {
            doAsync(() -> injector.getInstance(TarificationService.class).getForfaitPatientStatus(patient), (forfait) -> {
                patientSummaryController.setForfaitPatientStatus(forfait);

                context.getPatientContext(patient).setForfaitStatus(forfait);

                if (accessManager.hasAccess(GMR_READ_ACCESS)) {
                    searchQuaroMexGMR(patient);
                }

            }, (exception) -> {
                // Offline failures log at fine level and others as warnings; the forfait status
                // then stays unknown.
                if (exception instanceof UnsupportedOfflineException) {
                    LOG.fine("Could not check Tarif+ forfait status in offline mode.");
                } else {
                    LOG.log(Level.WARNING, "Could not check Tarif+ forfait.", exception);
                }

                // Continue with status unknown.
                if (accessManager.hasAccess(GMR_READ_ACCESS)) {
                    searchQuaroMexGMR(patient);
                }
            });
        } else if (accessManager.hasAccess(GMR_READ_ACCESS)) {
            searchQuaroMexGMR(patient);
        }
    }

    private boolean hasChangesInPerson(final FXPerson eidPerson, final FXPerson person) {

        // A field counts as changed only when the external value is present (non-null, or
        // non-blank for strings) and differs from the stored one, so a missing external field
        // never triggers a change. Example: a blank nationality on the card is ignored, while a
        // different last name returns true. The photo digest compares array contents.
        return (eidPerson.getInss() != null && !eidPerson.getInss().equals(person.getInss()))
                || (eidPerson.getGender() != null && !eidPerson.getGender().equals(person.getGender()))
                || (StringUtils.isNotBlank(eidPerson.getNationality()) && !eidPerson.getNationality().equals(person.getNationality()))
                || (eidPerson.getBirthDate() != null && !eidPerson.getBirthDate().equals(person.getBirthDate()))
                || (StringUtils.isNotBlank(eidPerson.getBirthCountry()) && !eidPerson.getBirthCountry().equals(person.getBirthCountry()))
                || (StringUtils.isNotBlank(eidPerson.getBirthPlace()) && !eidPerson.getBirthPlace().equals(person.getBirthPlace()))
                || (StringUtils.isNotBlank(eidPerson.getFirstName()) && !eidPerson.getFirstName().equals(person.getFirstName()))
                || (StringUtils.isNotBlank(eidPerson.getLastName()) && !eidPerson.getLastName().equals(person.getLastName()))
                || (eidPerson.getPhotoDigest() != null && !Arrays.equals(eidPerson.getPhotoDigest(), person.getPhotoDigest()));
    }

    private boolean hasChangesInDomicileAddress(final FXAddress domicileAddress, final FXAddress updatedDomicile) {
        // Returns false without an updated domicile and true when only the stored one is missing.
        // Zip codes are compared only when both sides have a zip-city; the other fields count when
        // the updated value is non-blank and differs.
        return updatedDomicile != null && (domicileAddress == null
                || (StringUtils.isNotBlank(updatedDomicile.getCountry()) && !updatedDomicile.getCountry().equals(domicileAddress.getCountry()))
                || (updatedDomicile.getZipCity() != null && domicileAddress.getZipCity() != null &&
                !StringUtils.equals(updatedDomicile.getZipCity().getZip(), domicileAddress.getZipCity().getZip()))
                || (StringUtils.isNotBlank(updatedDomicile.getStreet()) && !updatedDomicile.getStreet().equals(domicileAddress.getStreet()))
                || (StringUtils.isNotBlank(updatedDomicile.getNumber()) && !updatedDomicile.getNumber().equals(domicileAddress.getNumber()))
                || (StringUtils.isNotBlank(updatedDomicile.getBox()) && !updatedDomicile.getBox().equals(domicileAddress.getBox()))
                || (StringUtils.isNotBlank(updatedDomicile.getEmail()) && !updatedDomicile.getEmail().equals(domicileAddress.getEmail()))
                || (StringUtils.isNotBlank(updatedDomicile.getCellPhoneNumber()) && !updatedDomicile.getCellPhoneNumber().equals(domicileAddress.getCellPhoneNumber()))
                || (StringUtils.isNotBlank(updatedDomicile.getFixedNumber()) && !updatedDomicile.getFixedNumber().equals(domicileAddress.getFixedNumber())));
    }

    private boolean hasChangesInEidInfo(final FXPerson eidPerson, final FXPerson person) {
        // A change is any present card number, readout date or validity date that differs from the
        // stored value.
        return (StringUtils.isNotBlank(eidPerson.getEidCardNumber()) && !eidPerson.getEidCardNumber().equals(person.getEidCardNumber()))
                || (eidPerson.getEidLastReadoutDate() != null && !eidPerson.getEidLastReadoutDate().equals(person.getEidLastReadoutDate()))
                || (eidPerson.getEidValidityDate() != null && !eidPerson.getEidValidityDate().equals(person.getEidValidityDate()));
    }

    private boolean hasChangesInIsiInfo(final FXPerson isiPerson, final FXPerson person) {
        // Only a non-blank ISI+ card number that differs from the stored one counts.
        return (StringUtils.isNotBlank(isiPerson.getPlusIsiCardNumber()) && !isiPerson.getPlusIsiCardNumber().equals(person.getPlusIsiCardNumber()));
    }

    private void compareConsultRnToCurrentPerson(final FXPerson externalPerson, final FXPerson currentPerson) {
        if (currentPerson == null) {
            return;
        }
        String externalPersonFirstName = externalPerson.getFirstName();
        String currentPersonFirstName = currentPerson.getFirstName();

        // Both first names are split on spaces. If every external token appears among the stored
        // tokens, the external first name is replaced by the full stored one. Example: stored "A
        // B" and external "A" makes the external "A B", while external "A C" is left as is. The
        // external person is changed in place.
        if (StringUtils.isNotBlank(externalPersonFirstName) && StringUtils.isNotBlank(currentPersonFirstName)) {
            String[] externalPersonFirstNames = StringUtils.split(externalPersonFirstName, " ");
            String[] currentPersonFirstNames = StringUtils.split(currentPersonFirstName, " ");

            if (CollectionUtils.containsAll(List.of(currentPersonFirstNames), List.of(externalPersonFirstNames))) {
                externalPerson.setFirstName(currentPersonFirstName);
            }
        }
    }

    private List<FXHealthApproach> sortHealthApproaches(List<FXEpisode> episodes, List<? extends FXHealthApproach> healthApproaches) {
        // Buckets start empty for every status, so the get calls below never return null.
        Map<StatusType, List<FXHealthApproach>> healthApproachMap = new HashMap<>();

        Stream.of(StatusType.values()).forEach(status -> healthApproachMap.put(status, new ArrayList<>()));

        for (FXHealthApproach healthApproach : healthApproaches) {
            // An approach goes into the bucket of the status of the first episode found for its
            // episode; if none is found, the approach is dropped.
            List<FXEpisode> currentEpisodes = Revisions.of(healthApproach.getEpisode()).in(episodes);

            if (!currentEpisodes.isEmpty()) {
                healthApproachMap.get(currentEpisodes.get(0).getStatus()).add(healthApproach);
            }
        }

        // Within each bucket, approaches sort by their title in the patient's record language, so
        // an open patient is required here.
        Language language = getPatient().getRecordLanguage();
        for (StatusType statusType : healthApproachMap.keySet()) {
            healthApproachMap.get(statusType).sort(Comparator
                    .comparing(value -> FXApplicationUtility.getHealthApproachTitle(value, episodes, language)));
        }

        // Buckets are joined in the fixed order ACTIVE, NOT_PRESENT, PASSIVE, NOT_RELEVANT.
        // Example: an active approach titled B, a passive one titled A and an active one titled A
        // give active A, active B, passive A.
        List<FXHealthApproach> sorted = new ArrayList<>();
        sorted.addAll(healthApproachMap.get(StatusType.ACTIVE));
        sorted.addAll(healthApproachMap.get(StatusType.NOT_PRESENT));
        sorted.addAll(healthApproachMap.get(StatusType.PASSIVE));
        sorted.addAll(healthApproachMap.get(StatusType.NOT_RELEVANT));

        return sorted;
    }

    private void updateCalculatedValues(FXPatient patient, List<FXSubContactItem> lastParameterValues) {
        // The locale is read on the calling thread before the background task starts.
        final Locale locale = context.getUserLanguage().getLocale();

        doAsync(() -> {
            boolean entriesUpdated = false;

            for (Class<? extends ParameterCalculation> calculationClass : PARAMETER_CALCULATIONS) {
                try {
                    // Each calculation stands alone: instantiation failures log a warning, missing
                    // inputs or parse errors log at info, and the loop moves on to the next class.
                    ParameterCalculation parameterCalculation = calculationClass.newInstance();
                    Long calculatedParameterCode = FXParametersUtility.getCalculatedParameterCode(calculationClass);
                    // A value is calculated only when needsUpdate returns true for the latest
                    // parameters and the calculated code, and a blank result creates nothing.
                    if (parameterCalculation.needsUpdate(locale, lastParameterValues, calculatedParameterCode)) {
                        String value = parameterCalculation.calculate(locale, lastParameterValues, patient);
                        if (StringUtils.isNotBlank(value)) {
                            FXSubContactItem calculatedField = FXParametersUtility.findItemForCode(lastParameterValues, calculatedParameterCode);

                            final ResultUnit resultUnit;
                            final ResultCode resultCode;

                            // With no existing item for the code, the result code and unit come
                            // from the lookup service, and there is no unit when the calculation
                            // has no unit code. Otherwise both are reused from the existing item's
                            // result entry.
                            if (calculatedField == null) {
                                LookupService lookupService = injector.getInstance(LookupService.class);
                                Long resultUnitCode = FXParametersUtility.getCalculatedParameterResultUnitCode(calculationClass);
                                resultUnit = resultUnitCode != null ? lookupService.findResultUnit(resultUnitCode)
                                        : null;
                                resultCode = lookupService.findResultCode(calculatedParameterCode);
                            } else {
                                resultCode = FXParametersUtility.getResultEntry(calculatedField).getResultCode();
                                resultUnit = ((FXResultValue) FXParametersUtility.getResultEntry(calculatedField)).getResultUnit();
                            }

                            // Saves run inside the background task; the callback reloads
                            // parameters only if at least one entry was created.
                            createNewParameterGroupEntry(patient, resultCode, resultUnit, value);
                            entriesUpdated = true;
                        }
                    }
                } catch (InstantiationException | IllegalAccessException e) {
                    LOG.log(Level.WARNING, "Cannot instantiate ParameterCalculation class " + calculationClass.getName(), e);
                } catch (NoSuchElementException | ParseException e) {
                    LOG.log(Level.INFO, "Cannot calculate value for " + calculationClass.getSimpleName() + " - skipping");
                }
            }

            return entriesUpdated;
        }, entriesUpdated -> {
            if (entriesUpdated) {
                reloadParameters();
            }
        });
    }

    private void createNewParameterGroupEntry(FXPatient patient, ResultCode resultCode, ResultUnit resultUnit, String value) {
        // The value is stored as NORMAL, and code and unit ids are set only for non-null lookups.
        FXResultValue resultValue = new FXResultValue();
        resultValue.setResultCode(resultCode);
        resultValue.setResultUnit(resultUnit);
        resultValue.setAberrant(AberrantType.NORMAL);

        if (resultCode != null) {
            resultValue.setCode(resultCode.getId());
        }
        if (resultUnit != null) {
            resultValue.setUnit(resultUnit.getId());
        }

        resultValue.setValue(value);

        FXParameterGroupEntry entry = new FXParameterGroupEntry();
        entry.setEntry(resultValue);
        entry.setPatient(patient);

        // Dated now with a day-month-year mask, marked active, with the user's confidentiality and
        // the patient's record language.
        entry.setActionDate(new Date());
        entry.setActionDateMask(DateMaskEnum.DDMMYYYY);
        entry.setStatus(StatusType.ACTIVE);
        entry.setConfidentiality(context.getUser().getConfidentiality());
        entry.setLanguage(context.getPatientContext(patient).getRecordLanguage());

        // Group title: the first text for a French user language, the second for any other
        // language.
        String title = (context.getUserLanguage() == Language.FR) ? "Score de risque cardiovasculaire" : "Cardiovasculair risico score";

        FXParameterGroup parameterGroup = FXParametersUtility.createParameterGroup(patient, title, entry.getActionDate(),
                context.getUser().getConfidentiality());

        // The group is linked to a hidden FILE_UPDATE sub-contact and saved before the entry,
        // because the entry must reference the saved group. The entry then gets its own hidden
        // sub-contact link and is saved.
        subContactBehaviourHelper.linkHiddenSubContact(parameterGroup, null, ContactType.FILE_UPDATE);

        FXParameterGroup savedParameterGroup = injector.getInstance(ParameterGroupService.class).create(parameterGroup);

        entry.setParameterGroup(savedParameterGroup);

        subContactBehaviourHelper.linkHiddenSubContact(entry, null, ContactType.FILE_UPDATE);

        injector.getInstance(ParameterGroupEntryService.class).create(entry);
    }

}

/*
 * Coordinates the patient record screen. It owns a set of tab controllers, hands the current
 * patient to each of them, and listens to all of them, so an event from one tab becomes a tab
 * switch or a call on another tab. Examples are a saved contact, a medication change, a selected
 * alert or an AI Companion action. Shared state lives in fields here: run-once markers for the
 * background synchronisations, a medication-changed flag, pending payloads for substitution
 * contacts, and the side panel's resize and highlight state. Slow work runs through doAsync, and
 * callbacks that could arrive after the record was left check isActive before touching the view.
 * Three inner visitors map a record item to its tab, to the controller that edits it, or to the
 * reload it needs.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.AbsenceCertificateTabController;
import be.seldetor.emr.client.controller.AiCompanionController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.ChapterIVController;
import be.seldetor.emr.client.controller.ChapterIVControllerListener;
import be.seldetor.emr.client.controller.ContactController;
import be.seldetor.emr.client.controller.ContactControllerListener;
import be.seldetor.emr.client.controller.ContactSummaryController;
import be.seldetor.emr.client.controller.ContactSummaryControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.DashboardController;
import be.seldetor.emr.client.controller.DashboardControllerListener;
import be.seldetor.emr.client.controller.DocumentController;
import be.seldetor.emr.client.controller.EpisodeController;
import be.seldetor.emr.client.controller.EpisodeSummaryController;
import be.seldetor.emr.client.controller.EpisodeSummaryControllerListener;
import be.seldetor.emr.client.controller.ExportPatientRecordController;
import be.seldetor.emr.client.controller.ExternalPlatformController;
import be.seldetor.emr.client.controller.HealthApproachController;
import be.seldetor.emr.client.controller.HealthApproachControllerListener;
import be.seldetor.emr.client.controller.HelenaParametersControllerListener;
import be.seldetor.emr.client.controller.ImportPatientRecordController;
import be.seldetor.emr.client.controller.LabResultsController;
import be.seldetor.emr.client.controller.LabResultsControllerListener;
import be.seldetor.emr.client.controller.MedicationController;
import be.seldetor.emr.client.controller.MedicationControllerListener;
import be.seldetor.emr.client.controller.NewContactSummaryControllerListener;
import be.seldetor.emr.client.controller.NoteController;
import be.seldetor.emr.client.controller.ParameterPanelController;
import be.seldetor.emr.client.controller.ParametersController;
import be.seldetor.emr.client.controller.PatientController;
import be.seldetor.emr.client.controller.PatientSummaryController;
import be.seldetor.emr.client.controller.PlanningController;
import be.seldetor.emr.client.controller.PlanningControllerListener;
import be.seldetor.emr.client.controller.PregnancyController;
import be.seldetor.emr.client.controller.PregnancyControllerListener;
import be.seldetor.emr.client.controller.PrivacyManagementController;
import be.seldetor.emr.client.controller.ReimbursementController;
import be.seldetor.emr.client.controller.RiskController;
import be.seldetor.emr.client.controller.RiskControllerListener;
import be.seldetor.emr.client.controller.SocialController;
import be.seldetor.emr.client.controller.SubContactItemEditableOverviewController;
import be.seldetor.emr.client.controller.TreatmentController;
import be.seldetor.emr.client.controller.TreatmentControllerListener;
import be.seldetor.emr.client.controller.TreatmentSummaryController;
import be.seldetor.emr.client.controller.TreatmentSummaryControllerListener;
import be.seldetor.emr.client.controller.VaccinationController;
import be.seldetor.emr.client.controller.VaccinationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.enums.SidePanelContentEnum;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ChapterIVConsultResponseService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.InsuranceCurrentDataService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.RecipeService;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.service.VitalinkService;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PatientRecordView;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterSnapshot;
import be.seldetor.emr.client.view.javafx.document.DocumentData;
import be.seldetor.emr.client.view.javafx.document.EformOpenData;
import be.seldetor.emr.common.enums.AlertSubType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.ehealth.EHealthConsentStatus;
import be.seldetor.emr.common.enums.insurability.InsurabilityContactType;
import be.seldetor.emr.common.enums.insurability.InsurabilityRequestType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.NoPatientConsentException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.ILabResult;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IPregnancy;
import be.seldetor.emr.dto.IRisk;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.time.Year;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the listener for every child controller it keeps, except the absence certificate tab
 * controller, which it drives but never registers on. Each interface method below therefore runs
 * when a child reports an event. Most of them either switch tabs or forward the event to a sibling
 * controller or to this controller's own listeners.
 */
public class PatientRecordControllerImpl extends AbstractPatientRecordControllerImpl implements
    HealthApproachControllerListener, MedicationControllerListener, VaccinationControllerListener, TreatmentControllerListener,
    ChapterIVControllerListener, RiskControllerListener, LabResultsControllerListener, TreatmentSummaryControllerListener,
    PregnancyControllerListener, ContactControllerListener, ContactSummaryControllerListener, DashboardControllerListener,
    EpisodeSummaryControllerListener, PlanningControllerListener, HelenaParametersControllerListener, AiCompanionControllerListener {

  /**
   * Permission checked in setPatient, together with gender and age, to decide whether the
   * pregnancy tab is enabled. Package-private, so other classes in this package can use the same
   * check.
   */
  static final AccessAttributes PREGNANCY_READ_ACCESS = new AccessAttributesBuilder()
      .moduleDomain(ModuleDomainEnum.MEDICAL_PREGNANCY)
      .crudTypes(CRUDType.READ)
      .build();

  /**
   * Child controllers that are specific to this record type. The remaining children, such as
   * documents, parameters and social, are held by the base class and passed to it through super.
   */
  protected final ContactController contactController;
  protected final HealthApproachController healthApproachController;
  protected final ContactSummaryController contactSummaryController;
  protected final MedicationController medicationController;
  protected final RiskController riskController;
  protected final TreatmentController treatmentController;
  protected final VaccinationController vaccinationController;
  protected final LabResultsController labResultsController;
  protected final ChapterIVController chapterIVController;
  protected final PregnancyController pregnancyController;
  protected final AbsenceCertificateTabController absenceCertificateTabController;
  /**
   * Resolves which child controller edits a given sub-contact item. onSubContactItemEdit uses it
   * together with tabViewEnumVisitor.
   */
  protected final SubContactItemEditableOverviewControllerVisitor abstractControllerVisitor =
      new SubContactItemEditableOverviewControllerVisitor();
  /**
   * Resolves which tab shows a given record item, so that an edit request can first bring that tab
   * forward.
   */
  protected final PatientRecordTabViewEnumVisitor tabViewEnumVisitor = new PatientRecordTabViewEnumVisitor();
  /**
   * Runs the targeted reload that a created, updated or reloaded record item needs, instead of a
   * full revision reload.
   */
  protected final PatientRecordReloadDataVisitor patientRecordReloadDataVisitor = new PatientRecordReloadDataVisitor();
  protected final TreatmentSummaryController treatmentSummaryController;
  protected final DashboardController dashboardController;
  protected final EpisodeSummaryController episodeSummaryController;
  protected final PlanningController planningController;
  protected final AiCompanionController aiCompanionController;
  /**
   * Run-once markers for the patient synchronisations. Each sync callback sets its marker only
   * after a successful run, and each sync method checks it first, so a failed attempt leaves it
   * false and can be retried on the next trigger.
   */
  private boolean syncedMedicationSchemeWithVitalink;
  private boolean syncedVaccinationsWithVitalink;
  private boolean syncedChapterIV;
  /**
   * Unlike the other markers, setPatient sets this one right after starting the prescription sync,
   * whatever the outcome of the sync.
   */
  private boolean syncedRecipe;
  /**
   * Guards searchMyCareNetGMR against overlapping requests. Its setter also mirrors the value into
   * the reimbursement controller's pending indicator.
   */
  private boolean searchMyCareNetGMRInProgress;
  /**
   * Backs isMedicationDirty. Medication events set it, and only resetMedicationChanged clears it;
   * medicationController.isDirty is a separate check.
   */
  private boolean medicationChanged;
  /**
   * Payloads held back while the listeners set up a substitution contact.
   * continueNewSubstitutionContact consumes them, and resetNewSubstitutionContactProperties clears
   * them.
   */
  private FXTreatment newSubstitutionContactTreatment;
  private FXPregnancy newSubstitutionPregnancy;
  /**
   * Computed in setPatient and read by enableDisableTabs, so the pregnancy tab keeps its state
   * across deactivate and activate.
   */
  private boolean enablePregnancyTab;
  /**
   * Remembered so that activate can restore the highlight, which deactivate removes from the view
   * without clearing this field.
   */
  private boolean highlightMedicationScheme;
  /**
   * Set when the user resizes the side panel. A pending read of the stored width then gives way
   * instead of overwriting the user's new width.
   */
  private boolean sidePanelResizedByUser;

  /**
   * Passes the shared collaborators to the base class and keeps the rest. It then registers this
   * instance as a listener on each child it keeps. The parameter vaccinationsController is stored
   * in the field vaccinationController.
   */
  @Inject
  public PatientRecordControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final EpisodeSummaryController episodeSummaryController,
      final HealthApproachHelper healthApproachHelper,
      final SubContactBehaviourHelper subContactBehaviourHelper,
      final AccessManager accessManager,
      final PatientRecordView patientRecordView,
      final PatientSummaryController patientSummaryController,
      final ContactSummaryController contactSummaryController,
      final PatientController patientController,
      final EpisodeController episodeController,
      final HealthApproachController healthApproachController,
      final ExternalPlatformController externalPlatformController,
      final ContactController contactController,
      final ExportPatientRecordController exportPatientRecordController,
      final ImportPatientRecordController importPatientRecordController,
      final PrivacyManagementController privacyManagementController,
      final DocumentController documentController,
      final MedicationController medicationController,
      final ParametersController parametersController,
      final LabResultsController labResultsController,
      final RiskController riskController,
      final SocialController socialController,
      final TreatmentController treatmentController,
      final VaccinationController vaccinationsController,
      final PlanningController planningController,
      final NoteController noteController,
      final DashboardController dashboardController,
      final ChapterIVController chapterIVController,
      final ReimbursementController reimbursementController,
      final MemoryLeakDetector memoryLeakDetector,
      final ParameterPanelController parameterPanelController,
      final TreatmentSummaryController treatmentSummaryController,
      final PregnancyController pregnancyController,
      final ReimbursementRequestHelper reimbursementRequestHelper,
      final AiCompanionController aiCompanionController,
      final AbsenceCertificateTabController absenceCertificateTabController) {
    super(injector, context, dialogs, healthApproachHelper, subContactBehaviourHelper, accessManager, patientRecordView,
        patientSummaryController, patientController, episodeController, exportPatientRecordController,
        importPatientRecordController, privacyManagementController, documentController, parametersController,
        socialController, noteController, reimbursementController, memoryLeakDetector, parameterPanelController,
        reimbursementRequestHelper, externalPlatformController);
    this.contactController = contactController;
    this.healthApproachController = healthApproachController;
    this.contactSummaryController = contactSummaryController;
    this.medicationController = medicationController;
    this.treatmentController = treatmentController;
    this.vaccinationController = vaccinationsController;
    this.riskController = riskController;
    this.labResultsController = labResultsController;
    this.chapterIVController = chapterIVController;
    this.pregnancyController = pregnancyController;
    this.treatmentSummaryController = treatmentSummaryController;
    this.dashboardController = dashboardController;
    this.episodeSummaryController = episodeSummaryController;
    this.planningController = planningController;
    this.aiCompanionController = aiCompanionController;
    this.absenceCertificateTabController = absenceCertificateTabController;
    // Registration happens once per instance. Removing a line here silently cuts the routing for
    // that child's events, for example contact saves no longer returning to the dashboard.
    contactController.addListener(this);
    healthApproachController.addListener(this);
    contactSummaryController.addListener(this);
    medicationController.addListener(this);
    vaccinationController.addListener(this);
    treatmentController.addListener(this);
    chapterIVController.addListener(this);
    riskController.addListener(this);
    labResultsController.addListener(this);
    pregnancyController.addListener(this);
    treatmentSummaryController.addListener(this);
    dashboardController.addListener(this);
    episodeSummaryController.addListener(this);
    planningController.addListener(this);
    aiCompanionController.addListener(this);
  }

  @Override
  public void activate() {
    // The base class is activated first, and only then the three summary controllers and the lab
    // results reload. deactivate reverses this and calls super last.
    super.activate();
    this.treatmentSummaryController.activate();
    this.contactSummaryController.activate();
    this.episodeSummaryController.activate();
    // Lab results are reloaded on every activation rather than cached, so results that arrived
    // while the record was hidden still show up.
    labResultsController.reloadLabResults();
    // Restore the medication scheme highlight state
    patientRecordView.highlightMedicationScheme(this.highlightMedicationScheme);
    // The stored side-panel view and width are read only in side-panel mode. Both reads are
    // asynchronous and are dropped if the record is left before they return.
    if (isSidePanelMode()) {
      applyStoredSidePanelSelection();
      applyStoredSidePanelWidth();
    }
  }

  @Override
  public void onNewGmrPlusNotificationDone(final FXHealthApproach healthApproach) {
    // Clear the new GMR+ notification in the view and in the health approach tab
    if (isActive()) {
      // The view is touched only while active. The health approach tab's flag is cleared in all
      // cases, so it is already correct when that tab is shown later.
      patientRecordView.setNewGmrPlusAvailable(false);
    }
    healthApproachController.setNewGmrPlusAvailable(false);
  }

  /**
   * Loads insurability in stages. First the locally stored health insurance for today is loaded
   * asynchronously, and the first entry is used, or an empty one when there is none. A nested
   * async load then adds the insurance current data before the combined response is distributed.
   * The MyCareNet query runs only when shouldPerformMCNCall is set, and it starts from the same
   * local list.
   */
  @Override
  public void loadInsurability(final FXPatient patient, final boolean shouldPerformMCNCall) {
    // A single response object is shared by both callbacks. The outer callback fills the health
    // insurance, and the nested callback later adds the current data and chronic years.
    final FXInsurabilityResponse response = new FXInsurabilityResponse();
    doAsync(() -> {
      final Date now = new Date();
      return this.injector.getInstance(HealthInsuranceService.class).findByDate(patient, now);
    }, healthInsurances -> {
      FXHealthInsurance healthInsurance;
      if (CollectionUtils.isNotEmpty(healthInsurances)) {
        // A null first element is handled the same way as an empty list, by falling back to
        // getEmptyHealthInsurance.
        healthInsurance = healthInsurances.get(0);
        if (healthInsurance == null) {
          // The local database does not contain any health insurance
          healthInsurance = getEmptyHealthInsurance();
        }
      } else {
        healthInsurance = getEmptyHealthInsurance();
      }
      response.setHealthInsurance(healthInsurance.clone());
      // load the insurance current data
      doAsync(() ->
          this.injector.getInstance(InsuranceCurrentDataService.class).findByPatient(patient), insuranceCurrentData -> {
        if (insuranceCurrentData == null) {
          // When no stored current data exists, a fresh object is created so that the
          // chronic-years stream below never sees null data.
          insuranceCurrentData = createInsuranceCurrentData();
        }
        response.setInsuranceCurrentData(insuranceCurrentData.clone());
        // Keeps only the current year. A stored set holding last year and this year becomes a set
        // holding just this year, and a set without this year becomes empty.
        response.setChronicYears(
            insuranceCurrentData.getChronicYears().stream().filter(y -> y.equals(Year.now())).collect(Collectors.toSet()));

        // The false flag marks this as the locally built response; loadMCNInsurability passes true
        // for the MyCareNet response. The three children here receive it only once the nested load
        // completes.
        this.reimbursementController.setInsurabilityResponse(response, false);
        this.patientSummaryController.setInsurabilityResponse(response);
        this.contactController.setInsurabilityResponse(response);
      });
      // These run in the outer callback, before the nested current-data load returns. Lab results
      // and the contact information lookup therefore see only the local health insurance part of
      // the response.
      this.labResultsController.setHealthInsurance(healthInsurance);
      loadContactInformation(response);
      if (shouldPerformMCNCall) {
        // query the insurability through MyCareNet
        loadMCNInsurability(patient, healthInsurances);
      }
    }, false);
  }

  @Override
  public void deactivate() {
    // Summary controllers are deactivated in the reverse order of activate.
    this.episodeSummaryController.deactivate();
    this.contactSummaryController.deactivate();
    this.treatmentSummaryController.deactivate();
    // The pregnancy tab is disabled while the record is inactive, and enableDisableTabs decides
    // its state again from enablePregnancyTab.
    patientRecordView.disableTab(PatientRecordTabViewEnum.PREGNANCY);
    // Only the view's highlight is removed; the highlightMedicationScheme field is kept so
    // activate can put it back.
    patientRecordView.highlightMedicationScheme(false);
    // The full-screen AI Companion is left and its controller deactivated before the base class
    // deactivates. This keeps the companion from staying live after the record is gone.
    if (patientRecordView.isAiCompanionFullScreen()) {
      patientRecordView.exitAiCompanionFullScreen();
    }
    if (this.aiCompanionController.isActive()) {
      this.aiCompanionController.deactivate();
    }
    super.deactivate();
  }

  /**
   * Switches the whole record to a patient, or to none when patient is null. Every child
   * controller gets the patient first. For a real patient, revision, parameter and period data are
   * then loaded, the one-time prescription sync runs, eID or kiosk changes are checked, access is
   * logged, the privacy configuration is reloaded when the INSS changed, and the pregnancy tab is
   * re-evaluated. The dashboard is selected when no tab is selected yet.
   */
  @Override
  public void setPatient(final FXPatient patient) {
    // Read before super.setPatient replaces it. It decides whether the full-screen companion must
    // close and whether this is the first patient shown.
    final FXPatient oldPatient = getPatient();
    // Full screen is left only when the patient really changes; setting the same patient again
    // keeps the companion open.
    if (!Objects.equals(oldPatient, patient) && patientRecordView.isAiCompanionFullScreen()) {
      patientRecordView.exitAiCompanionFullScreen();
    }
    super.setPatient(patient);
    this.contactController.setPatient(patient);
    this.healthApproachController.setPatient(patient);
    this.labResultsController.setPatient(patient);
    this.vaccinationController.setPatient(patient);
    this.medicationController.setPatient(patient);
    this.riskController.setPatient(patient);
    this.treatmentController.setPatient(patient);
    this.chapterIVController.setPatient(patient);
    this.pregnancyController.setPatient(patient);
    this.contactSummaryController.setPatient(patient);
    this.treatmentSummaryController.setPatient(patient);
    this.dashboardController.setPatient(patient);
    this.episodeSummaryController.setPatient(patient);
    this.planningController.setPatient(patient);
    this.aiCompanionController.setPatient(patient);
    this.absenceCertificateTabController.setPatient(patient);
    // With no patient the record language is cleared, because there is no patient context to read
    // it from.
    this.patientRecordView.setRecordLanguage(patient != null?context.getPatientContext(getPatient()).getRecordLanguage():null);
    if (patient != null) {
      loadRevisionData();
      // The true argument here contrasts with the parameter-group reload visitor, which calls
      // loadParameterData(false) after a single item changes.
      loadParameterData(true);
      loadPeriods();
      // check for recipe when switching the patient.
      // Sync only once within the context !
      if (!hasSyncedRecipe()) {
        synchronisePrescriptionsWithRecipe(patient);
        // The flag is set right after the sync starts, so a failed sync is not retried on later
        // patient switches within this controller.
        setSyncedRecipe(true);
      }

      // Read before the eID fields are cleared and before the card reference is reset below.
      final EIDCardReference openedFromBeIDCard = patient.getOpenedFromBeIDCard();
      if (patient.getInvalidEid()) {
        FXPersonUtility.clearEidFields(patient.getPerson());
      }

      // Only one check runs per switch, in this order of precedence: an eID card that opened the
      // record, then the kiosk check-in when both its feature flag and the agenda configuration
      // are on, then a special-character check that applies only when coming from no patient.
      if (openedFromBeIDCard != null) {
        // reset to avoid unnecessary check again later
        patient.setOpenedFromBeIDCard(null);
        checkPatientUpdateChanges(openedFromBeIDCard);
      } else if (context.isFeatureFlagEnabled("emrserver.hpc.kiosk.checkin") && context.isProgendaConfigured()) {
        checkHpcKioskUpdates(patient);
      } else if (oldPatient == null) {
        checkPatientForeignSpecialCharacters(patient);
      }

      logAccess(patient);

      //Don't reload the Privacy Configuration if the inss is the same
      final String newINSS = patient.getPerson().getInss();
      // A new INSS triggers a privacy configuration reload, and the same INSS skips it. Because
      // the INSS is reset to null when the patient is cleared, re-opening the same patient after a
      // null patient reloads it again.
      if (!StringUtils.equals(newINSS, getPatientINSS())) {
        setPatientINSS(newINSS);
        checkPatientPrivacyConfiguration(patient);
      }

      // Needs a female patient whose age falls within the window of hasPregnantAge, and read
      // access to the pregnancy module. For example, a 30-year-old woman without pregnancy read
      // access leaves the tab disabled.
      setEnablePregnancyTab(isPregnancyPossible(patient) && accessManager.hasAccess(PREGNANCY_READ_ACCESS));
    } else {
      setPatientINSS(null);
    }

    // The dashboard becomes the default only when no tab is selected yet. A tab chosen for the
    // previous patient stays selected.
    if (getSelectedTab() == null && patient != null) {
      setSelectedTab(PatientRecordTabViewEnum.DASHBOARD);
    }
  }

  @Override
  public void onTabSelected(final PatientRecordTabViewEnum tabEnum) {
    // The selection is recorded before the matching controller is activated, so a controller that
    // reads the selected tab during activation already sees the new value.
    setSelectedTab(tabEnum);

    switch (tabEnum) {
      case DASHBOARD -> activeControllerHelper.activateController(this.dashboardController);
      case EPISODE -> activeControllerHelper.activateController(this.episodeController);
      case HEALTH_APPROACH -> activeControllerHelper.activateController(this.healthApproachController);
      case PATIENT_DETAIL -> activeControllerHelper.activateController(this.patientController);
      case HUB -> activeControllerHelper.activateController(this.externalPlatformController);
      case CONTACT -> activeControllerHelper.activateController(this.contactController);
      case PRIVACY -> activeControllerHelper.activateController(this.privacyManagementController);
      case EXPORT -> activeControllerHelper.activateController(this.exportPatientRecordController);
      case IMPORT -> activeControllerHelper.activateController(this.importPatientRecordController);
      case DOCUMENT -> activeControllerHelper.activateController(this.documentController);
      case MEDICATION -> activeControllerHelper.activateController(this.medicationController);
      case PARAMETERS -> activeControllerHelper.activateController(this.parametersController);
      case LAB_RESULTS -> activeControllerHelper.activateController(this.labResultsController);
      case RISK -> activeControllerHelper.activateController(this.riskController);
      case SOCIAL -> activeControllerHelper.activateController(this.socialController);
      case TREATMENT -> activeControllerHelper.activateController(this.treatmentController);
      case VACCINATIONS -> activeControllerHelper.activateController(this.vaccinationController);
      case PLANNING -> activeControllerHelper.activateController(this.planningController);
      // INSURANCE and REIMBURSEMENT both activate the reimbursement controller. Any tab without a
      // case, for example AGREEMENT or PRESCRIPTION, falls through to the episode controller.
      case INSURANCE -> activeControllerHelper.activateController(this.reimbursementController);
      case CHAPTER_IV -> activeControllerHelper.activateController(this.chapterIVController);
      case NOTE -> activeControllerHelper.activateController(this.noteController);
      case REIMBURSEMENT -> activeControllerHelper.activateController(this.reimbursementController);
      case PREGNANCY -> activeControllerHelper.activateController(this.pregnancyController);
      case AI_COMPANION -> activeControllerHelper.activateController(this.aiCompanionController);
      case ABSENCE_CERTIFICATE -> activeControllerHelper.activateController(this.absenceCertificateTabController);
      default -> activeControllerHelper.activateController(this.episodeController);
    }
  }

  /**
   * Also called from onContactSelected, so the summary always follows the contact most recently
   * selected.
   */
  public void setContactForSummary(final FXContact contact) {
    this.contactSummaryController.setContact(contact);
  }

  @Override
  public void onJuglansButtonClicked(final FXCodedItem codedItem) {
    // With the side-panel feature flag the companion receives both the problem code and the title;
    // otherwise it receives only the code. A null codedItem passes nulls, which opens the
    // companion without a problem.
    if (context.isFeatureFlagEnabled("emrserver.aicompanion.speedboat.sidepanel")) {
      // Pass code and title of the clicked problem; both are null when no problem was clicked.
      aiCompanionController.setProblem(
          codedItem != null ? codedItem.getIbuiCode() : null,
          codedItem != null ? codedItem.getTitle() : null);
    } else {
      aiCompanionController.setProblemCode(codedItem != null ? codedItem.getIbuiCode() : null);
    }
    // The companion is shown in whichever place is in use, the side panel or the dedicated tab.
    // enableDisableTabs guarantees that only one of the two is enabled.
    if (isSidePanelMode()) {
      patientRecordView.openSidePanel(SidePanelContentEnum.AI_COMPANION);
    } else {
      setSelectedTab(PatientRecordTabViewEnum.AI_COMPANION);
    }
  }

  @Override
  public void onOpenCompanionPlansRequested() {
    if (!context.isFeatureFlagEnabled("emrserver.ai.credits.companionplans")) {
      LOG.info("[AI Companion] Open plans requested, ignored: AI Companion plans are off");
      return;
    }
    // Only users who may use the AI Companion may open its plans page.
    if (!isAiCompanionAvailable()) {
      LOG.info("[AI Companion] Open plans requested, ignored: the AI Companion is not available to this user");
      return;
    }
    // Show the AI Companion and let it open its credits/plans page.
    if (isSidePanelMode()) {
      patientRecordView.openSidePanel(SidePanelContentEnum.AI_COMPANION);
    } else {
      setSelectedTab(PatientRecordTabViewEnum.AI_COMPANION);
    }
    aiCompanionController.openCredits();
  }

  @Override
  public void onSidePanelContentSelected(final SidePanelContentEnum content) {
    if (!isActive()) {
      return; // a selection arriving after the record was left must not revive the controller
    }
    // The panel content is switched right away. Only the preference save is asynchronous, and its
    // result is ignored.
    selectSidePanelContent(content);
    doAsync(() -> {
      // Stores the enum constant's name, which applyStoredSidePanelSelection compares against when
      // the record is activated again.
      this.injector.getInstance(UserPreferenceService.class)
          .saveOrUpdateUserPreference("aiCompanionSidePanelLastView", content.name());
      return null;
    });
  }

  @Override
  public void onSidePanelResized(final double widthEms) {
    // Keeps a pending read of the stored width from overriding the user's resize.
    sidePanelResizedByUser = true;
    // Stored with Double.toString, for example 22.5 becomes "22.5", which parseSidePanelWidth
    // reads back.
    doAsync(() -> {
      this.injector.getInstance(UserPreferenceService.class)
          .saveOrUpdateUserPreference("sidePanelWidth", Double.toString(widthEms));
      return null;
    });
  }

  @Override
  public void onSidePanelClosed() {
    // Deactivate the AI Companion while its panel is hidden.
    if (this.aiCompanionController.isActive()) {
      // The AI Companion is deactivated while its panel is hidden. selectSidePanelContent
      // activates it again when the panel is reopened on that view.
      this.aiCompanionController.deactivate();
    }
  }

  /**
   * Protected hooks that delegate to the context, so a subclass can change availability or
   * side-panel mode without touching the tab logic.
   */
  protected boolean isAiCompanionAvailable() {
    return context.isAiCompanionAvailable();
  }

  protected boolean isSidePanelMode() {
    return context.isAiCompanionSidePanelMode();
  }

  /**
   * Keeps the AI Companion active exactly while it is the chosen panel content. The isActive
   * checks avoid activating or deactivating it twice when the same content is selected again.
   */
  private void selectSidePanelContent(final SidePanelContentEnum content) {
    if (content == SidePanelContentEnum.AI_COMPANION) {
      if (!this.aiCompanionController.isActive()) {
        this.aiCompanionController.activate();
      }
    } else {
      // Deactivate the AI Companion whenever another view takes over the panel.
      if (this.aiCompanionController.isActive()) {
        this.aiCompanionController.deactivate();
      }
    }
  }

  /**
   * Applies the last stored panel view once it has been read. Only the exact name AI_COMPANION
   * selects the companion. Any other stored text, including null when nothing was saved, falls
   * back to PARAMETERS.
   */
  private void applyStoredSidePanelSelection() {
    doAsync(() -> this.injector.getInstance(UserPreferenceService.class)
        .getValueAsString("aiCompanionSidePanelLastView"), stored -> {
      if (!isActive()) {
        return; // the record was left while this read was in flight
      }
      final SidePanelContentEnum content = SidePanelContentEnum.AI_COMPANION.name().equals(stored)
          ? SidePanelContentEnum.AI_COMPANION
          : SidePanelContentEnum.PARAMETERS;
      // If the panel is already open, the content's controller is activated and the panel is shown
      // on that view. If it is closed, only the view selection changes, so the companion stays
      // inactive until the panel is opened.
      if (patientRecordView.isSidePanelOpen()) {
        // Panel still open: activate the content and show the panel on the stored view.
        selectSidePanelContent(content);
        patientRecordView.openSidePanel(content);
      } else {
        // Panel closed: only select the stored view, without opening the panel.
        patientRecordView.selectSidePanelContent(content);
      }
    });
  }

  /**
   * Applies the stored panel width once it has been read. The flag is cleared before the read
   * starts, so only a resize made during this read can block it.
   */
  private void applyStoredSidePanelWidth() {
    // Reset so that a resize made while the stored width is being read wins over it.
    sidePanelResizedByUser = false;
    doAsync(() -> this.injector.getInstance(UserPreferenceService.class)
        .getValueAsString("sidePanelWidth"), stored -> {
      // An invalid or missing stored width leaves the view's current width unchanged.
      if (!isActive() || sidePanelResizedByUser) {
        return; // the record was left (or the panel resized) while this read was in flight
      }
      final Double widthEms = parseSidePanelWidth(stored);
      if (widthEms != null) {
        patientRecordView.setSidePanelWidth(widthEms);
      }
    });
  }

  /**
   * Turns a stored width into ems, or null when it cannot be used. For example " 22.5 " gives
   * 22.5, while "0", "-3", "abc", "NaN" and "Infinity" all give null, because only finite positive
   * numbers are accepted.
   */
  private static Double parseSidePanelWidth(final String stored) {
    if (stored == null || stored.isBlank()) {
      return null;
    }
    try {
      final double widthEms = Double.parseDouble(stored.trim());
      return Double.isFinite(widthEms) && widthEms > 0 ? widthEms : null;
    } catch (final NumberFormatException e) {
      return null;
    }
  }

  /**
   * A newly saved contact goes through the same path as an edited one: the parameter panel is
   * finished, revision data is reloaded and the dashboard is shown.
   */
  @Override
  public void onContactCreated(final FXContact contact) {
    // a contact has been saved => edit it.
    onContactEdited(contact);

    // The summary's edit button is shown only when a contact was actually created.
    this.contactSummaryController.showEditContactButton(contact != null);
  }

  @Override
  public void onContactSelected(final FXContact contact) {
    setContactForSummary(contact);
    // While the contact tab is in edit mode, the parameter panel keeps the contact being edited
    // instead of following the selection.
    if (!this.contactController.isEditContactMode()) {
      this.parameterPanelController.setContact(contact);
    }
  }

  @Override
  public void onContactEdited(final FXContact contact) {
    // A null contact means no contact remains, so the parameter panel's values are cleared before
    // it is finished.
    if (contact == null) {
      this.parameterPanelController.clearValues();
    }
    this.parameterPanelController.done();
    loadRevisionData();
    setSelectedTab(PatientRecordTabViewEnum.DASHBOARD);
  }

  /**
   * Starts a contact for a treatment. When this is not the main local context and the patient has
   * no own patient in this context, a substitution contact is needed. In that case the treatment
   * is held back and the listeners are asked to set up the substitution first, and the flow
   * resumes in continueNewSubstitutionContact.
   */
  @Override
  public void onNewContact(final FXTreatment treatment) {
    final FXPatient patient = getPatient();
    if (!context.isMainLocalContext() && context.getPatientContext(patient).getOwnPatient() == null) {
      // The reset comes before the store, because continueNewSubstitutionContact gives
      // care-element and encounter payloads priority over the treatment. An older payload left
      // behind would otherwise win.
      resetNewSubstitutionContactProperties();
      setNewSubstitutionContactTreatment(treatment);
      this.listeners.forEach(l -> l.onNewSubstitutionContact(patient, ContactType.CONSULT));
    } else {
      newContact(treatment);
    }
  }

  @Override
  public void onSubContactAdded() {
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
    // The contact tab is selected before the sub-contact is added, so the new sub-contact appears
    // on a visible tab.
    this.contactSummaryController.addSubContact();
  }

  @Override
  public boolean onValidateContactType() {
    return this.contactSummaryController.validateContactTypePane();
  }

  @Override
  public void onCreateContactDisabled(final boolean disable) {
    // The same busy flag goes to both places where a contact can be created, so neither can start
    // a second creation while one is running.
    this.contactSummaryController.setCreateContactBusy(disable);
    this.parameterPanelController.setCreateContactBusy(disable);
  }

  @Override
  public void onMedicationStopSaved() {
    // The flag is set before the reload, so isMedicationDirty already reports the stop while
    // revision data is being loaded.
    setMedicationChanged(true);
    loadRevisionData();
  }

  @Override
  public boolean isDirty() {
    // True when any of the listed children has unsaved changes. Children outside this list, such
    // as lab results, pregnancy or planning, never make the record dirty.
    return this.episodeController.isDirty() || this.vaccinationController.isDirty() ||
           this.documentController.isDirty() || this.parametersController.isDirty() ||
           this.treatmentController.isDirty() || this.patientController.isDirty() ||
           this.riskController.isDirty() || this.socialController.isDirty() ||
           this.contactController.isDirty() || this.medicationController.isDirty() || this.chapterIVController.isDirty();
  }

  @Override
  public void onSubContactItemCreated(final FXSubContactItem subContactItem) {
    // A single item is wrapped in a list so that one code path handles both cases.
    onSubContactItemsCreated(Collections.singletonList(subContactItem));
  }

  @Override
  public void onSubContactItemsCreated(final List<FXSubContactItem> subContactItems) {
    // With no patient open the event is ignored; otherwise the current contact is refreshed first
    // and then each item triggers its own targeted reload through the visitor.
    final FXPatient patient = getPatient();
    if (patient != null) {
      // Refresh the current contact
      onContactSelected(patient.getCurrentContact());
      subContactItems.forEach(s -> s.accept(this.patientRecordReloadDataVisitor));
    }
  }

  @Override
  public void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
    // Same as the created case but for one item. getPatient is called again for the contact and is
    // the same non-null patient checked just above.
    final FXPatient patient = getPatient();
    if (patient != null) {
      // Refresh the current contact
      onContactSelected(getPatient().getCurrentContact());
      subContactItem.accept(this.patientRecordReloadDataVisitor);
    }
  }

  /**
   * Sends an edit request to the right place. The item's controller is resolved, its tab is
   * brought forward, and then the controller is asked to edit it. The tab switch comes first so
   * that the editor opens on a visible tab.
   */
  @Override
  public void onSubContactItemEdit(final FXSubContactItem subContactItem) {
    final SubContactItemEditableOverviewController<FXSubContactItem> subContactItemAbstractController = (SubContactItemEditableOverviewController<FXSubContactItem>) subContactItem
        .accept(this.abstractControllerVisitor);
    setSelectedTab(subContactItem.accept(this.tabViewEnumVisitor));
    subContactItemAbstractController.editItem(subContactItem);
  }

  @Override
  public void onAlertSelected(final FXAlert alert) {
    // Routes a dashboard alert to the tab that can act on it. Alert types without a case are
    // ignored.
    switch (alert.getType()) {
      case MEDICATION:
        setSelectedTab(PatientRecordTabViewEnum.MEDICATION);
        // Medication alerts open the prescription view for a new prescription and the overview for
        // every other subtype.
        if (AlertSubType.NEW_PRESCRIPTION == alert.getSubType()) {
          medicationController.activatePrescriptionController();
        } else {
          medicationController.activateOverviewController();
        }
        break;
      case PREVENTION:
        if (alert.getSubType() == AlertSubType.OSTEOPOROSIS_SCREENING) {
          setSelectedTab(PatientRecordTabViewEnum.CONTACT);
          contactController.newOsteoporosisContact();
        } else if (alert.getSubType() == AlertSubType.CALCIUM_PRESCRIPTION) {
          setSelectedTab(PatientRecordTabViewEnum.CONTACT);
          contactController.prescribeCalciumMedication();
        } else {
          setSelectedTab(PatientRecordTabViewEnum.HEALTH_APPROACH);
          // Prevention alerts other than the two special subtypes are expected to carry an
          // FXEnrollment as their sub-contact item; any other item type makes this cast fail.
          healthApproachController.activateCreateHealthApproachController((FXEnrollment) alert.getSubContactItem(), true);
        }
        break;
      case GMR:
        setSelectedTab(PatientRecordTabViewEnum.REIMBURSEMENT);
        break;
      case SUMEHR:
        setSelectedTab(PatientRecordTabViewEnum.EXPORT);
        this.exportPatientRecordController.activateCreateExportController();
        break;
      case VACCINATION:
        setSelectedTab(PatientRecordTabViewEnum.VACCINATIONS);
        vaccinationController.activateValidateController(true);
        break;
      default:
        break;
    }
  }

  @Override
  public void onSubContactItemModifiedFromTab(final SubContactItemType type) {
    // Medication changes only set the dirty flag, while parameter changes reload the current
    // contact. Both then continue into the shared handling below.
    switch (type) {
      case MEDICATION:
        setMedicationChanged(true);
        break;
      case PARAMETER:
        this.contactController.reloadCurrentContact();
        break;
      default:
        break;
    }
    onSubContactItemModifiedFromTab();
  }

  @Override
  public void onActiveMedicationSelected(final FXMedicationEntry medicationEntry) {
    // The entry is selected before the tab switch, so the medication tab opens with it already
    // selected.
    this.medicationController.selectMedicationEntry(medicationEntry);
    setSelectedTab(PatientRecordTabViewEnum.MEDICATION);
  }

  @Override
  public void onOpenPrescription() {
    this.medicationController.activatePrescriptionController();
    setSelectedTab(PatientRecordTabViewEnum.MEDICATION);
  }

  @Override
  public void onOpenProposal(final FXPatient patient, final Boolean internal) {
    // Not handled here; it is passed on to this controller's own listeners.
    this.listeners.forEach(l -> l.onOpenProposal(patient, internal));
  }

  @Override
  public void onMedicationPaneDoubleClick() {
    setSelectedTab(PatientRecordTabViewEnum.MEDICATION);
  }

  @Override
  public void onRiskPaneDoubleClick() {
    setSelectedTab(PatientRecordTabViewEnum.RISK);
  }

  @Override
  public void onNavigationAction(final NavigationAction action) {
    setSelectedTab(action.getTab());
  }

  @Override
  public Optional<CompanionLetterSnapshot> onReadOpenLetter() {
    // Lets the AI Companion read the letter that the document tab currently has open, if any.
    return this.documentController.openLetterSnapshot();
  }

  /**
   * Handles the AI Companion's requests. Each action expects its own payload type, and a
   * mismatched body fails at the cast. Because this is a switch expression without a default,
   * every AiCompanionAction constant must have a case here, so adding a constant does not compile
   * until it is handled.
   */
  @Override
  public void onAiCompanionAction(final AiCompanionAction action, final AiCompanionPayload body) {
    // Handle the AI Companion's actions; anything not handled here is delegated to the Contact tab.
    boolean handled = switch (action) {
      case CREATE_CONTACT -> {
        LOG.info("[AI Companion] Processing CREATE_CONTACT action");
        // Open a new consult contact without a journal entry.
        ((NewContactSummaryControllerListener) this.contactSummaryController).onNewEncounter(null, ContactType.CONSULT);
        yield true;
      }
      case CREATE_DOCUMENT -> {
        final DocumentData data = (DocumentData) body;
        LOG.info("[AI Companion] Processing CREATE_DOCUMENT action");
        setSelectedTab(PatientRecordTabViewEnum.DOCUMENT);
        // Hand the suggested recipients and options to the document controller before opening the letter.
        documentController.setPendingReceivers(data.recipients());
        documentController.setPendingCompanionOptions(data.options());
        // Open a blank letter prefilled with the companion's content in the record language.
        documentController.openBlankLetterWithContent(data.initialContent(), context.getPatientContext(getPatient()).getRecordLanguage());
        yield true;
      }
      case CREATE_ABSENCE_CERTIFICATE -> {
        final AbsenceCertificateData data = (AbsenceCertificateData) body;
        LOG.info("[AI Companion] Processing CREATE_ABSENCE_CERTIFICATE action");
        setSelectedTab(PatientRecordTabViewEnum.DOCUMENT);
        // Open the absence certificate prefilled with the companion's data.
        documentController.openPrefilledAbsenceCertificate(data, context.getPatientContext(getPatient()).getRecordLanguage());
        yield true;
      }
      case CREATE_EFORM -> {
        final EformOpenData data = (EformOpenData) body;
        LOG.info("[AI Companion] Processing CREATE_EFORM action");
        setSelectedTab(PatientRecordTabViewEnum.DOCUMENT);
        // No follow-up is needed once the e-form is open, so an empty callback is passed.
        documentController.openEform(data.eformName(), context.getPatientContext(getPatient()).getRecordLanguage(), () -> {});
        yield true;
      }
      // Prescribing is left to the Contact tab.
      case PRESCRIBE_MEDICATION -> false;
    };
    // Only actions answered with false reach the contact tab, currently PRESCRIBE_MEDICATION.
    if (!handled) {
      this.contactController.onAiCompanionAction(action, body);
    }
  }

  @Override
  public void reloadOnMedicationStatusChange() {
    loadRevisionData();
  }

  @Override
  public void onActiveReimbursement(final ChapterIVAskRequestType askRequestType, final Paragraph paragraph,
      final FXChapterIVConsultResponse activeResponse) {
    setSelectedTab(PatientRecordTabViewEnum.CHAPTER_IV);
    // The tab is selected before the ask is selected, so the selection lands in a visible tab.
    this.chapterIVController.selectChapterIVAsk(askRequestType, paragraph, activeResponse);
  }

  @Override
  public void breakTheGlass() {
    // Breaking the glass is forwarded only when the active controller is one of these three types;
    // for any other active controller the call does nothing.
    if (this.activeControllerHelper.getActiveController() instanceof ExternalPlatformController) {
      this.externalPlatformController.breakTheGlass();
    } else if (this.activeControllerHelper.getActiveController() instanceof ExportPatientRecordController) {
      this.exportPatientRecordController.breakTheGlass();
    } else if (this.activeControllerHelper.getActiveController() instanceof MedicationController) {
      this.medicationController.breakTheGlass();
    }
  }

  @Override
  public void onMedicationRepeat(final List<FXMedicationEntry> medicationEntries) {
    // Marks medication as changed, then opens the contact tab where the repeated entries are added
    // to the contact.
    setMedicationChanged(true);
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
    this.contactController.repeatMedication(medicationEntries);
  }

  @Override
  public void doRefreshClientConfigurationData(final FXClientConfigurationData clientConfigurationData) {
    this.labResultsController.doRefreshClientConfigurationData(clientConfigurationData);
  }

  @Override
  public void onRunLabRequest(final String executablePath) {
    // A blank or null path uses the lab request's no-argument variant.
    if (StringUtils.isNotBlank(executablePath)) {
      this.labResultsController.runLabRequest(executablePath);
    } else {
      this.labResultsController.runLabRequest();
    }
  }

  @Override
  public void onEHealthTherapeuticLinkUpdated(final FXEHealthResponse eHealthResponse) {
    final FXPatient patient = getPatient();
    if (patient == null) {
      return;
    }

    // The GMR search runs only when the patient has an INSS, a therapeutic link is recorded in the
    // patient context, and the user is not a valid mandate assistant. The true argument shows an
    // error dialog if the search fails.
    if (StringUtils.isNotBlank(patient.getPerson().getInss())
        && context.getPatientContext(patient).isEhealthTherLink() && !context.getContext().isValidMandateAssistant()) {
      searchMyCareNetGMR(patient, true);
    }

    // The therapeutic relationship check runs whether or not the search above was started.
    checkEHealthTherapeuticRelationship(eHealthResponse);
  }

  @Override
  public void onEHealthPatientConsentUpdated(final FXEHealthResponse eHealthResponse) {
    final FXPatient patient = getPatient();
    if (patient == null) {
      return;
    }

    // Same preconditions and search as for the therapeutic link update, followed by the consent
    // check.
    if (StringUtils.isNotBlank(patient.getPerson().getInss())
        && context.getPatientContext(patient).isEhealthTherLink() && !context.getContext().isValidMandateAssistant()) {
      searchMyCareNetGMR(patient, true);
    }

    checkPatientConsent(eHealthResponse);
  }

  @Override
  public void onHubDocumentIntegrated() {
    // An integrated hub document can be a letter or a lab result, so both lists are reloaded.
    this.documentController.reloadDocuments();
    this.labResultsController.reloadLabResults();
  }

  @Override
  public void onSubContactSelected() {
    this.contactController.openContact();
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
  }

  @Override
  public void onNewDeliberationContact(final FXTask task) {
    this.contactController.newContact(task);
    // Uses onTabSelected rather than setSelectedTab, so the contact controller is also activated
    // directly.
    onTabSelected(PatientRecordTabViewEnum.CONTACT);
  }

  @Override
  public void onNewContact(final ContactType contactType) {
    final FXPatient patient = getPatient();
    // Same substitution rule as the treatment variant. The contact type is not stored; the
    // listeners receive it and pass it back as the argument of continueNewSubstitutionContact.
    if (!context.isMainLocalContext() && context.getPatientContext(patient).getOwnPatient() == null) {
      resetNewSubstitutionContactProperties();
      this.listeners.forEach(l -> l.onNewSubstitutionContact(patient, contactType));
    } else {
      newContact(contactType);
    }
  }

  @Override
  public void onNewCareElementEncounter(final EncounterCreationData encounterCreationData) {
    final FXPatient patient = getPatient();
    // Same substitution rule. The encounter data is stored for continueNewSubstitutionContact,
    // which checks it first, before any other pending payload.
    if (!context.isMainLocalContext() && context.getPatientContext(patient).getOwnPatient() == null) {
      resetNewSubstitutionContactProperties();
      setNewSubstitutionCareElementContactEncounterCreationData(encounterCreationData);
      this.listeners.forEach(l -> l.onNewSubstitutionContact(patient, ContactType.CONSULT));
    } else {
      newCareElementEncounter(encounterCreationData);
    }
  }

  @Override
  public void onNewSubEncounter(final EncounterCreationData encounterCreationData) {
    this.contactController.newSubEncounter(encounterCreationData);
  }

  @Override
  public void onSubContactConfidentialityChanged() {
    this.contactController.subContactConfidentialityChanged();
  }

  @Override
  public void onSubContactDelete(final FXSubContact subContact) {
    this.contactController.deleteSubContact(subContact);
  }

  @Override
  public void onSubContactItemDeleted(FXSubContactItem subContactItem) {
    // Any deleted item triggers a full revision reload rather than a targeted reload through the
    // visitor.
    loadRevisionData();
  }

  @Override
  public void onLetterSend(final FXSubContactItem subContactItem) {
    setSelectedTab(PatientRecordTabViewEnum.DOCUMENT);
    // This cast requires that only letters are sent through this path.
    this.documentController.onDocumentSend((FXLetter) subContactItem);
  }

  @Override
  public void onTreatmentChanged() {
    loadRevisionData();
  }

  @Override
  public void onSubContactItemModified() {
    loadRevisionData();
  }

  @Override
  public void onNewShortCutPressed() {
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
    this.contactController.newContact(ContactType.CONSULT);
  }

  @Override
  public void onMaxSubContactsReached() {
    // These two callbacks toggle whether the episode summary offers new sub-contacts, depending on
    // whether the maximum number has been reached.
    episodeSummaryController.setAllowSubContactCreation(false);
  }

  @Override
  public void onLessThanMaxSubContacts() {
    episodeSummaryController.setAllowSubContactCreation(true);
  }

  @Override
  public void onSaveParameters(final FXParameterGroup parameterGroup) {
    this.contactController.saveParameters(parameterGroup);
  }

  @Override
  public void onParametersChanged() {
    // Parameters are reloaded before the panel is told they were saved, so the panel works with
    // fresh values.
    reloadParameters();
    parameterPanelController.onParametersSaved();
  }

  @Override
  public void onTaskFinished() {
    this.contactController.refreshJournal();
    // The journal is refreshed locally and the event is then passed on to this controller's own
    // listeners.
    this.listeners.forEach(l -> l.onTaskFinished());
  }

  @Override
  public void onSubstitutionContactSaved(final FXContact contact, final boolean withTarifPlusEFact,
      final boolean withTarifPlusPatient) {
    // Pushed outward to this controller's listeners; their answer comes back through
    // continueSubstitutionContactSaved.
    this.listeners.forEach(l -> l.onSubstitutionContactSaved(contact, withTarifPlusEFact, withTarifPlusPatient));
  }

  @Override
  public void continueSubstitutionContactSaved(final FXContact contact, final boolean cancel) {
    this.contactController.continueSubstitutionContactSaved(contact, cancel);
  }

  @Override
  public void editMedication(final FXMedicationEntry medicationEntry) {
    // The medication controller is activated explicitly before editing, so it is live when
    // editMedication runs, and only then is its tab selected.
    activeControllerHelper.activateController(medicationController);
    this.medicationController.editMedication(medicationEntry, false);
    setSelectedTab(PatientRecordTabViewEnum.MEDICATION);
  }

  @Override
  public boolean isMedicationDirty() {
    // Answers from the medication-changed flag tracked here, not from
    // medicationController.isDirty.
    return isMedicationChanged();
  }

  @Override
  public void onMedicationChanged() {
    setMedicationChanged(true);
    // Marks the medication controller's revision data as loaded after a change.
    this.medicationController.setRevisionDataLoaded(true);
  }

  @Override
  public void resetMedicationChanged() {
    setMedicationChanged(false);
  }

  @Override
  public void onHighlightMedicationScheme(final boolean highlighted) {
    setHighlightMedicationScheme(highlighted);
  }

  @Override
  public void onHelenaConfigUpdate() {
    loadHelenaConfig();
    // Setting the same patient again makes the parameters tab pick up the updated configuration
    // loaded just above.
    this.parametersController.setPatient(getPatient());
  }

  @Override
  public void onTreatmentSelected(final FXTreatment treatment) {
    setSelectedTab(PatientRecordTabViewEnum.TREATMENT);
    this.treatmentController.onTreatmentEdit(treatment);
  }

  @Override
  public void onTreatmentUpdate(final FXTreatment treatment) {
    // The patient is read before the async update, so the export-dirty flag goes to the patient
    // whose treatment was updated, even if the record switched patients meanwhile.
    final FXPatient patient = getPatient();
    doAsync(() -> this.injector.getInstance(TreatmentService.class).update(treatment), updatedTreatment -> {
      loadRevisionData();
      onSetExportDirty(patient);
    });
  }

  @Override
  public void onTreatmentDelete(final FXTreatment treatment) {
    // Unlike onTreatmentUpdate, a delete only reloads revision data and does not mark the export
    // as dirty.
    doAsync(() -> this.injector.getInstance(TreatmentService.class).delete(treatment), deletedTreatment -> loadRevisionData());
  }

  @Override
  public void openDeliberationContact(final FXTask task) {
    this.contactSummaryController.openDeliberationContact(task);
  }

  /**
   * Opens whatever a task points at. The deliberation task is recorded on the contact summary
   * first, then the matching view is opened and its controller activated. A PATIENT task
   * re-selects the current tab, or the dashboard when none is selected. Any other task type throws
   * IllegalStateException.
   */
  @Override
  public void open(final FXTask task) {
    this.contactSummaryController.setTaskForDeliberationContact(task);
    switch (task.getType()) {
      case CONTACT:
        openJournal(task.getContact());
        activeControllerHelper.activateController(contactController);
        break;
      case LAB_RESULT:
        openLabResult(task.getLabResult());
        activeControllerHelper.activateController(labResultsController);
        break;
      case LETTER:
        openLetter(task.getLetter());
        activeControllerHelper.activateController(documentController);
        break;
      case PATIENT:
        if (getSelectedTab() != null) {
          onTabSelected(getSelectedTab());
        } else {
          activeControllerHelper.activateController(dashboardController);
        }
        break;
      default:
        throw new IllegalStateException("Task type %s not supported".formatted(task.getType().name()));
    }
  }

  @Override
  public void openFromAgenda() {
    onTabSelected(PatientRecordTabViewEnum.DASHBOARD);
  }

  @Override
  public void reloadPatientRecord(final FXPatientRecordItem patientRecordItem) {
    // Dispatches to the reload visitor, so only the data affected by that item type is refreshed.
    patientRecordItem.accept(this.patientRecordReloadDataVisitor);
  }

  @Override
  public void onEditContact() {
    // Requires an open patient; with no current contact the call throws instead of opening an
    // empty editor.
    final FXContact currentContact = getPatient().getCurrentContact();
    if (currentContact != null) {
      this.contactController.editContact(currentContact);
      setSelectedTab(PatientRecordTabViewEnum.CONTACT);
    } else {
      throw new IllegalStateException("Edit contact was clicked, but no contact was available.");
    }
  }

  @Override
  public void onEditSubstitutionContact() {
    final FXPatient patient = getPatient();
    // Editing a substitution contact starts with this controller's listeners;
    // continueEditSubstitutionContact later opens the editor.
    this.listeners.forEach(l -> l.onEditSubstitutionContact(patient));
  }

  @Override
  public void onOpenPrescriptionOverview() {
    onTabSelected(PatientRecordTabViewEnum.MEDICATION);
    // onTabSelected activates the medication controller before its prescription view is opened.
    this.medicationController.activatePrescriptionController();
  }

  @Override
  public void onLoadTarificationApplicationSession() {
    this.listeners.forEach(l -> l.onLoadTarificationApplicationSession());
  }

  /**
   * Handles an edited episode. When a pregnancy episode is set to NOT_RELEVANT or PASSIVE and a
   * current pregnancy exists, the pregnancy is terminated and the episode update is not made here.
   * In every other case the episode is updated. For example, a pregnancy episode set to PASSIVE
   * with no current pregnancy is simply updated.
   */
  @Override
  public void onEpisodeUpdate(final FXEpisode episode) {
    final FXPatient patient = getPatient();
    final boolean pregnancyEpisodeClosed =
        FXPregnancyUtility.isPregnancyEpisode(episode)
            && (episode.getStatus() == StatusType.NOT_RELEVANT || episode.getStatus() == StatusType.PASSIVE);
    if (pregnancyEpisodeClosed) {
      doAsync(() -> this.injector.getInstance(PregnancyService.class).findCurrentByPatient(patient), response -> {
        if (response != null) {
          onPregnancyTermination(response);
        } else {
          updateEpisode(patient, episode);
        }
      });
    } else {
      updateEpisode(patient, episode);
    }
  }

  @Override
  public void onCreatePregnancy(final FXPregnancy pregnancy) {
    final FXPatient patient = getPatient();
    // Same substitution rule as onNewContact; the pregnancy is stored and resumed by
    // continueNewSubstitutionContact.
    if (!context.isMainLocalContext() && context.getPatientContext(patient).getOwnPatient() == null) {
      resetNewSubstitutionContactProperties();
      setNewSubstitutionPregnancy(pregnancy);
      this.listeners.forEach(l -> l.onNewSubstitutionContact(patient, ContactType.CONSULT));
    } else {
      newContact(pregnancy);
    }
  }

  @Override
  public void onPregnancyChanged() {
    this.pregnancyController.reloadDataEntries();
  }

  /**
   * Deleting a pregnancy episode while a pregnancy is ongoing terminates the pregnancy instead.
   * Only when no current pregnancy exists is the episode deleted.
   */
  @Override
  public void onPregnancyEpisodeDelete(final FXEpisode pregnancyEpisode) {
    final FXPatient patient = getPatient();
    doAsync(() -> this.injector.getInstance(PregnancyService.class).findCurrentByPatient(patient), response -> {
      if (response != null) {
        this.pregnancyController.terminateCurrentPregnancy(response);
      } else {
        onEpisodeDelete(pregnancyEpisode);
      }
    });
  }

  @Override
  public void onPregnancyTermination(final FXPregnancy pregnancy) {
    this.pregnancyController.terminateCurrentPregnancy(pregnancy);
  }

  @Override
  public void onPhysioApproachClicked(final FXPhysioApproach physioApproach) {
    // Physiotherapy approaches are not handled in this record.
  }

  @Override
  public void hideDeliberationContact() {
    this.contactSummaryController.setTaskForDeliberationContact(null);
  }

  /**
   * Resumes the contact that was waiting for a substitution contact. The four pending payloads are
   * read before the reset, because the reset nulls them. The first one present wins, in this
   * order: care-element encounter, encounter, treatment, pregnancy. contactType is used only when
   * none was stored.
   */
  @Override
  public void continueNewSubstitutionContact(final ContactType contactType) {
    final EncounterCreationData careElementContactEncounterCreationData = getNewSubstitutionCareElementContactEncounterCreationData();
    final EncounterCreationData encounterCreationData = getNewSubstitutionContactEncounterCreationData();
    final FXTreatment treatment = getNewSubstitutionContactTreatment();
    final FXPregnancy pregnancy = getNewSubstitutionPregnancy();
    resetNewSubstitutionContactProperties();
    if (careElementContactEncounterCreationData != null) {
      newCareElementEncounter(careElementContactEncounterCreationData);
    } else if (encounterCreationData != null) {
      newEncounter(encounterCreationData);
    } else if (treatment != null) {
      newContact(treatment);
    } else if (pregnancy != null) {
      newContact(pregnancy);
    } else {
      newContact(contactType);
    }
  }

  @Override
  public void continueEditSubstitutionContact() {
    // The substitution contact is opened for editing before its tab is selected.
    this.contactController.editSubstitutionContact();
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
  }

  @Override
  public void cancelNewSubstitutionContact() {
    // The base class clears its own substitution state first, then the summary cancels its part.
    super.cancelNewSubstitutionContact();
    this.contactSummaryController.cancelNewSubstitutionContact();
  }

  @Override
  public void onContactPersonModified() {
    this.healthApproachController.reloadHealthApproachCareTeams();
  }

  @Override
  public void onParametersSaved(final FXParameterGroup parameterGroup) {
    // Both routes to a parameter save end in the same reload and panel notification.
    onParametersChanged();
  }

  @Override
  public void onLoadHealthApproaches() {
    loadRevisionData();
  }

  @Override
  public void onLoadParameters() {
    this.parametersController.loadParameters(true);
  }

  @Override
  public void onEnrollmentCreated(final FXEnrollment enrollment) {
    // Creating an enrollment removes the alert for that enrollment from the dashboard.
    dashboardController.removeAlert(enrollment);
  }

  @Override
  public void requestAlertsReload() {
    dashboardController.reloadAlerts();
  }

  @Override
  public void onOpenTask(final FXTask task) {
    open(task);
  }

  @Override
  public void onNotePaneDoubleClick() {
    setSelectedTab(PatientRecordTabViewEnum.NOTE);
  }

  @Override
  public void onPlannedItemUpdated() {
    this.planningController.onPlannedItemUpdated();
  }

  @Override
  public void onLastContactPaneDoubleClick() {
    // A null contact opens the journal without a specific contact.
    openJournal(null);
  }

  @Override
  public void onPlanningPaneDoubleClick() {
    setSelectedTab(PatientRecordTabViewEnum.PLANNING);
  }

  @Override
  public void onRedirectToPrivacyManagement() {
    setSelectedTab(PatientRecordTabViewEnum.PRIVACY);
  }

  @Override
  public void onAlertRefused() {
    this.socialController.setMustRefreshConsents();
  }

  @Override
  public void onEpisodeSelected(final FXEpisode episode) {
    // The overview is filtered to the episode before the contact tab is shown.
    openContactOverview(episode);
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
  }

  @Override
  public void onAddEpisode(final StatusType status) {
    openEpisodeCreateView(status);
  }

  @Override
  public void onEpisodeDelete(final FXEpisode episode) {
    // A null episode is ignored.
    if (episode == null) {
      return;
    }
    final FXPatient patient = getPatient();
    doAsync(() -> {
      // A consult contact is obtained through the helper and passed along with the deletion,
      // inside the same background task.
      final FXContact contact = this.subContactBehaviourHelper.useContact(patient, ContactType.CONSULT);
      injector.getInstance(EpisodeService.class).delete(patient, contact, Collections.singletonList(episode));
      return null;
    }, Void -> {
      loadRevisionData();
      onSetExportDirty(patient);
    });
  }

  @Override
  public void onEpisodeEdit(final FXEpisode episode) {
    openEpisodeEditView(episode);
  }

  @Override
  void afterLoadPrivacyConfiguration(final FXPatient patient, final FXPatientPrivacyConfiguration privacyConfiguration) {
    // Hook run after the privacy configuration has been loaded. The base class handles it first,
    // then the synchronisations allowed by that configuration are started.
    super.afterLoadPrivacyConfiguration(patient, privacyConfiguration);
    processSynchronisation(patient, privacyConfiguration);
  }

  private void processSynchronisation(final FXPatient patient, final FXPatientPrivacyConfiguration privacyConfiguration) {
    // The two checks are independent, so vaccinations can be synchronised even when no therapeutic
    // link exists.
    synchroniseIfTherapeuticLinkExists(patient, privacyConfiguration);
    synchroniseIfTherapeuticRelationshipExists(patient, privacyConfiguration);
  }

  private void synchroniseIfTherapeuticLinkExists(final FXPatient patient, final FXPatientPrivacyConfiguration privacyConfiguration) {
    // The Chapter IV sync needs only the therapeutic link. The medication-scheme sync needs the
    // link and given consent.
    if (privacyConfiguration.therapeuticLinkExists()) {
      synchroniseWithChapterIV(patient);
      if (hasGivenConsent(privacyConfiguration)) {
        synchroniseMedicationSchemeWithVitalink(patient);
      }
    }
  }

  /**
   * Synchronises the vaccinations when the patient gave consent, or when IC is disabled
   * and Vaccinnet v2 is used.
   */
  private void synchroniseIfTherapeuticRelationshipExists(final FXPatient patient, final FXPatientPrivacyConfiguration privacyConfiguration) {
    // && binds tighter than ||, so the feature flag and the vault check are evaluated together as
    // one alternative to consent.
    if (hasGivenConsent(privacyConfiguration) || context.isFeatureFlagEnabled("emrserver.immunization.disable.ic") &&
                                                 this.context.getVaultConfiguration().usesVaccinnetV2()) {
      synchroniseVaccinationsWithVault(patient);
    }
  }

  private boolean hasGivenConsent(final FXPatientPrivacyConfiguration privacyConfiguration) {
    // A missing consent response counts as consent not given.
    return privacyConfiguration.getConsentResponse() != null &&
           privacyConfiguration.getConsentResponse().getEHealthConsentStatus() == EHealthConsentStatus.GIVEN;
  }

  /**
   * Package-private accessors for the run-once sync markers. The sync methods read them before
   * starting and set them from their success callbacks.
   */
  boolean hasSyncedMedicationSchemeWithVitalink() {
    return this.syncedMedicationSchemeWithVitalink;
  }

  void setSyncedMedicationSchemeWithVitalink(final boolean syncedMedicationSchemeWithVitalink) {
    this.syncedMedicationSchemeWithVitalink = syncedMedicationSchemeWithVitalink;
  }

  boolean hasSyncedVaccinationsWithVitalink() {
    return this.syncedVaccinationsWithVitalink;
  }

  void setSyncedVaccinationsWithVitalink(final boolean syncedVaccinationsWithVitalink) {
    this.syncedVaccinationsWithVitalink = syncedVaccinationsWithVitalink;
  }

  boolean hasSyncedChapterIV() {
    return this.syncedChapterIV;
  }

  void setSyncedChapterIV(final boolean syncedChapterIV) {
    this.syncedChapterIV = syncedChapterIV;
  }

  boolean hasSyncedRecipe() {
    return this.syncedRecipe;
  }

  void setSyncedRecipe(final boolean syncedRecipe) {
    this.syncedRecipe = syncedRecipe;
  }

  @Override
  protected Controller getInitActiveController() {
    // The dashboard is the first active controller, which matches the default tab that setPatient
    // selects.
    return this.dashboardController;
  }

  @Override
  protected void enableDisableTabs() {
    // Enables the tabs every patient record offers. The pregnancy tab follows enablePregnancyTab,
    // and AGREEMENT and PRESCRIPTION are always disabled here.
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.DASHBOARD);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.EPISODE);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.HEALTH_APPROACH);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.CONTACT);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.DOCUMENT);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.PARAMETERS);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.SOCIAL);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.PLANNING);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.NOTE);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.MEDICATION);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.LAB_RESULTS);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.RISK);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.TREATMENT);
    this.patientRecordView.enableTab(PatientRecordTabViewEnum.VACCINATIONS);
    if (isEnablePregnancyTab()) {
      this.patientRecordView.enableTab(PatientRecordTabViewEnum.PREGNANCY);
    } else {
      this.patientRecordView.disableTab(PatientRecordTabViewEnum.PREGNANCY);
    }
    this.patientRecordView.disableTab(PatientRecordTabViewEnum.AGREEMENT);
    this.patientRecordView.disableTab(PatientRecordTabViewEnum.PRESCRIPTION);

    // Enable either the dedicated AI Companion tab or the side panel, never both.
    final boolean sidePanelMode = isSidePanelMode();
    // Results by case: companion available and tab mode enables the tab; side-panel mode disables
    // the tab and switches the view to the panel; companion unavailable in tab mode leaves both
    // off.
    if (isAiCompanionAvailable() && !sidePanelMode) {
      this.patientRecordView.enableTab(PatientRecordTabViewEnum.AI_COMPANION);
    } else {
      this.patientRecordView.disableTab(PatientRecordTabViewEnum.AI_COMPANION);
    }
    this.patientRecordView.setSidePanelMode(sidePanelMode);

    // The absence certificate tab is only shown when its web component is enabled.
    if (this.context.isFeatureFlagEnabled("emrserver.absence.webcomponent")) {
      this.patientRecordView.enableTab(PatientRecordTabViewEnum.ABSENCE_CERTIFICATE);
    } else {
      this.patientRecordView.disableTab(PatientRecordTabViewEnum.ABSENCE_CERTIFICATE);
    }
  }

  /**
   * Looks up GMR information through MyCareNet. It skips assistants without a practice nurse and
   * does nothing when a search is already running, when offline, or when the eHealth preconditions
   * fail. The in-progress flag is cleared in both the success and the failure callback. A null
   * response changes nothing else.
   */
  @Override
  protected void searchMyCareNetGMR(final FXPatient patient, final boolean showErrorOnFailure) {
    //Do not run in assistant context unless a practice nurse is activated.
    if (context.isAssistantAndNoPracticeNurse()) {
      return;
    }
    LOG.info("Searching MyCarenet for GMR information.");
    if (!isSearchMyCareNetGMRInProgress() && this.context.isOnline() &&
        this.context.checkEHealthPreconditionsWithoutException(patient)) {
      setSearchMyCareNetGMRInProgress(true);
      doAsync(() -> {
        final FXReimbursementRequest request = new FXReimbursementRequest();
        request.setInss(patient.getPerson().getInss());
        request.setDate(new Date());
        request.setContactType(InsurabilityContactType.AMBULATORY_CARE);
        request.setRequestType(InsurabilityRequestType.INFORMATION);

        return injector.getInstance(MyCareNetGMDService.class).consult(request, patient);
      }, response -> {
        setSearchMyCareNetGMRInProgress(false);
        if (response != null) {
          // With auto-integration on, the response is applied directly and any contact person is
          // stored on the patient context. Otherwise the response goes to the reimbursement tab as
          // a MyCareNet response, and the dashboard alerts are updated.
          if (context.getAutoIntegrateMyCareNetGMR()) {
            if (response.getContactPerson() != null) {
              context.getPatientContext(patient).setGmdContactPerson(response.getContactPerson());
            }

            reimbursementController.setGMRResponse(response);
            patientSummaryController.setMyCareNetGMRResponse(response);
          } else {
            reimbursementController.setMyCareNetGMRResponse(response);
            patientSummaryController.setMyCareNetGMRResponse(response);
            this.dashboardController.updateAlertsGMD(response.getContactPerson());
          }

          patientSummaryController.checkActiveGMR();
        }
      }, exception -> {
        //failure
        setSearchMyCareNetGMRInProgress(false);
        logException(exception, Level.WARNING);
        if (showErrorOnFailure) {
          // The error dialog's callback re-enables the view when it is closed.
          dialogs.error(exception, () -> setViewDisable(false));
        }
      }, false);
    }
  }

  @Override
  protected List<? extends FXHealthApproach> loadHealthApproaches(final FXPatient patient) {
    // Runs on a worker thread when called from doAsync, so it calls the service directly with no
    // async wrapper.
    return this.injector.getInstance(HealthApproachService.class).findByPatient(patient);
  }

  /**
   * Check whether the patient has pregnancy relevant age.
   *
   * @param patient
   *     the patient
   * @return true if the patient is older than 14 and younger than 65
   */
  protected boolean hasPregnantAge(final FXPatient patient) {
    // A patient without a birth date never counts as of pregnant age. Both bounds are strict:
    // someone whose 14th birthday is today is excluded, and so is someone born exactly 65 years
    // ago today.
    final LocalDate birthDate = patient.getPerson().getBirthDate();
    if (birthDate == null) {
      return false;
    }

    final LocalDate currentDate = LocalDate.now();
    final LocalDate fourteenYearsAgo = currentDate.minusYears(14);
    final LocalDate sixtyFiveYearsAgo = currentDate.minusYears(65);
    return birthDate.isBefore(fourteenYearsAgo) && birthDate.isAfter(sixtyFiveYearsAgo);
  }

  @Override
  protected void setRevisionDataLoadedInChildControllers() {
    // After the base class, each child's data is marked loaded or reloaded. Lab results, pregnancy
    // entries and dashboard notes are reloaded instead of being flagged.
    super.setRevisionDataLoadedInChildControllers();
    this.contactController.setRevisionDataLoaded(true);
    this.healthApproachController.setRevisionDataLoaded(true);
    this.riskController.setRevisionDataLoaded(true);
    this.treatmentController.setRevisionDataLoaded(true);
    this.vaccinationController.setRevisionDataLoaded(true);
    this.medicationController.setRevisionDataLoaded(true);
    this.labResultsController.reloadLabResults();
    this.pregnancyController.reloadDataEntries();
    this.dashboardController.reloadNotes();
    this.planningController.setRevisionDataLoaded(true);
  }

  @Override
  protected void setEpisodesInChildControllers(final List<FXEpisode> episodes) {
    super.setEpisodesInChildControllers(episodes);
    // The episode list goes to every child here that shows or links episodes, after the base class
    // has passed it to its own children.
    this.contactController.setEpisodes(episodes);
    this.pregnancyController.setEpisodes(episodes);
    this.episodeSummaryController.setEpisodes(episodes);
  }

  @Override
  protected void setHealthApproachesInChildControllers(final List<FXHealthApproach> healthApproaches) {
    super.setHealthApproachesInChildControllers(healthApproaches);
    this.contactController.setHealthApproaches(healthApproaches);
  }

  @Override
  protected void setNonFilteredHealthApproachesInChildControllers(final List<FXHealthApproach> healthApproaches) {
    super.setNonFilteredHealthApproachesInChildControllers(healthApproaches);
    this.contactController.setNonFilteredHealthApproaches(healthApproaches);
  }

  @Override
  protected void setTreatmentsInChildControllers(final List<FXTreatment> treatments) {
    // Treatments are handed only to the treatment summary.
    this.treatmentSummaryController.setTreatments(treatments);
  }

  @Override
  protected void resetNewSubstitutionContactProperties() {
    // Clears the base payloads and then the two payloads kept only here, so no pending
    // substitution data remains.
    super.resetNewSubstitutionContactProperties();
    setNewSubstitutionContactTreatment(null);
    setNewSubstitutionPregnancy(null);
  }

  protected void newContact(final ContactType contactType) {
    // The contact is created before the tab is selected, so the contact tab opens on the new
    // contact.
    this.contactController.newContact(contactType);
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
  }

  @Override
  protected void newEncounter(final EncounterCreationData encounterCreationData) {
    this.contactController.newEncounter(encounterCreationData);
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
  }

  protected void newCareElementEncounter(final EncounterCreationData encounterCreationData) {
    this.contactController.newCareElementEncounter(encounterCreationData);
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
  }

  @Override
  protected void openJournal(final FXContact contact) {
    // The tab is selected first; a null contact opens the journal in general, and a non-null one
    // opens it on that contact.
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);

    if (contact == null) {
      this.contactController.openJournal();
    } else {
      this.contactController.openJournal(contact);
    }
  }

  protected FXTreatment getNewSubstitutionContactTreatment() {
    return this.newSubstitutionContactTreatment;
  }

  protected void setNewSubstitutionContactTreatment(final FXTreatment newSubstitutionContactTreatment) {
    this.newSubstitutionContactTreatment = newSubstitutionContactTreatment;
  }

  protected FXPregnancy getNewSubstitutionPregnancy() {
    return this.newSubstitutionPregnancy;
  }

  protected void setNewSubstitutionPregnancy(final FXPregnancy newSubstitutionPregnancy) {
    this.newSubstitutionPregnancy = newSubstitutionPregnancy;
  }

  /**
   * Queries insurability through MyCareNet. It runs only online and when either the personal or
   * the practice eHealth preconditions hold. The reimbursement tab shows a pending state until
   * either callback clears it. A response without a fault is passed to the children as the current
   * insurability; a response with a fault is logged and shown as an error in the patient summary.
   */
  private void loadMCNInsurability(final FXPatient patient, final List<FXHealthInsurance> localHealthInsurances) {
    if (this.context.isOnline() && (this.context.checkEHealthPreconditionsWithoutException(patient) ||
                                    this.context.checkEHealthPracticePreconditionsWithoutException(patient))) {
      this.reimbursementController.setInsurabilityEHealthCallPending(true);
      doAsync(() -> {
        final FXReimbursementRequest request = this.reimbursementRequestHelper.buildReimbursementRequest(patient, localHealthInsurances);
        return injector.getInstance(GenericInsurabilityService.class).findInsurability(patient, request);
      }, mcnInsurabilityResponse -> {
        this.reimbursementController.setInsurabilityEHealthCallPending(false);
        if (mcnInsurabilityResponse != null) {
          // The reimbursement tab receives every non-null response, fault or not, with true
          // marking it as the MyCareNet response.
          this.reimbursementController.setInsurabilityResponse(mcnInsurabilityResponse, true);
          this.reimbursementController.refreshReimbursementHistoryController();
          if (mcnInsurabilityResponse.getMessageFault() == null) {
            this.contactController.setInsurabilityResponse(mcnInsurabilityResponse);
            this.patientSummaryController.setInsurabilityResponse(mcnInsurabilityResponse);
            this.labResultsController.setHealthInsurance(mcnInsurabilityResponse.getHealthInsurance());
            loadContactInformation(mcnInsurabilityResponse);
          } else {
            final FXMessageFault messageFault = mcnInsurabilityResponse.getMessageFault();
            // Joins the non-blank fault parts on separate lines. For example, message "Timeout"
            // with code "E1", no source and no details gives "Timeout" and "Code: E1" on two
            // lines.
            final String warning = Stream
                .of(messageFault.getMessage(),
                    StringUtils.isNotBlank(messageFault.getFaultCode()) ? "Code: " + messageFault.getFaultCode() : "",
                    StringUtils.isNotBlank(messageFault.getFaultSource()) ? "Source: " + messageFault.getFaultSource() : "",
                    CollectionUtils.isNotEmpty(messageFault.getDetails()) ? "Details: " + messageFault.getDetails() : "")
                .filter(StringUtils::isNotBlank).collect(Collectors.joining("\n"));
            LOG.warning(warning);
            this.patientSummaryController.setInsurabilityError(messageFault);
          }
        }
      }, exception -> {
        //failure
        this.reimbursementController.setInsurabilityEHealthCallPending(false);
        EMRApp.logException(LOG, exception, Level.WARNING);
      }, false);
    }
  }

  private void loadContactInformation(final FXInsurabilityResponse response) {
    // Nothing is looked up without a company id, and the children then keep their previous contact
    // information.
    if (response.getHealthInsurance() != null &&
        StringUtils.isNotEmpty(response.getHealthInsurance().getCompanyId())) {
      doAsync(() -> this.injector.getInstance(LookupService.class).findVISupportByCompanyCode(response.getHealthInsurance().getCompanyId()), viSupport -> {
        // Contact information counts only when it exists for the user's language and tenant type;
        // otherwise the children are given null, which clears it.
        if (viSupport != null && viSupport.hasContactInformation(this.context.getUserLanguage(), this.context.isPhysioTenant())) {
          setContactInformationInChildControllers(viSupport);
        } else {
          // empty contact information
          setContactInformationInChildControllers(null);
        }
      });
    }
  }

  /**
   * Only the Chapter IV and medication tabs use this contact information.
   */
  private void setContactInformationInChildControllers(final VISupport contactInformation) {
    this.chapterIVController.setContactInformation(contactInformation);
    this.medicationController.setContactInformation(contactInformation);
  }

  private boolean isEnablePregnancyTab() {
    return this.enablePregnancyTab;
  }

  private void setEnablePregnancyTab(final boolean enablePregnancyTab) {
    this.enablePregnancyTab = enablePregnancyTab;
    // The view changes right away only while active. Otherwise the stored flag is applied when
    // enableDisableTabs runs.
    if (isActive()) {
      if (enablePregnancyTab) {
        this.patientRecordView.enableTab(PatientRecordTabViewEnum.PREGNANCY);
      } else {
        this.patientRecordView.disableTab(PatientRecordTabViewEnum.PREGNANCY);
      }
    }
  }

  private boolean isPregnancyPossible(final FXPatient patient) {
    // Null-safe: a missing patient, a missing person or any gender other than FEMALE gives false
    // before the age is checked.
    return patient != null && patient.getPerson() != null && patient.getPerson().getGender() == Gender.FEMALE &&
           hasPregnantAge(patient);
  }

  /**
   * Synchronises the medication scheme. Assistants are skipped, as are patients whose export
   * preference excludes the medication schema for hubs. After that the sync runs once, online,
   * when the eHealth preconditions hold. An unsuccessful result highlights the medication scheme
   * and hands the validation result to the medication tab, and the marker stays false so a later
   * trigger tries again.
   */
  private void synchroniseMedicationSchemeWithVitalink(final FXPatient patient) {
    if (context.isMedicalAssistant() || context.isAdministrativeAssistant()) {
      return;
    }

    if (!PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA,
        ExportPreferenceDestinationType.HUBS)) {
      return;
    }

    if (!hasSyncedMedicationSchemeWithVitalink() && this.context.isOnline() &&
        this.context.checkEHealthPreconditionsWithoutException(patient)) {
      LOG.info("Synchronising medication scheme with Vitalink");

      doAsync(() -> this.injector.getInstance(VitalinkService.class).synchroniseMedication(patient, null), result -> {
        if (result.isSuccessful()) {
          LOG.info("Synchronised medication scheme with Vitalink");
          setSyncedMedicationSchemeWithVitalink(true);
        } else {
          setHighlightMedicationScheme(true);
          this.medicationController.setMedicationSchemeValidationResult(result);
        }
      }, (Throwable exception) -> handleSynchronizationException(exception, "Vitalink"), false);
    }
  }

  /**
   * Synchronises vaccinations. It is skipped for assistants without a practice nurse and when the
   * vault configuration turns this sync off. Otherwise it runs once, online, when the eHealth
   * preconditions hold; a failure leaves the marker unset.
   */
  private void synchroniseVaccinationsWithVault(final FXPatient patient) {
    //Do not run in assistant context unless a practice nurse is activated.
    if (context.isAssistantAndNoPracticeNurse()) {
      return;
    }
    if (!context.getVaultConfiguration().getVitalinkSync()) {
      return;
    }
    if (!hasSyncedVaccinationsWithVitalink() && this.context.isOnline() &&
        this.context.checkEHealthPreconditionsWithoutException(patient)) {
      LOG.info("Synchronising vaccinations with Vitalink");

      doAsync(() -> {
        this.injector.getInstance(VitalinkService.class).synchroniseVaccination(patient);
        return null;
      }, nothing -> {
        LOG.info("Synchronised vaccinations with Vitalink");
        setSyncedVaccinationsWithVitalink(true);
      }, (Throwable exception) -> handleSynchronizationException(exception, "Vitalink"), false);
    }
  }

  /**
   * Synchronises Chapter IV consults once per marker, with the same assistant, online and
   * precondition gates as the medication scheme sync, but without an export preference check.
   */
  private void synchroniseWithChapterIV(final FXPatient patient) {
    if (context.isMedicalAssistant() || context.isAdministrativeAssistant()) {
      return;
    }

    if (!hasSyncedChapterIV() && this.context.isOnline() &&
        this.context.checkEHealthPreconditionsWithoutException(patient)) {
      LOG.info("Synchronising Chapter IV consults");

      doAsync(() -> {
        this.injector.getInstance(ChapterIVConsultResponseService.class).synchroniseConsults(patient);
        return null;
      }, nothing -> {
        LOG.info("Synchronised Chapter IV consults");
        setSyncedChapterIV(true);
      }, (Throwable exception) -> handleSynchronizationException(exception, "chapter IV"), false);
    }
  }

  /**
   * Sorts sync failures by type. A missing relation or consent and offline mode are expected and
   * logged at INFO. eHealth communication failures go to the listeners. Anything else is logged as
   * SEVERE together with the exception.
   */
  private void handleSynchronizationException(final Throwable exception, final String service) {
    if (exception instanceof NoTherapeuticRelationException || exception instanceof NoPatientConsentException) {
      LOG.log(Level.INFO, "Synchronisation with " + service + " did not happen: {0}", exception.getLocalizedMessage());
    } else if (exception instanceof EHealthCommunicationException communicationException) {
      this.listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
    } else if (exception instanceof UnsupportedOfflineException) {
      LOG.log(Level.INFO, "Synchronisation with " + service + " is not supported offline");
    } else {
      LOG.log(Level.SEVERE, "Synchronisation with " + service + "  failed", exception);
    }
  }

  private void synchronisePrescriptionsWithRecipe(final FXPatient patient) {
    // Needs the logged-in user's NIHII; a user without a person or with a blank NIHII skips the
    // prescription sync entirely.
    final FXPerson person = this.context.getUser().getPerson();
    final String nihii = person != null ? person.getNihii() : null;
    if (StringUtils.isBlank(nihii)) {
      return;
    }

    // The sync runs only online and when the prescription preconditions hold for this patient;
    // otherwise nothing is started.
    if (this.context.isOnline() && this.context.checkRecipePreconditions(patient)) {
      LOG.info("Synchronising Recip-e prescriptions");

      doAsync(() -> {
        this.injector.getInstance(RecipeService.class).synchronisePrescriptions(patient);
        return null;
      }, nothing -> LOG.info("Synchronised Recip-e prescriptions"), (Throwable exception) -> {
        if (exception instanceof EHealthCommunicationException communicationException) {
          this.listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
        } else {
          LOG.log(Level.SEVERE, "Synchronisation of Recip-e prescriptions failed", exception);
        }
      }, false);
    }
  }

  private void openContactOverview(final FXEpisode episode) {
    // The filter is applied before the overview is activated, so the overview opens already
    // limited to the episode.
    this.contactController.filterOnEpisode(episode);
    this.contactController.activateOverview();
  }

  private boolean isSearchMyCareNetGMRInProgress() {
    return this.searchMyCareNetGMRInProgress;
  }

  private void setSearchMyCareNetGMRInProgress(final boolean searchMyCareNetGMRInProgress) {
    this.searchMyCareNetGMRInProgress = searchMyCareNetGMRInProgress;
    // The reimbursement tab's pending indicator always follows this flag.
    this.reimbursementController.setGMREHealthCallPending(searchMyCareNetGMRInProgress);
  }

  private boolean isMedicationChanged() {
    return this.medicationChanged;
  }

  private void setMedicationChanged(final boolean medicationChanges) {
    this.medicationChanged = medicationChanges;
  }

  private void setHighlightMedicationScheme(final boolean highlighted) {
    // The value is always stored and passed to the medication tab; the record view is updated only
    // while active, and activate restores it later.
    this.highlightMedicationScheme = highlighted;
    if (isActive()) {
      patientRecordView.highlightMedicationScheme(highlighted);
    }
    this.medicationController.setHighlightMedicationScheme(highlighted);
  }

  private void openLabResult(final FXLabResult labResult) {
    // The tab is selected before the result, so the selection happens in a visible tab.
    setSelectedTab(PatientRecordTabViewEnum.LAB_RESULTS);
    this.labResultsController.selectLabResult(labResult);
  }

  /**
   * Updates an episode in the background. The record language is read on the calling side before
   * the task starts. The task saves the episode, finds its directly linked health approach and
   * links a hidden FILE_UPDATE sub-contact to it. The callback then reloads revision data and
   * marks the export as dirty.
   */
  private void updateEpisode(final FXPatient patient, final FXEpisode episode) {
    final Language recordLanguage = context.getPatientContext(patient).getRecordLanguage();
    doAsync(() -> {
      final FXEpisode updatedEpisode = injector.getInstance(EpisodeService.class).update(episode);
      final FXHealthApproach healthApproach = this.healthApproachHelper.getDirectLinkHealthApproach(updatedEpisode);
      this.subContactBehaviourHelper.linkHiddenSubContact(healthApproach, ContactType.FILE_UPDATE, null, recordLanguage);
      return updatedEpisode;
    }, value -> {
      loadRevisionData();
      onSetExportDirty(patient);
    });
  }

  private void onSetExportDirty(final FXPatient patient) {
    // Flags the patient's export as out of date after a change to the record.
    context.getPatientContext(patient).setDirtyExport(true);
  }

  private void newContact(final FXTreatment treatment) {
    this.contactController.newContact(treatment);
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
  }

  private void newContact(final FXPregnancy pregnancy) {
    // Pregnancy contacts use the contact controller's dedicated creation method, then the contact
    // tab is shown.
    this.contactController.newContactForPregnancy(pregnancy);
    setSelectedTab(PatientRecordTabViewEnum.CONTACT);
  }

  /**
   * Maps a record item type to the tab that shows it. It has no state, so a single instance is
   * shared. visitAbstractEntity throws UnsupportedOperationException.
   */
  private static class PatientRecordTabViewEnumVisitor extends Visitor<PatientRecordTabViewEnum> {
    @Override
    public PatientRecordTabViewEnum visitAbstractEntity(final IAbstractEntity abstractEntity) {
      throw new UnsupportedOperationException();
    }

    @Override
    public PatientRecordTabViewEnum visitVaccination(final IVaccination vaccination) {
      return PatientRecordTabViewEnum.VACCINATIONS;
    }

    @Override
    public PatientRecordTabViewEnum visitTreatment(final ITreatment treatment) {
      return PatientRecordTabViewEnum.TREATMENT;
    }

    @Override
    public PatientRecordTabViewEnum visitContactPerson(final IContactPerson contactPerson) {
      // Contact persons, consents and periods all live on the social tab.
      return PatientRecordTabViewEnum.SOCIAL;
    }

    @Override
    public PatientRecordTabViewEnum visitConsent(final IConsent consent) {
      return PatientRecordTabViewEnum.SOCIAL;
    }

    @Override
    public PatientRecordTabViewEnum visitPeriod(final IPeriod period) {
      return PatientRecordTabViewEnum.SOCIAL;
    }

    @Override
    public PatientRecordTabViewEnum visitRisk(final IRisk risk) {
      return PatientRecordTabViewEnum.RISK;
    }

    @Override
    public PatientRecordTabViewEnum visitLetter(final ILetter letter) {
      // Letters and sick leaves are both shown on the document tab.
      return PatientRecordTabViewEnum.DOCUMENT;
    }

    @Override
    public PatientRecordTabViewEnum visitSickLeave(final ISickLeave sickLeave) {
      return PatientRecordTabViewEnum.DOCUMENT;
    }

    @Override
    public PatientRecordTabViewEnum visitMedicationEntry(final IMedicationEntry medicationEntry) {
      return PatientRecordTabViewEnum.MEDICATION;
    }

    @Override
    public PatientRecordTabViewEnum visitLabResult(final ILabResult labResult) {
      return PatientRecordTabViewEnum.LAB_RESULTS;
    }

    @Override
    public PatientRecordTabViewEnum visitPlannedItem(final IPlannedItem plannedItem) {
      return PatientRecordTabViewEnum.PLANNING;
    }

    @Override
    public PatientRecordTabViewEnum visitParameterGroupEntry(final IParameterGroupEntry entry) {
      return PatientRecordTabViewEnum.PARAMETERS;
    }

    @Override
    public PatientRecordTabViewEnum visitParameterGroup(final IParameterGroup parameterGroup) {
      return PatientRecordTabViewEnum.PARAMETERS;
    }

    @Override
    public PatientRecordTabViewEnum visitNote(final INote note) {
      return PatientRecordTabViewEnum.NOTE;
    }

    @Override
    public PatientRecordTabViewEnum visitPregnancy(final IPregnancy pregnancy) {
      return PatientRecordTabViewEnum.PREGNANCY;
    }
  }

  /**
   * Non-static, so each case can return one of the enclosing instance's controllers. Contact
   * persons, consents and periods go to the social controller; letters and sick leaves go to the
   * document controller.
   */
  private class SubContactItemEditableOverviewControllerVisitor
      extends Visitor<SubContactItemEditableOverviewController<? extends FXSubContactItem>> {
    @Override
    public SubContactItemEditableOverviewController<FXVaccination> visitVaccination(final IVaccination vaccination) {
      return PatientRecordControllerImpl.this.vaccinationController;
    }

    @Override
    public SubContactItemEditableOverviewController<FXTreatment> visitTreatment(final ITreatment treatment) {
      return PatientRecordControllerImpl.this.treatmentController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitContactPerson(
        final IContactPerson contactPerson) {
      return PatientRecordControllerImpl.this.socialController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitConsent(final IConsent consent) {
      return PatientRecordControllerImpl.this.socialController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitPeriod(final IPeriod period) {
      return PatientRecordControllerImpl.this.socialController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitRisk(final IRisk risk) {
      return PatientRecordControllerImpl.this.riskController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitParameterGroup(
        final IParameterGroup parameterGroup) {
      return PatientRecordControllerImpl.this.parametersController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitLetter(final ILetter letter) {
      return PatientRecordControllerImpl.this.documentController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitSickLeave(final ISickLeave sickLeave) {
      return PatientRecordControllerImpl.this.documentController;
    }

    @Override
    public SubContactItemEditableOverviewController<FXLabResult> visitLabResult(final ILabResult labResult) {
      return PatientRecordControllerImpl.this.labResultsController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitMedicationEntry(
        final IMedicationEntry medicationEntry) {
      return PatientRecordControllerImpl.this.medicationController;
    }

    @Override
    public SubContactItemEditableOverviewController<FXPlannedItem> visitPlannedItem(final IPlannedItem plannedItem) {
      return PatientRecordControllerImpl.this.planningController;
    }

    @Override
    public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitNote(final INote note) {
      return PatientRecordControllerImpl.this.noteController;
    }
  }

  /**
   * Runs the reload each item type needs after a change. Every case acts through side effects on
   * the enclosing controller and returns null.
   */
  private class PatientRecordReloadDataVisitor extends Visitor<FXRecordItem> {
    @Override
    public FXRecordItem visitVaccination(final IVaccination vaccination) {
      // A vaccination change also refreshes planning, since both controllers are marked as loaded.
      PatientRecordControllerImpl.this.vaccinationController.setRevisionDataLoaded(true);
      PatientRecordControllerImpl.this.planningController.setRevisionDataLoaded(true);
      return null;
    }

    @Override
    public FXRecordItem visitParameterGroup(final IParameterGroup parameterGroup) {
      // A parameter group change runs the shared modification handling first, then reloads
      // parameter data with false, unlike the true used when a patient is opened.
      PatientRecordControllerImpl.this.onSubContactItemModifiedFromTab();
      PatientRecordControllerImpl.this.loadParameterData(false);
      return null;
    }

    @Override
    public FXRecordItem visitPlannedItem(final IPlannedItem plannedItem) {
      PatientRecordControllerImpl.this.planningController.reloadPlanningItems();
      return null;
    }

    @Override
    public FXRecordItem visitLetter(final ILetter letter) {
      PatientRecordControllerImpl.this.documentController.reloadDocuments();
      // Letters of this type also affect the patient's periods, so periods are reloaded after the
      // documents.
      if (letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION) {
        PatientRecordControllerImpl.this.loadPeriods();
      }
      return null;
    }

    @Override
    public FXRecordItem visitSickLeave(final ISickLeave sickLeave) {
      // A sick leave always affects periods, so both documents and periods are reloaded.
      PatientRecordControllerImpl.this.documentController.reloadDocuments();
      PatientRecordControllerImpl.this.loadPeriods();
      return null;
    }

    @Override
    public FXRecordItem visitMedicationEntry(final IMedicationEntry medicationEntry) {
      // A medication entry change only marks the medication tab's data as loaded.
      PatientRecordControllerImpl.this.medicationController.setRevisionDataLoaded(true);
      return null;
    }
  }
}

package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AIAssistantController;
import be.seldetor.emr.client.controller.AgendaController;
import be.seldetor.emr.client.controller.AgendaControllerListener;
import be.seldetor.emr.client.controller.ClosePatientRecordPopupController;
import be.seldetor.emr.client.controller.ClosePatientRecordPopupControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.DropTaskController;
import be.seldetor.emr.client.controller.DropTaskControllerListener;
import be.seldetor.emr.client.controller.ExtraController;
import be.seldetor.emr.client.controller.ExtraControllerListener;
import be.seldetor.emr.client.controller.ExtraModuleNavigationController;
import be.seldetor.emr.client.controller.ExtraModuleNavigationControllerListener;
import be.seldetor.emr.client.controller.HelpController;
import be.seldetor.emr.client.controller.HelpControllerListener;
import be.seldetor.emr.client.controller.HelpOptionsController;
import be.seldetor.emr.client.controller.HelpOptionsControllerListener;
import be.seldetor.emr.client.controller.HomeController;
import be.seldetor.emr.client.controller.HomeControllerListener;
import be.seldetor.emr.client.controller.LibraryDocumentControllerListener;
import be.seldetor.emr.client.controller.LinkSubstitutionPatientPopupController;
import be.seldetor.emr.client.controller.LinkSubstitutionPatientPopupControllerListener;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationWizardPopupController;
import be.seldetor.emr.client.controller.MFAFallbackRegistrationWizardPopupControllerListener;
import be.seldetor.emr.client.controller.MedicalRecordController;
import be.seldetor.emr.client.controller.MedicalRecordControllerListener;
import be.seldetor.emr.client.controller.MedicalRecordWebController;
import be.seldetor.emr.client.controller.MessagesController;
import be.seldetor.emr.client.controller.MessagesControllerListener;
import be.seldetor.emr.client.controller.NavigationController;
import be.seldetor.emr.client.controller.NavigationControllerListener;
import be.seldetor.emr.client.controller.OfflinePopupController;
import be.seldetor.emr.client.controller.OfflinePopupControllerListener;
import be.seldetor.emr.client.controller.OnBehalfOfPopupController;
import be.seldetor.emr.client.controller.OnBehalfOfPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionProposalController;
import be.seldetor.emr.client.controller.PrescriptionProposalControllerListener;
import be.seldetor.emr.client.controller.RequestUpgradeController;
import be.seldetor.emr.client.controller.RequestUpgradeControllerListener;
import be.seldetor.emr.client.controller.SubstitutionPopupController;
import be.seldetor.emr.client.controller.SubstitutionPopupControllerListener;
import be.seldetor.emr.client.controller.TarificationController;
import be.seldetor.emr.client.controller.TarificationControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupController;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TaskController;
import be.seldetor.emr.client.controller.TaskControllerListener;
import be.seldetor.emr.client.controller.WarningController;
import be.seldetor.emr.client.controller.WarningControllerListener;
import be.seldetor.emr.client.controller.WorkListController;
import be.seldetor.emr.client.controller.WorklistControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ClientUpdateState;
import be.seldetor.emr.client.enums.ExtraModule;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.enums.HelpModule;
import be.seldetor.emr.client.enums.ModuleEnum;
import be.seldetor.emr.client.enums.WarningTypeEnum;
import be.seldetor.emr.client.logger.ClientLogShippingHandler;
import be.seldetor.emr.client.logger.ThreadLoggingUtils;
import be.seldetor.emr.client.messages.agent.AvailableUpgradePollingAgent;
import be.seldetor.emr.client.messages.agent.ClientPerformanceLoggingAgent;
import be.seldetor.emr.client.messages.agent.ClientUpdateAgent;
import be.seldetor.emr.client.messages.agent.HectorAgent;
import be.seldetor.emr.client.messages.agent.MailroomNotificationPollingAgent;
import be.seldetor.emr.client.messages.agent.MediBridgeAgent;
import be.seldetor.emr.client.messages.agent.MessageNotificationPollingAgent;
import be.seldetor.emr.client.messages.agent.MexiMessageAgent;
import be.seldetor.emr.client.messages.agent.MexiMultimediaAgent;
import be.seldetor.emr.client.messages.agent.MycarenetStatisticsAgent;
import be.seldetor.emr.client.messages.agent.ProposalNotificationPollingAgent;
import be.seldetor.emr.client.monitoring.DeadlockDetector;
import be.seldetor.emr.client.monitoring.UIWatchdog;
import be.seldetor.emr.client.pushnotifications.agent.ToastPollingAgent;
import be.seldetor.emr.client.pushnotifications.agent.ToastPollingAgentListener;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.CRUDService;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.CredentialService;
import be.seldetor.emr.client.service.DiagnosticInformationService;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.HelenaProCalendarService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.HubRequiredException;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LoginFailedException;
import be.seldetor.emr.client.service.MailroomPollingServiceListener;
import be.seldetor.emr.client.service.MessageNotificationPollingServiceListener;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.MsdExportService;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.OnBehalfOfConfigurationService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.ProposalNotificationServiceListener;
import be.seldetor.emr.client.service.RecipeService;
import be.seldetor.emr.client.service.STSService;
import be.seldetor.emr.client.service.SecurityExclusionService;
import be.seldetor.emr.client.service.ServerStatusService;
import be.seldetor.emr.client.service.StatusPageListener;
import be.seldetor.emr.client.service.SubstitutionService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.TenantConfigurationService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.impl.DiagnosticsInformationFactory;
import be.seldetor.emr.client.service.impl.statuspage.pagerduty.PagerDutyStatusPageService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.service.online.LoginServiceOnline;
import be.seldetor.emr.client.service.online.sts.STSTokenExpiredException;
import be.seldetor.emr.client.service.online.sts.STSTokenRequiredException;
import be.seldetor.emr.client.service.pushnotifications.PushNotificationService;
import be.seldetor.emr.client.sync.service.ConflictQueueService;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.sync.service.SynchronisationServiceListener;
import be.seldetor.emr.client.utils.ConnectionCheckTimerTask;
import be.seldetor.emr.client.utils.DeepCloneContactVisitor;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.utils.SyncTimerTask;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.NavigationView;
import be.seldetor.emr.client.view.NavigationViewListener;
import be.seldetor.emr.client.view.PrescriptionProposalView;
import be.seldetor.emr.client.view.data.certificate.MandateUser;
import be.seldetor.emr.client.view.javafx.AudioRecordingState;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.dto.Mailroom.MessageCount;
import be.seldetor.emr.common.dto.healthservices.credential.EhealthCredential;
import be.seldetor.emr.common.dto.mandate.CorilusPerson;
import be.seldetor.emr.common.dto.pushnotification.ActionMetaDataKey;
import be.seldetor.emr.common.dto.pushnotification.Toast;
import be.seldetor.emr.common.dto.pushnotification.ToastAction;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.EHealthKeyStoreRequiredException;
import be.seldetor.emr.common.exceptions.EHealthPracticeKeyStoreRequiredException;
import be.seldetor.emr.common.exceptions.MaximumOfflineDurationExceededException;
import be.seldetor.emr.common.exceptions.NoPatientConsentException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.exceptions.PatientAccessDeniedException;
import be.seldetor.emr.common.exceptions.PatientNotKnownException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.PDFCreationHelper;
import be.seldetor.emr.dto.java.communication.PrintLetterResponse;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXDiagnosticInformation;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationInfo;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationRequest;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.util.Pair;

import lombok.Getter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Acts as one listener for every child controller, service and agent wired in the constructor, so
 * each callback below runs on this single instance. Most handlers either switch the main module
 * through activateModule or open a popup in popupControllerHelper.
 */
@Singleton
public class NavigationControllerImpl
    extends ControllerWithListenersImpl<NavigationControllerListener>
    implements NavigationController,
    NavigationViewListener,
    HomeControllerListener,
    ExtraControllerListener,
    MedicalRecordControllerListener,
    ExtraModuleNavigationControllerListener,
    WarningControllerListener,
    MessagesControllerListener,
    TarificationControllerListener,
    LibraryDocumentControllerListener,
    OnBehalfOfPopupControllerListener,
    HelpControllerListener,
    HelpOptionsControllerListener,
    AgendaControllerListener,
    TaskControllerListener,
    DropTaskControllerListener,
    ClosePatientRecordPopupControllerListener,
    MFAFallbackRegistrationWizardPopupControllerListener,
    RequestUpgradeControllerListener,
    SubstitutionPopupControllerListener,
    LinkSubstitutionPatientPopupControllerListener,
    TarificationPopupControllerListener,
    OfflinePopupControllerListener,
    SynchronisationServiceListener,
    TimeoutCounterListener,
    StatusPageListener,
    WorklistControllerListener,
    MailroomPollingServiceListener,
    ToastPollingAgentListener,
    PrescriptionProposalControllerListener,
    ProposalNotificationServiceListener,
    MessageNotificationPollingServiceListener {
  /**
   * Read once from configuration, with a default of 30000 ms (30 s). startStatusPollingTask uses
   * the value as both the initial delay and the fixed delay between status polls.
   */
  private static final long STATUS_CHECK_INTERVAL_MILLIS = Configuration.getLongProperty("application.status.checkinterval.milliseconds", 30000L);

  /**
   * 15 minutes is 900000 ms. After a newer client version is known, the UPGRADE_AVAILABLE warning
   * is raised again at this interval.
   */
  private static final long UPGRADE_WARNING_PERIOD_MILLIS = TimeUnit.MINUTES.toMillis(15);

  /**
   * 15000 ms, so oomeTimerTask runs every 15 s, with the first run 15 s after activation.
   */
  private static final long OOM_CHECK_PERIOD_MILLIS = 15000;

  protected final TarificationPopupController tarificationPopupController;

  protected final AccessManager accessManager;

  protected final ResetAllIDsVisitor resetAllIDsVisitor;

  protected final ReimbursementRequestHelper reimbursementRequestHelper;

  /**
   * Daemon java.util.Timer created in the constructor, so it does not keep the JVM alive.
   * scheduleSyncTimerTask schedules syncTimerTask on it, and close() cancels it.
   */
  protected final Timer timer;

  /**
   * Holds the controller shown in the main content area. Module switches, substitution tenants and
   * the offline dialog all go through this slot, and processApplicationClose and the shortcut
   * handlers read it.
   */
  protected final ActiveControllerHelper activeControllerHelper;

  /**
   * Holds at most one popup controller at a time: close-patients, on-behalf-of, MFA fallback
   * wizard, upgrade request, substitution chooser, patient linking or tarification. setViewDisable
   * and onCancel/onClose check which popup is active before they act.
   */
  final ActiveControllerHelper popupControllerHelper;

  private final NavigationView navigationView;

  private final HomeController homeController;

  private final ExtraController extraController;

  private final MessagesController messageController;

  private final ScheduledExecutorService scheduledExecutorService;

  private final PrescriptionProposalController prescriptionProposalController;

  private final TarificationController tarificationController;

  private final AgendaController agendaController;

  private final TaskController taskController;

  private final ExtraModuleNavigationController extraModuleNavigationController;

  private final HelpOptionsController helpOptionsController;

  private final MedicalRecordController medicalRecordController;

  private final WarningController warningController;

  private final OnBehalfOfPopupController onBehalfOfPopupController;

  private final HelpController helpController;

  private final DropTaskController dropTaskController;

  private final ClosePatientRecordPopupController closePatientRecordPopupController;

  private final MFAFallbackRegistrationWizardPopupController mfaFallbackRegistrationWizardPopupController;

  private final RequestUpgradeController requestUpgradeController;

  private final SubstitutionPopupController substitutionPopupController;

  private final LinkSubstitutionPatientPopupController linkSubstitutionPatientPopupController;

  private final FilterSubstitutionContactVisitor filterSubstitutionContactVisitor;

  private final AgendaSyncTimerTask agendaSyncTimerTask;

  private final MailroomNotificationPollingAgent mailroomNotificationPollingAgent;

  private final MessageNotificationPollingAgent messageNotificationPollingAgent;

  private final ProposalNotificationPollingAgent proposalNotificationPollingAgent;

  private final ToastPollingAgent toastPollingAgent;

  private final SyncTimerTask syncTimerTask;

  private final OOMETimerTask oomeTimerTask;

  private final TimeoutCounter timeoutCounter;

  private final TimerTask availableUpgradeTimerTask;

  private final ClientUpdateAgent clientUpdateAgent;

  private final ClientPerformanceLoggingAgent clientPerformanceLoggingAgent;

  private final UIWatchdog uiWatchdog;

  private final DeadlockDetector deadlockDetector;

  /**
   * Separate slot for the warning banner, so showWarning can display warnings while a module or
   * popup stays active. onNoWarningVisible empties it.
   */
  private final ActiveControllerHelper warningControllerHelper;

  /**
   * Holds the task drop zone while a task is dragged; onTaskDropped empties it again.
   */
  private final ActiveControllerHelper dropTaskControllerHelper;

  /**
   * Holds the help options menu opened by onHelp and closed by onHelpClosed.
   */
  private final ActiveControllerHelper helpMenuControllerHelper;

  /**
   * Holds the configuration menu opened by onClickConfiguration and closed by
   * onConfigurationClosed.
   */
  private final ActiveControllerHelper extraControllerHelper;

  /**
   * Maps a substitution tenant UUID to the MedicalRecordController built from that tenant's
   * injector. Membership in its values is what isSubstitutionController tests.
   * setSubstitutionTenants prunes entries for tenants that lost access.
   */
  private final ConcurrentMap<String, MedicalRecordController> substitutionControllers =
      new ConcurrentHashMap<>();

  /**
   * Delay and period in milliseconds for syncTimerTask, read from configuration without a default.
   */
  private final long syncCheckPeriod;

  private final HostServicesDelegate hostServicesDelegate;

  private final FXAIAssistantBrowserContext aiAssistantBrowserContext;

  /**
   * Created on first use by getMedicalRecordWebController, only when the web medical record
   * feature flag sends MEDICAL_RECORD there.
   */
  private MedicalRecordWebController medicalRecordWebController;

  /**
   * Created lazily by getWorkListController, which also registers this object as its listener on
   * creation.
   */
  private WorkListController workListController;

  /**
   * Set while the offline error dialog is open, so repeated offline failures do not stack further
   * dialogs. The dialog callback clears it.
   */
  private boolean isOfflineExceptionDialogVisible = false;

  /**
   * Remembers that the user asked to create a patient while the maximum number of open patients
   * was reached. onOpenPatientsClosed opens the create popup once records are closed; onCancel
   * clears it.
   */
  private boolean createNewPatientInProgress;

  /**
   * Patient that will open after the close-patients popup frees a slot. It takes precedence over
   * pendingPatientAgenda in onOpenPatientsClosed.
   */
  private FXPatient pendingPatient;

  private FXPatient pendingPatientAgenda;

  /**
   * Task whose patient waits behind the close-patients popup. onOpenPatientsClosed opens it
   * through openForTask, which then clears it.
   */
  private FXTask pendingTask;

  /**
   * Chooses between opening a deliberation contact and opening the task normally when the pending
   * task is finally opened.
   */
  private boolean startDeliberationContact;

  /**
   * Deduplicated and sorted list of substitution tenants from the last successful load. It is null
   * until loadSubstitutionTenants completes.
   */
  private List<FXBasicTenantInformation> substitutionTenants;

  /**
   * Tenant whose record the SUBSTITUTION module opens. loadSubstitutionTenants keeps it when the
   * tenant is still accessible and otherwise falls back to the first tenant.
   */
  private FXBasicTenantInformation activeSubstitutionTenant;

  /**
   * What to resume after the link-patient or tarification popup closes. It is set together with
   * requestingSubstitutionController and cleared by afterSubstitutionControllerRequest.
   */
  private SubstitutionControllerRequest pendingSubstitutionRequest;

  /**
   * Substitution controller that must be called back when the pending request completes or is
   * cancelled.
   */
  private MedicalRecordController requestingSubstitutionController;

  /**
   * Substitution-side contact kept while the tarification popup is open, so
   * onTarificationPopupFinish and onTarificationPopupCancel can hand it back to the requesting
   * controller.
   */
  private FXContact substitutionContact;

  /**
   * Prevents overlapping tenant loads. It stays true from loadSubstitutionTenants until
   * refreshSubstitutionLogins or one of the failure handlers clears it.
   */
  private boolean loadSubstitutionInProgress;

  /**
   * Required because a java.util.TimerTask instance can be scheduled only once; a second schedule
   * of syncTimerTask would throw IllegalStateException.
   */
  private boolean syncTimerTaskScheduled;

  private boolean oomeTimerTaskScheduled;

  /**
   * Handle of the periodic connection check. deactivate cancels it and sets it back to null so the
   * next activate starts a fresh task.
   */
  private java.util.concurrent.ScheduledFuture<?> connectionCheckTaskFuture;

  private boolean agendaSyncTimerTaskScheduled;

  /**
   * Created once by addAvailableUpgradeVersionListener. availableUpgradeTimerTask calls it
   * directly, so that task must not run before this field is assigned.
   */
  private InvalidationListener availableUpgradeVersionListener;

  /**
   * Prevents two MSD export downloads from running at the same time; both the success and the
   * failure callback reset it.
   */
  private boolean msdDownloadInProgress;

  /**
   * Set after the first successful subscription check, so the check and its retry run at most once
   * per controller instance.
   */
  private boolean checkedMyCareNetGMRSubscriptions;

  /**
   * Once set, a session timeout closes the application instead of logging out. It is never reset.
   */
  private boolean databaseDropped;

  /**
   * Kept so activate can push the current status page warning to a freshly attached view.
   */
  private boolean statusPageWarningState;

  /**
   * Set after the first successful feedback synchronisation; a failure leaves it false so a later
   * token retrieval tries again.
   */
  private boolean syncedRecipeFeedback;

  /**
   * Caregivers loaded for the on-behalf-of popup, with their eHealth actor ids filled in. It stays
   * null until the first successful load and is then reused.
   */
  @Getter
  private List<MandateUser> caregivers;

  /**
   * Stored so that activate can apply the highlight again after the view is reattached.
   */
  private boolean highLightMessageButton;

  /**
   * Handle of the status polling task. A non-null value means polling already runs, which keeps
   * startStatusPollingTask idempotent.
   */
  private ScheduledFuture<?> statusPollingTaskFuture;

  /**
   * Created on the first visit to the AI consultations module and reused afterwards.
   */
  private AIAssistantController aiAssistantController;

  /**
   * Injected as a singleton. The constructor stores collaborators, registers this object as their
   * listener, wires context property listeners and starts process-wide agents and monitors;
   * per-session work waits for activate().
   */
  @Inject
  public NavigationControllerImpl(
      final Injector injector,
      final LocalContext context,
      final Dialogs dialogs,
      final AccessManager accessManager,
      final NavigationView navigationView,
      final HomeController homeController,
      final ExtraController extraController,
      final ScheduledExecutorService scheduledExecutorService,
      final ExtraModuleNavigationController extraModuleNavigationController,
      final MedicalRecordController medicalRecordController,
      final WarningController warningController,
      final MessagesController messageController,
      final OnBehalfOfPopupController onBehalfOfPopupController,
      final HelpController helpController,
      final HelpOptionsController helpOptionsController,
      final AgendaController agendaController,
      final TarificationController tarificationController,
      final TaskController taskController,
      final DropTaskController dropTaskController,
      final ClosePatientRecordPopupController closePatientRecordPopupController,
      final MFAFallbackRegistrationWizardPopupController mfaFallbackRegistrationWizardPopupController,
      final RequestUpgradeController requestUpgradeController,
      final SubstitutionPopupController substitutionPopupController,
      final LinkSubstitutionPatientPopupController linkSubstitutionPatientPopupController,
      final TarificationPopupController tarificationPopupController,
      final OfflinePopupController offlinePopupController,
      final ResetAllIDsVisitor resetAllIDsVisitor,
      final FilterSubstitutionContactVisitor filterSubstitutionContactVisitor,
      final ReimbursementRequestHelper reimbursementRequestHelper,
      final SyncTimerTask syncTimerTask,
      final OOMETimerTask oomeTimerTask,
      final AgendaSyncTimerTask agendaSyncTimerTask,
      final AvailableUpgradePollingAgent availableUpgradePollingAgent,
      final ClientUpdateAgent clientUpdateAgent,
      final ClientPerformanceLoggingAgent clientPerformanceLoggingAgent,
      final TimeoutCounter timeoutCounter,
      PagerDutyStatusPageService statusPageService,
      final MailroomNotificationPollingAgent mailroomNotificationPollingAgent,
      final ToastPollingAgent toastPollingAgent,
      final PrescriptionProposalController prescriptionProposalController,
      final ProposalNotificationPollingAgent proposalNotificationPollingAgent,
      final MessageNotificationPollingAgent messageNotificationPollingAgent,
      final HostServicesDelegate hostServicesDelegate,
      final FXAIAssistantBrowserContext aiAssistantBrowserContext) {
    super(injector, context, dialogs, navigationView);
    this.navigationView = navigationView;
    this.homeController = homeController;
    this.extraController = extraController;
    this.scheduledExecutorService = scheduledExecutorService;
    this.extraModuleNavigationController = extraModuleNavigationController;
    this.medicalRecordController = medicalRecordController;
    this.warningController = warningController;
    this.messageController = messageController;
    this.agendaController = agendaController;
    this.onBehalfOfPopupController = onBehalfOfPopupController;
    this.helpController = helpController;
    this.helpOptionsController = helpOptionsController;
    this.tarificationController = tarificationController;
    this.taskController = taskController;
    this.dropTaskController = dropTaskController;
    this.closePatientRecordPopupController = closePatientRecordPopupController;
    this.accessManager = accessManager;
    this.mfaFallbackRegistrationWizardPopupController = mfaFallbackRegistrationWizardPopupController;
    this.requestUpgradeController = requestUpgradeController;
    this.substitutionPopupController = substitutionPopupController;
    this.linkSubstitutionPatientPopupController = linkSubstitutionPatientPopupController;
    this.tarificationPopupController = tarificationPopupController;
    this.resetAllIDsVisitor = resetAllIDsVisitor;
    this.filterSubstitutionContactVisitor = filterSubstitutionContactVisitor;
    this.reimbursementRequestHelper = reimbursementRequestHelper;
    this.agendaSyncTimerTask = agendaSyncTimerTask;
    this.syncTimerTask = syncTimerTask;
    this.oomeTimerTask = oomeTimerTask;
    this.clientPerformanceLoggingAgent = clientPerformanceLoggingAgent;
    this.timeoutCounter = timeoutCounter;
    this.mailroomNotificationPollingAgent = mailroomNotificationPollingAgent;
    this.proposalNotificationPollingAgent = proposalNotificationPollingAgent;
    this.messageNotificationPollingAgent = messageNotificationPollingAgent;
    this.toastPollingAgent = toastPollingAgent;
    this.prescriptionProposalController = prescriptionProposalController;
    this.hostServicesDelegate = hostServicesDelegate;
    this.aiAssistantBrowserContext = aiAssistantBrowserContext;
    // Each helper receives this controller as owner; the six helpers are independent slots, so
    // activating a popup leaves the main module's controller active.
    this.activeControllerHelper = new ActiveControllerHelper(this);
    this.warningControllerHelper = new ActiveControllerHelper(this);
    this.dropTaskControllerHelper = new ActiveControllerHelper(this);
    this.helpMenuControllerHelper = new ActiveControllerHelper(this);
    this.extraControllerHelper = new ActiveControllerHelper(this);
    this.popupControllerHelper = new ActiveControllerHelper(this);
    // Every child controller, popup, agent and service below reports back through the listener
    // interfaces this class implements, so a controller left out of this list would have its
    // callbacks silently lost.
    extraModuleNavigationController.addListener(this);
    navigationView.addListener(this);
    homeController.addListener(this);
    extraController.addListener(this);
    agendaController.addListener(this);
    medicalRecordController.addListener(this);
    warningController.addListener(this);
    messageController.addListener(this);
    onBehalfOfPopupController.addListener(this);
    tarificationController.addListener(this);
    taskController.addListener(this);
    dropTaskController.addListener(this);
    closePatientRecordPopupController.addListener(this);
    mfaFallbackRegistrationWizardPopupController.addListener(this);
    requestUpgradeController.addListener(this);
    substitutionPopupController.addListener(this);
    linkSubstitutionPatientPopupController.addListener(this);
    tarificationPopupController.addListener(this);
    offlinePopupController.addListener(this);
    helpOptionsController.addListener(this);
    helpController.addListener(this);
    timeoutCounter.addListener(this);
    statusPageService.addListener(this);
    mailroomNotificationPollingAgent.addListener(this);
    proposalNotificationPollingAgent.addListener(this);
    messageNotificationPollingAgent.addListener(this);
    toastPollingAgent.addListener(this);
    prescriptionProposalController.addListener(this);
    // The status label follows the context status on every change; the direct call after it sets
    // the initial value, because an invalidation listener only fires on later changes.
    context.statusProperty().addListener((InvalidationListener) observable -> doSync(() -> {
      navigationView.setStatus(context.getStatus());
    }));
    navigationView.setStatus(context.getStatus());
    // When a drag ends without a drop the payload becomes null; calling onTaskDropped(null) hides
    // the drop zone without reloading tasks, since the task argument is null.
    context.dragPayloadProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
      if (newValue == null) {
        onTaskDropped(null);
      }
    });
    // Coming online refreshes the task count, the agenda data and the substitution tenants, but
    // only while this controller is active. In onlineOnly mode it also hides the offline popup.
    context.onlineProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
      if (newValue) {
        doSync(() -> {
          if (this.isActive()) {
            taskController.loadUnhandledTaskCount();
            updateAgendaModule();
            loadSubstitutionTenants();
          }
          if (Configuration.getBooleanProperty("onlineOnly", false)) {
            offlinePopupController.deactivate();
          }
        });
      } else {
        doSync(() -> {
          // When the connection drops while a substitution record is shown, the main area returns
          // to HOME; the online-only popup is shown in onlineOnly mode.
          if (this.isActive() && isSubstitutionController(activeControllerHelper.getActiveController())) {
            activateModule(ModuleEnum.HOME, null, null);
          }
          if (Configuration.getBooleanProperty("onlineOnly", false)) {
            offlinePopupController.activate();
          }
        });
      }
    });
    // A logout triggered through the context resets the session timer and notifies listeners
    // directly. Unlike onLogout, it does not stop the polling agents or clear the toasts.
    context.triggerLogoutProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
      if (newValue) {
        doSync(() -> {
          timeoutCounter.reset();
          listeners.forEach(l -> l.onLogout());
        });
      }
    });
    // No default is given here, so the syncCheckPeriod property has to be present in the
    // configuration.
    this.syncCheckPeriod = Configuration.getLongProperty("syncCheckPeriod");
    this.timer = new Timer("Synchronization Timer", true);
    // One-shot task with zero delay that installs an uncaught exception handler on the executor
    // thread that runs it. That handler logs the error at SEVERE and shows it in an error dialog
    // through Platform.runLater.
    this.scheduledExecutorService.schedule(
        new TimerTask() {
          @Override
          public void run() {
            // Log and show uncaught exceptions of the executor thread
            Thread.currentThread()
                .setUncaughtExceptionHandler(
                    (thread, throwable) -> {
                      logException(throwable, Level.SEVERE);
                      Platform.runLater(
                          () -> injector.getInstance(Dialogs.class).error(throwable, null));
                    });
          }
        },
        0,
        TimeUnit.MILLISECONDS);
    // Logs thread states every minute, starting immediately; the feature flag is read on every
    // run, so it can switch to the summarized format without a restart.
    this.scheduledExecutorService.scheduleWithFixedDelay(
        new TimerTask() {
          @Override
          public void run() {
            ThreadLoggingUtils.logThreadStates(context.isFeatureFlagEnabled("emrserver.thread.logging.summarized"));
          }
        },
        0,
        1,
        TimeUnit.MINUTES);

    // Invoked every UPGRADE_WARNING_PERIOD_MILLIS after addAvailableUpgradeVersionListener has
    // assigned the listener and scheduled this task, so the upgrade warning reappears while a
    // version is available.
    this.availableUpgradeTimerTask = new TimerTask() {
      @Override
      public void run() {
        NavigationControllerImpl.this.availableUpgradeVersionListener.invalidated(context.availableClientVersionProperty());
      }};

    // The UI watchdog and deadlock detector start unless the disable flag is set; the fields are
    // then null, which close() checks before stopping them.
    if (!context.isFeatureFlagEnabled("emrserver.disable.hanging.reports")) {
      this.uiWatchdog = new UIWatchdog();
      uiWatchdog.start();

      this.deadlockDetector = new DeadlockDetector();
      deadlockDetector.start();
    } else {
      this.uiWatchdog = null;
      this.deadlockDetector = null;
    }

    availableUpgradePollingAgent.start();

    this.clientUpdateAgent = clientUpdateAgent;
    // Only the DOWNLOADED state produces feedback: a toast telling the user the downloaded update
    // is ready. Other update states are ignored here.
    context.clientUpdateStateProperty()
        .addListener((ChangeListener<ClientUpdateState>) (observable, oldState, newState) -> {
          if (newState == ClientUpdateState.DOWNLOADED) {
            doSync(() -> navigationView.showToastMessage(I18NUtility.getMessage("application.message.update.downloaded")));
          }
        });
    clientUpdateAgent.start();
  }

  @Override
  public void onDownloadUpdate() {
    // Triggered from the view; the actual download and its state changes are handled by
    // clientUpdateAgent and reported through clientUpdateStateProperty.
    clientUpdateAgent.downloadUpdate();
  }

  @Override
  public void activate() {
    // Brings the shell up for a logged-in user. The view gets its model, warning state and message
    // highlight before any module becomes active.
    super.activate();

    navigationView.setModel(context.getUser());
    navigationView.setStatusPageWarningState(this.getStatusPageWarningState());
    navigationView.attach();
    navigationView.highLightMessageButton(getHighLightMessageButton());

    // HOME is always the module shown after activation; the other helpers reactivate whatever they
    // held when deactivate ran.
    activeControllerHelper.initActiveController(homeController);
    activeControllerHelper.activateActiveController();
    warningControllerHelper.activateActiveController();
    dropTaskControllerHelper.activateActiveController();
    popupControllerHelper.activateActiveController();
    helpController.activate();
    // These startup loads each run through doAsync, so activation does not wait for conflicts,
    // tasks, agendas or substitution tenants to load.
    loadConflictData();
    checkMFAFallbackWarning();
    taskController.loadUnhandledTaskCount();
    updateAgendaModule();
    startHelenaProSyncIfEnabled();
    // Substitution tenants are loaded only when online; otherwise the online-property listener
    // loads them once the connection returns.
    if (context.isOnline()) {
      loadSubstitutionTenants();
    }

    // Dialogs that deactivate hid are shown again here, so a dialog open across a
    // deactivate/activate cycle reappears.
    if (dialogs.isActive()) {
      dialogs.reopenCurrentDialogs();
    }

    // These schedulers are guarded by their own fields or flags, so calling activate again after
    // deactivate does not duplicate periodic tasks.
    startStatusPollingTask();
    addAvailableUpgradeVersionListener();
    scheduleAgendaSyncTimerTask();
    startMessagePolling();
    // In onlineOnly mode there is no local database to sync, so the sync listener, initial sync
    // and sync timer are skipped.
    if (!Configuration.getBooleanProperty("onlineOnly", false)) {
      doAsync(
          () -> {
            injector.getInstance(SynchronisationService.class).addListener(this);
            return null;
          },
          false);
      startInitialSync();
      scheduleSyncTimerTask();
    }
    // context.getUserConfiguration() is handed over before the async load;
    // initializeClientConfigurationData reads getSendDiagnosticInformation on it, so it must not
    // be null at this point.
    initializeClientConfigurationData(context.getUserConfiguration());
    scheduleOOMETimerTask();
    startConnectionCheckTimerTask();
    initializeClientLogShippingHandler();
    clientPerformanceLoggingAgent.start();
    initializePDFPrintService();
  }

  @Override
  public void deactivate() {
    // Only the connection check is stopped; status polling, the sync timer, the OOM check and the
    // upgrade task keep running across deactivation and are stopped in close() where applicable.
    stopConnectionCheckTimerTask();
    // Hidden dialogs are remembered by Dialogs, and activate reopens them through
    // reopenCurrentDialogs.
    dialogs.hideCurrentDialogs();
    extraController.deactivateConflictCompare();
    helpController.deactivate();
    activeControllerHelper.deactivateActiveController();
    warningControllerHelper.deactivateActiveController();
    dropTaskControllerHelper.deactivateActiveController();
    helpMenuControllerHelper.deactivateActiveController();
    extraControllerHelper.deactivateActiveController();
    popupControllerHelper.deactivateActiveController();
    navigationView.detach();
    super.deactivate();
  }

  private void startStatusPollingTask() {
    // Scheduled once per instance; the task is obtained from the injector and first runs after one
    // full interval, e.g. 30 s with the default setting.
    if (statusPollingTaskFuture == null) {
      StatusPollingTask statusPollingTask = injector.getInstance(StatusPollingTask.class);
      LOG.fine("Setting status poller delay to %d ms".formatted(STATUS_CHECK_INTERVAL_MILLIS));
      statusPollingTaskFuture = scheduledExecutorService.scheduleWithFixedDelay(statusPollingTask, STATUS_CHECK_INTERVAL_MILLIS, STATUS_CHECK_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }
  }

  @Override
  public void onModuleSelected(final ModuleEnum module) {
    // Reselecting the active tarification module reopens its default page
    if (module == ModuleEnum.TARIFICATION && tarificationController.isActive()) {
      tarificationController.openDefaultTarificationPage();
    }
    activateModule(module, null, null);
  }

  @Override
  public void onConfigButtonMouseOver() {
    // Hovering the configuration button opens the extra-module menu directly, without going
    // through extraControllerHelper.
    extraModuleNavigationController.activate();
  }

  @Override
  public void onPatientSelected(final FXPatient patient) {
    // The view stays disabled while access is checked. A denied patient throws
    // PatientAccessDeniedException inside the supplier, so the success callback and its
    // setViewDisable(false) do not run for that patient.
    setViewDisable(true);
    doAsync(
        () -> {
          if (!injector
              .getInstance(SecurityExclusionService.class)
              .hasAccessToPatient(patient)) {
            throw new PatientAccessDeniedException();
          }
          return true;
        },
        hasAccess -> {
          setViewDisable(false);
          // If the maximum number of open records is reached, the patient is parked in
          // pendingPatient and the close-patients popup opens; onOpenPatientsClosed resumes the
          // opening afterwards.
          if (medicalRecordController.canPatientOpen(patient)) {
            openPatient(patient);
          } else {
            setPendingPatient(patient);
            openClosePatientPopup();
          }
        });
  }

  @Override
  public void onPatientFromAgenda(final FXPatient patient) {
    // Same access check as onPatientSelected, but a patient that cannot open yet is parked in
    // pendingPatientAgenda so it later opens through openFromAgenda.
    setViewDisable(true);
    doAsync(
        () -> {
          if (!injector
              .getInstance(SecurityExclusionService.class)
              .hasAccessToPatient(patient)) {
            throw new PatientAccessDeniedException();
          }
          return true;
        },
        hasAccess -> {
          setViewDisable(false);
          if (medicalRecordController.canPatientOpen(patient)) {
            openFromAgenda(patient);
          } else {
            setPendingPatientAgenda(patient);
            openClosePatientPopup();
          }
        });
  }

  @Override
  public void onAppointmentsExecuted() {
    // Marks the medical record so it syncs tarification data again after agenda appointments were
    // executed.
    medicalRecordController.setTarifPlusSyncNeeded(true);
  }

  @Override
  public void onPatientCreated(final FXPatient patient) {
    // The patient is opened first and then the medical record controller is told about the
    // creation, so the record is set before that notification runs.
    openPatient(patient);
    medicalRecordController.onPatientCreated(patient);
  }

  @Override
  public void onPatientUpdated(final FXPatient patient) {
    openPatient(patient);
  }

  @Override
  public void onComparePatient(final FXPatient patient) {
    // A null patient is ignored. After the refresh, a patient whose id came back null is not
    // opened.
    if (patient == null) {
      return;
    }

    doAsync(
        () -> injector.getInstance(PatientService.class).refresh(patient),
        refreshedPatient -> {
          if (refreshedPatient.getId() != null) {
            // The current module is deactivated before the refreshed patient is set, so the
            // medical record controller is reactivated with the new data.
            activeControllerHelper.deactivateActiveController();
            medicalRecordController.setPatient(refreshedPatient);
            activateModule(ModuleEnum.MEDICAL_RECORD, null, null);
          }
        });
  }

  @Override
  public void onHelp() {
    helpMenuControllerHelper.activateController(helpOptionsController);
  }

  @Override
  public void onHelpClosed() {
    // reset() after deactivation empties the slot, so the next onHelp starts from an empty helper.
    helpMenuControllerHelper.deactivateActiveController();
    helpMenuControllerHelper.reset();
  }

  @Override
  public void onLogout() {
    // Stopping the agents and clearing the toasts before notifying listeners keeps polling from
    // continuing after logout.
    mailroomNotificationPollingAgent.stopPolling();
    proposalNotificationPollingAgent.stopPolling();
    messageNotificationPollingAgent.stopPolling();
    toastPollingAgent.stopPolling();
    navigationView.setToasts(List.of());
    listeners.forEach(NavigationControllerListener::onLogout);
  }

  @Override
  public void onRequestUpgrade() {
    popupControllerHelper.activateController(requestUpgradeController);
  }

  @Override
  public void onRequestUpgradeClosed(final boolean closeApplication) {
    // The upgrade popup closes first; when the user chose to close the application, the close
    // notification is then sent to the listeners.
    popupControllerHelper.deactivateActiveController();
    popupControllerHelper.reset();
    if (closeApplication) {
      onCloseApplicationProcessed();
    }
  }

  @Override
  public void onLogoutForUsernamePassword() {
    listeners.forEach(NavigationControllerListener::onLogoutForUsernamePassword);
  }

  @Override
  public void onLogoutForSts() {
    listeners.forEach(NavigationControllerListener::onLogoutForSts);
  }

  @Override
  public void onExtraModuleOptionSelected(final ExtraModule menu, final ExtraSubModule submenu) {
    // The EXTRA button is deselected rather than selected, matching activateModule, because the
    // extra module is entered through its menu and is not a regular tab.
    navigationView.deselectModule(ModuleEnum.EXTRA);
    activeControllerHelper.activateController(extraController);
    extraController.activateSubModule(menu, submenu);
  }

  @Override
  public void onHelpModuleOptionSelected(final HelpModule helpModuleOptionEnum) {
    helpController.activateModule(helpModuleOptionEnum);
  }

  @Override
  public void onConflictDeleted() {
    activateModule(
        ModuleEnum.EXTRA,
        ExtraModule.CONFLICT_MANAGEMENT,
        ExtraSubModule.SYNCHRONIZATION_CONFLICT);
  }

  @Override
  public void loadConflictData() {
    // Conflicts only ever raise the warning here; an empty or null result leaves existing warnings
    // untouched, and the last argument false is passed to doAsync as it stands.
    doAsync(
        () -> injector.getInstance(ConflictQueueService.class).findAll(),
        conflictdata -> {
          if (CollectionUtils.isNotEmpty(conflictdata)) {
            showWarning(WarningTypeEnum.CONFLICT);
            medicalRecordController.onConflicts(conflictdata);
          }
        },
        false);
  }

  @Override
  public void onMFAFallbackRegistrationWizardFinished(final boolean completed) {
    // The wizard is closed before setViewDisable(false), because setViewDisable ignores calls
    // while the wizard is the active popup.
    popupControllerHelper.deactivateActiveController();
    popupControllerHelper.reset();
    setViewDisable(false);
    // Listeners hear about completion only when the wizard finished successfully; an aborted
    // wizard just closes.
    if (completed) {
      listeners.forEach(NavigationControllerListener::onMFARegistrationCompleted);
    }
  }

  @Override
  public void onConflictSelected() {
    activateModule(
        ModuleEnum.EXTRA,
        ExtraModule.CONFLICT_MANAGEMENT,
        ExtraSubModule.SYNCHRONIZATION_CONFLICT);
  }

  @Override
  public void onBreakTheGlass() {
    // When a substitution record is in front, break-the-glass goes to that tenant's controller;
    // otherwise it goes to the main medical record controller.
    Controller activeController = activeControllerHelper.getActiveController();
    if (isSubstitutionController(activeController)) {
      ((MedicalRecordController) activeController).breakTheGlass();
    } else {
      medicalRecordController.breakTheGlass();
    }
  }

  @Override
  public void onOpenPrivacyManagement() {
    // Same routing as onBreakTheGlass: privacy management opens in the substitution controller
    // when one is active.
    Controller activeController = activeControllerHelper.getActiveController();
    if (isSubstitutionController(activeController)) {
      ((MedicalRecordController) activeController).openPrivacyManagement();
    } else {
      medicalRecordController.openPrivacyManagement();
    }
  }

  @Override
  public void onClickConfiguration() {
    extraControllerHelper.activateController(extraModuleNavigationController);
  }

  @Override
  public void onConfigurationClosed() {
    extraControllerHelper.deactivateActiveController();
    extraControllerHelper.reset();
  }

  @Override
  public void onClickStatus() {
    // Clicking the status label forces a local entity sync in ONLINE and OFFLINE states; any other
    // status does nothing.
    switch (context.getStatus()) {
      case ONLINE:
      case OFFLINE:
        doAsync(
            () -> {
              injector.getInstance(SynchronisationService.class).syncLocalEntities(true);
              return null;
            },
            null);
        break;
      default:
        // nothing to do
    }
  }

  @Override
  public void showWarning(final WarningTypeEnum warningType) {
    // The warning is registered before the slot is activated, so the warning controller already
    // has content when it becomes visible.
    warningController.showWarning(warningType);
    warningControllerHelper.activateController(warningController);
  }

  @Override
  public void hideWarning(final WarningTypeEnum warningType) {
    warningController.hideWarning(warningType);
  }

  @Override
  public void onNoWarningVisible() {
    // Called by the warning controller once its last warning is hidden; the slot is then emptied
    // so the next showWarning activates it again.
    warningControllerHelper.deactivateActiveController();
    warningControllerHelper.reset();
  }

  @Override
  public void onOpenUserConfiguration() {
    activateModule(ModuleEnum.EXTRA, ExtraModule.CONFIGURATION, ExtraSubModule.APPLICATION_USAGE);
  }

  @Override
  public void onOpenCertificateConfiguration() {
    activateModule(
        ModuleEnum.EXTRA,
        ExtraModule.USER_MANAGEMENT,
        ExtraSubModule.CERTIFICATE_OVERVIEW);
  }

  @Override
  public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
    // Maps each eHealth failure type to a warning banner. The order of the instanceof checks
    // decides the banner when an exception matches more than one type.
    LOG.warning(exception.getClass() + " : " + exception.getLocalizedMessage());
    if (exception instanceof EHealthKeyStoreRequiredException) {
      // A missing personal keystore is reported as a wrong role unless the on-behalf-of user is a
      // caregiver, GP in training or physiotherapist. For those users the keystore warning is
      // suppressed when stubbing is enabled.
      if (!isGeneralPracticioner(context.getOnBehalfof()) && !FXUserUtility.isUserPhysiotherapist(context.getOnBehalfof())) {
        showWarning(WarningTypeEnum.EHEALTH_WRONG_ROLE);
      } else if (!context.isStubbingEnabled()) {
        showWarning(WarningTypeEnum.EHEALTH_KEYSTORE);
      }
    } else if (exception instanceof STSTokenRequiredException
        || exception instanceof STSTokenExpiredException) {
      showWarning(WarningTypeEnum.EHEALTH_SESSION);
    } else if (exception instanceof EHealthPracticeKeyStoreRequiredException) {
      showWarning(WarningTypeEnum.EHEALTH_PRACTICE_KEYSTORE);
    } else if (exception instanceof HubRequiredException) {
      showWarning(WarningTypeEnum.HUB_REQUIRED);
    } else if (exception instanceof NoTherapeuticRelationException) {
      // When break-the-glass is disabled only the plain missing-relation warning is shown;
      // otherwise the warning variant that offers break-the-glass is shown.
      if (((NoTherapeuticRelationException) exception).isBreakTheGlassDisabled()) {
        showWarning(WarningTypeEnum.MISSING_THER_REL);
      } else {
        showWarning(WarningTypeEnum.MISSING_THER_REL_BREAK_THE_GLASS);
      }
    } else if (exception instanceof NoPatientConsentException) {
      showWarning(WarningTypeEnum.MISSING_PAT_CONSENT);
    } else if (exception instanceof PatientNotKnownException) {
      showWarning(WarningTypeEnum.HUB_PATIENT_NOT_KNOWN);
    }
  }

  @Override
  public void onPatientNewByConsultRnClicked() {
    // The flag is set first so that, if the close-patients popup is needed, onOpenPatientsClosed
    // knows a creation is waiting; it is cleared immediately when a slot is free.
    setCreateNewPatientInProgress(true);
    if (medicalRecordController.checkMaximumOpenPatientsReached()) {
      openClosePatientPopup();
    } else {
      homeController.openSearchPersonByConsultRnPopup();
      setCreateNewPatientInProgress(false);
    }
  }

  @Override
  public void onApplicationClose() {
    onCloseApplicationProcessed();
  }

  @Override
  public void processApplicationClose() {
    // An active medical record processes the close itself, for example for unsaved records, and is
    // expected to report back through onCloseApplicationProcessed; any other module closes at
    // once.
    if (activeControllerHelper.getActiveController() == medicalRecordController) {
      medicalRecordController.processApplicationClose();
    } else {
      onCloseApplicationProcessed();
    }
  }

  @Override
  public void onCloseApplicationProcessed() {
    listeners.forEach(NavigationControllerListener::onCloseApplicationProcessed);
  }

  @Override
  public void onUnreadMessageCountRetrieved(final long count) {
    navigationView.setUnreadMessageCount(count);
  }

  @Override
  public void onUnhandledTaskCountRetrieved(final long count) {
    navigationView.setUnhandledTaskCount(count);
  }

  @Override
  public boolean onCheckForOpenedPatients(final FXPatient firstPatient, final FXPatient secondPatient) {
    return medicalRecordController.checkForOpenedPatients(firstPatient, secondPatient);
  }

  @Override
  public void onEidLoadingStarted() {
    // do nothing
  }

  @Override
  public void onEidLoadingFinished() {
    // do nothing
  }

  @Override
  public void onClickOnBehalfOf() {
    // load caregivers
    navigationView.showOnBehalfOfLoadingMask();

    // Caregivers are loaded once: active users only, each wrapped as a MandateUser and given the
    // actor id of a usable credential whose owner has the same person id. Example: three
    // caregivers, one inactive, give two entries.
    if (getCaregivers() == null) {
      doAsync(
          () -> injector.getInstance(UserService.class).findCaregivers(),
          caregivers ->
          doAsync(
              () -> injector.getInstance(CredentialService.class).getUsable(),
              credentials -> {
                List<MandateUser> mandateUsers =
                    caregivers.stream()
                        .filter(FXUser::getActive)
                        .map(MandateUser::new)
                        .collect(Collectors.toList());
                mandateUsers.forEach(
                    mandateUser ->
                    credentials.stream()
                    .filter(credential -> isEqualsPersonId(mandateUser, credential))
                    .findAny()
                    .ifPresent(credential -> mandateUser.setActorId(credential.getActorId())));
                // setCaregivers also passes the list to the popup, so the popup receives its model
                // before it is activated.
                setCaregivers(mandateUsers);
                popupControllerHelper.activateController(onBehalfOfPopupController);
                navigationView.done();
              }));
    } else {
      // On later clicks the cached list is reused and passed to the popup again, without another
      // service call.
      onBehalfOfPopupController.setModel(getCaregivers());
      popupControllerHelper.activateController(onBehalfOfPopupController);
      navigationView.done();
    }
  }

  @Override
  public void onOnBehalfOfClosed() {
    popupControllerHelper.deactivateActiveController();
    popupControllerHelper.reset();
  }

  @Override
  public void onCaregiverSelected(final MandateUser caregiver) {
    // The on-behalf-of user changes first, because the substitution logins and the tarification
    // application session below read context.getOnBehalfof().
    updateOnBehalfOf(caregiver.getUser());
    refreshSubstitutionLogins();
    tarificationController.createApplicationSession();
  }

  @Override
  public void onOperationPerformedInOfflineMode() {
    // Only one offline error dialog is shown at a time, and none in onlineOnly mode; closing it
    // sends the user back to HOME.
    if (!isOfflineExceptionDialogVisible && !Configuration.getBooleanProperty("onlineOnly", false)) {
      isOfflineExceptionDialogVisible = true;
      dialogs.message(
          I18NUtility.getMessage("error.online.general"),
          I18NUtility.getMessage("fatalError.title"),
          false,
          dialogResult -> {
            isOfflineExceptionDialogVisible = false;
            activeControllerHelper.activateController(homeController);
          });
    }
  }

  @Override
  public void onPrintOverview() {
    // Keyboard shortcuts are forwarded only when the active module implements ShortcutHandler; in
    // other modules they do nothing.
    if (activeControllerHelper.getActiveController() instanceof ShortcutHandler shortcutHandler) {
      shortcutHandler.onPrintOverview();
    }
  }

  @Override
  public void onEditPatientRecord() {
    if (activeControllerHelper.getActiveController() instanceof ShortcutHandler shortcutHandler) {
      shortcutHandler.onEditShortcutPressed();
    }
  }

  @Override
  public void onOverviewRefresh() {
    if (activeControllerHelper.getActiveController() instanceof ShortcutHandler shortcutHandler) {
      shortcutHandler.onRefresh();
    }
  }

  @Override
  public void onSavePatientRecord() {
    if (activeControllerHelper.getActiveController() instanceof ShortcutHandler shortcutHandler) {
      shortcutHandler.onSaveShortCutPressed();
    }
  }

  @Override
  public void onDeleteShortcutPressed() {
    if (activeControllerHelper.getActiveController() instanceof ShortcutHandler shortcutHandler) {
      shortcutHandler.onDeleteShortcutPressed();
    }
  }

  @Override
  public void onClientConfigurationDataUpdated(final FXClientConfigurationData clientConfigurationData) {
    medicalRecordController.doRefreshClientConfigurationData(clientConfigurationData);
  }

  @Override
  public void onOnlineAgendaConfigurationUpdated(final FXOnlineAgendaInformation agendaConfiguration) {
    // The configuration is stored in the context before updateAgendaModule reloads agendas, so the
    // reload sees the new configuration.
    context.setOnlineAgendaConfiguration(agendaConfiguration);
    updateAgendaModule();
  }

  @Override
  public void onOpenTarifPlusPatientOverview(
      final MedicalRecordController controller, final FXPatient patient) {
    // From a substitution record the tarification overview opens for the linked own patient.
    // Without a link the patient is linked first through the popup, and onLinkSubstitutionPatient
    // resumes with OPEN_TARIFICATION_OVERVIEW.
    if (isSubstitutionController(controller)) {
      FXPatient ownPatient = context.getPatientContext(patient).getOwnPatient();
      if (ownPatient == null) {
        setPendingSubstitutionRequest(
            new SubstitutionControllerRequest(
                SubstitutionControllerRequestType.OPEN_TARIFICATION_OVERVIEW, null));
        setRequestingSubstitutionController(controller);
        linkSubstitutionPatientPopupController.setSubstitutionPatient(patient);
        popupControllerHelper.activateController(linkSubstitutionPatientPopupController);
      } else {
        openTarifPlusPatientOverview(ownPatient);
      }
    } else {
      openTarifPlusPatientOverview(patient);
    }
  }

  @Override
  public void onPatientNewClicked() {
    setCreateNewPatientInProgress(true);
    if (medicalRecordController.checkMaximumOpenPatientsReached()) {
      openClosePatientPopup();
    } else {
      // A slot is free, so an empty patient goes straight into the create popup and the
      // in-progress flag is cleared again.
      homeController.openCreatePatientPopup(FXPatientFactory.createEmptyPatient());
      setCreateNewPatientInProgress(false);
    }
  }

  @Override
  public void onShowHelenaPatientInvitationStatistics(final FXStatisticsQuery query) {
    // Switches to the extra module and its statistics overview before handing over the query, so
    // the query reaches an active sub-module.
    this.activeControllerHelper.activateController(this.extraController);
    this.extraController.activateSubModule(ExtraModule.STATISTICS, ExtraSubModule.STATISTICS_OVERVIEW);
    this.extraController.showHelenaPatientInvitationStatistics(query);
  }

  @Override
  public void onPatientNewBySsinClicked() {
    setCreateNewPatientInProgress(true);
    if (medicalRecordController.checkMaximumOpenPatientsReached()) {
      openClosePatientPopup();
    } else {
      // Same flow as onPatientNewClicked, but the free-slot path opens the SSIN search popup
      // instead of the create popup.
      homeController.openSearchPersonBySsinPopup();
      setCreateNewPatientInProgress(false);
    }
  }

  @Override
  public void showEhealthWarning(final Long warning) {
    homeController.showEhealthWarning(warning);
  }

  public void setCaregivers(final List<MandateUser> caregivers) {
    // Updates the cache and the popup model together, so the next onClickOnBehalfOf shows this
    // list.
    this.caregivers = caregivers;
    onBehalfOfPopupController.setModel(caregivers);
  }

  @Override
  public void onPatientRecordOpen(final FXPatient patient) {
    // The patient is fetched again by id and then goes through onPatientSelected, including its
    // access check and open-patient limit.
    doAsync(() -> injector.getInstance(PatientService.class).findById(patient.getId()), this::onPatientSelected);
  }

  @Override
  public void onPatientRecordOpen(final long patientId) {
    doAsync(() -> injector.getInstance(PatientService.class).findById(patientId), this::onPatientSelected);
  }

  @Override
  public void onHealthApproachExported() {
    medicalRecordController.reloadHealthApproaches();
  }

  @Override
  public void onSuccessfulPatientMerge() {
    taskController.reloadTasks();
  }

  @Override
  public void onPatientRecordOpen(final FXTask task) {
    // The task's patient is loaded and checked for access in one supplier; a denied patient throws
    // before anything opens.
    doAsync(
        () -> {
          FXPatient selectedPatient = injector.getInstance(PatientService.class).findById(task.getPatientID());
          if (!injector.getInstance(SecurityExclusionService.class).hasAccessToPatient(selectedPatient)) {
            throw new PatientAccessDeniedException();
          }
          return selectedPatient;
        },
        selectedPatient -> {
          // A task whose patient cannot open yet is parked together with the patient, and the
          // deliberation flag is set to false, so onOpenPatientsClosed later opens the task
          // normally.
          if (medicalRecordController.canPatientOpen(selectedPatient)) {
            openForTask(selectedPatient, task, false);
          } else {
            setPendingPatient(selectedPatient);
            setPendingTask(task);
            setStartDeliberationContact(false);
            openClosePatientPopup();
          }
        });
  }

  @Override
  public void onOpenOrCreateDeliberationContact(final FXTask task) {
    // Same flow as onPatientRecordOpen for a task, but the parked flag is true so the deliberation
    // contact is opened later.
    doAsync(
        () -> {
          FXPatient selectedPatient = injector.getInstance(PatientService.class).findById(task.getPatientID());
          if (!injector.getInstance(SecurityExclusionService.class).hasAccessToPatient(selectedPatient)) {
            throw new PatientAccessDeniedException();
          }
          return selectedPatient;
        },
        selectedPatient -> {
          if (medicalRecordController.canPatientOpen(selectedPatient)) {
            openForTask(selectedPatient, task, true);
          } else {
            setPendingPatient(selectedPatient);
            setPendingTask(task);
            setStartDeliberationContact(true);
            openClosePatientPopup();
          }
        });
  }

  @Override
  public void onTaskBtnDragEntered() {
    dropTaskControllerHelper.activateController(dropTaskController);
  }

  @Override
  public void onTaskDropped(final FXTask task) {
    // A null task means the drag ended without a drop, so tasks are reloaded only for a real drop;
    // the drop zone is removed in both cases.
    if (task != null) {
      taskController.reloadTasks();
      taskController.loadUnhandledTaskCount();
    }
    dropTaskControllerHelper.deactivateActiveController();
    dropTaskControllerHelper.reset();
  }

  @Override
  public void onTaskCreated() {
    taskController.loadUnhandledTaskCount();
  }

  @Override
  public void onTaskListUpdated() {
    taskController.loadUnhandledTaskCount();
  }

  @Override
  public void onTaskReverted(final FXTask task) {
    taskController.loadUnhandledTaskCount();
  }

  @Override
  public void currentUserDeactivated() {
    // A deactivated current user goes through the same close path as a user-initiated close, so an
    // open medical record can process the close first.
    processApplicationClose();
  }

  @Override
  public void onPatientRecordItemsSaved(final List<? extends FXPatientRecordItem> patientRecordItems) {
    medicalRecordController.onPatientRecordItemsSaved(patientRecordItems);
  }

  @Override
  public void onCancel() {
    // Only acts while the close-patients popup is the active popup, so a cancel from another popup
    // cannot clear the pending open state.
    if (popupControllerHelper.getActiveController() != closePatientRecordPopupController) {
      return;
    }
    // Cancelling drops every pending open request and the create-patient flag, both here and in
    // the medical record controller.
    setPendingPatient(null);
    setPendingPatientAgenda(null);
    setPendingTask(null);
    setStartDeliberationContact(false);
    setCreateNewPatientInProgress(false);
    medicalRecordController.setCreateNewPatientInProgress(false);
    deactivateClosePatientPopup();
  }

  @Override
  public void onClose(final List<FXPatient> patientsToClose) {
    // Ignored unless the close-patients popup is active; the popup closes, the medical record
    // module comes to the front, and the chosen patients are closed there, which is expected to
    // end in onOpenPatientsClosed.
    if (popupControllerHelper.getActiveController() != closePatientRecordPopupController) {
      return;
    }
    deactivateClosePatientPopup();
    activateModule(ModuleEnum.MEDICAL_RECORD, null, null);
    medicalRecordController.closePatients(patientsToClose);
  }

  @Override
  public void onOpenPatientsClosed() {
    // After records are closed, one waiting request resumes in fixed order: a pending patient
    // (with or without a task), then an agenda patient, then a pending new patient.
    FXPatient openingPatient = getPendingPatient();
    FXPatient pendingPatientAgenda = getPendingPatientAgenda();
    if (openingPatient != null) {
      // Access is checked again before opening the parked patient; a denied patient throws
      // PatientAccessDeniedException and the failure path handles it.
      doAsync(
          () -> {
            if (!injector.getInstance(SecurityExclusionService.class).hasAccessToPatient(openingPatient)) {
              throw new PatientAccessDeniedException();
            }
            return true;
          },
          hasAccess -> {
            FXTask openingTask = getPendingTask();
            if (openingTask != null) {
              openForTask(openingPatient, openingTask, isStartDeliberationContact());
            } else {
              openPatient(openingPatient);
            }
          });
    } else if (pendingPatientAgenda != null) {
      doAsync(
          () -> {
            if (!injector.getInstance(SecurityExclusionService.class).hasAccessToPatient(pendingPatientAgenda)) {
              throw new PatientAccessDeniedException();
            }
            return true;
          },
          hasAccess -> {
            openFromAgenda(pendingPatientAgenda);
          });
    } else if (isCreateNewPatientInProgress()) {
      homeController.openCreatePatientPopup(FXPatientFactory.createEmptyPatient());
      setCreateNewPatientInProgress(false);
    }
  }

  @Override
  public void onTaskCompleted(final FXTask task) {
    // The task's patient is loaded by id, and the deliberation contact for that patient is hidden
    // in the medical record.
    doAsync(
        () -> injector.getInstance(PatientService.class).findById(task.getPatientID()),
        medicalRecordController::hideDeliberationContact);
  }

  @Override
  public void onSelectSubstitution(FXBasicTenantInformation tenant) {
    // The tenant is stored before the module switch, because activateModule(SUBSTITUTION) reads
    // getActiveSubstitutionTenant to decide which tenant to open.
    setActiveSubstitutionTenant(tenant);
    activateModule(ModuleEnum.SUBSTITUTION, null, null);
    popupControllerHelper.deactivateActiveController();
    popupControllerHelper.reset();
  }

  @Override
  public void onSubstitutionClosed() {
    popupControllerHelper.deactivateActiveController();
    popupControllerHelper.reset();
  }

  @Override
  public void onActivateSubstitutionPatient(
      MedicalRecordController controller, FXPatient patient) {
    // The own-tenant patient is looked up by INSS; without a person or with a blank INSS there is
    // no link and the controller is released at once.
    FXPerson person = patient != null ? patient.getPerson() : null;
    String inss = person != null ? person.getInss() : null;

    if (StringUtils.isNotBlank(inss)) {
      doAsync(
          () -> injector.getInstance(PatientService.class).findByINSS(inss),
          ownPatient -> {
            // A found patient is stored as the link in the substitution patient's context;
            // tarification and open-record requests read it from there.
            context.getPatientContext(patient).setOwnPatient(ownPatient);
            controller.done();
          },
          exception -> {
            // Clear the linked own patient when the lookup fails
            context.getPatientContext(patient).setOwnPatient(null);
            controller.done();
            this.onFailure.response(exception);
          });
    } else {
      controller.done();
    }
  }

  @Override
  public void onNewSubstitutionContact(
      MedicalRecordController controller, FXPatient patient, ContactType contactType) {
    // Creating a substitution contact always goes through the link-patient popup; the contact type
    // is kept in the request so the creation can resume with it.
    SubstitutionControllerRequest request = new SubstitutionControllerRequest(
        SubstitutionControllerRequestType.NEW_SUBSTITUTION_CONTACT, contactType);
    setSubstitutionContact(controller, patient, request);
  }

  @Override
  public void onEditSubstitutionContact(MedicalRecordController controller, FXPatient patient) {
    SubstitutionControllerRequest request = new SubstitutionControllerRequest(
        SubstitutionControllerRequestType.EDIT_SUBSTITUTION_CONTACT, null);
    setSubstitutionContact(controller, patient, request);
  }

  @Override
  public void onOpenOwnPatient(MedicalRecordController controller, FXPatient patient) {
    // A linked own patient opens directly through onPatientSelected; otherwise the link popup
    // opens and onLinkSubstitutionPatient resumes with OPEN_PATIENT_RECORD.
    FXPatient ownPatient = context.getPatientContext(patient).getOwnPatient();
    if (ownPatient != null) {
      onPatientSelected(ownPatient);
    } else {
      setPendingSubstitutionRequest(new SubstitutionControllerRequest(SubstitutionControllerRequestType.OPEN_PATIENT_RECORD, null));
      setRequestingSubstitutionController(controller);
      linkSubstitutionPatientPopupController.setSubstitutionPatient(patient);
      popupControllerHelper.activateController(linkSubstitutionPatientPopupController);
    }
  }

  @Override
  public void onLinkSubstitutionPatient(FXPatient patient) {
    // The request and controller are read before afterSubstitutionControllerRequest clears them
    // and closes the popup.
    SubstitutionControllerRequest pendingRequest = getPendingSubstitutionRequest();
    MedicalRecordController controller = getRequestingSubstitutionController();
    afterSubstitutionControllerRequest();
    if (pendingRequest != null && pendingRequest.getType() != null) {
      // Six request types are handled here; any other type reaches the default branch and throws
      // IllegalStateException.
      switch (pendingRequest.getType()) {
        case NEW_SUBSTITUTION_CONTACT:
          Validate.validState(controller != null, "Requesting substitution controller cannot be null");
          controller.continueNewSubstitutionContact(pendingRequest.getContactType());
          break;
        case EDIT_SUBSTITUTION_CONTACT:
          controller.continueEditSubstitutionContact();
          break;
        case OPEN_PATIENT_RECORD:
          onPatientSelected(patient);
          break;
        case OPEN_TARIFICATION_OVERVIEW:
          openTarifPlusPatientOverview(patient);
          break;
        case OPEN_TARIFICATION_COUNTER_CORRECTION:
          openTarifPlusCounterCorrection(patient, (FXPhysioApproach) pendingRequest.getTarificationArgument());
          break;
        case OPEN_TARIFICATION_SESSION_OVERVIEW:
          if (pendingRequest.getTarificationArgument() instanceof FXPhysioPrescription physioPrescription) {
            openTarifPlusSessionOverview(patient, physioPrescription);
          } else {
            openTarifPlusSessionOverview(patient, (FXPhysioApproach) pendingRequest.getTarificationArgument());
          }
          break;
        default: throw new IllegalStateException("Unexpected pending substitution request: " + pendingRequest);
      }
    }
  }

  @Override
  public void onLinkSubstitutionPatientCancelled() {
    SubstitutionControllerRequest pendingRequest = getPendingSubstitutionRequest();
    MedicalRecordController controller = getRequestingSubstitutionController();
    afterSubstitutionControllerRequest();
    // Only a pending new-contact request is rolled back on cancel; other pending requests are
    // simply dropped.
    if (pendingRequest != null && pendingRequest.getType() == SubstitutionControllerRequestType.NEW_SUBSTITUTION_CONTACT
        && controller != null) {
      controller.cancelNewSubstitutionContact();
    }
  }

  @Override
  public void onSubstitutionContactSaved(MedicalRecordController controller, FXContact contact, boolean withTarifPlusEFact, boolean withTarifPlusPatient) {
    // The contact must come from a linked substitution patient with a UUID and a requesting
    // controller; Validate throws IllegalStateException or IllegalArgumentException before any
    // work otherwise.
    FXPatient patient = contact.getPatient();
    FXPatient ownPatient = context.getPatientContext(patient).getOwnPatient();
    Validate.validState(ownPatient != null, "Own patient is not set");
    Validate.isTrue(contact.getUuid() != null, "Contact does not have a UUID");
    Validate.isTrue(controller != null, "Requesting controller cannot be null");

    setViewDisable(true);

    // The own-tenant copy is rebuilt from scratch on every save. The older copy with the same UUID
    // is deleted, a new transient clone is made, pregnancy data is mapped onto the own patient,
    // and the filter visitor is applied before saving.
    doAsync(
        () -> {
          // Clean/create own version

          FXContact existingOwnContact = injector.getInstance(ContactService.class).findByUUID(ownPatient, contact.getUuid());
          if (existingOwnContact != null) {
            deleteContact(existingOwnContact);
          }
          FXContactWithItems newOwnContactWithItems = getTransientCloneWithItems(contact, ownPatient);
          FXContact newOwnContact = newOwnContactWithItems.getContact();
          syncPregnancies(ownPatient, newOwnContactWithItems);
          newOwnContact.accept(filterSubstitutionContactVisitor);

          return saveContact(newOwnContact);
        },
        savedOwnContact -> {
          setViewDisable(false);

          // With a tarification option the contact is parked for the tarification popup, whose
          // finish or cancel callback completes the save; otherwise the requesting controller is
          // told at once and the own patient's contacts are refreshed.
          if (withTarifPlusEFact || withTarifPlusPatient) {
            setPendingSubstitutionRequest(new SubstitutionControllerRequest(
                SubstitutionControllerRequestType.CONTINUE_SUBSTITUTION_CONTACT, null));
            setRequestingSubstitutionController(controller);
            setSubstitutionContact(contact);

            // The insurability response itself is not used here; the lookup only has to finish, or
            // fail and return null, before the tarification popup opens with the saved own
            // contact.
            loadMCNInsurability(ownPatient, mcnInsurabilityResponse -> {
              tarificationPopupController.setModel(savedOwnContact, withTarifPlusEFact, withTarifPlusPatient);
              popupControllerHelper.activateController(tarificationPopupController);
            });
          } else {
            controller.continueSubstitutionContactSaved(contact, false);
            medicalRecordController.notifyContactsChanged(ownPatient);
          }
        });
  }

  @Override
  public void onTaskFinished() {
    taskController.reloadTasks();
    taskController.loadUnhandledTaskCount();
  }

  @Override
  public void onOpenTarifPlusCounterCorrection(
      MedicalRecordController controller, FXPatient patient, FXPhysioApproach physioApproach) {
    // Substitution records open counter correction for the linked own patient; without a link the
    // patient is linked first and OPEN_TARIFICATION_COUNTER_CORRECTION is kept as the pending
    // request.
    if (isSubstitutionController(controller)) {
      FXPatient ownPatient = context.getPatientContext(patient).getOwnPatient();
      if (ownPatient == null) {
        setPendingSubstitutionRequest(new SubstitutionControllerRequest(
            SubstitutionControllerRequestType.OPEN_TARIFICATION_COUNTER_CORRECTION, null, physioApproach));
        setRequestingSubstitutionController(controller);
        linkSubstitutionPatientPopupController.setSubstitutionPatient(patient);
        popupControllerHelper.activateController(linkSubstitutionPatientPopupController);
      } else {
        openTarifPlusCounterCorrection(ownPatient, physioApproach);
      }
    } else {
      openTarifPlusCounterCorrection(patient, physioApproach);
    }
  }

  @Override
  public void onOpenTarifPlusSessionOverview(
      MedicalRecordController controller, FXPatient patient, FXPhysioPrescription physioPrescription) {
    // Same linking pattern as the other tarification entry points, with
    // OPEN_TARIFICATION_SESSION_OVERVIEW as the pending request.
    if (isSubstitutionController(controller)) {
      FXPatient ownPatient = context.getPatientContext(patient).getOwnPatient();
      if (ownPatient == null) {
        setPendingSubstitutionRequest(new SubstitutionControllerRequest(
            SubstitutionControllerRequestType.OPEN_TARIFICATION_SESSION_OVERVIEW, null, physioPrescription));
        setRequestingSubstitutionController(controller);
        linkSubstitutionPatientPopupController.setSubstitutionPatient(patient);
        popupControllerHelper.activateController(linkSubstitutionPatientPopupController);
      } else {
        openTarifPlusSessionOverview(ownPatient, physioPrescription);
      }
    } else {
      openTarifPlusSessionOverview(patient, physioPrescription);
    }
  }

  @Override
  public void onOpenTarifPlusSessionOverview(MedicalRecordController controller, FXPatient patient, FXPhysioApproach physioApproach) {
    // Overload for a physio approach instead of a prescription; the routing and pending request
    // type are the same.
    if (isSubstitutionController(controller)) {
      FXPatient ownPatient = context.getPatientContext(patient).getOwnPatient();
      if (ownPatient == null) {
        setPendingSubstitutionRequest(new SubstitutionControllerRequest(
            SubstitutionControllerRequestType.OPEN_TARIFICATION_SESSION_OVERVIEW, null, physioApproach));
        setRequestingSubstitutionController(controller);
        linkSubstitutionPatientPopupController.setSubstitutionPatient(patient);
        popupControllerHelper.activateController(linkSubstitutionPatientPopupController);
      } else {
        openTarifPlusSessionOverview(ownPatient, physioApproach);
      }
    } else {
      openTarifPlusSessionOverview(patient, physioApproach);
    }
  }

  @Override
  public void onOpenTarifPlusStatistics(MedicalRecordController controller, FXPatient patient) {
    // Statistics and the to-receive view store OPEN_TARIFICATION_OVERVIEW as the pending request,
    // so after linking onLinkSubstitutionPatient opens the patient overview for them.
    if (isSubstitutionController(controller)) {
      FXPatient ownPatient = context.getPatientContext(patient).getOwnPatient();
      if (ownPatient == null) {
        setPendingSubstitutionRequest(new SubstitutionControllerRequest(
            SubstitutionControllerRequestType.OPEN_TARIFICATION_OVERVIEW, null));
        setRequestingSubstitutionController(controller);
        linkSubstitutionPatientPopupController.setSubstitutionPatient(patient);
        popupControllerHelper.activateController(linkSubstitutionPatientPopupController);
      } else {
        openTarifPlusStatistics(ownPatient);
      }
    } else {
      openTarifPlusStatistics(patient);
    }
  }

  @Override
  public void onOpenTarificationToReceive(MedicalRecordController controller, FXPatient patient) {
    if (isSubstitutionController(controller)) {
      FXPatient ownPatient = context.getPatientContext(patient).getOwnPatient();
      if (ownPatient == null) {
        setPendingSubstitutionRequest(new SubstitutionControllerRequest(
            SubstitutionControllerRequestType.OPEN_TARIFICATION_OVERVIEW, null));
        setRequestingSubstitutionController(controller);
        linkSubstitutionPatientPopupController.setSubstitutionPatient(patient);
        popupControllerHelper.activateController(linkSubstitutionPatientPopupController);
      } else {
        openTarificationToReceive(ownPatient);
      }
    } else {
      openTarificationToReceive(patient);
    }
  }

  @Override
  public void onOpenPaymentRegistration(String url) {
    // The URL is handed to the tarification controller before the module is activated, so the
    // module opens on that page.
    tarificationController.setUrl(url);
    activateModule(ModuleEnum.TARIFICATION, null, null);
  }

  @Override
  public void onLoadTarificationApplicationSession() {
    tarificationController.createApplicationSession();
  }

  @Override
  public void onOpenProposal(FXPatient patient, Boolean internal) {
    // The filter is applied before activation; the PROPOSAL button is selected here directly
    // instead of through activateModule.
    prescriptionProposalController.setPatientFilter(patient, internal);
    activeControllerHelper.activateController(prescriptionProposalController);
    navigationView.selectModule(ModuleEnum.PROPOSAL);
  }

  @Override
  public void onTarificationPopupCancel(FXContact contact, boolean editTarificationSession) {
    // Controller and contact are read before clearing. The tarification session is removed without
    // feedback unless an existing session was being edited, and the substitution save then
    // completes as cancelled.
    MedicalRecordController controller = getRequestingSubstitutionController();
    FXContact substitutionContact = getSubstitutionContact();
    afterSubstitutionControllerRequest();
    if (!editTarificationSession) {
      silentlyRemoveFromTarifPlus(contact);
    }
    if (controller != null && substitutionContact != null) {
      controller.continueSubstitutionContactSaved(substitutionContact, true);
    }
  }

  @Override
  public void onTarificationPopupFinish(FXContact contact, boolean cancel) {
    // Finishing requires both the controller and the parked contact; Validate throws
    // IllegalStateException when either is missing. Contacts are refreshed only when the popup did
    // not end in cancel.
    MedicalRecordController controller = getRequestingSubstitutionController();
    FXContact substitutionContact = getSubstitutionContact();
    afterSubstitutionControllerRequest();
    Validate.validState(controller != null && substitutionContact != null);
    controller.continueSubstitutionContactSaved(substitutionContact, cancel);
    if (!cancel) {
      medicalRecordController.notifyContactsChanged(contact.getPatient());
    }
  }

  @Override
  public void mouseExitSubstitutionController(boolean exit) {
    // The mouse leaving the substitution chooser closes it only while it is the active popup; the
    // slot is not reset.
    if (popupControllerHelper.getActiveController() == substitutionPopupController) {
      popupControllerHelper.deactivateActiveController();
    }
  }

  @Override
  public void onHoverSubstitutionPopup(boolean show) {
    openSubstitutionPopup(show);
  }

  @Override
  public void onPatientCreationCancel() {
    medicalRecordController.reloadHealthApproaches();
  }

  @Override
  public void setViewDisable(boolean viewDisable) {
    // While the MFA fallback wizard is the active popup, enable or disable requests are ignored,
    // so the view disabled by checkMFAFallbackWarning stays disabled until the wizard finishes.
    if (popupControllerHelper.getActiveController() != mfaFallbackRegistrationWizardPopupController) {
      super.setViewDisable(viewDisable);
    }
  }

  @Override
  public void onSynchronisationException(final Throwable exception) {
    // A connection failure during sync asks the user to choose: OK triggers a logout, and any
    // other answer keeps working offline until the next login. Other failures are shown as an
    // error dialog.
    if (Context.isConnectionException(exception)) {
      doSync(
          () ->
              dialogs.message(
                  I18NUtility.getMessage("application.offline.to.online.message"),
                  I18NUtility.getMessage("application.offline.to.online.title"),
                  true,
                  dialogResult -> {
                    if (dialogResult == Dialogs.DialogResult.OK) {
                      context.setTriggerLogout(true);
                    } else {
                      context.setIsWorkingOfflineUntilNextLogin(true);
                    }
                  },
                  I18NUtility.getMessage("application.offline.to.online.ok.button"),
                  I18NUtility.getMessage("application.offline.to.online.cancel.button")));
    } else {
      doSync(() -> dialogs.error(exception, null));
    }
  }

  @Override
  public void onDatabaseDropped(final Throwable exception) {
    // The caller is blocked on the latch until the user dismisses the dialog and the close has
    // been requested; an interrupt ends the wait early.
    CountDownLatch blockingLatch = new CountDownLatch(1);
    doSync(
        () -> {
          setDatabaseDropped();
          String message;
          // An exceeded offline duration shows its own message; any other cause shows the generic
          // restart message.
          if (exception instanceof MaximumOfflineDurationExceededException) {
            message = exception.getLocalizedMessage();
          } else {
            message = I18NUtility.getMessage("application.restart.drop.localdatabase");
          }
          LOG.log(Level.WARNING, message, exception);
          dialogs.message(
              message,
              null,
              false,
              dialogResult -> {
                onApplicationClose();
                blockingLatch.countDown();
              });
        });
    try {
      blockingLatch.await();
    } catch (InterruptedException e) {
      /* nothing to do */
    }
  }

  @Override
  public void onConflict() {
    // The conflict reload is wrapped in doSync because this callback comes from the
    // synchronisation service rather than from the view.
    doSync(this::loadConflictData);
  }

  @Override
  public void initializeUserAndTenantConfiguration() {
    FXUserConfiguration userConfiguration = context.getUserConfiguration();
    FXUser user = context.getUser();

    // The session timeout is configured in minutes and converted to milliseconds, e.g. 20 becomes
    // 20 * 60 * 1000 = 1200000. A null, zero or negative value leaves the counter's current
    // timeout.
    if (userConfiguration != null
        && userConfiguration.getSessionTimeout() != null
        && userConfiguration.getSessionTimeout() > 0) {
      timeoutCounter.setTimeout(userConfiguration.getSessionTimeout() * 60 * 1000);
    }

    if (context.isOnline()) {
      // Physio tenants with the web upload flag do not use the keystores stored in the client, so
      // both keystore checks are false and token retrieval is skipped.
      boolean physioHealthServicesFlow = context.isPhysioTenant() && context.isFeatureFlagEnabled("physio.web.ehealth.upload");
      boolean useEmrKeyStore = !physioHealthServicesFlow;
      boolean hasEHealthKeyStore = useEmrKeyStore && hasEHealthKeyStore();
      boolean hasEHealthPracticeKeyStore = useEmrKeyStore && hasEHealthPracticeKeyStore();

      if(hasEHealthKeyStore) {
        validateEHealthKeyStore(user);
      }

      if(hasEHealthPracticeKeyStore) {
        validateEHealthPracticeKeyStore(user);
      }

      if (context.getMailroomUnavailable()) {
        showWarning(WarningTypeEnum.MAILROOM_UNAVAILABLE);
      }

      // Only one token path starts here. The user path also covers the practice token and the
      // application session; the practice path covers the session; otherwise the session is
      // created directly.
      if (hasEHealthKeyStore && !context.checkEHealthPreconditionsWithoutException()) {
        retrieveUserAndPracticeSTSToken();
      } else if (hasEHealthPracticeKeyStore && !context.checkEHealthPracticePreconditionsWithoutException()) {
        retrievePracticeSTSToken();
      } else {
        tarificationController.createApplicationSession();
      }

      // Physio tenants without any usable eHealth identity get the keystore warning, unless
      // stubbing is enabled.
      if (physioHealthServicesFlow) {
        if (!context.hasEHealthActorId() && !context.isStubbingEnabled()) {
          showWarning(WarningTypeEnum.EHEALTH_KEYSTORE);
        }
      } else if (context.isPhysioTenant()
              && !hasEHealthKeyStore
              && !hasEHealthPracticeKeyStore
              && !context.isStubbingEnabled()) {
        showWarning(WarningTypeEnum.EHEALTH_KEYSTORE);
      }
    }

    // The counter starts even when offline, so the session timeout still applies.
    timeoutCounter.start();
  }

  @Override
  public void onTimeout() {
    doSync(() -> {
      // An active AI recording restarts the timer instead of ending the session. After a dropped
      // database the application closes, and otherwise the user is logged out through onLogout.
      if (aiAssistantBrowserContext.recordingStateProperty().get() == AudioRecordingState.Recording) {
        LOG.info("Session timeout. AI Assistant active. Resetting timer.");
        timeoutCounter.reset();
        timeoutCounter.start();
      } else if (isDatabaseDropped()) {
        LOG.info("Session timeout. Database dropped. Closing application.");
        this.onApplicationClose();
      } else {
        LOG.info("Session timeout. No database dropped. Logging out.");
        this.onLogout();
      }
    });
  }

  @Override
  public void resetTimeoutCounter() {
    // User activity resets the timeout and is recorded on the connection status.
    timeoutCounter.reset();
    context.getConnectionStatus().recordUserActivity();
  }

  @Override
  public boolean getStatusPageWarningState() {
    return statusPageWarningState;
  }

  @Override
  public void setStatusPageWarningState(boolean statusPageWarningState) {
    this.statusPageWarningState = statusPageWarningState;
    // The state is always stored, but the view is updated only while active; activate reapplies
    // the stored value otherwise.
    if (this.isActive()) {
      doSync(() -> {navigationView.setStatusPageWarningState(this.statusPageWarningState);});
    }
  }

  @Override
  public void close() {
    // Stops the periodic work that runs for the lifetime of the process. statusPollingTaskFuture
    // is set by the first activate, and the executor-scheduled tasks other than status polling are
    // not cancelled here.
    this.statusPollingTaskFuture.cancel(false);
    this.timer.cancel();
    if (uiWatchdog != null) {
      uiWatchdog.stop();
    }
    if (deadlockDetector != null) {
      deadlockDetector.stop();
    }
  }

  @Override
  public void onToastReceived(List<Toast> toasts) {
    // All received toasts are shown first; those marked auto-close are then reported as processed.
    navigationView.setToasts(toasts);

    List<String> autoCloseIds = toasts.stream().filter(Toast::isAutoClose).map(Toast::getId)
        .toList();

    if (autoCloseIds.isEmpty()) {
      return;
    }

    // A failure is only logged at INFO level, so the same auto-close toasts are reported again
    // after the next poll.
    doAsyncOnline(
        () -> {
          injector.getInstance(PushNotificationService.class).markAsProcessed(autoCloseIds);
          return true;
        },
        response -> {
        },
        ex -> LOG.log(Level.INFO, "Unable to process autoclose toasts. Trying again next polling cycle", ex)
    );
  }

  @Override
  public void onToastError() {
    LOG.log(Level.INFO, "Unable to retrieve toasts.");
  }

  @Override
  public void onToastAction(String toastId, ToastAction action) {
    // The action runs in the doAsync supplier and returns the toast id. Printing actions load the
    // patient and letter from ids in the metadata, and NumberUtils.createLong turns a missing id
    // into null.
    doAsync(
        () -> {
          switch (action.getType()) {
            case "PRINT_LETTER":
              printLetter(
                  NumberUtils.createLong(action.getMetaData().get(ActionMetaDataKey.PATIENT_ID)),
                  NumberUtils.createLong(action.getMetaData().get(ActionMetaDataKey.LETTER_ID))
              );
              break;
            case "PRINT_LETTER_DOCUMENT":
              printLetterDocument(
                  NumberUtils.createLong(action.getMetaData().get(ActionMetaDataKey.PATIENT_ID)),
                  NumberUtils.createLong(action.getMetaData().get(ActionMetaDataKey.LETTER_ID)),
                  NumberUtils.createLong(action.getMetaData()
                      .get(ActionMetaDataKey.LETTER_DOCUMENT_ID))
              );
              break;
            // Navigation is only logged here; the actual module switch happens in navigate after
            // the toast is marked processed.
            case "NAVIGATION":
              LOG.info(() -> "Toast navigation to: {%s}".formatted(action.getMetaData().get(ActionMetaDataKey.LOCATION)));
              break;
            case "OPEN_TRIO_SSO":
              this.hostServicesDelegate.showDocumentWithSso(
                  action.getMetaData().get(ActionMetaDataKey.URL),
                  this.injector.getInstance(STSService.class));
              break;
            case "STAR_RATING":
              String ratingValue = action.getMetaData().get(ActionMetaDataKey.RATING_VALUE);
              LOG.info(() -> "Star rating received: {%s} stars".formatted(ratingValue));
              injector.getInstance(MatomoTrackingService.class).trackRatingAi(ratingValue);
              break;
            // Unknown action types are logged, but the toast is still marked processed and so
            // closes.
            default:
              LOG.log(Level.WARNING, "Toast Action Type %s not implemented. Closing Toast".formatted(action.getType()));
              break;
          }
          return toastId;
        },
        toastToRemove -> {
        // The toast is marked processed only after its action succeeded; a failed action shows an
        // error dialog and leaves the toast in place.
        doAsyncOnline(
            () -> {
              injector.getInstance(PushNotificationService.class).markAsProcessed(List.of(toastToRemove));
              return true;
            },
            response -> { },
            ex -> LOG.log(Level.INFO, "Unable to process toasts.", ex));
        this.navigate(action);
        },
        ex -> this.dialogs.error(ex, null));
  }

  private void navigate(ToastAction toastAction) {
    // Only the STATISTICS_POPULATION location is handled, by opening the population barometer in
    // the extra statistics module; any other navigation target does nothing.
    if (Objects.equals(toastAction.getType(), "NAVIGATION")) {
      String location = toastAction.getMetaData().get(ActionMetaDataKey.LOCATION);
      if (location.equals("STATISTICS_POPULATION")) {
        this.activeControllerHelper.activateController(extraController);
        this.extraController.activateSubModule(ExtraModule.STATISTICS, ExtraSubModule.STATISTICS_BAROMETER_POPULATION);
      }
    }
  }

  @Override
  public void onPhysioWebClicked() {
    // Opens the configured worklist URL through the host services delegate instead of switching to
    // an internal module.
    this.hostServicesDelegate.showDocument(Configuration.getProperty("worklist.url"));
  }

  public MedicalRecordWebController getMedicalRecordWebController() {
    // Created from the injector on first use and cached for all later MEDICAL_RECORD activations.
    if (medicalRecordWebController == null) {
      this.medicalRecordWebController = injector.getInstance(MedicalRecordWebController.class);
    }
    return medicalRecordWebController;
  }

  @Override
  public void onMailroomError() {
    setHighLightMessageButton(true);
  }

  @Override
  public void onMailRoomMessageCountUpdate(final MessageCount mailroomMessageCount) {
    // The message button is highlighted while either mailroom folder reports failed messages, e.g.
    // 0 failed in the inbox and 2 in the outbox highlight it; 0 and 0 clear the highlight.
    setHighLightMessageButton(
        mailroomMessageCount.getFailedInInboxFolder() > 0 || mailroomMessageCount.getFailedInOutboxFolder() > 0);
    messageController.setMailroomMessageCount(mailroomMessageCount);
  }

  @Override
  public void onUnreadMessageError() {
    setHighLightMessageButton(true);
  }

  @Override
  public void onUnreadMessageCountUpdate(long count) {
    navigationView.setUnreadMessageCount(count);
  }

  @Override
  public void onPrescriptionProposalCountUpdate(long count) {
    navigationView.setUnhandledPrescriptionProposalCount(count);
  }

  ActiveControllerHelper getWarningControllerHelper() {
    return warningControllerHelper;
  }

  boolean isCreateNewPatientInProgress() {
    return createNewPatientInProgress;
  }

  void setCreateNewPatientInProgress(final boolean createNewPatientInProgress) {
    this.createNewPatientInProgress = createNewPatientInProgress;
  }

  void registerSubstitutionLogin(
      final FXBasicTenantInformation tenant,
      final Injector injector,
      final MedicalRecordController controller) {
    // A substitution login needs its own injector and controller; reusing the main ones would make
    // isSubstitutionController and the main record indistinguishable, so IllegalArgumentException
    // is thrown.
    if (injector == this.injector) {
      throw new IllegalArgumentException(
          "The substitution injector must be different from the main injector");
    }
    if (controller == medicalRecordController) {
      throw new IllegalArgumentException(
          "The substitution controller must be different from the main controller");
    }
    // Both maps are keyed by tenant UUID, so logging in again to the same tenant replaces its
    // earlier injector and controller.
    this.context.getSubstitutionInjectors().put(tenant.getUuid(), injector);
    this.substitutionControllers.put(tenant.getUuid(), controller);
  }

  MedicalRecordController getSubstitutionController(final FXBasicTenantInformation tenant) {
    return substitutionControllers.get(tenant.getUuid());
  }

  FXTask getPendingTask() {
    return pendingTask;
  }

  void setPendingTask(FXTask pendingTask) {
    this.pendingTask = pendingTask;
  }

  boolean isStartDeliberationContact() {
    return startDeliberationContact;
  }

  void setStartDeliberationContact(boolean startDeliberationContact) {
    this.startDeliberationContact = startDeliberationContact;
  }

  FXPatient getPendingPatient() {
    return pendingPatient;
  }

  void setPendingPatient(final FXPatient pendingPatient) {
    this.pendingPatient = pendingPatient;
  }

  /**
   * Patient selected from the agenda that waits until open patients are closed.
   * @return patient from agenda
   */
  FXPatient getPendingPatientAgenda() {
    return this.pendingPatientAgenda;
  }

  void setPendingPatientAgenda(final FXPatient pendingPatientAgenda) {
    this.pendingPatientAgenda = pendingPatientAgenda;
  }

  List<FXBasicTenantInformation> getSubstitutionTenants() {
    return substitutionTenants;
  }

  void setSubstitutionTenants(final List<FXBasicTenantInformation> substitutionTenants) {
    this.substitutionTenants = substitutionTenants;

    // Clean up controllers of tenants that no longer have access
    Set<String> uuidsToRetain = All.of(substitutionTenants).map(FXBasicTenantInformation::getUuid);

    context.getSubstitutionInjectors().keySet().retainAll(uuidsToRetain);
    // A copy is taken first so the removed controllers can be collected before the live map is
    // pruned.
    Map<String, MedicalRecordController> removedSubstitutionControllers =
        new HashMap<>(substitutionControllers);
    removedSubstitutionControllers.keySet().removeAll(uuidsToRetain);
    removedSubstitutionControllers.values().forEach(controller -> controller.removeListener(this));
    substitutionControllers.keySet().retainAll(uuidsToRetain);

    // Update the view and the popup
    navigationView.setSubstitutionTenants(substitutionTenants);
    substitutionPopupController.setModel(substitutionTenants);
  }

  FXBasicTenantInformation getActiveSubstitutionTenant() {
    return activeSubstitutionTenant;
  }

  void setActiveSubstitutionTenant(FXBasicTenantInformation activeSubstitutionTenant) {
    // The view shows the active tenant as soon as it changes, including null when no tenant
    // remains.
    this.activeSubstitutionTenant = activeSubstitutionTenant;
    navigationView.setActiveSubstitutionTenant(activeSubstitutionTenant);
  }

  SubstitutionControllerRequest getPendingSubstitutionRequest() {
    return pendingSubstitutionRequest;
  }

  void setPendingSubstitutionRequest(SubstitutionControllerRequest pendingSubstitutionRequest) {
    this.pendingSubstitutionRequest = pendingSubstitutionRequest;
  }

  MedicalRecordController getRequestingSubstitutionController() {
    return requestingSubstitutionController;
  }

  void setRequestingSubstitutionController(MedicalRecordController newSubstitutionContactController) {
    this.requestingSubstitutionController = newSubstitutionContactController;
  }

  FXContact getSubstitutionContact() {
    return substitutionContact;
  }

  void setSubstitutionContact(FXContact substitutionContact) {
    this.substitutionContact = substitutionContact;
  }

  boolean isLoadSubstitutionInProgress() {
    return loadSubstitutionInProgress;
  }

  private void setLoadSubstitutionInProgress(final boolean loadSubstitutionInProgress) {
    this.loadSubstitutionInProgress = loadSubstitutionInProgress;
  }

  Timer getTimer() {
    return timer;
  }

  private void initializePDFPrintService() {
    // PDF support is initialised in the background once per activation; the static helper is
    // initialised before the service.
    LOG.info("Initializing PDFPrintService");
    doAsync(
        () -> {
          PDFCreationHelper.init();
          PDFCreationService pdfCreationService = injector.getInstance(PDFCreationService.class);
          pdfCreationService.init();
          return null;
        },
        nothing -> LOG.info("PDFPrintService initialized"),
        false);
  }

  private synchronized void addAvailableUpgradeVersionListener() {
    // The listener and its periodic re-check are created only once per instance, even across
    // repeated activations, because this method is synchronized and checks for an existing
    // listener.
    if (availableUpgradeVersionListener == null) {
      availableUpgradeVersionListener = observable -> {
        SimpleStringProperty availableUpgradeVersion = (SimpleStringProperty) observable;
        // Any non-empty available version raises UPGRADE_AVAILABLE; an empty or null value shows
        // nothing.
        if (StringUtils.isNotEmpty(availableUpgradeVersion.get())) {
          doSync(() -> this.showWarning(WarningTypeEnum.UPGRADE_AVAILABLE));
        }
      };

      context.availableClientVersionProperty().addListener(availableUpgradeVersionListener);
      this.scheduledExecutorService.scheduleWithFixedDelay(availableUpgradeTimerTask, UPGRADE_WARNING_PERIOD_MILLIS, UPGRADE_WARNING_PERIOD_MILLIS, TimeUnit.MILLISECONDS);

      // show warning now in case of existing version information
      availableUpgradeVersionListener.invalidated(context.availableClientVersionProperty());
    }
  }

  private void startInitialSync() {
    // Only an ONLINE client starts the first sync. After it succeeds, the current time is stored
    // as the last synchronisation date in the client configuration.
    switch (context.getStatus()) {
      case ONLINE:
        doAsync(
            () -> {
              injector.getInstance(SynchronisationService.class).syncLocalEntities(false);
              return null;
            },
            response -> {
              FXClientConfigurationData config =
                  injector.getInstance(ClientConfigurationService.class).get();
              config.setLastSynchronisationDate(new Timestamp(System.currentTimeMillis()).toString());
              injector.getInstance(ClientConfigurationService.class).update(config);
            },
            null,
            false);
        break;
      default:
        // nothing to do
    }
  }

  private void startMessagePolling() {
    // Each polling agent starts only when its feature is configured and the user has the needed
    // access. Toast polling always starts, and the message count check runs separately afterwards.
    doAsync(
        () -> {
          FXClientConfigurationData config =
              injector.getInstance(ClientConfigurationService.class).get();
          if (config.getMediMailEnabled() && hasCommunicationWriteAccess()) {
            injector.getInstance(MediBridgeAgent.class).startPolling();
          }
          if (config.getMexiInterfaceEnabled() && hasCommunicationWriteAccess()) {
            injector.getInstance(MexiMessageAgent.class).startPolling();
            injector.getInstance(MexiMultimediaAgent.class).startPolling();
          }
          FXUserConfiguration userConfiguration = context.getUserConfiguration();
          // The Hector agent is skipped when the mailroom is active, so at most one of the two
          // inbox sources polls.
          if (isHectorActive(config)) {
            injector.getInstance(HectorAgent.class).startPolling();
          }
          if (isMailroomActive()) {
            injector.getInstance(MailroomNotificationPollingAgent.class).startPolling();
          }
          if (PrescriptionProposalView.isPrescriptionProposalEnabled(context)) {
            injector.getInstance(ProposalNotificationPollingAgent.class).startPolling();
          }

          injector.getInstance(ToastPollingAgent.class).startPolling();

          if (isMyCareNetStatisticsActive(userConfiguration)) {
            injector.getInstance(MycarenetStatisticsAgent.class).startPolling();
          }
          return null;
        },
        false);
    startMessageCountPolling();
  }

  private void startMessageCountPolling() {
    // Returns early when offline or without read access to medical communication. A null unread
    // count still starts notification polling.
    doAsync(() -> {
      if (!context.isOnline()) {
        return null;
      }

      if (!accessManager.hasAccess(
          getAccessAttributesForModule(
              CRUDType.READ))) {
        return null;
      }

      Long unreadCount = injector.getInstance(MessageService.class).getUnreadCount(MessageDirectionType.IN);

      if (unreadCount == null) {
        injector.getInstance(MessageNotificationPollingAgent.class).startPolling();
        return null;
      }

      // At 400 or more unread messages the count is shown once and notification polling is not
      // started; below that, e.g. 12 unread, polling starts and the callback receives null.
      if (unreadCount >= 400L) {
        return unreadCount;
      }

      injector.getInstance(MessageNotificationPollingAgent.class).startPolling();
      return null;
    }, count -> {
      if (count != null) {
        onUnreadMessageCountUpdate(count);
      }
    }, false);
  }

  private boolean hasCommunicationWriteAccess() {
    // Write access means READ, CREATE and UPDATE on the medical communication domain all pass; one
    // missing right disables the related polling agents.
    return accessManager.hasAccess(getAccessAttributesForModule(CRUDType.READ))
        && accessManager.hasAccess(getAccessAttributesForModule(CRUDType.CREATE))
        && accessManager.hasAccess(getAccessAttributesForModule(CRUDType.UPDATE));
  }

  private boolean isHectorActive(FXClientConfigurationData config) {
    return config.getHectorEnabled() && !isMailroomActive() && hasCommunicationWriteAccess();
  }

  private boolean isMailroomActive() {
    // Reads the mailroom flag from the context; it decides between mailroom polling and Hector
    // polling.
    return this.context.getActiveMailroom();
  }

  private boolean isMyCareNetStatisticsActive(FXUserConfiguration userConfiguration) {
    // A missing user configuration counts as not registered, so the statistics agent does not
    // start.
    return userConfiguration != null && userConfiguration.getRegisteredToMyCareNetGMR();
  }

  private void initializeClientConfigurationData(FXUserConfiguration userConfiguration) {
    // The configuration is stored in the context before the MSD download and the optional
    // diagnostics send, which both receive the same loaded object.
    doAsync(
        () -> injector.getInstance(ClientConfigurationService.class).get(),
        clientConfigurationData -> {
          context.setClientConfigurationData(clientConfigurationData);
          downloadMSDExport(clientConfigurationData);
          if (userConfiguration.getSendDiagnosticInformation()) {
            sendDiagnosticInformation(clientConfigurationData);
          }
        });
  }

  private void downloadMSDExport(final FXClientConfigurationData clientConfig) {
    // A second call while a download runs is ignored. The flag is reset on success and on failure,
    // and an offline failure is logged only at INFO.
    if (!isMsdDownloadInProgress()) {
      setMsdDownloadInProgress(true);
      doAsync(
          () -> {
            if (clientConfig.getMsdExportEnabled()) {
              injector
                  .getInstance(MsdExportService.class)
                  .downloadMSDExport(new File(clientConfig.getMsdExportFolder()));
            }
            return null;
          },
          Void -> setMsdDownloadInProgress(false),
          e -> {
            if (e instanceof UnsupportedOfflineException) {
              LOG.log(Level.INFO, "No MSD download possible in offline mode", e);
            } else {
              LOG.log(Level.WARNING, "Exception when downloading MSD export", e);
            }
            setMsdDownloadInProgress(false);
          },
          false);
    }
  }

  private void initializeClientLogShippingHandler() {
    LOG.info("Initializing ClientLogShippingHandler");
    doAsync(
        () -> {
          injector.getInstance(ClientLogShippingHandler.class).register();
          return null;
        },
        nothing -> LOG.info("ClientLogShippingHandler initialized"),
        false);
  }

  private boolean isMsdDownloadInProgress() {
    return msdDownloadInProgress;
  }

  private void setMsdDownloadInProgress(boolean msdDownloadInProgress) {
    this.msdDownloadInProgress = msdDownloadInProgress;
  }

  private void sendDiagnosticInformation(FXClientConfigurationData clientConfig) {
    doAsync(
        () -> {
          DiagnosticsInformationFactory diagnosticsInformationFactory =
              injector.getInstance(DiagnosticsInformationFactory.class);
          FXDiagnosticInformation diagnosticInformation =
              diagnosticsInformationFactory.newDiagnosticsInformation(clientConfig);
          injector.getInstance(DiagnosticInformationService.class).log(diagnosticInformation);
          return null;
        },
        nothing -> {},
        exception ->
        LOG.log(Level.WARNING, "Exception when sending diagnostics information", exception));
  }

  private AccessAttributes getAccessAttributesForModule(final CRUDType crudType) {
    // Builds the access check for one CRUD type on the medical communication domain, used by the
    // message polling checks.
    return new AccessAttributesBuilder()
        .moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
        .crudTypes(crudType)
        .build();
  }

  private void activateModule(
      final ModuleEnum module,
      final ExtraModule extraModuleNavigation,
      final ExtraSubModule extraModuleOption) {
    // Every module except HELP goes through activeControllerHelper; EXTRA and HELP deselect their
    // button instead of selecting it, and an unknown module throws RuntimeException.
    switch (module) {
      case HOME:
        activeControllerHelper.activateController(homeController);
        navigationView.selectModule(module);
        break;
      case MEDICAL_RECORD:
        // With the web medical record flag set, MEDICAL_RECORD shows the lazily created web
        // controller instead of the native medical record controller.
        if (context.isFeatureFlagEnabled("emrserver.medical.record.web")) {
          activeControllerHelper.activateController(this.getMedicalRecordWebController());
        } else {
          activeControllerHelper.activateController(medicalRecordController);
        }
        navigationView.selectModule(module);
        break;
      case MESSAGE:
        activeControllerHelper.activateController(messageController);
        navigationView.selectModule(module);
        break;
      case PROPOSAL:
        activeControllerHelper.activateController(prescriptionProposalController);
        navigationView.selectModule(module);
        break;
      case EXTRA:
        activeControllerHelper.activateController(extraController);
        extraController.activateSubModule(extraModuleNavigation, extraModuleOption);
        navigationView.deselectModule(ModuleEnum.EXTRA);
        break;
      case HELP:
        helpController.activateModule(null);
        navigationView.deselectModule(ModuleEnum.HELP);
        break;
      case AGENDA:
        // Physio tenants see the worklist in the agenda slot; the medical record is told the
        // agenda opened in both cases.
        if (context.isPhysioTenant()) {
          activeControllerHelper.activateController(getWorkListController());
        } else {
          activeControllerHelper.activateController(agendaController);
        }
        navigationView.selectModule(module);
        medicalRecordController.notifyAgendaOpened();
        break;
      case TARIFICATION:
        activeControllerHelper.activateController(tarificationController);
        navigationView.selectModule(module);
        medicalRecordController.notifyTarificationOpened();
        break;
      case TASKS:
        activeControllerHelper.activateController(taskController);
        navigationView.selectModule(module);
        break;
      case SUBSTITUTION:
        // Without an active tenant only the button is selected and the main area keeps its current
        // controller.
        FXBasicTenantInformation activeTenant = getActiveSubstitutionTenant();
        if (activeTenant != null) {
          openSubstitutionTenant(activeTenant);
        }
        navigationView.selectModule(module);
        break;
      case AI_CONSULTATIONS:
        openAIConsultations();
        navigationView.selectModule(module);
        break;
      default:
        throw new RuntimeException("The module to activate does not exist!");
    }
  }

  private void openPatient(FXPatient patient) {
    // The patient is set before the module becomes active, so the record opens on that patient.
    medicalRecordController.setPatient(patient);
    activateModule(ModuleEnum.MEDICAL_RECORD, null, null);
  }

  private void openFromAgenda(FXPatient patient) {
    // The parked agenda patient is cleared first, so a later onOpenPatientsClosed cannot open it
    // twice.
    this.setPendingPatientAgenda(null);
    medicalRecordController.setPatient(patient);
    medicalRecordController.openFromAgenda(patient);
    activateModule(ModuleEnum.MEDICAL_RECORD, null, null);
  }

  private void checkMFAFallbackWarning() {
    MFAToken mfaToken = context.getMFAToken();

    // A token without a fallback method disables the view and forces the fallback registration
    // wizard. The disable comes first, because setViewDisable is ignored once the wizard is
    // active.
    if (mfaToken != null && !mfaToken.hasFallback()) {
      setViewDisable(true);
      popupControllerHelper.activateController(mfaFallbackRegistrationWizardPopupController);
    }
  }

  private boolean isGeneralPracticioner(FXUser user) {
    // True when the user holds the CAREGIVER or GP_IN_TRAINING role.
    return user.getRoles().stream()
        .anyMatch(r -> r.getRoleType() == RoleType.CAREGIVER || r.getRoleType() == RoleType.GP_IN_TRAINING);
  }

  private boolean isEqualsPersonId(
      final MandateUser mandateUser, final EhealthCredential ehealthCredential) {
    // A credential without an owner never matches; otherwise the owner's id is compared with the
    // user's person id.
    if (ehealthCredential.getOwner().isEmpty()) {
      return false;
    }

    return ehealthCredential.getOwner().get()
        .getId()
        .equals(mandateUser.getUser().getCorilusPersonId());
  }

  private void updateOnBehalfOf(final FXUser onBehalfOf) {
    // The context changes at once; persisting the last on-behalf-of choice runs afterwards, and a
    // failure there is only logged as a warning.
    context.setOnBehalfof(onBehalfOf);
    doAsync(
        () -> {
          injector
              .getInstance(OnBehalfOfConfigurationService.class)
              .updateLastOnBehalfOf(context.getUser(), onBehalfOf);
          return null;
        },
        nothing -> {},
        exception -> logException(exception, Level.WARNING));
  }

  private void openClosePatientPopup() {
    Set<FXPatient> patients = medicalRecordController.getOpenPatients();
    // Every open patient is deselected before the popup shows, so the user starts from an empty
    // selection.
    patients.forEach(pat -> pat.setSelected(false));
    closePatientRecordPopupController.setPatients(patients);
    popupControllerHelper.activateController(closePatientRecordPopupController);
  }

  private void startHelenaProSyncIfEnabled() {
    // Calendar sync starts only with the feature flag that also suppresses the periodic agenda
    // sync task.
    if (!context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
      return;
    }
    this.doAsync(
        () -> {
          this.injector.getInstance(HelenaProCalendarService.class).startSync();
          return null;
        });
  }

  private void updateAgendaModule() {
    doAsync(
        () -> injector.getInstance(AgendaService.class).findAll(),
        agendas -> {
          LOG.info("Found " + agendas.size() + " agendas");
          agendaController.setAgendas(agendas);
          // The agenda counts as available when the feature flag is on or at least one agenda
          // exists; the user's own agenda is the first whose user matches the on-behalf-of user,
          // or null.
          context.setAgendaAvailable(context.isFeatureFlagEnabled("emrserver.helena.pro.api") || !agendas.isEmpty());
          Stream<FXAgenda> currentUserAgenda =
              agendas.stream().filter(
                  agenda -> FXEntityUtils.isSameEntity(agenda.getUser(), context.getOnBehalfof()));
          context.setUserAgenda(currentUserAgenda.findFirst().orElse(null));
        });
  }

  private void openForTask(
      final FXPatient patient, final FXTask task, final boolean openDeliberationContact) {
    // Pending state is cleared before opening, so onOpenPatientsClosed cannot reopen the same
    // task.
    setPendingPatient(null);
    setPendingTask(null);
    setStartDeliberationContact(false);
    medicalRecordController.setPatient(patient);
    if (openDeliberationContact) {
      medicalRecordController.openDeliberationContact(task);
    } else {
      medicalRecordController.open(task);
    }
    activateModule(ModuleEnum.MEDICAL_RECORD, null, null);
  }

  private void deactivateClosePatientPopup() {
    popupControllerHelper.deactivateActiveController();
    popupControllerHelper.reset();
    // After the close-patients popup closes, the medical record controller is released through
    // done().
    medicalRecordController.done();
  }

  private void openTarifPlusCounterCorrection(FXPatient patient, FXPhysioApproach physioApproach) {
    // The tarification controller is prepared first, and activateModule then brings it to the
    // front; the other open-tarification helpers follow the same order.
    tarificationController.openCounterCorrection(patient, physioApproach);
    activateModule(ModuleEnum.TARIFICATION, null, null);
  }

  private void openTarificationToReceive(FXPatient patient) {
    tarificationController.openToReceive(patient);
    activateModule(ModuleEnum.TARIFICATION, null, null);
  }

  private void openTarifPlusStatistics(FXPatient patient) {
    tarificationController.openStatistics(patient);
    activateModule(ModuleEnum.TARIFICATION, null, null);
  }

  private void openTarifPlusSessionOverview(FXPatient patient, FXPhysioPrescription physioPrescription) {
    tarificationController.openSessionOverview(patient, physioPrescription);
    activateModule(ModuleEnum.TARIFICATION, null, null);
  }

  private void openTarifPlusSessionOverview(FXPatient patient, FXPhysioApproach physioApproach) {
    tarificationController.openSessionOverview(patient, physioApproach);
    activateModule(ModuleEnum.TARIFICATION, null, null);
  }

  private void openTarifPlusPatientOverview(FXPatient patient) {
    tarificationController.openPatientOverview(patient);
    activateModule(ModuleEnum.TARIFICATION, null, null);
  }

  private void openAIConsultations() {
    // Failures while creating or showing the AI controller are logged and shown as an error dialog
    // instead of propagating to the caller.
    try {
      LOG.info("Opening AI Consultations module");
      if (this.aiAssistantController == null) {
        this.aiAssistantController = this.injector.getInstance(AIAssistantController.class);
      }
      this.activeControllerHelper.activateController(this.aiAssistantController);
      LOG.info("AI Consultations module opened successfully");
    } catch (Exception e) {
      this.logException(e, Level.SEVERE);
      this.dialogs.error(e, () -> {
      });
    }
  }

  private void afterSubstitutionControllerRequest() {
    // Closes the active popup and clears all substitution request state; callers read the state
    // first because it is gone afterwards.
    popupControllerHelper.deactivateActiveController();
    popupControllerHelper.reset();
    setPendingSubstitutionRequest(null);
    setRequestingSubstitutionController(null);
    setSubstitutionContact(null);
  }

  private void loadSubstitutionTenants() {
    // Only one tenant load runs at a time; the view is disabled only when substitution logins
    // already exist, since those are refreshed after the load.
    if (isLoadSubstitutionInProgress()) return;
    setLoadSubstitutionInProgress(true);
    if (!getSubstitutionInjectors().isEmpty()) {
      setViewDisable(true);
    }
    doAsync(
        () -> injector.getInstance(SubstitutionService.class).findByAccessedBy(true),
        access -> {
          setViewDisable(false);
          // Access entries are grouped by tenant UUID, one entry per UUID is kept, and the result
          // is sorted by practice name ignoring case. Example: beta(u1), beta(u1), Alpha(u2)
          // becomes Alpha, beta.
          Map<String, List<FXBasicTenantInformation>> accessByUUID =
              access.stream()
                  .map(FXSubstitutionAccess::getAccessTo)
                  .collect(Collectors.groupingBy(accessTo -> accessTo.getUuid()));
          List<FXBasicTenantInformation> substitutionTenants =
              accessByUUID.values().stream()
                  .map(list -> list.get(0))
                  .sorted((accessTo1, accessTo2) -> accessTo1.getPractice().compareToIgnoreCase(accessTo2.getPractice()))
                  .toList();
          FXBasicTenantInformation oldActiveTenant = getActiveSubstitutionTenant();
          // The previous active tenant is kept when still listed; otherwise the first tenant, or
          // null when the list is empty.
          FXBasicTenantInformation activeTenant =
              substitutionTenants.stream()
                  .filter(t -> oldActiveTenant == null || oldActiveTenant.getUuid().equals(t.getUuid()))
                  .findFirst()
                  .orElse(substitutionTenants.stream().findFirst().orElse(null));
          // When no tenant remains and a substitution record is shown, the main area returns to
          // HOME before the tenant maps are pruned.
          if (activeTenant == null && isSubstitutionController(activeControllerHelper.getActiveController())) {
            activateModule(ModuleEnum.HOME, null, null);
          }
          setSubstitutionTenants(substitutionTenants);
          setActiveSubstitutionTenant(activeTenant);
          // The in-progress flag stays set until refreshSubstitutionLogins clears it.
          refreshSubstitutionLogins();
        },
        exception -> {
          setLoadSubstitutionInProgress(false);
          if (exception instanceof UnsupportedOfflineException) {
            this.setViewDisable(false);
            LOG.info("Not loading substitution tenants in offline mode");
          } else {
            this.onFailure.response(exception);
          }
        });
  }

  private void refreshSubstitutionLogins() {
    // Without existing substitution logins nothing is refreshed, and the in-progress flag set by
    // loadSubstitutionTenants is cleared here.
    if (getSubstitutionInjectors().isEmpty()) {
      LOG.info("No active substitution logins");
      setLoadSubstitutionInProgress(false);
      return;
    }

    List<FXBasicTenantInformation> substitutionTenants = getSubstitutionTenants();
    FXUser onBehalfOf = context.getOnBehalfof();

    setViewDisable(true);

    doAsyncOnline(
        () -> {
          MFAToken mfaToken = context.getMFAToken();
          List<Injector> logins = new ArrayList<>();
          Map<FXBasicTenantInformation, HTTPException> failedLogins = new LinkedHashMap<>();
          // Every tenant gets a fresh login with the current tokens and on-behalf-of user. HTTP
          // failures are collected per tenant instead of aborting the loop, e.g. three tenants
          // with one failure give two logins and one entry in failedLogins.
          for (FXBasicTenantInformation tenant : substitutionTenants) {
            try {
              CCToken ccToken = context.getQuaroMexToken();
              Injector substitutionInjector =
                  injector.getInstance(LoginServiceOnline.class).loginWithSubstitution(tenant, mfaToken, ccToken, onBehalfOf);
              logins.add(substitutionInjector);
            } catch (HTTPException e) {
              logException(e, Level.SEVERE);
              failedLogins.put(tenant, e);
            }
          }
          return new Pair(logins, failedLogins);
        },
        result -> {
          List<Injector> logins = (List<Injector>) result.getKey();
          Map<FXBasicTenantInformation, HTTPException> failedLogins =
              (Map<FXBasicTenantInformation, HTTPException>) result.getValue();
          LOG.info("%d substitution logins successfully refreshed".formatted(logins.size()));
          // The flag and view are released immediately only when all logins succeeded; failures go
          // to handleFailedRefreshSubstitutionLogins.
          if (failedLogins.isEmpty()) {
            setLoadSubstitutionInProgress(false);
            this.setViewDisable(false);
          } else {
            handleFailedRefreshSubstitutionLogins(failedLogins);
          }
        },
        exception -> {
          // An offline failure is only logged; any other failure shows a dialog whose callback
          // releases the flag and the view.
          if (exception instanceof UnsupportedOfflineException) {
            logException(exception, Level.WARNING);
            setLoadSubstitutionInProgress(false);
            this.setViewDisable(false);
          } else {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                  setLoadSubstitutionInProgress(false);
                  this.setViewDisable(false);
                });
          }
        });
  }

  private void handleFailedRefreshSubstitutionLogins(
      Map<FXBasicTenantInformation, HTTPException> failedLogins) {
    // If a failed tenant's controller is in front, the main area returns to HOME and the dialog
    // names the failed practices joined with commas; otherwise the failure stays in the log.
    Set<MedicalRecordController> failedControllers =
        All.of(failedLogins.keySet()).map(this::getSubstitutionController);
    String failedTenantsString =
        String.join(", ", All.of(failedLogins.keySet()).map(FXBasicTenantInformation::getPractice));

    if (failedControllers.contains(activeControllerHelper.getActiveController())) {
      activateModule(ModuleEnum.HOME, null, null);
      dialogs.error(
          new LoginFailedException(I18NUtility.getMessage("application.substitution.loginrefresherror", failedTenantsString)),
          () -> {
            setLoadSubstitutionInProgress(false);
            this.setViewDisable(false);
          });
    } else {
      setLoadSubstitutionInProgress(false);
      this.setViewDisable(false);
    }
  }


  private void openSubstitutionTenant(final FXBasicTenantInformation tenant) {
    // An existing controller is reused only while its tenant's token is present and not expired;
    // otherwise a new substitution login runs.
    MedicalRecordController controller = getSubstitutionController(tenant);
    Injector injector = context.getSubstitutionInjectors().get(tenant.getUuid());
    CCToken ccToken =
        injector != null ? injector.getInstance(LocalContext.class).getQuaroMexToken() : null;

    if (controller != null && ccToken != null && !ccToken.isExpired()) {
      activateSubstitutionController(controller);
    } else {
      loginWithSubstitution(tenant);
    }
  }

  private void loginWithSubstitution(final FXBasicTenantInformation tenant) {
    // The main module is removed first so no stale record stays visible while the login runs.
    activeControllerHelper.deactivateActiveController();
    activeControllerHelper.reset();
    this.setViewDisable(true);
    FXUser onBehalfOf = context.getOnBehalfof();

    doSync(() -> doAsyncOnline(
        () -> {
          MFAToken mfaToken = context.getMFAToken();
          CCToken ccToken = context.getQuaroMexToken();
          return injector.getInstance(LoginServiceOnline.class).loginWithSubstitution(tenant, mfaToken, ccToken, onBehalfOf);
        },
        substitutionInjector -> {
          this.setViewDisable(false);
          MedicalRecordController existingController = getSubstitutionController(tenant);
          MedicalRecordController controller;
          // An existing controller is reused with the new injector; a new one comes from the
          // substitution injector and gets this object as listener before it is registered.
          if (existingController == null) {
            controller = substitutionInjector.getInstance(MedicalRecordController.class);
            controller.addListener(this);
          } else {
            controller = existingController;
          }
          registerSubstitutionLogin(tenant, substitutionInjector, controller);
          activateSubstitutionController(controller);
        },
        exception -> {
          logException(exception, Level.SEVERE);
          // After a login failure, closing the error dialog reopens the tenant chooser so another
          // tenant can be picked.
          dialogs.error(exception, () -> {
            this.setViewDisable(false);
            openSubstitutionPopup(true);
          });
        }), true);
  }

  private void activateSubstitutionController(MedicalRecordController controller) {
    // Switching from one substitution tenant to another reopens the chooser after activation;
    // coming from a normal module does not.
    boolean substitutionAlreadyActive = isSubstitutionController(activeControllerHelper.getActiveController());
    activeControllerHelper.activateController(controller);
    if (substitutionAlreadyActive) {
      openSubstitutionPopup(true);
    }
  }

  private void openSubstitutionPopup(boolean show) {
    List<FXBasicTenantInformation> tenants = getSubstitutionTenants();
    // The chooser exists only with more than one tenant; with zero or one tenant, show and hide
    // requests do nothing.
    if (tenants != null && tenants.size() > 1) {
      if (show) {
        popupControllerHelper.activateController(substitutionPopupController);
      } else if (popupControllerHelper.getActiveController() == substitutionPopupController) {
        popupControllerHelper.deactivateActiveController();
      }
    }
  }

  private void deleteContact(final FXContact contact) {
    // The contact is reloaded with its items, and IllegalStateException is thrown if it no longer
    // exists; deletion runs on a deep clone through DeleteSubContactItemVisitor.
    FXContactWithItems contactWithItems =
        injector.getInstance(ContactService.class).findCurrentWithItems(contact);
    if (contactWithItems == null) {
      throw new IllegalStateException("Contact no longer exists!");
    }
    FXContactWithItems contactWithItemsClone =
        new DeepCloneContactVisitor(context.getContext()).deepCloneContact(contactWithItems);

    DeleteSubContactItemVisitor deleteSubContactItemVisitor =
        injector.getInstance(DeleteSubContactItemVisitor.class);
    deleteSubContactItemVisitor.setContact(contactWithItemsClone.getContact());
    contactWithItemsClone.getContact().accept(deleteSubContactItemVisitor);
  }

  private FXContactWithItems getTransientCloneWithItems(final FXContact contact, final FXPatient patient) {
    // Packs the contact, its sub-contacts and their items so they can be deep-cloned together.
    FXContactWithItems contactWithItems = new FXContactWithItems();
    contactWithItems.setContact(contact);
    contactWithItems.setSubContacts(contact.getSubContacts());
    contactWithItems.setItems(new ArrayList<>(All.of(contact.getSubContacts()).flatMap(FXSubContact::getSubContactItems)));
    FXContactWithItems contactWithItemsClone =
        new DeepCloneContactVisitor(context.getContext()).deepCloneContact(contactWithItems);

    // IDs are reset on the clone, its sub-contacts and its items, so saving creates new records in
    // the own tenant.
    contactWithItemsClone.getContact().acceptNested(resetAllIDsVisitor);
    contactWithItemsClone.getSubContacts().forEach(s -> s.acceptNested(resetAllIDsVisitor));
    contactWithItemsClone.getItems().forEach(i -> i.acceptNested(resetAllIDsVisitor));

    // The clone and its items move to the own patient, and each item keeps only references to
    // sub-contacts inside the clone.
    contactWithItemsClone.getContact().setPatient(patient);
    contactWithItemsClone.getItems().forEach(i -> i.setPatient(patient));
    contactWithItemsClone
        .getItems()
        .forEach(i -> i.getSubContacts().retainAll(contactWithItemsClone.getSubContacts()));

    // The UUID survives cloning, so the next save of the same substitution contact finds and
    // deletes this own copy first.
    assert contact.getUuid().equals(contactWithItemsClone.getContact().getUuid());

    return contactWithItemsClone;
  }

  private void syncPregnancies(
      final FXPatient ownPatient, final FXContactWithItems newOwnContactWithItems) {
    // Pregnancy follow-up entries are the only items that need extra mapping; a contact without
    // them is left unchanged.
    List<FXPregnancyFollowUpEntry> ownPregnancyFollowUpEntries = newOwnContactWithItems.getItems().stream()
        .filter(FXPregnancyFollowUpEntry.class::isInstance)
        .map(FXPregnancyFollowUpEntry.class::cast)
        .toList();
    if (!ownPregnancyFollowUpEntries.isEmpty()) {
      // All entries are assumed to share the pregnancy of the first entry, which is created or
      // updated once in the own tenant; each entry then gets its own child info.
      FXPregnancy ownPregnancy = getOwnPregnancy(ownPatient, ownPregnancyFollowUpEntries);
      List<FXPregnancyChildInfo> existingOwnChildInfos = injector.getInstance(PregnancyChildInfoService.class).findByPregnancy(ownPatient, ownPregnancy);

      for (FXPregnancyFollowUpEntry entry : ownPregnancyFollowUpEntries) {
        FXPregnancyChildInfo ownChildInfo = getOwnChildInfo(ownPatient, ownPregnancy, existingOwnChildInfos, entry);
        entry.setChildInfo(ownChildInfo);
      }
    }
  }

  private FXPregnancy getOwnPregnancy(final FXPatient ownPatient, final List<FXPregnancyFollowUpEntry> ownPregnancyFollowUpEntries) {
    // The pregnancy of the first entry becomes the patient's current pregnancy in the own tenant,
    // without episode or father references.
    FXPregnancy pregnancy = ownPregnancyFollowUpEntries.get(0).getChildInfo().getPregnancy();
    FXPregnancy existingOwnPregnancy = injector.getInstance(PregnancyService.class).findCurrentByPatient(ownPatient);
    return createOrUpdateInOwnTenant(
        pregnancy,
        existingOwnPregnancy,
        injector.getInstance(PregnancyService.class),
        pregnancyClone -> {
          pregnancyClone.setPatient(ownPatient);
          pregnancyClone.setEpisode(null);
          pregnancyClone.setFather(null);
        });
  }

  private FXPregnancyChildInfo getOwnChildInfo(
      final FXPatient ownPatient, final FXPregnancy ownPregnancy, final List<FXPregnancyChildInfo> existingOwnChildInfos, final FXPregnancyFollowUpEntry entry) {
    // Child info is matched to existing own child infos by child sequence number; the copy loses
    // its child reference and points to the own pregnancy.
    FXPregnancyChildInfo childInfo = entry.getChildInfo();
    Integer childSequenceNumber = childInfo.getChildSequenceNumber();
    FXPregnancyChildInfo existingOwnChildInfo = existingOwnChildInfos.stream().filter(info -> childSequenceNumber.equals(info.getChildSequenceNumber())).findFirst().orElse(null);
    return createOrUpdateInOwnTenant(
        childInfo,
        existingOwnChildInfo,
        injector.getInstance(PregnancyChildInfoService.class),
        childInfoClone -> {
          childInfoClone.setPatient(ownPatient);
          childInfoClone.setPregnancy(ownPregnancy);
          childInfoClone.setChild(null);
        });
  }

  private <T extends FXRevisionableEntity> T createOrUpdateInOwnTenant(
      T entity,
      T existingOwnEntity,
      CRUDService<T> service,
      Consumer<T> convertToOwnTenant) {
    // The entity is cloned. An existing own entity takes over the clone's IDs and values and is
    // updated; otherwise the clone gets new IDs and is created. In both cases the own-tenant
    // conversion runs before saving.
    T entityClone = (T) entity.clone();
    T ownEntity;
    if (existingOwnEntity != null) {
      MapIdsVisitor.mapIds(entityClone, existingOwnEntity);
      existingOwnEntity.map(entityClone);
      convertToOwnTenant.accept(existingOwnEntity);
      ownEntity = service.update(existingOwnEntity);
    } else {
      entityClone.acceptNested(resetAllIDsVisitor);
      convertToOwnTenant.accept(entityClone);
      ownEntity = service.create(entityClone);
    }
    return ownEntity;
  }

  private FXContact saveContact(FXContact contact) {
    // Saving goes through the injected visitor; the returned contact is the saved instance.
    SaveContactVisitor saveContactVisitor = injector.getInstance(SaveContactVisitor.class);
    return (FXContact) contact.accept(saveContactVisitor);
  }

  /**
   * Removes the tarification session of the contact from TarifPlus without user feedback.
   */
  private void silentlyRemoveFromTarifPlus(FXContact contact) {
    // Removal runs only when online, for a persisted contact, and after a tarification application
    // session exists; failures are only logged.
    TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();
    boolean tarificationModuleInitialized = applicationSessionKey != null;
    if (context.isOnline() && !contact.isTransient() && tarificationModuleInitialized) {
      doAsync(() -> {
            injector.getInstance(TarificationService.class).deleteTarificationSession(contact);
            return null;
          },
          nothing -> { /* nothing to do */ },
          exception -> LOG.log(Level.WARNING,
              "Tarification could not be removed from TarifPlus: " + contact, exception),
          false);
    }
  }

  private void loadMCNInsurability(FXPatient patient, CallResponse<FXInsurabilityResponse> callResponse) {
    // Offline, or without usable user or practice eHealth preconditions for the patient, the
    // callback gets null at once and no lookup runs.
    if (!context.isOnline() || (!context.checkEHealthPreconditionsWithoutException(patient) && !context.checkEHealthPracticePreconditionsWithoutException(patient))) {
      callResponse.response(null);
      return;
    }

    setViewDisable(true);
    doAsync(
        () -> {
          // The request is built from the patient's health insurances valid today; on success or
          // failure the view is re-enabled before the callback runs, with null on failure.
          List<FXHealthInsurance> localHealthInsurances =
              injector.getInstance(HealthInsuranceService.class).findByDate(patient, new Date());
          FXReimbursementRequest request = reimbursementRequestHelper.buildReimbursementRequest(patient, localHealthInsurances);
          return injector.getInstance(GenericInsurabilityService.class).findInsurability(patient, request);
        },
        mcnInsurabilityResponse -> {
          setViewDisable(false);
          callResponse.response(mcnInsurabilityResponse);
        },
        exception -> {
          setViewDisable(false);
          EMRApp.logException(LOG, exception, Level.WARNING);
          callResponse.response(null);
        },
        false);
  }

  private boolean isSubstitutionController(Controller controller) {
    // null never counts as a substitution controller; otherwise membership in the tenant
    // controller map decides.
    return controller != null && substitutionControllers.containsValue(controller);
  }

  private Collection<Injector> getSubstitutionInjectors() {
    return context.getSubstitutionInjectors().values();
  }

  private void setSubstitutionContact(
      MedicalRecordController controller, FXPatient patient, SubstitutionControllerRequest request) {
    // Parks the request and controller, then opens the link popup for the substitution patient;
    // the popup answers through onLinkSubstitutionPatient or its cancel callback.
    setPendingSubstitutionRequest(request);
    setRequestingSubstitutionController(controller);
    linkSubstitutionPatientPopupController.setSubstitutionPatient(patient);
    popupControllerHelper.activateController(linkSubstitutionPatientPopupController);
  }

  private void scheduleSyncTimerTask() {
    if (!syncTimerTaskScheduled) {
      // The sync task runs on the daemon timer, first after one period and then every
      // syncCheckPeriod ms.
      getTimer().schedule(syncTimerTask, syncCheckPeriod, syncCheckPeriod);
      syncTimerTaskScheduled = true;
    }
  }

  private void scheduleOOMETimerTask() {
    if (!oomeTimerTaskScheduled) {
      // The OOM check runs on the shared executor every 15 s and is scheduled once per instance.
      this.scheduledExecutorService.scheduleWithFixedDelay(oomeTimerTask, OOM_CHECK_PERIOD_MILLIS, OOM_CHECK_PERIOD_MILLIS, TimeUnit.MILLISECONDS);
      oomeTimerTaskScheduled = true;
    }
  }

  private void startConnectionCheckTimerTask() {
    // Checks server connectivity immediately and then every 5 minutes when connection.checking.enabled
    // is set, unless the logging flag disables it; deactivate cancels it with interruption.
    if (this.connectionCheckTaskFuture == null && Configuration.getBooleanProperty("connection.checking.enabled", false)
        && !context.isFeatureFlagEnabled("emrserver.disable.connection.logging")) {
      this.connectionCheckTaskFuture = scheduledExecutorService
          .scheduleWithFixedDelay(new ConnectionCheckTimerTask(injector.getInstance(ServerStatusService.class)), 0L, 5L, TimeUnit.MINUTES);
    }
  }

  private void stopConnectionCheckTimerTask() {
    if (this.connectionCheckTaskFuture != null) {
      connectionCheckTaskFuture.cancel(true);
      this.connectionCheckTaskFuture = null;
    }
  }

  private void scheduleAgendaSyncTimerTask() {
    // With the calendar API feature flag the agenda sync task is never scheduled; otherwise it
    // runs immediately and then 61 s after each run ends.
    if (context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
      return;
    }
    if (!agendaSyncTimerTaskScheduled) {
      this.scheduledExecutorService.scheduleWithFixedDelay(this.agendaSyncTimerTask, 0, 61, TimeUnit.SECONDS);
      agendaSyncTimerTaskScheduled = true;
    }
  }

  private boolean hasEHealthKeyStore() {
    // A keystore counts as present when the user configuration holds its bytes; a missing
    // configuration means no keystore.
    FXUserConfiguration userConfiguration = context.getUserConfiguration();
    if (userConfiguration == null) {
      return false;
    }
    return userConfiguration.getEHealthKeyStoreBytes() != null;
  }

  private boolean hasEHealthPracticeKeyStore() {
    // Same rule for the practice keystore in the tenant configuration.
    FXTenantConfiguration tenantConfiguration = context.getTenantConfiguration();
    if (tenantConfiguration == null) {
      return false;
    }
    return tenantConfiguration.getEHealthPracticeKeyStoreBytes() != null;
  }

  private void validateEHealthKeyStore(FXUser user) {
    // The personal certificate is validated only when a keystore password is known. A non-blank
    // error raises the invalid warning, and otherwise a warning value, in days until expiry, is
    // passed to the home screen.
    if(context.getEHealthKeystorePassword() != null) {
      doAsync(
          () -> injector.getInstance(UserConfigurationService.class).validateEHealthCertificate(user),
          error -> {
            if(StringUtils.isNotBlank(error.getError())) {
              LOG.warning("EHealth keystore invalid: " + error.getError() + error.getDescription());
              this.showWarning(WarningTypeEnum.EHEALTH_KEYSTORE_INVALID);
            } else if(error.getWarning() != null) {
              LOG.warning("EHealth keystore about to expire in " + error.getWarning() + " days.");
              this.showEhealthWarning(error.getWarning());
            }
          },
          false);
    }
  }

  private void validateEHealthPracticeKeyStore(FXUser user) {
    // Validated without a password check; the error and expiry handling match
    // validateEHealthKeyStore.
    doAsync(
        () -> injector.getInstance(TenantConfigurationService.class).validateEHealthPracticeCertificate(user),
        error -> {
          if(StringUtils.isNotBlank(error.getError())) {
            LOG.warning("EHealth practice keystore invalid: " + error.getError() + error.getDescription());
            this.showWarning(WarningTypeEnum.EHEALTH_PRACTICE_KEYSTORE_INVALID);
          } else if(error.getWarning() != null) {
            LOG.warning("EHealth practice keystore about to expire in " + error.getWarning() + " days.");
            this.showEhealthWarning(error.getWarning());
          }
        },
        false);
  }

  private void retrieveUserAndPracticeSTSToken() {
    // The in-progress warning shows during retrieval and is hidden on both outcomes; success also
    // clears any session warning left from an earlier failure.
    WarningTypeEnum ehealthSessionWarning = WarningTypeEnum.EHEALTH_SESSION_IN_PROGRESS;
    this.showWarning(ehealthSessionWarning);
    doAsyncOnline(
        () -> {
          injector.getInstance(STSService.class).loadUserSTSTokenIntoContext();
          return null;
        },
        value -> {
          // A successful user token allows the one-time subscription check and the feedback
          // synchronisation, then chains to the practice token or the application session.
          checkMyCareNetGMDSubscriptions();
          this.hideWarning(WarningTypeEnum.EHEALTH_SESSION);
          this.hideWarning(ehealthSessionWarning);

          synchroniseFeedbackWithRecipe();

          boolean hasEHealthPracticeKeyStore = context.getTenantConfiguration().getEHealthPracticeKeyStoreBytes() != null;
          if (hasEHealthPracticeKeyStore && !context.checkEHealthPracticePreconditionsWithoutException()) {
            retrievePracticeSTSToken();
          } else {
            tarificationController.createApplicationSession();
          }
        },
        throwable -> {
          this.hideWarning(ehealthSessionWarning);
          // Failure still chains to the practice token or the application session, so tarification
          // is set up whichever way the user token request ends.
          boolean hasEHealthPracticeKeyStore = context.getTenantConfiguration().getEHealthPracticeKeyStoreBytes() != null;
          if (hasEHealthPracticeKeyStore && !context.checkEHealthPracticePreconditionsWithoutException()) {
            retrievePracticeSTSToken();
          } else {
            tarificationController.createApplicationSession();
          }

          if (throwable instanceof EHealthKeyStoreRequiredException) {
            if (!context.isStubbingEnabled()) {
              this.showWarning(WarningTypeEnum.EHEALTH_KEYSTORE);
            }
          } else { // rest exceptions can be ignored if a passable cached STS token exists
            // Other errors are shown only when no valid cached token exists; with one, work
            // continues and the failure is logged at INFO.
            if (!context.isStsTokenValid()) {
              logException(throwable, Level.SEVERE);
              this.dialogs.error(new Exception(I18NUtility.getMessage("Hubcommunication.sts.error")), null);
            } else {
              LOG.log(Level.INFO, "Proceeding with cached STS token from disk", throwable);
            }
          }
        }, false);
  }

  private void retrievePracticeSTSToken() {
    // Same shape as the user token flow: the application session is created on both outcomes, and
    // an error dialog appears only without a valid cached practice token.
    this.showWarning(WarningTypeEnum.EHEALTH_SESSION_IN_PROGRESS);
    doAsyncOnline(
        () -> {
          injector.getInstance(STSService.class).loadPracticeSTSTokenIntoContext();
          return null;
        },
        value -> {
          this.hideWarning(WarningTypeEnum.EHEALTH_SESSION);
          this.hideWarning(WarningTypeEnum.EHEALTH_SESSION_IN_PROGRESS);
          tarificationController.createApplicationSession();
        },
        throwable -> {
          this.hideWarning(WarningTypeEnum.EHEALTH_SESSION_IN_PROGRESS);
          tarificationController.createApplicationSession();
          if (throwable instanceof EHealthPracticeKeyStoreRequiredException) {
            this.showWarning(WarningTypeEnum.EHEALTH_PRACTICE_KEYSTORE);
          } else { // rest exceptions can be ignored if a passable cached STS token exists
            if (!context.isPracticeStsTokenValid()) {
              logException(throwable, Level.SEVERE);
              this.dialogs.error(new Exception(I18NUtility.getMessage("Hubcommunication.sts.error")), null);
            } else {
              LOG.log(Level.INFO, "Proceeding with cached practice STS token from disk", throwable);
            }
          }
        }, false);
  }

  private void checkMyCareNetGMDSubscriptions() {
    // Runs once; the flag is set only in the success callback, so a failed lookup is retried on
    // the next token retrieval.
    if (hasCheckedMyCareNetGMRSubscriptions() || !context.checkEHealthPreconditionsWithoutException()) {
      return;
    }
    doAsync(
        () -> this.injector.getInstance(MyCareNetGMDService.class).findAllRegistrationResponses(),
        (List<FXGMRRegistrationResponse> value) -> {
          setCheckedMyCareNetGMRSubscriptions();
          List<FXGMRRegistrationResponse> failedResponses = new ArrayList<>();
          // Only failed registrations are retried, all in one new request dated now; e.g. three
          // responses with one failure send one retry entry.
          if (value != null && !value.isEmpty()) {
            for (FXGMRRegistrationResponse response : value) {
              if (!response.getSucces()) {
                failedResponses.add(response);
              }
            }
            if (!failedResponses.isEmpty()) {
              retryGMRSubscription(failedResponses);
            }
          }
        },
        exception -> logException(exception, Level.FINE),
        false);
  }

  private void retryGMRSubscription(final List<FXGMRRegistrationResponse> failedResponses) {
    // The retry result is ignored and failures are logged at FINE, so a failed retry is not
    // reported to the user.
    doAsync(() -> {
      FXGMRRegistrationRequest request = new FXGMRRegistrationRequest();
      request.setSubscriptionDate(new Date());
      request.setVis(buildVis(failedResponses));
      return this.injector.getInstance(MyCareNetGMDService.class).registerMyCareNet(request);
    }, value -> {
    },
        exception -> logException(exception, Level.FINE),
        false);
  }

  private List<FXGMRRegistrationInfo> buildVis(final List<FXGMRRegistrationResponse> failedResponses) {
    // Copies bank and insurer fields from each failed response into one registration entry,
    // keeping the order of the responses.
    List<FXGMRRegistrationInfo> vis = new ArrayList<>();
    for (FXGMRRegistrationResponse response : failedResponses) {
      FXGMRRegistrationInfo info = new FXGMRRegistrationInfo();
      info.setBic(response.getBic());
      info.setIban(response.getIban());
      info.setVi(response.getVi());
      vis.add(info);
    }
    return vis;
  }

  private boolean hasCheckedMyCareNetGMRSubscriptions() {
    return checkedMyCareNetGMRSubscriptions;
  }

  private void setCheckedMyCareNetGMRSubscriptions() {
    checkedMyCareNetGMRSubscriptions = true;
  }

  private boolean isDatabaseDropped() {
    return databaseDropped;
  }

  private void setDatabaseDropped() {
    databaseDropped = true;
  }

  private boolean getHighLightMessageButton() {
    return highLightMessageButton;
  }

  @Override
  public void setHighLightMessageButton(boolean highlight) {
    // The value is always stored, and the view is updated only while active; activate reapplies
    // the stored value after attach.
    this.highLightMessageButton = highlight;
    if (this.isActive()) {
      this.navigationView.highLightMessageButton(highlight);
    }
  }

  private void synchroniseFeedbackWithRecipe() {
    // Runs at most once successfully per instance; until then each successful user token retrieval
    // tries again.
    if (syncedRecipeFeedback) {
      return;
    }

    LOG.info("Synchronising Recip-e feedbacks");

    doAsync(
        () -> {
          injector.getInstance(RecipeService.class).synchroniseFeedbacks();
          return null;
        },
        nothing -> {
          syncedRecipeFeedback = true;
          LOG.info("Succesfully synchronised Recip-e feedbacks");
        },
        exception -> LOG.log(Level.SEVERE, "Synchronisation of Recip-e feedbacks failed", exception),
        false);
  }

  private WorkListController getWorkListController() {
    if (workListController == null) {
      this.workListController = injector.getInstance(WorkListController.class);
      workListController.addListener(this);
    }
    return workListController;
  }

  private void printLetter(final Long patientId, final Long letterId) throws Exception {
    // Loads the patient and letter by id, renders the letter to files and prints each file in
    // order.
    FXPatient patient = injector.getInstance(PatientService.class).findById(patientId);
    FXLetter letter = injector.getInstance(LetterService.class).findById(
        patient,
        letterId);

    PrintLetterResponse printLetterResponse = injector.getInstance(
        PatientCommunicationService.class).printLetter(letter);

    List<File> files = printLetterResponse.getFiles();

    for (File f : files) {
      injector.getInstance(PrinterService.class).printDocument(f, letter);
    }
  }

  private void printLetterDocument(
      final Long patientId, final Long letterId, final Long documentId) throws Exception {
    FXPatient patient = injector.getInstance(PatientService.class).findById(patientId);
    FXLetter letter = injector.getInstance(LetterService.class).findById(
        patient,
        letterId);

    List<FXLetterDocument> documents = injector.getInstance(LetterDocumentService.class).findDocuments(
        letter);

    // Only documents whose id equals documentId are kept and set on the letter before rendering;
    // the set is empty if none match.
    Set<FXLetterDocument> documentToPrint = documents.stream()
        .filter(d -> Objects.equals(d.getId(), documentId)).collect(Collectors.toSet());

    letter.setDocuments(documentToPrint);

    List<File> files = injector.getInstance(PDFCreationService.class).createLetter(
        letter,
        patient);

    for (File f : files) {
      injector.getInstance(PrinterService.class).printDocument(f, letter);
    }
  }

  /**
   * Identifies the action to resume after the link-patient or tarification popup closes.
   */
  enum SubstitutionControllerRequestType {
    OPEN_PATIENT_RECORD,
    NEW_SUBSTITUTION_CONTACT,
    EDIT_SUBSTITUTION_CONTACT,
    CONTINUE_SUBSTITUTION_CONTACT,
    OPEN_TARIFICATION_OVERVIEW,
    OPEN_TARIFICATION_COUNTER_CORRECTION,
    OPEN_TARIFICATION_UNINVOICED_SESSIONS,
    OPEN_TARIFICATION_INVOICE,
    OPEN_TARIFICATION_SESSION_OVERVIEW
  }

  /**
   * Pairs a request type with the contact type needed to resume a new contact, or with the physio
   * approach or prescription needed to resume a tarification page; otherwise these are null.
   */
  static class SubstitutionControllerRequest {

    @Getter
    private final SubstitutionControllerRequestType type;

    @Getter
    private final ContactType contactType;

    @Getter
    private final Object tarificationArgument;

    public SubstitutionControllerRequest(SubstitutionControllerRequestType type, ContactType contactType) {
      this(type, contactType, null);
    }

    public SubstitutionControllerRequest(
        SubstitutionControllerRequestType type, ContactType contactType, Object tarificationArgument) {
      this.type = type;
      this.contactType = contactType;
      this.tarificationArgument = tarificationArgument;
    }
  }
}

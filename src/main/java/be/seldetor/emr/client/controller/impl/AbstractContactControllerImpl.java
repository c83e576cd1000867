/*
 * Base controller for the contact-editing screen: it keeps the contact, patient and button states,
 * and registers itself as listener on the view and on every popup and sub-contact controller it
 * receives, so their callbacks come back here. `activate` pushes that state into the view,
 * attaches it, then either reloads the contact or refreshes from it and runs eHealth checks when
 * online; `deactivate` undoes the view wiring in reverse and resets the view to neutral values.
 * Saves are not run directly: each one is wrapped in a `QueueEntry` on `contactQueue` and the
 * queue is processed. Failures go through a shared handler that either reloads the contact or
 * re-enables the view and resumes the queue. When running in the main local context, the AI
 * assistant gets the patient's data and may start streaming once per armed auto-start flag.
 */
package be.seldetor.emr.client.controller.impl;
import be.seldetor.emr.client.cavell.CavellContactFiller;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbsenceCertificatePopupController;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupController;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupController;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionController;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupController;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupController;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupController;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupController;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupController;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupController;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupController;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.logging.DirectRestLogger;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.EncounterTemplateService;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MrEncounterService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.CreatePrescriptionHelper;
import be.seldetor.emr.client.utils.ProcessQueue;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactView;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.common.dto.contact.ImmutableContactWarningResponse;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.validation.Validator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import org.apache.commons.lang3.StringUtils;

/**
 * Abstract controller behind the contact screen; it implements the view listener and all popup
 * listener interfaces so a single instance can receive every callback, and it passes
 * `CreateContactControllerListener` as the listener type to its library-document base class.
 */
public abstract class AbstractContactControllerImpl extends ControllerWithLibraryDocumentsImpl<CreateContactControllerListener> implements AbstractCreateContactController,
        AbstractContactViewListener, CodeLookupControllerListener,
        MedicationPopupControllerListener, VaccinationPopupControllerListener,
        DocumentPopupControllerListener, TreatmentPopupControllerListener, PlanningPopupControllerListener,
        ParametersPopupControllerListener, CustomLibraryDocumentPopupControllerListener,
        TarificationPopupControllerListener, VaccinationVaultResultPopupControllerListener,
        PregnancyFollowUpPopupControllerListener, SubContactControllerListener,
        PrescriptionPreviewPopupControllerListener, MultEMediattRetractionControllerListener,
        DeleteVaccinationPopupControllerListener, AbsenceCertificatePopupViewListener, AiCompanionControllerListener {

    /**
     * Access attributes asking only for READ rights on the tarification module domain.
     */
    protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

    /**
     * Access attributes for medication asking for READ, CREATE and UPDATE with `allCrudRequired`
     * set, unlike the tarification attributes, which name a single CRUD type.
     */
    protected static final AccessAttributes MEDICATION_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().
            moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION).
            crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).
            build();

    protected final AbstractContactView contactView;
    protected final CodeLookupController codeLookupController;
    protected final MedicationPopupController medicationPopupController;
    protected final ParameterCodeLookupService codeLookupService;
    protected final VaccinationPopupController vaccinationPopupController;
    protected final DocumentPopupController documentPopupController;
    protected final MultEMediattRetractionController multEMediattRetractionController;
    protected final TreatmentPopupController treatmentPopupController;
    protected final ParametersPopupController parametersPopupController;
    protected final PregnancyFollowUpPopupController pregnancyFollowUpPopupController;
    protected final PlanningPopupController planningPopupController;
    protected final AbsenceCertificatePopupController absenceCertificatePopupController;

    protected final PDFCreationService pdfCreationService;
    protected final MatomoTrackingService matomoTrackingService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final VaccinationVaultResultPopupController vaccinationVaultResultPopupController;
    protected final DeleteVaccinationPopupController deleteVaccinationPopupController;
    protected final TarificationPopupController tarificationPopupController;
    protected final PrescriptionPreviewPopupController prescriptionPreviewPopupController;
    protected final AccessManager accessManager;
    protected final CreatePrescriptionHelper createPrescriptionHelper;

    /**
     * Second active-controller helper, built with this controller in the constructor, used for
     * sub-contact controllers; `deactivate` deactivates it before the inherited
     * `activeControllerHelper`.
     */
    protected final ActiveControllerHelper activeSubContactControllerHelper;
    protected final Validator validator;

    /**
     * Message keys for localized texts, not display text themselves.
     */
    private static final String MISSING_NIHII = "validation.error.nihii.prescription.message";
    private static final String ERROR_TITLE = "validation.error.nihii.prescription.title";
    private static final String DELETE_CONFIRMATION = "contact.overview.delete.confirmation";

    private final PrinterService printerService;
    private final EncounterTemplateService encounterTemplateService;
    /**
     * Queue of pending contact operations; `addContactToSaveQueue` appends an entry and then calls
     * `processQueue`, and the failure handler either clears it or continues it.
     */
    private final ProcessQueue contactQueue = new ProcessQueue();
    private final CavellContactFiller cavellContactFiller;

    protected CustomLibraryDocumentPopupController customLibraryDocumentPopupController;
    /**
     * Shared failure callback, assigned once at the end of the constructor because it captures the
     * injected `dialogs` and `directRestLogger`.
     */
    private final CallResponse<Throwable> onFailureWithConflict;

    /**
     * Record language held as a property; `activate` passes `getRecordLanguage()` to the view and
     * the failure dialogs use the same value for their texts.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * The two TarifPlus flags are handed to the view as properties, not values, during `activate`,
     * and set back to null on the view in `deactivate`.
     */
    private final BooleanProperty tarifPlusEFact = new SimpleBooleanProperty();
    private final BooleanProperty tarifPlusPatient = new SimpleBooleanProperty();
    private final BooleanProperty newDealStatus = new SimpleBooleanProperty();
    private final SubContactController subContactController;
    private final FXAIAssistantBrowserContext browserContext;
    private final DirectRestLogger directRestLogger;
    /**
     * Held as fields, which gives one stable instance per controller; removing a JavaFX
     * invalidation listener requires that same instance. Each change is handed to `doSync` rather
     * than handled inline.
     */
    private final InvalidationListener contactActionDateInvalidationListener = observable -> doSync(this::onContactActionDateChanged);
    private final InvalidationListener contactTypeInvalidationListener = observable -> doSync(this::onContactTypeChanged);


    private boolean printButtonDisable;
    private FXContact contact;
    private FXPatient patient;
    private boolean isItemEdited;
    private List<? extends FXSubContactItem> editItems;
    private FXSOEPRule codeLookupSOEPRule;
    private boolean linkCreatedHealthApproach;
    private boolean quickSearchInProgress;
    private String pendingPatientQuickSearchKey;
    /**
     * Volatile so that a write on one thread is visible to reads on another without locking.
     */
    private volatile boolean processingQueue;
    private boolean printChronicPainDocument;
    private boolean eAttestButtonDisable;
    private boolean eFactButtonDisable;
    private boolean fromContactClose;
    private FXEpisode pregnancyEpisode;
    private FXTreatment treatment;
    private FXHealthInsurance healthInsurance;
    private FXInsuranceCurrentData insuranceCurrentData;
    private FXSubContact activeSubContact;
    private List<FXEpisode> episodes;
    private List<FXHealthApproach> healthApproaches;

    /**
     * One-shot flag for starting AI recording: the patient-data callback in
     * `loadAiAssistantIfNecessary` sets it back to false before streaming starts, so each time it
     * is armed yields at most one start.
     */
    private boolean autoStartAI = false;

    /**
     * Stores the injected collaborators and registers this controller as listener on the
     * delete-vaccination, code-lookup, medication, vaccination, document, retraction, treatment,
     * parameters, planning, absence-certificate, vault-result, tarification, pregnancy,
     * prescription-preview and sub-contact controllers, so callbacks from those popups land on
     * this instance. It marks the medication popup as opened from the contact screen, creates the
     * sub-contact helper, and finally builds `onFailureWithConflict`.
     */
    @Inject
    public AbstractContactControllerImpl(final Injector injector,
                                         final LocalContext context,
                                         final Dialogs dialogs,
                                         final AbstractContactView contactView,
                                         final CodeLookupController codeLookupController,
                                         final MedicationPopupController medicationPopupController,
                                         final DocumentPopupController documentPopupController,
                                         final VaccinationPopupController createVaccinationPopupController,
                                         final TreatmentPopupController treatmentPopupController,
                                         final ParameterCodeLookupService codeLookupService,
                                         final PlanningPopupController planningPopupController,
                                         final AbsenceCertificatePopupController absenceCertificatePopupController,
                                         final ParametersPopupController parametersPopupController,
                                         final PDFCreationService pdfCreationService,
                                         final MatomoTrackingService matomoTrackingService,
                                         final PrinterService printerService,
                                         final SubContactBehaviourHelper subContactBehaviourHelper,
                                         final VaccinationVaultResultPopupController vaccinationVaultResultPopupController,
                                         final TarificationPopupController tarificationPopupController,
                                         final AccessManager accessManager,
                                         final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                         final HostServicesDelegate hostServicesDelegate,
                                         final PregnancyFollowUpPopupController pregnancyFollowUpPopupController,
                                         final CreatePrescriptionHelper createPrescriptionHelper,
                                         final PrescriptionPreviewPopupController prescriptionPreviewPopupController,
                                         final Validator validator,
                                         final SubContactController subContactController,
                                         final EncounterTemplateService encounterTemplateService,
                                         final MultEMediattRetractionController multEMediattRetractionController,
                                         final DeleteVaccinationPopupController deleteVaccinationPopupController,
                                         final FXAIAssistantBrowserContext browserContext,
                                         final CavellContactFiller cavellContactFiller,
                                         final DirectRestLogger directRestLogger) {
        // The base class receives the contact view as its view together with the library-document
        // popup controller and the host services delegate.
        super(injector, context, dialogs, contactView, customLibraryDocumentPopupController, hostServicesDelegate);

        this.contactView = contactView;

        this.codeLookupController = codeLookupController;
        this.medicationPopupController = medicationPopupController;
        this.documentPopupController = documentPopupController;
        this.codeLookupService = codeLookupService;

        this.matomoTrackingService = matomoTrackingService;
        this.multEMediattRetractionController = multEMediattRetractionController;
        this.deleteVaccinationPopupController = deleteVaccinationPopupController;
        this.cavellContactFiller = cavellContactFiller;
        this.deleteVaccinationPopupController.addListener(this);
        this.codeLookupController.addListener(this);
        this.medicationPopupController.addListener(this);
        this.medicationPopupController.setFromContactScreen(true);
        this.vaccinationPopupController = createVaccinationPopupController;
        this.vaccinationPopupController.addListener(this);
        this.documentPopupController.addListener(this);
        this.multEMediattRetractionController.addListener(this);
        this.treatmentPopupController = treatmentPopupController;
        this.treatmentPopupController.addListener(this);
        this.parametersPopupController = parametersPopupController;
        this.parametersPopupController.addListener(this);
        this.planningPopupController = planningPopupController;
        this.planningPopupController.addListener(this);
        this.absenceCertificatePopupController = absenceCertificatePopupController;
        this.absenceCertificatePopupController.addListener(this);
        this.pdfCreationService = pdfCreationService;
        this.printerService = printerService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.vaccinationVaultResultPopupController = vaccinationVaultResultPopupController;
        this.vaccinationVaultResultPopupController.addListener(this);
        this.tarificationPopupController = tarificationPopupController;
        this.tarificationPopupController.addListener(this);
        this.pregnancyFollowUpPopupController = pregnancyFollowUpPopupController;
        this.pregnancyFollowUpPopupController.addListener(this);
        this.prescriptionPreviewPopupController = prescriptionPreviewPopupController;
        this.prescriptionPreviewPopupController.addListener(this);
        this.accessManager = accessManager;
        this.createPrescriptionHelper = createPrescriptionHelper;
        // `this` is passed out before construction finishes; the helper is only stored here, and
        // its use through activate/deactivate comes later.
        this.activeSubContactControllerHelper = new ActiveControllerHelper(this);
        this.validator = validator;
        this.subContactController = subContactController;
        this.subContactController.addListener(this);
        this.encounterTemplateService = encounterTemplateService;
        this.browserContext = browserContext;
        this.directRestLogger = directRestLogger;

        // Every failure is logged at SEVERE first. A conflict or version exception shows a message
        // built from two localized keys joined by a newline, in the record language. Any other
        // exception shows the generic error dialog, then re-enables the view and resumes the
        // queue.
        onFailureWithConflict = exception -> {
            logException(exception, Level.SEVERE);
            if (HTTPClientException.isConflictOrVersionException(exception)) {
                directRestLogger.error("[Cavell Info GP] Conflict during crud operation.", exception);
                final String message = I18NUtility.getMessageForLanguage("validation.error.updatenotonlatestversion1", getRecordLanguage())+ "\n" + I18NUtility.getMessageForLanguage("validation.error.updatenotonlatestversioncontact", getRecordLanguage());
                final String title = I18NUtility.getMessageForLanguage("fatalError.title", getRecordLanguage());
                dialogs.message(message, title, getRecordLanguage(), false,
                        (dialogResult) -> {
                            // After the conflict dialog closes, a reloadable contact has the
                            // pending queue cleared and is reloaded from scratch. Otherwise the
                            // view is re-enabled and queue processing continues, so the operations
                            // queued after the failed one still get their turn.
                            if(canReloadContact(getContact())) {
                                this.clearQueue();
                                this.reloadContact(getContact());
                            }else {
                                this.setViewDisable(false);
                                this.continueProcessingQueue();
                            }
                        });
            } else {
                dialogs.error(exception, () -> {
                    this.setViewDisable(false);
                    this.continueProcessingQueue();
                });
            }
        };
    }

    /**
     * A patient counts as third payer when either insurance source says so; both overloads return
     * false on null, so a missing source never decides the result alone.
     */
    private static boolean isThirdPayer(final FXHealthInsurance healthInsurance, final FXInsuranceCurrentData insuranceCurrentData) {
        return isThirdPayer(healthInsurance) || isThirdPayer(insuranceCurrentData);
    }

    /**
     * True only when `ct1` ends with the character "1"; for example "131" gives true and "130"
     * gives false. `StringUtils.endsWith` returns false for a null `ct1`, so a null code cannot
     * throw here.
     */
    private static boolean isThirdPayer(final FXHealthInsurance healthInsurance) {
        return healthInsurance != null && StringUtils.endsWith(healthInsurance.getCt1(), "1");
    }

    private static boolean isThirdPayer(final FXInsuranceCurrentData insuranceCurrentData) {
        return insuranceCurrentData != null && insuranceCurrentData.getThirdPayer();
    }

    /**
     * Order matters: the base activation runs first, then all state is pushed into the view before
     * the listener is added and the view attached, then the active child controller is activated
     * and the AI assistant loaded. Only after that is the contact reloaded or refreshed, the
     * online-only eHealth checks run, and the new-deal status copied from the context.
     */
    @Override
    public void activate() {
        super.activate();

        // Re-applies the stored disable state, because `deactivate` forced the view enabled.
        updateViewDisable(this.isViewDisable());
        this.contactView.setRecordLanguage(this.getRecordLanguage());
        this.contactView.setTarifPlusEFact(this.tarifPlusEFactProperty());
        this.contactView.setTarifPlusPatient(this.tarifPlusPatientProperty());
        this.contactView.setPrintButtonDisable(isPrintButtonDisable());
        this.contactView.setEAttestButtonDisable(iseAttestButtonDisable());
        this.contactView.setEFactButtonDisable(iseFactButtonDisable());
        this.contactView.setContact(getContact());
        this.contactView.addListener(this);
        this.contactView.setAiAssistantAvailable(isAiAssistantAvailable());
        this.contactView.attach();
        this.activeControllerHelper.activateActiveController();
        loadAiAssistantIfNecessary();

        final FXContact currentContact = getCurrentContact();
        // A reloadable contact disables the view while it is fetched again; otherwise the view is
        // refreshed from the contact already held.
        if(canReloadContact(currentContact)) {
            this.setViewDisable(true);
            this.reloadContact(currentContact);
        }else {
            refreshWithCurrentContact();
        }
        if (this.context.isOnline()) {
            // A failed eHealth precondition does not stop activation; it is forwarded to every
            // listener, and the tarification session check below still runs.
            try {
                this.context.checkEHealthPreconditions();
            } catch (final EHealthCommunicationException e) {
                this.listeners.forEach(l -> l.onEHealthCommunicationException(e));
            }
            // An empty or expired tarification session key makes the listeners load a new session;
            // this check, like the one above, is skipped entirely when offline.
            if (this.context.hasEmptyOrExpiredTarificationApplicationSessionKey()) {
                this.listeners.forEach(CreateContactControllerListener::onLoadTarificationApplicationSession);
            }
        }
        this.setNewDealStatus(this.context.getNewDealStatus());
    }

    /**
     * Callback from the AI companion; only a true value triggers loading, so a false notification
     * changes nothing here.
     */
    @Override
    public void onAIAssistantReady(Boolean newVal) {
        LOG.info("onAIAssistantReady: " + newVal);
        if(newVal) {
            loadAiAssistantIfNecessary();
        }
    }

    /**
     * The AI assistant is offered only in the main local context; the same test gates
     * `loadAiAssistantIfNecessary` and the view's availability flag.
     */
    private boolean isAiAssistantAvailable() {
        return this.context.isMainLocalContext();
    }

    /**
     * Sends the patient's resource id to the browser context; a null id is only logged and nothing
     * else happens. The callback given to `setPatientData` starts streaming only when the contact
     * type qualifies for AI recording and auto-start is armed.
     */
    private void loadAiAssistantIfNecessary() {
        if(!isAiAssistantAvailable()) return;
        // Assumes a patient is set: a null `getPatient()` here would throw before the id check.
        UUID patientResourceId = this.getPatient().getResourceId();
        if (patientResourceId == null) {
            directRestLogger.info("[Cavell Info GP] patientResourceId is null in loadAiAssistantIfNecessary");
        }else{
                browserContext.setPatientData(patientResourceId, this, nothing -> {
                   // The flag is cleared first, so the asynchronous start that follows cannot be
                   // triggered twice by repeated callbacks.
                   if(shouldStartAIRecording(this.getContact().getType()) && this.getAutoStartAi()) {
                       this.setAutoStartAi(false);
                       String patientRecordLanguage = context.getPatientContext(patient).getRecordLanguage().toString();
                       // Gender defaults to an empty string when the person or its gender is
                       // missing, so streaming still starts with an empty gender value.
                       String patientGender = "";
                       if (this.patient.getPerson() != null && this.patient.getPerson().getGender() != null) {
                           patientGender = this.patient.getPerson().getGender().toString();
                       }
                       // Final copy of the reassigned local, needed because the lambda below may
                       // only capture effectively final variables.
                       final String gender = patientGender;
                       // The encounter service is looked up through the injector at call time. The
                       // count query runs off the UI thread, and its `isLimitReached` result is
                       // passed on when streaming starts for the patient.
                       doAsync(() -> {
                           return injector.getInstance(MrEncounterService.class).findAiAssistedContactCount(context.getOnBehalfof().getResourceId());
                       }, (info) -> {
                           LOG.info("Starting streaming for patient: " + Optional.ofNullable(this.patient.getResourceId()).map(UUID::toString).orElse("") + " with record language: " + patientRecordLanguage + " and gender: " + gender);
                           browserContext.startStreaming(this.patient.getResourceId(), patientRecordLanguage, gender, info.isLimitReached());
                       });
                   }
                });
        }
    }

    /**
     * Tears down in reverse of `activate`: first the sub-contact active controller, then the main
     * one, then the view is detached and unsubscribed. Next its inputs are reset to neutral values
     * (no contact, no TarifPlus properties, buttons enabled, no GP or specialist warning). The
     * new-deal status goes back to false and the base class deactivates last.
     */
    @Override
    public void deactivate() {
        this.activeSubContactControllerHelper.deactivateActiveController();
        this.activeControllerHelper.deactivateActiveController();
        this.contactView.detach();
        this.contactView.removeListener(this);
        this.contactView.setTarifPlusEFact(null);
        this.contactView.setTarifPlusPatient(null);
        this.contactView.setContact(null);
        this.contactView.setEAttestButtonDisable(false);
        this.contactView.setEFactButtonDisable(false);
        this.contactView.setPrintButtonDisable(false);
        this.contactView.setWarnings(ImmutableContactWarningResponse.builder().gpWarningPresent(false).specialistWarningPresent(false).build());
        updateViewDisable(false);
        this.setNewDealStatus(false);
        super.deactivate();
    }

    /**
     * The user action is logged even when there is no contact; a null contact then returns without
     * disabling the view. Otherwise the view is disabled before any confirmation, so no second
     * save can start while the dialog is open.
     */
    @Override
    public void onContactSave() {
        // Captured once so the queued save works on the contact present at the moment of saving,
        // even if `getContact()` changes before the entry is processed.
        FXContact currentContact = getContact();
        UserActionLogger.logActionOn(this.getContact());
        if (currentContact == null) {
            return;
        }
        this.setViewDisable(true);
        // While an AI contact is active for this patient, the save waits for a confirmation; OK
        // queues it, and any other answer only re-enables the view.
        if (this.browserContext.isAiContactActiveForPatient(this.getPatient().getResourceId())) {
            this.dialogs.messageKey("application.popup.close.AI.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true,
                    (value) -> {
                        if (Dialogs.DialogResult.OK == value) {
                            addContactToSaveQueue(currentContact);
                        } else {
                            this.setViewDisable(false);
                        }
                    });
        } else {
            addContactToSaveQueue(currentContact);
        }
    }

    /**
     * Wraps the save of the given contact in a `QueueEntry` whose process step calls
     * `doOnContactSave`, appends it to `contactQueue`, and starts queue processing right away.
     */
    private void addContactToSaveQueue(final FXContact currentContact) {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> {
            doOnContactSave(currentContact);
        });

        this.contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Re-renders the print button only while a contact is loaded; without one, medication
     * selection changes are ignored.
     */
    @Override
    public void onMedicationSelectionChanged() {
        if (this.getContact() != null) {
            this.renderPrintButton();
        }
    }
}

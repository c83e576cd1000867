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
import be.seldetor.emr.client.enums.PrintOption;
import be.seldetor.emr.client.service.CavellService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.client.utils.StackTraceCollector;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.javafx.EncounterDisplayData;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import javafx.beans.value.ObservableValue;
import org.apache.commons.lang3.tuple.Pair;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.Revisions;
import java.util.ArrayList;
import java.util.Date;
import org.apache.commons.collections.CollectionUtils;
import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import java.io.File;
import java.util.Iterator;
import org.apache.commons.lang3.NotImplementedException;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.JuglansViewListener;
import be.seldetor.emr.client.service.InsuranceCurrentDataService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.utils.TarifPlusUtils;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.javafx.validation.ViewGroup;
import java.util.Collections;
import javafx.scene.Node;
import be.seldetor.emr.client.service.HelenaException;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.RuntimeValidationException;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FindMedicationEntriesVisitor;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.InputStream;
import be.seldetor.emr.common.utils.Configuration;
import java.util.HashSet;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.apache.commons.lang3.tuple.ImmutablePair;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.PatientGuidelinesService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.PregnancyChildInfoService;
import be.seldetor.emr.client.service.PregnancyFollowUpEntryService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.utils.DeepCloneContactVisitor;
import be.seldetor.emr.client.utils.FXPregnancyUtility;
import be.seldetor.emr.client.utils.MapTransientPropertyVisitor;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.util.Visitor;

/**
 * Abstract controller behind the contact screen; it implements the view listener and all popup
 * listener interfaces so a single instance can receive every callback, and it passes
 * `CreateContactControllerListener` as the listener type to its library-document base class.
 */
/*
 * Abstract controller behind the contact editing screen: it holds the current contact and patient
 * and reacts to view and popup events for cancel, print, subcontact deletion, letter retraction
 * and tarification. Work that changes the contact runs one step at a time through contactQueue:
 * callers add a QueueEntry and call processQueue, and async callbacks call continueProcessingQueue
 * when they finish. A generated SOAP note is merged in three steps: the contact is saved, a remote
 * service merges the note into it, and the result is filled back in, followed by queued subcontact
 * refreshes and a reload. Switching contacts must go through setContact, which detaches listeners
 * and bindings from the old contact before attaching them to the new one.
 */

/**
 * Implements many popup listener interfaces so each popup controller can report back here.
 * Subclasses must supply getCancelPopupMessageKeys. Fields such as dialogs, injector and context,
 * and helpers such as doAsync, are not declared in this class and so come from
 * the superclass.
 */

/*
 * Drives a patient contact (encounter) screen by sending view events to a set of popup controllers
 * and folding their results back into the contact. Each popup is opened with
 * activeControllerHelper.activateController and closed with deactivateActiveController. Edits
 * follow one pattern: mark the item edited, remember the original with setEditItem, and give the
 * popup a clone. On save, a clone of the result goes back through updateLinkedSubContactItem, the
 * view is refreshed from the current contact, and listeners are told. setPatient passes the
 * patient on to every sub-controller, and the code lookup callbacks need a SOEP rule stored
 * beforehand by onSelectThesaurus.
 */

/**
 * Implements the listener interface of each popup it opens, so every popup reports back into this
 * one object; its own listeners are CreateContactControllerListener instances, told about created
 * items and medication or treatment changes.
 */

/*
 * Acts as the shared base controller behind a contact-editing view. It receives callbacks from the
 * view and from many popup controllers (vaccinations, parameters, planning, documents, code
 * lookup, sub-contacts) and turns them into changes on the current FXContact. Most changes to the
 * contact are wrapped in a QueueEntry, appended to the one contactQueue and started through
 * processQueue, so contact edits pass through a single ordered queue. Popup results mostly follow
 * the same order: link a clone into the contact, deactivate the active popup controller, then
 * refresh the view from the current contact. Slow work such as PDF creation, printing or agenda
 * lookups runs through doAsync, whose completion callback re-enables the view.
 */

/**
 * Implements one listener interface per popup or sub-controller, so a single instance can be
 * registered as the callback target for all of them. The generic argument makes the listeners
 * collection hold the CreateContactControllerListener objects that are told about contact-level
 * events.
 */

/*
 * Serves as the base controller for a contact-editing screen. It passes callbacks from its popups
 * (pregnancy follow-up, medication stop, Juglans, patient changes) on to the registered
 * CreateContactControllerListeners. Health-approach changes, sub-contact item updates and cancels
 * go through a shared ProcessQueue, so they run in the order they were queued. It also works out
 * the TarifPlus state: updateOpenTarifPlus sets the e-attest and e-fact button disable flags and
 * the two tick values from the stored health insurance and insurance current data.
 * continueAfterUpdateThirdPayerOverride then saves a changed third-payer choice and hands off to
 * continueWithTarifPlus, which checks the prerequisites before opening the tarification popup or
 * calling afterTarification. The edited flag and edit items live here so that subclasses can share
 * them.
 */

/*
 * Saves a contact and, when medication entries are selected, first turns them into prescriptions
 * and prints them. doOnContactSave picks a path from the contact's prescription preference. One
 * path opens a preview popup. The other runs generate, create, send to Recipe, send to Helena and
 * print as nested doAsync steps, each fed by the one before. Both end in continueContactCreation,
 * which runs the save visitor in the background and then goes to tarification or straight to
 * notifying listeners. Values the background steps need, such as patient, author and language, are
 * read on the calling thread before each doAsync starts.
 */

/**
 * Implements the view listener and every popup and sub-controller listener, so the contact screen
 * and each popup it opens report back to this one controller. The generic argument makes
 * CreateContactControllerListener the type notified through listeners.
 */

/*
 * Backs the encounter (contact) editing screen. It keeps the active sub-contact and the health
 * approaches, and configures and activates a single SubContactController. Deletions and
 * cancellation follow one path: a DeleteSubContactItemVisitor is run through doAsync, then the
 * success callback re-enables the view, reports changed parameters and saved items, notifies
 * listeners and calls continueProcessingQueue last; failures go to onFailureWithConflict. Editing
 * parameters or linked items works on a clone, while the original is remembered as the edit item,
 * so that links can be migrated onto the clone afterwards.
 */

/*
 * Keeps a contact's edits in order by running each save through one process queue, and runs
 * clinical label searches for the active sub contact. Each queued entry starts an async call
 * through doAsync. Its success callback calls continueProcessingQueue, so the next entry waits
 * until the running save has finished. The saves go through visitor objects taken from the
 * injector. Their created, updated and deleted item lists feed the listener notifications. Label
 * searches use a separate in-progress flag and a pending key instead of the queue, so typing
 * quickly never triggers overlapping searches.
 */

/**
 * Controller that manages a contact: its sub contacts, episodes, health approaches, medication and
 * library documents. Changes are saved one after the other through the contact queue.
 */

/*
 * Drives the editing of a contact and its sub contacts for the current patient. It reloads a
 * contact and carries unsaved sub contacts into the fresh copy, queues contact type and action
 * date changes on a process queue, and saves parameter groups. It also prepares the pregnancy
 * follow-up popup, decides whether e-facturation applies, and loads contact warnings. The async
 * success handlers call continueProcessingQueue when their work is done, so the next queued change
 * runs after the current one has finished. Two nested visitors walk a contact tree to collect sub
 * contact items such as prescriptions.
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
	 * Requires READ on the TARIFICATION module domain; isTarifPlusEnabled checks it together with
	 * the online state.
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

    /**
     * Shared with subclasses. onMoreResults switches it to CodeLookupType.ALL and makes it the
     * active controller before starting a thesaurus search.
     */
    protected final  CodeLookupController       codeLookupController;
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
    /**
     * Turns a sub-contact item plus the current patient into a list of PDF files, and is used for
     * both printing and preview.
     */
    protected final  PDFCreationService         pdfCreationService;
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
    /**
     * Receives each PDF produced for a sub-contact item in onDocumentPrint, and is called only
     * inside the background part of doAsync.
     */
    private final    PrinterService             printerService;
    private final EncounterTemplateService encounterTemplateService;
    /**
     * Pending contact operations: the SOAP merge, persisted subcontact deletes and the subcontact
     * and field changes queued after a merge are all added here, so they run one after another
     * instead of interleaving with async saves.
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
     * Language the record is written in; filled from the patient context in setPatient and used
     * for new planned items, vaccinations and encounter document templates.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * The two TarifPlus flags are handed to the view as properties, not values, during `activate`,
     * and set back to null on the view in `deactivate`.
     */
    private final BooleanProperty tarifPlusEFact = new SimpleBooleanProperty();
    private final BooleanProperty tarifPlusPatient = new SimpleBooleanProperty();
    private final BooleanProperty newDealStatus = new SimpleBooleanProperty();

    /**
     * The success callback of a label search compares this controller's model with the sub contact
     * captured when the search started, and shows the results only if they match.
     */
    private final SubContactController subContactController;
	/**
	 * AI assistant context; cancelling a contact resets its streaming for the patient and clears
	 * its counter cache once the deletion succeeds.
	 */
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
    /**
     * Read directly by the background step of onParameterGroupSaved when it searches for the
     * parameter group with default entries.
     */
    private          FXContact                  contact;
    private FXPatient patient;
    private          boolean                    isItemEdited;
    private List<? extends FXSubContactItem> editItems;
    private FXSOEPRule codeLookupSOEPRule;
    /**
     * Set from the result of an episode selection change and from sub contact item saves; while it
     * is true, each item save also fires onEpisodeChanged to the listeners.
     */
    private boolean linkCreatedHealthApproach;
    /**
     * Set when a clinical label search starts. While it is true, new search keys are not searched
     * but parked in pendingPatientQuickSearchKey.
     */
    private          boolean                    quickSearchInProgress;
    /**
     * Holds only the most recent key that arrived during a running search. For example, keys "a",
     * "ab" and "abc" arriving during one search leave just "abc" here.
     */
    private          String                     pendingPatientQuickSearchKey;
	/**
	 * Volatile so that a write through setProccesingQueue is seen by reads through
	 * isProcessingQueue from any thread.
	 */
	private volatile boolean processingQueue;
    private boolean printChronicPainDocument;
    /**
     * Kept here as well as in the view because the setters below only push the value to the view
     * while this controller is active.
     */
    private boolean eAttestButtonDisable;
    private boolean eFactButtonDisable;

    /**
     * Set to true by doOnContactSave. The print success callback reads it to choose between
     * finishing the save and only re-enabling the view.
     */
    private boolean fromContactClose;
    private FXEpisode pregnancyEpisode;
    /**
     * Stored by setTreatment and returned by getTreatment.
     */
    private          FXTreatment                treatment;
    private FXHealthInsurance healthInsurance;
    private FXInsuranceCurrentData insuranceCurrentData;
    /**
     * The local variable of the same name in doClinicalLabelSearch hides this field, but it is
     * filled through the getter, so both hold the same reference at search time.
     */
    private FXSubContact activeSubContact;
    /**
     * Holds the last list passed to setEpisodes; getEpisodes returns it as is, with no copy.
     */
    private List<FXEpisode> episodes;
	/**
	 * Stored even when no contact is open, so activateSubContactController can hand the latest
	 * list to the sub-contact controller later.
	 */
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
                   // the answer can come while a contact is being reloaded, when there is none
                   if(this.getContact() != null && shouldStartAIRecording(this.getContact().getType()) && this.getAutoStartAi()) {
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

    /**
     * Collects every prescription found under a contact by overriding visitPrescription.
     */
    class FindPrescriptionsVisitor extends FindSubContactItemVisitor<FXRecordItem, FXPrescription> {

        @Override
        public FXRecordItem visitPrescription(final IPrescription prescription) {
            // Each prescription reached during the traversal is added, so a prescription linked to
            // two sub contacts appears twice.
            getSubContactItems().add((FXPrescription) prescription);
            return (FXPrescription) prescription;
        }
    }

    /**
     * Disables the view, then takes one of three paths. If retractable letters exist, the user is
     * asked to retract them. Otherwise, if there are unsaved changes, the user is asked to discard
     * them. Otherwise the cancel is queued at once with OK.
     */
    @Override
    public void onCancel() {
        setViewDisable(true);
        // Contact and patient are captured now so that the dialog and async callbacks below act on
        // the values from the moment of the click.
        var currentContact = getContact();
        var currentPatient = getPatient();
        var multEMediattLetters = FXLetterUtility.extractRetractableMultEMediattLetters(currentContact);
        UserActionLogger.logActionOn(currentContact);

        if(!multEMediattLetters.isEmpty()){
            dialogs.messageKey("application.popup.contact.mult.emediatt.letter.present.msg",
                    "application.popup.contact.mult.emediatt.letter.present.title", getRecordLanguage(), true, (dialogResult) -> {
                        if(Dialogs.DialogResult.OK == dialogResult) {
                            // Retraction runs online and off the UI thread. Each letter is
                            // retracted, marked REVOKED and reported through
                            // onSubContactItemChanged. The cancel is queued only from the success
                            // callback, after every letter has been handled.
                            doAsyncOnline(() -> {
                                for (var letter : multEMediattLetters) {
                                    injector.getInstance(MultEMediattService.class).retractAttestation(currentPatient, letter, false, true);
                                    letter.setReviewState(LetterStatusOUTType.REVOKED);
                                    onSubContactItemChanged(letter);
                                }
                                return null;
                            }, (ignored) -> queueCancel(dialogResult));
                        } else {
                            // The user declined retraction. The non-OK result still goes to
                            // queueCancel, which decides what that result means.
                            queueCancel(dialogResult);
                        }
               });
        } else if (isDirty()) {
            // The left key is the title and the right key is the message, matching messageKey's
            // order of message key first, then title key.
            Pair<String, String> cancelPopupMessageKeys = getCancelPopupMessageKeys();
            dialogs.messageKey(cancelPopupMessageKeys.getRight(), cancelPopupMessageKeys.getLeft(), getRecordLanguage(), true, this::queueCancel);
        } else {
            queueCancel(Dialogs.DialogResult.OK);
        }
    }

    /**
     * Subclasses return the pair of title key and message key for the unsaved-changes
     * confirmation.
     */
    public abstract Pair<String, String> getCancelPopupMessageKeys();

    @Override
    public void onPrint() {
        FXContact currentContact = getContact();
        UserActionLogger.logActionOn(currentContact);
        setViewDisable(true);
        // Marks this print as not coming from closing the contact.
        setFromContactClose(false);
        boolean newMedicationsAdded = areNewMedicationsAdded(currentContact);

        // Collects every prescription in the contact; filterPrescriptions then narrows that list
        // to the ones reprinted when no new medications were added.
        FindPrescriptionsVisitor prescriptionVisitor = new FindPrescriptionsVisitor();
        currentContact.accept(prescriptionVisitor);
        List<FXPrescription> existingPrescriptions = filterPrescriptions(prescriptionVisitor.getSubContactItems());
        PrescriptionPreferenceType prescriptionPreferenceType = currentContact.getPrescPref();
        // Derived once from the preference. The ONLY_ cases use it, while the DO_NOT_PRINT cases
        // override it with PrintOption.NONE.
        PrintOption printOption = getPrintOption(prescriptionPreferenceType);

        // For example, ONLY_PDF with no new medications reprints the existing prescriptions using
        // getPrintOption(ONLY_PDF). DO_NOT_PRINT with new medications still generates them, with
        // PrintOption.NONE. DO_NOT_PRINT with no new medications does nothing in this switch.
        switch (prescriptionPreferenceType) {
            case PREVIEW_AND_PRINT -> generatePrescriptionsAndOpenPreview(currentContact);
            case ONLY_PRINT, ONLY_PRINT_HELENA, ONLY_PDF, ONLY_PDF_HELENA -> {
                if(newMedicationsAdded) {
                    generateAndPrintPrescriptions(currentContact, printOption);
                }else{
                    printPrescriptions(currentContact, existingPrescriptions, printOption);
                }
            }
            case DO_NOT_PRINT, DO_NOT_PRINT_HELENA -> {
                if (newMedicationsAdded) {
                    generateAndPrintPrescriptions(currentContact, PrintOption.NONE);
                }
            }
            // Any preference not listed above fails fast, and the exception message names the
            // value.
            default -> throw new IllegalArgumentException("No implementation found for prescription preference [%s]".formatted(prescriptionPreferenceType));
        }
    }

    @Override
    public void onTryAndBuy() {
        // Opens the URL through the host services only when it is non-blank; otherwise the call
        // does nothing.
        String tryAndBuyURL = context.getTarifPlusApplicationSessionKey().getTryAndBuyURL();
        if (StringUtils.isNotBlank(tryAndBuyURL)) {
            hostServicesDelegate.showDocument(tryAndBuyURL);
        }
    }

    /**
     * True only when all five conditions hold: a patient is set, the type is CONSULT, the client
     * is online, the AI assistant is enabled, and the user's autostart setting is on. For example,
     * an offline CONSULT returns false.
     */
    protected boolean shouldStartAIRecording(ContactType contactType) {
        return getPatient() != null && contactType == ContactType.CONSULT && context.isOnline() &&
                context.isAiAssistantEnabled() && context.getUserConfiguration().getAiAutostart();
    }

    /**
     * Entry point for a generated note. It checks the input, then queues the actual merge so it
     * cannot overlap other contact operations.
     */
    public void mergeGeneratedSoapNotes(String soapNote) {
        FXContact contact = getContact();
        // A blank or null note, or a missing contact, is only logged, and nothing is queued.
        if (!StringUtils.isNotBlank(soapNote) || contact == null) {
            LOG.warning("[CAVELL DEBUG] Soap note %s or contact %s is null in AbstractContactControllerImpl::mergeGeneratedSoapNotes".formatted(soapNote, contact));
            return;
        }
        FXPatient patient = getPatient();
        if(patient == null) {
            patient = contact.getPatient();
            LOG.warning("[CAVELL DEBUG] Patient is null in controller, using patient from contact " + contact.getResourceId() + " with patient " + patient.getResourceId());
        }

        // Wrapping the merge in a QueueEntry makes it run after entries already waiting;
        // processQueue starts draining the queue.
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doMergeGeneratedSoapNotes(soapNote));
        contactQueue.add(contactQueueEntry);
        LOG.info("[CAVELL DEBUG] Start processing queue. Current queue size: %s".formatted(contactQueue.size()));
        processQueue();
    }

    /**
     * Runs as a queue entry, so the contact, patient and language are read when the entry is
     * processed, not when the note arrived.
     */
    private void doMergeGeneratedSoapNotes(String soapNote) {
        FXContact contact = getContact();
        FXPatient patient = getPatient();
        FXContact currentContact = getCurrentContact();
        Language language = getRecordLanguage();
        // A mismatch with getCurrentContact is only logged; the merge continues with getContact.
        if (contact != null && currentContact != null && !Objects.equals(contact.getId(), currentContact.getId())) {
            LOG.warning("[CAVELL DEBUG] Contact id does not match currentContact id!");
        }

        if (contact == null) {
            LOG.warning("[CAVELL DEBUG] Contact is null. Returning without merging Cavell data...");
            return;
        }
        // The visitor is fetched before going async, and the background save applies it to the
        // contact.
        SaveContactVisitor saveContactVisitor = injector.getInstance(SaveContactVisitor.class);

        // The first async step saves the contact, so the remote merge works on a persisted
        // version.
        doAsync(() -> {
            LOG.info("[CAVELL DEBUG] Saving current contact...");
            //Save the contact
            return (FXContact) contact.accept(saveContactVisitor);
        }, (savedContact) -> {
            LOG.info("[CAVELL DEBUG] Save contact finished. Processing Cavell data...");
            // Process SOAP notes
            doAsyncOnline(() -> injector.getInstance(CavellService.class).mergeSoapNoteWithContact(soapNote, savedContact, patient), contactWithCavellInfo -> {
                LOG.info("[CAVELL DEBUG] Processing Cavell data finished. Prefilling Cavell data into exisiting contact...");

                // Directly prefill the contact with the new information returned from Cavell
                var filledContact = cavellContactFiller.fillContact(savedContact, patient, contactWithCavellInfo, recordLanguageProperty, browserContext.autoSplitResultsProperty().get(), healthApproaches, context.getPatientContext(patient));
                enhanceParameterGroupEntriesWithResultCode(filledContact, language);
                // Flattens the items of all subcontacts into one set, so items that are equal are
                // kept only once.
                Set<FXSubContactItem> items = filledContact.getSubContacts().stream().map(sc -> sc.getSubContactItems()).flatMap(Collection::stream).collect(Collectors.toSet());

                // Update the new data
                setSubContactItemRecords(items);

                // Queue a current subcontact change for each subcontact that has a health approach
                filledContact.getSubContacts().forEach(subContact -> {
                    if (subContact.getHealthApproach() != null) {
                        final QueueEntry contactQueueEntry1 = new QueueEntry();
                        contactQueueEntry1.setOnProcess(() -> doOnCurrentSubContactChanged(subContact));
                        contactQueue.add(contactQueueEntry1);
                    }
                });

                // The AI metadata goes on contact, the object read at the start of this entry, and
                // a field-change entry is queued for it.
                if(browserContext.getAIMetadata() != null && getPatient() != null) {
                    contact.setMetadataContactAi(browserContext.getAIMetadata());
                    contact.setAiAssisted(true);

                    final QueueEntry contactQueueEntry = new QueueEntry();
                    contactQueueEntry.setOnProcess(() -> doOnContactFieldChange(contact));
                    contactQueue.add(contactQueueEntry);
                }

                // The reload is queued after the entries above so it runs last.
                // continueProcessingQueue then lets the queue go on, including the entries just
                // added.
                queueReloadContact(filledContact);
                continueProcessingQueue();
            }, (exception) -> {
                LOG.warning("[CAVELL DEBUG] Something unexpected went wrong: %s".formatted(exception.getMessage()));
                onFailureWithConflict.response(exception);
            });
        });
    }

    /**
     * Uses acceptNested on each item of every subcontact, so nested entries are formatted too,
     * with codes looked up in the given language.
     */
    private void enhanceParameterGroupEntriesWithResultCode(final FXContact filledContact, final Language language) {
        ResultFormattingVisitor resultFormattingVisitor = new ResultFormattingVisitor(injector.getInstance(LookupService.class), language);
        filledContact.getSubContacts()
                .stream()
                .map(be.seldetor.emr.dto.javafx.FXSubContact::getSubContactItems)
                .flatMap(Collection::stream)
                .forEach(pge -> pge.acceptNested(resultFormattingVisitor));
    }

    @Override
    public void onRetractLetter(FXLetter letter) {
        var currentPatient = getPatient();
        doAsyncOnline(() -> injector.getInstance(MultEMediattService.class).getRetractionOverview(currentPatient, letter),
                (overview) -> {
                    multEMediattRetractionController.setPatient(currentPatient);
                    multEMediattRetractionController.setModel(overview);
                    activeControllerHelper.activateController(multEMediattRetractionController);
                });
    }

    @Override
    public void onRetractionCancelled() {
        multEMediattRetractionController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        reset();
    }

    @Override
    public void onRetractionSuccess() {
        // The letter must be read before the model is cleared below. It is marked REVOKED and
        // reported as changed, so the contact shows the revocation.
        var letter = multEMediattRetractionController.getModel().getLetter();

        letter.setReviewState(LetterStatusOUTType.REVOKED);
        onSubContactItemChanged(letter);

        multEMediattRetractionController.setModel(null);
        deactivateActiveController();

        reset();
    }

    @Override
    public void onPreviewCancel() {
        UserActionLogger.logAction();

        if(getContact() != null)
            getContact().setDirty(true);

        deactivateActiveController();

        continueProcessingQueue();
        setViewDisable(false);
    }

    @Override
    public void onPrintPreviewedPrescriptions(List<FXPrescription> prescriptions) {
        // Precondition: every previewed prescription must have no subcontacts; otherwise an
        // AssertionError is thrown explicitly, whether or not assertions are enabled.
        if (!prescriptions.stream().allMatch(p -> p.getSubContacts().isEmpty())) {
            throw new AssertionError();
        }

        deactivateActiveController();

        createPrescriptionsAndSendToHelenaAndRecipe(prescriptions, PrintOption.PRINTER);
    }

    @Override
    public void onTarificationPopupCancel(FXContact contact, boolean editTarificationSession) {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        if(!editTarificationSession){
            silentlyRemoveFromTarifPlus(contact);
        }
    }

    @Override
    public void onTarificationPopupFinish(FXContact contact, boolean cancel) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();

        if (cancel) {
            setViewDisable(false);
        } else {
            afterTarification(contact, false, false);
        }
    }

    @Override
    public void setInsurabilityResponse(FXInsurabilityResponse response) {
        if (response != null && response.getMessageFault() == null) {
            setHealthInsurance(response.getHealthInsurance());
            setInsuranceCurrentData(response.getInsuranceCurrentData());
            updateOpenTarifPlus(getContact());
        }
    }

    @Override
    public void cancel() {
        onCancel();
    }

    @Override
    public void onSubContactDelete(FXSubContact subContact) {
        UserActionLogger.logActionOn(subContact);

        if(subContact.isTransient() && !subContact.dirtyProperty().get()) {
            deleteLocalModelAndProgateUp(subContact);
        }else {
            dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, (value) -> {
                if(value == Dialogs.DialogResult.OK) {
                    if (!subContact.isTransient()) {
                        setViewDisable(false);

                        deleteLocalModel(subContact);

                        final QueueEntry contactQueueEntry = new QueueEntry();
                        contactQueueEntry.setOnProcess(() -> doOnSubContactDelete(subContact));
                        contactQueue.add(contactQueueEntry);
                        processQueue();
                    } else {
                        deleteLocalModelAndProgateUp(subContact);
                    }
                }
            });
        }
    }

    @Override
    public void onSubContactChanged(FXSubContact subContact) {
        EncounterDisplayData encounterDisplayData = encounterTemplateService.createEncounterDisplayData(subContact);
        activateSubContactController(subContact, encounterDisplayData);
    }

    @Override
    public FXContact getContact() {
        return contact;
    }

    @Override
    public void setContact(FXContact contact) {
        FXContact oldContact = getContact();

        // When the AI assistant is enabled, the stack trace is captured so the log shows which
        // caller set the contact.
        if(browserContext.isAIAssistantEnabled()){
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String quaroMexTraces = StackTraceCollector.getQuaroMexTraces(stackTrace);
            LOG.info("[CAVELL DEBUG] Set contact to %s with context: %s".formatted(contact, quaroMexTraces));

        }

        // A first contact being set refreshes the open TarifPlus state
        if (oldContact == null && contact != null) {
            updateOpenTarifPlus(contact);
        }

        // Removes the same listener instances added below and unbinds title and dates on every old
        // subcontact, so the old contact no longer follows or triggers this controller.
        if(oldContact != null) {
            oldContact.typeProperty().removeListener(contactTypeInvalidationListener);
            oldContact.actionDateProperty().removeListener(contactActionDateInvalidationListener);

            oldContact.getSubContacts().forEach(s -> {
                s.titleProperty().unbind();
                s.actionDateProperty().unbind();
                s.actionDateMaskProperty().unbind();
            });

            activeSubContactControllerHelper.deactivateActiveController();
            activeSubContactControllerHelper.reset();
        }
        this.contact = contact;
        if (contact != null) {
            // The prescription preference is refreshed before the subcontact setup.
            updatePrescriptionPreference(contact);
            // Repairs a missing selection: the first visible subcontact is chosen, or, when there
            // is none, a new SOEP subcontact is added and selected.
            if (contact.getCurrentSubContact() == null) {
                FXSubContact firstVisibleSubContact = findFirstVisibleSubContact(contact.getSubContacts());
                if(firstVisibleSubContact != null){
                    LOG.warning("Got into a situation where the subcontact was no longer selected, selecting first visible subcontact");
                    contact.setCurrentSubContact(firstVisibleSubContact);
                } else {
                    LOG.warning("Got into a situation where the subcontact was lost, adding a new subcontact");
                    contact.setCurrentSubContact(subContactBehaviourHelper.addNewSubcontact(contact, SubContactType.SOEP, recordLanguageProperty()));
                }
            }

            FXSubContact currentSubContact = contact.getCurrentSubContact();
            // The title is bound to a binding computed from the subcontact itself; the raw
            // ObservableValue cast lets bind accept it.
            currentSubContact.titleProperty().bind((ObservableValue) SubContactBehaviourHelper.createSubContactTitleBinding(currentSubContact));

            // The current subcontact's action date and its mask follow the contact's values until
            // the next setContact unbinds them.
            currentSubContact.actionDateProperty().bind(contact.actionDateProperty());
            currentSubContact.actionDateMaskProperty().bind(contact.actionDateMaskProperty());

            EncounterDisplayData encounterDisplayData = encounterTemplateService.createEncounterDisplayData(currentSubContact);
            activateSubContactController(currentSubContact, encounterDisplayData);

            contact.typeProperty().addListener(contactTypeInvalidationListener);
            contact.actionDateProperty().addListener(contactActionDateInvalidationListener);

            // Warnings are loaded for the new contact's type.
            loadWarnings(contact.getType());

        } else {
            // Without a contact, clear the subcontact model, episodes and health approaches
            subContactController.setModel(null, null);
            subContactController.setEpisodes(null);
            subContactController.setHealthApproaches(null);
        }

        // An inactive controller keeps the model without pushing it to the view.
        if (isActive()) {
            contactView.setContact(contact);
        }
    }

    public boolean getAutoStartAi() {
        return autoStartAI;
    }

    @Override
    public void setAutoStartAi(boolean autoStart) {
        autoStartAI = autoStart;
    }


    @Override
    public void onSelectThesaurus(FXSOEPRule soepRule) {
        // The rule must be stored before the lookup opens, because onClinicalLabelSelect and
        // onCodeSelect throw IllegalStateException if no rule is pending; reason rules get the
        // RESTRICTED_30 lookup, every other rule type gets ALL.
        setCodeLookupSOEPRule(soepRule);
        if (soepRule.getType() == SOEPRuleType.REASON) {
            codeLookupController.setCodeLookupType(CodeLookupType.RESTRICTED_30);
        } else {
            codeLookupController.setCodeLookupType(CodeLookupType.ALL);
        }
        activeControllerHelper.activateController(codeLookupController);
    }

    @Override
    public void onClinicalLabelSelect(ClinicalLabel clinicalLabel) {
        // Closes the lookup first, then copies the label's IBUI code, ICD-10 code and
        // user-language text into the pending rule.
        deactivateActiveController();
        FXSOEPRule soepRule = getCodeLookupSOEPRule();
        if (soepRule == null) {
            throw new IllegalStateException("No SOEP rule set when returning from code lookup dialog");
        }
        soepRule.setIbuiCode(clinicalLabel.getIbuiCode());
        soepRule.setIcd10Code(clinicalLabel.getApplicableIcd10Code());
        soepRule.setFreeTextContent(clinicalLabel.getClinicalLabel(
                context.getUserLanguage()));
        // The applicable ICPC-2 code depends on the gender of the rule's own patient, so the rule
        // must carry a patient with a person.
        soepRule.setIcpc2Code(clinicalLabel.getApplicableIcpc2Code(soepRule.getPatient().getPerson().getGender()));
        subContactController.focusOnSOEPRuleField(soepRule);
        // Clearing the pending rule means a second selection without a new onSelectThesaurus
        // throws; findLibraryDocumentData then runs on the fully coded rule.
        setCodeLookupSOEPRule(null);
        findLibraryDocumentData(soepRule);
    }

    @Override
    public void onCodeSelect(ICPC2Code icpc2Code) {
        deactivateActiveController();
        FXSOEPRule soepRule = getCodeLookupSOEPRule();
        if (soepRule == null) {
            throw new IllegalStateException("No SOEP rule set when returning from code lookup dialog");
        }
        soepRule.setFreeTextContent(icpc2Code.getDescription(context.getUserLanguage()));
        // IBUI and ICD-10 are cleared so codes from an earlier clinical label don't stay paired
        // with the newly chosen ICPC-2 code.
        soepRule.setIbuiCode(null);
        soepRule.setIcd10Code(null);
        soepRule.setIcpc2Code(icpc2Code.getIcpc2Code());
        subContactController.focusOnSOEPRuleField(soepRule);
        setCodeLookupSOEPRule(null);
        findLibraryDocumentData(soepRule);
    }

    @Override
    public void onCodeLookupCancel() {
        // The pending rule is left set; the next onSelectThesaurus overwrites it.
        deactivateActiveController();
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // A null patient also clears the contact and keeps the old record language, while every
        // listed popup still receives the null; the absence certificate popup gets its patient
        // through open() instead.
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        } else {
            setContact(null);
        }
        subContactController.setPatient(patient);
        medicationPopupController.setPatient(patient);
        codeLookupController.setPatient(patient);
        vaccinationPopupController.setPatient(patient);
        treatmentPopupController.setPatient(patient);
        documentPopupController.setPatient(patient);
        parametersPopupController.setPatient(patient);
        planningPopupController.setPatient(patient);
        pregnancyFollowUpPopupController.setPatient(patient);
        prescriptionPreviewPopupController.setPatient(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    protected void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The property always stores the language, but the view is only updated while this
        // controller is active.
        if (isActive()) {
            contactView.setRecordLanguage(recordLanguage);
        }
    }

    @Override
    public void onMedicationCreate() {
        // Gathers the medication entries that are selected in the current sub-contact; for
        // example, three items of which two are medications and one of those is selected gives one
        // entry to edit.
        UserActionLogger.logActionOn(getContact());
        List<FXMedicationEntry> editMedicationEntries = getContact().getCurrentSubContact().getSubContactItems().stream().filter(FXMedicationEntry.class::isInstance).filter(FXSubContactItem::getSelected).map(FXMedicationEntry.class::cast).collect(Collectors.toList());
        List<FXMedicationEntry> clones = editMedicationEntries.stream().map(FXMedicationEntry::clone).collect(Collectors.toList());
        // Call the medication controller for editing
        if (CollectionUtils.isNotEmpty(clones)) {
            medicationPopupController.setMedicationEntries(clones);
            setItemEdited(true);
            setEditItems(editMedicationEntries);
        } else {
            setItemEdited(false);
        }
        activeControllerHelper.activateController(medicationPopupController);
    }

    @Override
    public void onMedicationEdit(FXMedicationEntry medication) {
        // The popup gets a clone, so the displayed entry is only replaced when
        // onMedicationEntryUpdated writes a result back.
        UserActionLogger.logActionOn(medication);
        setItemEdited(true);
        setEditItem(medication);
        medicationPopupController.setEditMedication(medication.clone());
        activeControllerHelper.activateController(medicationPopupController);
    }

    @Override
    public void onMedicationCancel() {
        // Closes the popup and redraws from the current contact; since the popup worked on clones,
        // the contact's items are unchanged.
        UserActionLogger.logAction();
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onProposalsCreated(List<FXMedicationEntry> medicationEntries) {
        deactivateActiveController();
    }

    @Override
    public void onMedicationEntriesCreated(List<FXMedicationEntry> medicationEntries, boolean printChronicPainDocument) {
        // Order: close the popup, record the chronic-pain print choice, write each entry into the
        // contact, refresh, set the prescription preference, render the print button, then notify
        // listeners.
        deactivateActiveController();
        setPrintChronicPainDocument(printChronicPainDocument);
        // Each entry is marked selected before cloning so the clone written into the contact
        // carries the selected flag.
        medicationEntries.forEach(m -> {m.setSelected(true);updateLinkedSubContactItem(m.clone());});
        refreshWithCurrentContact();
        // Uses the user's configured prescription preference, falling back to ONLY_PRINT when none
        // is set.
        getContact().setPrescPref(context.getUserConfiguration().getPrescriptionPref() != null ? context.getUserConfiguration().getPrescriptionPref() : PrescriptionPreferenceType.ONLY_PRINT);
        renderPrintButton();
        List<FXSubContactItem> createdSubContactItems = new ArrayList<>();
        // While editing, entries that Revisions reports as existing among the edit items count as
        // updates; for example, editing two entries and adding one passes only the new one to
        // onSubContactItemsCreated.
        if (CollectionUtils.isNotEmpty(getEditItems())) {
            // Only propagate the newly created entries
            createdSubContactItems.addAll(medicationEntries.stream().filter(e -> !Revisions.of(e).existIn(getEditItems())).collect(Collectors.toList()));
        } else {
            createdSubContactItems.addAll(medicationEntries);
        }
        listeners.forEach(l -> l.onSubContactItemsCreated(createdSubContactItems));
        listeners.forEach(CreateContactControllerListener::onMedicationChanged);
    }

    @Override
    public void onMedicationEntryUpdated(FXMedicationEntry medicationEntry) {
        deactivateActiveController();
        medicationEntry.setSelected(true);
        updateLinkedSubContactItem(medicationEntry.clone());
        refreshWithCurrentContact();
        getContact().setPrescPref(context.getUserConfiguration().getPrescriptionPref() != null ? context.getUserConfiguration().getPrescriptionPref() : PrescriptionPreferenceType.ONLY_PRINT);
        renderPrintButton();
        listeners.forEach(CreateContactControllerListener::onMedicationChanged);
    }

    @Override
    public void onEncounterDocumentSelected(EncounterTemplateDocument document) {
        setItemEdited(false);
        documentPopupController.setActionDate(contact.getActionDate());
        documentPopupController.setFromContactScreen(true);
        documentPopupController.setEncounterDocumentTemplate(document, getRecordLanguage());
        activeControllerHelper.activateController(documentPopupController);
    }

    @Override
    public void onAbsenceCertificateCreate() {
        // The absence certificate popup receives patient, contact and active sub-contact together
        // when it is opened.
        absenceCertificatePopupController.open(getPatient(), contact, activeSubContact);
        activeControllerHelper.activateController(absenceCertificatePopupController);
    }

    @Override
    public void onPopupClose() {
        // After the popup closes, the contact is reloaded and the periods are refreshed in the
        // background.
        deactivateActiveController();
        reloadCurrentContact();
        reloadPeriods();
    }

    /**
     * Reload the patient's periods in the background and store them in the patient context.
     */
    private void reloadPeriods() {
        // The patient is captured before going async, so the loaded periods are stored for that
        // patient even if the controller's patient changes meanwhile.
        FXPatient periodsPatient = getPatient();
        if (periodsPatient == null) {
            return;
        }
        // doAsync runs the loader off the caller's thread, then hands the list to the success
        // callback or the failure to the error callback.
        doAsync(() -> {
            List<FXPeriod> periods = injector.getInstance(PeriodService.class).findByPatient(periodsPatient);
            for (FXPeriod period : periods) {
                // Institution addresses are fetched per period; a null address set leaves the
                // institution's existing addresses in place.
                if (period.getInstitution() != null) {
                    Set<FXAddress> addresses = injector.getInstance(AddressService.class).getInstitutionAddressBookEntries(period.getInstitution());
                    if (addresses != null) {
                        period.getInstitution().setAddresses(addresses);
                    }
                }
            }
            return periods;
        }, periods -> {
            // On error only a warning is logged and the periods held in the patient context stay
            // as they were.
            context.getPatientContext(periodsPatient).setPeriods(periods);
        }, error -> LOG.warning("Could not reload the periods after the absence certificate popup closed: " + error));
    }

    @Override
    public void onDocumentCreate() {
        // Delegates with no document, so the popup opens without a preselected document.
        onDocumentCreate(null);
    }

    @Override
    public void onDocumentCreate(FXNewDocument document) {
        UserActionLogger.logActionOn(getContact());
        // itemEdited false marks the popup's result as a new item, not a replacement.
        setItemEdited(false);
        documentPopupController.setActionDate(contact.getActionDate());
        documentPopupController.setFromContactScreen(true);
        documentPopupController.setSelectedDocument(document);
        activeControllerHelper.activateController(documentPopupController);
    }

    @Override
    public void onDocumentEdit(FXSubContactItem item) {
        UserActionLogger.logActionOn(item);
        setItemEdited(true);
        setEditItem(item);
        // The sub-contact item itself becomes the popup model, and it is also registered as the
        // edit item.
        documentPopupController.setModel(item);
        documentPopupController.setFromContactScreen(true);
        activeControllerHelper.activateController(documentPopupController);
    }

    @Override
    public void onDocumentSaved(FXSubContactItem item) {
        UserActionLogger.logActionOn(item);
        // A clone is written back, the popup closed and the view refreshed before listeners learn
        // of the created item.
        updateLinkedSubContactItem(item.clone());
        deactivateActiveController();
        refreshWithCurrentContact();
        notifySubContactItemCreated(item);
    }

    @Override
    public void onCustomLibraryDocumentCreated(FXSubContactItem item) {
        // Same write-back as onDocumentSaved, but no listener is notified.
        updateLinkedSubContactItem(item.clone());
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onTreatmentCreate() {
        UserActionLogger.logActionOn(getContact());
        // Opens the treatment popup with no model set here, with itemEdited false.
        setItemEdited(false);
        activeControllerHelper.activateController(treatmentPopupController);
    }


    @Override
    public void onTreatmentEdit(FXTreatment treatment) {
        UserActionLogger.logActionOn(treatment);
        setItemEdited(true);
        setEditItem(treatment);
        // The popup edits a clone; the original stays the edit item until the save writes a result
        // back.
        FXTreatment clonedTreatment = treatment.clone();
        treatmentPopupController.setModel(clonedTreatment);
        activeControllerHelper.activateController(treatmentPopupController);
    }

    @Override
    public void onTreatmentCancel() {
        UserActionLogger.logAction();
        // Closes the popup and redraws; the displayed treatment is unchanged because only its
        // clone was edited.
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onTreatmentSaved(FXTreatment treatment) {
        UserActionLogger.logActionOn(treatment);
        // The contact's open tariff is updated before the treatment is written back; listeners
        // then get onTreatmentChanged.
        updateOpenTarifPlus(getContact());
        updateLinkedSubContactItem(treatment.clone());
        deactivateActiveController();
        refreshWithCurrentContact();
        listeners.forEach(CreateContactControllerListener::onTreatmentChanged);
    }

    @Override
    public void onPlannedItemCreate() {
        UserActionLogger.logActionOn(getContact());
        setItemEdited(false);
        // setActivateEdit false tells the planning popup it is creating, matching itemEdited
        // false.
        planningPopupController.setActivateEdit(false);
        // Set the defaults
        FXPlannedItem plannedItem = new FXPlannedItem();
        plannedItem.setStatus(StatusType.ACTIVE);
        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
        plannedItem.setConfidentiality(context.getUser().getConfidentiality());
        plannedItem.setLanguage(getRecordLanguage());
        plannedItem.setPatient(getPatient());
        plannedItem.setExecutor(context.getOnBehalfof());
        plannedItem.setActionDate(new Date());
        plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
        planningPopupController.setModel(plannedItem);
        activeControllerHelper.activateController(planningPopupController);
    }

    @Override
    public void onPlannedItemEdit(FXPlannedItem plannedItem) {
        UserActionLogger.logActionOn(plannedItem);
        // Unlike onPlannedItemCreate, the popup receives an existing item's clone and
        // setActivateEdit true.
        setItemEdited(true);
        setEditItem(plannedItem);
        planningPopupController.setActivateEdit(true);
        FXPlannedItem clonedPlannedItem = plannedItem.clone();
        planningPopupController.setModel(clonedPlannedItem);
        activeControllerHelper.activateController(planningPopupController);
    }

    @Override
    public void onPlanningCancel() {
        UserActionLogger.logAction();
        deactivateActiveController();
        // Cancel closes the popup and redraws without writing the clone back.
        refreshWithCurrentContact();
    }

    @Override
    public void onPlanningSaved(FXPlannedItem plannedItem) {
        UserActionLogger.logActionOn(plannedItem);
        // The saved planned item's clone replaces the linked sub-contact item before the popup
        // closes.
        updateLinkedSubContactItem(plannedItem.clone());
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onVaccinationCreate() {
        UserActionLogger.logActionOn(getContact());
        setItemEdited(false);
        vaccinationPopupController.setActivateEdit(false);
        // The popup is activated before its model and planned item are set, so both are handed
        // over to an already active popup.
        activeControllerHelper.activateController(vaccinationPopupController);
        vaccinationPopupController.setModel(FXVaccinationUtility.createVaccination(context, getPatient(), getRecordLanguage()));
        // Planned item that goes with the new vaccination
        FXPlannedItem plannedItem = new FXPlannedItem();
        plannedItem.setPatient(getPatient());
        plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
        plannedItem.setConfidentiality(context.getUser().getConfidentiality());
        plannedItem.setStatus(StatusType.ACTIVE);
        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
        plannedItem.setLanguage(getRecordLanguage());
        plannedItem.setTitleCodeType(TitleCodeType.INDICATION);
        plannedItem.setType(I18NUtility.getMessageForLanguage("Medical.Contact.type.vaccination", getRecordLanguage()));
        vaccinationPopupController.setPlannedItem(plannedItem);
    }

    @Override
    public void onVaccinationEdit(FXVaccination vaccination) {
        UserActionLogger.logActionOn(vaccination);
        setItemEdited(true);
        setEditItem(vaccination);
        vaccinationPopupController.setActivateEdit(true);
        // The popup edits a clone in edit mode; the original vaccination becomes the edit item.
        FXVaccination clonedVaccination = vaccination.clone();
        vaccinationPopupController.setModel(clonedVaccination);
        activeControllerHelper.activateController(vaccinationPopupController);
    }

    @Override
    public void onVaccinationDelete(FXVaccination vaccination) {
        // The single vaccination is wrapped in an immutable one-element list; List.of throws
        // NullPointerException on a null vaccination.
        deleteVaccinationPopupController.setModel(List.of(vaccination));
        activeControllerHelper.activateController(deleteVaccinationPopupController);
    }

    @Override
    public void onMedicationData(MedicationData pssMedication) {
        // Leaves the itemEdited flag as it was, unlike the AI companion path, which resets it to
        // false first.
        medicationPopupController.integrateMedicationData(pssMedication);
        activeControllerHelper.activateController(medicationPopupController);
    }

    @Override
    public void onAiCompanionAction(AiCompanionAction action, AiCompanionPayload body) {
        boolean actionConsumed = false;
        // Only PRESCRIBE_MEDICATION with a MedicationData payload is handled; any other action, or
        // that action with another payload type, is just logged as not started.
        switch (action) {
            case PRESCRIBE_MEDICATION: {
                if (body instanceof MedicationData) {
                    LOG.info("[AI Companion] Processing PRESCRIBE_MEDICATION action");
                    actionConsumed = true;
                    // itemEdited false makes the medication popup's result count as a new
                    // prescription.
                    setItemEdited(false);
                    medicationPopupController.integrateMedicationData((MedicationData) body);
                    activeControllerHelper.activateController(medicationPopupController);
                }
                break;
            }
            default:
                break;
        }

        if (!actionConsumed) {
            LOG.info(String.format("[AI Companion] Failed to start %s action: %s", action, body));
        }
    }

    @Override
    public void onNavigationAction(final NavigationAction navigationAction) {
        // no action
    }

    /**
     * Closes the delete-vaccination popup and leaves the contact unchanged.
     */
    @Override
    public void onDeleteVaccinationCancel() {
        activeControllerHelper.deactivateAndResetActiveController();
    }

    /**
     * The popup is deactivated before the deletion runs. Unlike the confirmed delete paths, the
     * deletion is called directly here rather than through contactQueue.
     */
    @Override
    public void onDeleteVaccination(List<FXVaccination> vaccinations) {
        activeControllerHelper.deactivateAndResetActiveController();
        doOnSubContactItemsDelete(vaccinations);
    }

    /**
     * The refresh comes after the popup is deactivated, so the view is redrawn from the contact
     * once no popup is active.
     */
    @Override
    public void onVaccinationCancel() {
        UserActionLogger.logAction();
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    /**
     * The contact receives a clone rather than the popup's own object, while listeners are
     * notified with the original instance. The popup is closed and the view refreshed in between.
     */
    @Override
    public void onVaccinationSaved(final FXVaccination vaccination) {
        UserActionLogger.logActionOn(vaccination);
        FXVaccination clonedVaccination = vaccination.clone();
        updateLinkedSubContactItem(clonedVaccination);
        deactivateActiveController();
        refreshWithCurrentContact();
        notifySubContactItemCreated(vaccination);
    }

    /**
     * If canReloadContact refuses, only the popup is closed and the view stays enabled. Otherwise
     * the view is disabled before the reload is queued and started.
     */
    @Override
    public void onVaccinationFailed() {
        deactivateActiveController();
        final FXContact currentContact = getCurrentContact();
        if (canReloadContact(currentContact)) {
            setViewDisable(true);
            reloadContact(currentContact);
        }
    }

    /**
     * Refreshes by passing the contact this controller already holds back into setContact.
     */
    @Override
    public void refreshView() {
        setContact(getContact());
    }

    /**
     * A missing contact counts as clean; otherwise the contact's own dirty flag decides.
     */
    @Override
    public boolean isDirty() {
        return (getContact() != null) && getContact().getDirty();
    }

    /**
     * The view is disabled while the confirmation dialog is open. On OK the delete is queued and
     * the view stays disabled for the queued work; on any other result it is re-enabled straight
     * away.
     */
    @Override
    public void onSubContactItemDelete(final FXSubContactItem subContactItem) {
        UserActionLogger.logActionOn(subContactItem);
        setViewDisable(true);
        dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                final QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> doOnSubContactItemDelete(subContactItem));
                contactQueue.add(contactQueueEntry);
                processQueue();
            } else {
                setViewDisable(false);
            }
        });
    }

    /**
     * Removing a SOEP line asks for no confirmation and does not disable the view, unlike
     * onSubContactItemDelete. The delete is still queued behind any pending contact work.
     */
    @Override
    public void onDeleteLine(final FXSOEPRule fxsoepRule) {
        UserActionLogger.logActionOn(fxsoepRule);
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnSubContactItemDelete(fxsoepRule));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Same flow as the single-item delete, but every item is logged first and one queue entry
     * deletes the whole collection. An empty collection still shows the dialog.
     */
    @Override
    public void onSubContactItemsDelete(final Collection<? extends FXSubContactItem> subContactItems) {
        subContactItems.forEach(UserActionLogger::logActionOn);
        setViewDisable(true);
        dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, dialogResult -> {
            if (dialogResult == Dialogs.DialogResult.OK) {
                final QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> doOnSubContactItemsDelete(subContactItems));
                contactQueue.add(contactQueueEntry);
                processQueue();
            } else {
                setViewDisable(false);
            }
        });
    }

    /**
     * Opening the parameters popup is queued like the other contact changes rather than run at
     * once.
     */
    @Override
    public void onParametersCreate() {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(this::doOnParametersCreate);
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Works on a clone that includes the entries, so pruning and linking below do not touch the
     * group object held by the popup.
     */
    @Override
    public void onParameterGroupSaved(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
        UserActionLogger.logActionOn(parameterGroup);
        deactivateActiveController();
        setViewDisable(true);
        final FXParameterGroup parameterGroupClone = FXParametersUtility.cloneWithEntries(parameterGroup);

        // When the FXParameterGroupEntry has a outdater when saving, it can be deleted
        final Iterator<FXParameterGroupEntry> it = parameterGroupClone.getParameterGroupEntries().iterator();
        // Removal goes through the iterator because, for the standard collections, removing inside
        // a for-each throws ConcurrentModificationException. For example, entries A, B (with an
        // outdater) and C leave A and C.
        while (it.hasNext()) {
            if (it.next().getOutdater() != null) {
                it.remove();
            }
        }

        // The group itself is linked into the contact before any of its entries.
        updateLinkedSubContactItem(parameterGroupClone);
        // When an existing group is being edited, the entries of the original edited item go to
        // migrateSubContacts with null. For a new group, each remaining cloned entry is linked on
        // its own. The assert is checked only when assertions are enabled.
        if (isItemEdited()) {
            assert getEditItem() instanceof FXParameterGroup;
            final FXParameterGroup        editedParameterGroup = (FXParameterGroup) getEditItem();
            for (final FXParameterGroupEntry editEntry : editedParameterGroup.getParameterGroupEntries()) {
                AbstractUpdateContactVisitor.migrateSubContacts(editEntry, null);
            }
        } else {
            for (final FXParameterGroupEntry clonedEntry : parameterGroupClone.getParameterGroupEntries()) {
                updateLinkedSubContactItem(clonedEntry);
            }
        }
        // The lookup runs in the background. The parameter panel linking is updated only when the
        // group found with default entries is the very clone just saved, which is a reference
        // comparison. On completion the view is re-enabled, redrawn, and every listener is told
        // that parameters changed.
        doAsync(() -> {
            final FXParameterGroup parameterPanel = FXParametersUtility.findParameterGroupWithDefaultEntries(contact);
            if (parameterPanel == parameterGroupClone) {
                FXParametersUtility.updateParameterPanelLinking(contact, parameterPanel);
            }
            return parameterPanel;
        }, parameterPanel -> {
            setViewDisable(false);
            refreshWithCurrentContact();
            listeners.forEach(listener -> listener.onParametersChanged());
        });
    }

    /**
     * The group to edit is captured in the queued closure at call time.
     */
    @Override
    public void onParametersEdit(final FXParameterGroup parameterGroup) {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnParametersEdit(parameterGroup));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Cancelling leaves the contact's parameter groups as they were; only the view state and the
     * active popup are reset.
     */
    @Override
    public void onParameterGroupCancel() {
        UserActionLogger.logAction();
        setViewDisable(false);
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    /**
     * Requires the contact to have a current sub-contact. The link is made both ways: the item
     * joins the sub-contact's item set, and the sub-contact joins the item's sub-contact set.
     * Because both are Sets, adding an item already present changes nothing.
     */
    @Override
    public void onPlannedItemCreated(final FXPlannedItem plannedItem) {
        UserActionLogger.logActionOn(plannedItem);
        final FXSubContact             currentSubContact = getContact().getCurrentSubContact();
        final Set<FXSubContactItem>    subContactItems   = currentSubContact.subContactItemsProperty().get();
        subContactItems.add(plannedItem);
        plannedItem.subContactsProperty().get().add(currentSubContact);
        subContactController.addPlannedItemLine(plannedItem);
        refreshWithCurrentContact();
    }

    /**
     * Only one search runs at a time. A call made during a running search just records its key and
     * returns instead of starting a second search.
     */
    @Override
    public void onClinicalLabelSearch(final FXSOEPRule soepRule, final String key) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onClinicalLabelSearch");
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
            return;
        }
        quickSearchInProgress = true;
        doClinicalLabelSearch(soepRule, key);
    }

    /**
     * PDF creation and printing both happen in the background, with one print call per generated
     * file, so an empty list prints nothing. The completion callback re-enables the view.
     */
    @Override
    public void onDocumentPrint(final FXSubContactItem fxSubContactItem) {
        UserActionLogger.logActionOn(fxSubContactItem);
        doAsync(() -> {
            List<File> pdfs = pdfCreationService.createDocument(fxSubContactItem, this.getPatient());
            for (final File pdf : pdfs) {
                printerService.printDocument(pdf, fxSubContactItem);
            }
            return null;
        }, data->{
            setViewDisable(false);
        });
    }

    /**
     * Follows the same flow as printing, but each generated PDF is opened through
     * hostServicesDelegate instead of being printed.
     */
    @Override
    public void onDocumentPreview(final FXSubContactItem fxSubContactItem) {
        UserActionLogger.logActionOn(fxSubContactItem);
        doAsync(() -> {
            List<File> pdfs = pdfCreationService.createDocument(fxSubContactItem, this.getPatient());
            for (final File pdf : pdfs) {
                hostServicesDelegate.showDocument(pdf);
            }
            return null;
        }, data->{
            setViewDisable(false);
        });
    }

    /**
     * The checkbox value is captured in the queued closure, so the step sees the value from the
     * time of the click.
     */
    @Override
    public void onCreateEpisodeSelectionChanged(boolean selected) {
        UserActionLogger.logActionOn(getContact());
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnCreateEpisodeSelectionChanged(selected));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Forwarded straight to the listeners without going through the queue.
     */
    @Override
    public void onEpisodeChanged() {
        listeners.forEach(listener -> listener.onEpisodeChanged());
    }

    /**
     * Also called from the multEMediatt retraction loop in deleteSubContact for each revoked
     * letter, so those updates join the same queue.
     */
    @Override
    public void onSubContactItemChanged(FXSubContactItem subContactItem) {
        UserActionLogger.logActionOn(subContactItem);
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnSubContactItemChanged(subContactItem));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * A blank EncounterCreationData with SubContactType.SOEP is the default for a new sub-contact.
     */
    @Override
    public void newSubContact() {
        final EncounterCreationData encounterCreationData = new EncounterCreationData();
        newSubEncounter(encounterCreationData, SubContactType.SOEP);
    }

    /**
     * When no popup is active and the contact can be reloaded, the view is disabled, the new
     * sub-encounter is queued ahead of a contact reload, and processing starts now. Otherwise only
     * the sub-encounter is queued, and processQueue is not called from this method.
     */
    @Override
    public void newSubEncounter(final EncounterCreationData encounterCreationData, final SubContactType type) {
        if (!isActive() && canReloadContact(getContact())) {
            setViewDisable(true);
            queueNewSubEncounter(encounterCreationData, type);
            queueReloadContact(getContact());
            processQueue();
        } else {
            queueNewSubEncounter(encounterCreationData, type);
        }
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        // Ignore by default
    }

    /**
     * Selecting an ICPC-2 code triggers a lookup of library documents for that SOEP rule.
     */
    @Override
    public void onICPC2CodeSelection(FXSOEPRule lastSelectedSOEPRule) {
        findLibraryDocumentData(lastSelectedSOEPRule);
    }

    @Override
    public void onOpenLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments, final List<FXLibraryDocumentData> patientGuidelines) {
        openLibraryDocuments(libraryDocuments, patientGuidelines);
    }

    /**
     * The list is captured by reference in the queued closure, so doRepeatMedication sees any
     * changes made to it before the entry runs.
     */
    @Override
    public void repeatMedication(final List<FXMedicationEntry> medicationEntries) {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doRepeatMedication(medicationEntries));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    @Override
    public void prescribeCalciumMedication() {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(this::doPrescribeCalciumMedication);
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    public FXTreatment getTreatment() {
        return treatment;
    }

    @Override
    public void setTreatment(final FXTreatment treatment) {
        this.treatment = treatment;
    }

    /**
     * The agenda URL is fetched in the background for the current patient's id. It is opened
     * through the application's host services only when it is not blank, so null, empty or
     * whitespace-only results are ignored.
     */
    @Override
    public void onAgendaUrl() {
        doAsync(() -> injector.getInstance(AgendaService.class).getAgendaUrlForCurrentPatient(getPatient().getId()), url -> {
            if (StringUtils.isNotBlank(url)) {
                EMRApp.getInstance().getHostServices().showDocument(url);
            }
        });
    }

    /**
     * Exceptions are not handled here; each one is handed to every listener.
     */
    @Override
    public void onEHealthCommunicationException(final EHealthCommunicationException e) {
        listeners.forEach(contractViewListener -> contractViewListener.onEHealthCommunicationException(e));
    }

    /**
     * The executable path is handed unchanged to every listener.
     */
    @Override
    public void onRunLabRequest(final String executablePath) {
        listeners.forEach(contractViewListener -> contractViewListener.onRunLabRequest(executablePath));
    }

    @Override
    public void onParameterGroup(FXParameterGroup parameterGroup) {
        throw new NotImplementedException();
    }

    @Override
    public void onConsentsDeleted() {
        listeners.forEach(CreateContactControllerListener::onConsentsDeleted);
    }

    /**
     * Does nothing when canReloadContact refuses. Unlike onVaccinationFailed, the view is not
     * disabled before reloading.
     */
    @Override
    public void reloadCurrentContact() {
        final FXContact fxContact = getCurrentContact();
        if (canReloadContact(fxContact)) {
            reloadContact(fxContact);
        }
    }

    /**
     * The reload is added after any entries already waiting in contactQueue, and processing is
     * then started.
     */
    public void reloadContact(final FXContact contact) {
        queueReloadContact(contact);
        processQueue();
    }

    /**
     * The SOEP rule is set first and the type is switched to ALL before activation. The search
     * text is passed only after the controller is active.
     */
    @Override
    public void onMoreResults(final FXSOEPRule soepRule, final String text) {
        setCodeLookupSOEPRule(soepRule);
        codeLookupController.setCodeLookupType(CodeLookupType.ALL);
        activeControllerHelper.activateController(codeLookupController);
        codeLookupController.activateThesaurusWithSearchText(text);
    }

    @Override
    public void subContactConfidentialityChanged() {
        final QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(this::doOnSubContactConfidentialityChanged);
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    @Override
    public void deleteSubContact(final FXSubContact subContact) {
        // The letters are collected and the patient is read before the dialog opens, so the
        // asynchronous retraction works on these values.
        final List<FXLetter> multEMediattLetters = FXLetterUtility.extractRetractableMultEMediattLetters(subContact);
        final FXPatient      currentPatient      = getPatient();

        UserActionLogger.logActionOn(subContact);
        // When retractable multEMediatt letters exist, deleting requires the user to confirm their
        // retraction. A transient sub-contact that is not dirty is removed without asking. Any
        // other sub-contact goes through the normal delete confirmation.
        if (!multEMediattLetters.isEmpty()) {
            dialogs.messageKey("application.popup.contact.mult.emediatt.letter.present.msg",
                               "application.popup.contact.mult.emediatt.letter.present.title",
                               getRecordLanguage(),
                               true,
                               value -> {
                                   // Any result other than OK leaves both the sub-contact and its
                                   // letters untouched.
                                   if (Dialogs.DialogResult.OK == value) {
                                       // Each attestation is retracted online, and its letter is
                                       // marked REVOKED and queued as changed. The sub-contact is
                                       // removed from the model in the completion callback, after
                                       // the loop.
                                       doAsyncOnline(() -> {
                                           for (final FXLetter letter : multEMediattLetters) {
                                               injector.getInstance(MultEMediattService.class).retractAttestation(currentPatient, letter, false, true);
                                               letter.setReviewState(LetterStatusOUTType.REVOKED);
                                               onSubContactItemChanged(letter);
                                           }
                                           return null;
                                       }, Void -> deleteLocalModelAndProgateUp(subContact));
                                   }
                               });
        } else if (subContact.isTransient() && !subContact.dirtyProperty().getValue()) {
            deleteLocalModelAndProgateUp(subContact);
        } else {
            // Any result other than OK leaves the sub-contact in place.
            dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, value -> {
                if (value == Dialogs.DialogResult.OK) {
                    // A persisted sub-contact is removed from the local model first and the view
                    // re-enabled, then doOnSubContactDelete is queued. A transient one only needs
                    // the local removal and propagation.
                    if (!subContact.isTransient()) {
                        deleteLocalModel(subContact);
                        setViewDisable(false);
                        final QueueEntry contactQueueEntry = new QueueEntry();
                        contactQueueEntry.setOnProcess(() -> doOnSubContactDelete(subContact));
                        contactQueue.add(contactQueueEntry);
                        processQueue();
                    } else {
                        deleteLocalModelAndProgateUp(subContact);
                    }
                }
            });
        }
    }

    @Override
    public void onVaccinnetValidationCanceled() {
        // Not implemented
    }

    @Override
    public void onVaccinnetValidationContinued() {
        // Not implemented
    }

    /**
     * The vaccination can be null; then only the popup is closed and the view refreshed, without
     * linking anything.
     */
    @Override
    public void onVaccinnetResultPopupClosed(final FXVaccination vaccination) {
        if (vaccination != null) {
            updateLinkedSubContactItem(vaccination.clone());
        }
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    /**
     * onValidateSubContact is checked first, and listeners are not asked when it fails. After
     * that, only the first listener decides. With no listeners the result is false, and listeners
     * after the first are never asked.
     */
    @Override
    public boolean onValidateContact() {
        return onValidateSubContact() && listeners
                .stream()
                .findFirst()
                .filter(CreateContactControllerListener::onValidateContact)
                .isPresent();
    }

    /**
     * Both arguments are ignored; linking a health approach is handled as a change of the current
     * sub-contact.
     */
    @Override
    public void onLinkHealthApproach(final FXHealthApproach healthApproach, final boolean isEmptyHealthApproach) {
        onCurrentSubContactChanged();
    }

    /**
     * Nothing happens without a current contact. The panel linking is updated and the contact
     * marked dirty before validation, so a failed validation still leaves those changes on the
     * contact; only the queued step is skipped.
     */
    @Override
    public void saveParametersFromOutsideContact(final FXParameterGroup parameterGroup) {
        UserActionLogger.logActionOn(parameterGroup);
        final FXContact currentContact = getContact();
        if (currentContact != null) {
            FXParametersUtility.updateParameterPanelLinking(currentContact, parameterGroup);
            currentContact.setDirty(true);
            if (validate(currentContact)) {
                final QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> doOnParameterPanelValuesChanged(parameterGroup));
                contactQueue.add(contactQueueEntry);
                processQueue();
            }
        }
    }

    /**
     * Identical to the outside-contact path except that the queued step is
     * doOnParameterSectionValuesChanged.
     */
    @Override
    public void saveParametersFromInsideContact(final FXParameterGroup parameterGroup) {
        UserActionLogger.logActionOn(parameterGroup);
        final FXContact currentContact = getContact();
        if (currentContact != null) {
            FXParametersUtility.updateParameterPanelLinking(currentContact, parameterGroup);
            currentContact.setDirty(true);
            if (validate(currentContact)) {
                final QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> doOnParameterSectionValuesChanged(parameterGroup));
                contactQueue.add(contactQueueEntry);
                processQueue();
            }
        }
    }

    @Override
    public void onCreatePrescriptions(List<FXMedicationEntry> selectedMedicationEntries, PrescriptionPreferenceType selectedPrescriptionPreferenceType) {
    }

    /**
     * Creating a new follow-up passes null, while openPregnancyFollowUpPopup passes an existing
     * pregnancy. Both end in the same one-argument onPregnancyFollowUpCreate.
     */
    @Override
    public void onPregnancyFollowUpCreate() {
        onPregnancyFollowUpCreate(null);
    }

    @Override
    public void openPregnancyFollowUpPopup(FXPregnancy fxPregnancy) {
        onPregnancyFollowUpCreate(fxPregnancy);
    }

	@Override
	public void onPregnancyFollowUpSaved(FXPregnancy pregnancy, List<FXPregnancyFollowUpEntry> followUpEntries) {
		// Links happen with the false flag and before the entries are updated. The listeners are
		// only notified, and the popup only closed and the contact refreshed, after all linking
		// and updating is done.
		FXEpisode episode = pregnancy.getEpisode();

		if (episode != null) {
			episode.getHealthApproaches().forEach(h -> this.onLinkHealthApproach(h, false));
		}

		followUpEntries.forEach(entry -> {
			UserActionLogger.logActionOn(entry);
			// Passes entry.clone() rather than the entry object held by the popup.
			updateLinkedSubContactItem(entry.clone());
		});

		this.listeners.forEach(l -> l.onPregnancyChanged());
		deactivateActiveController();
		refreshWithCurrentContact();
	}

	@Override
	public void onPregnancyFollowUpCancel() {
		deactivateActiveController();
		refreshWithCurrentContact();
	}

	@Override
	public void onPregnancyFollowUpEdit(final FXPregnancyFollowUpEntry followUpEntry) {
		// The edited flag and the edit item are set before the asynchronous pregnancy lookup. If
		// the patient has no current pregnancy, no popup opens, but these flags stay set.
		UserActionLogger.logActionOn(getContact());
		setItemEdited(true);
		setEditItem(followUpEntry);

		doAsync(() -> injector.getInstance(PregnancyService.class).findCurrentByPatient(getPatient()), (FXPregnancy currentPregnancy) -> {
			if (currentPregnancy != null) {
				List<FXPregnancyChildInfo> childFollowUpModel = Collections.singletonList(followUpEntry.getChildInfo());
				// This changes the entry's own child info, so that the popup's single-child model
				// holds only the entry being edited.
				followUpEntry.getChildInfo().setFollowUpEntries(Collections.singletonList(followUpEntry));

				pregnancyFollowUpPopupController.setEditMode(true);
				pregnancyFollowUpPopupController.setPregnancyModel(currentPregnancy);
				pregnancyFollowUpPopupController.setChildFollowUpModel(childFollowUpModel);
				// Every popup setter is called before activateController, so the popup is fully
				// configured when it becomes active.
				pregnancyFollowUpPopupController.configureAccessAttributes(false);

				activeControllerHelper.activateController(pregnancyFollowUpPopupController);
			}
		});
	}

	@Override
	public void onOpenPatientRecord(final FXPatient patient) {
		this.listeners.forEach(l -> l.onOpenPatientRecord(patient));
	}

	@Override
	public void onPatientUpdated(FXPatient patient) {
		this.listeners.forEach(l -> l.onPatientUpdated(patient));
	}

	@Override
	public void onMedicationStopSaved() {
		this.listeners.forEach(CreateContactControllerListener::onMedicationChanged);
	}

	@Override
	public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language) {
		onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_CONTACT);
	}

	@Override
	public void onJuglansButtonClicked(FXCodedItem codedItem) {
		this.listeners.forEach(l -> l.onJuglansButtonClicked(codedItem));
	}

	public void openCompanionPlans() {
		this.listeners.forEach(JuglansViewListener::onOpenCompanionPlansRequested);
	}

	@Override
	public void configureFocusTraversalToButtons(final Node firstNode, final Node lastNode) {
		// Ignored while this controller is inactive, so an inactive contact view is never
		// reconfigured.
		if (isActive()) {
			contactView.configureFocusTraversalToButtons(firstNode, lastNode);
		}
	}

	@Override
	public void setCurrentHealthApproach(final FXHealthApproach healthApproach, final boolean isHealthApproachNew) {
		QueueEntry contactQueueEntry = new QueueEntry();
		// The health approach and the isNew flag are captured now. doSetCurrentHealthApproach runs
		// when this queue entry is processed, not during this call.
		contactQueueEntry.setOnProcess(() -> doSetCurrentHealthApproach(healthApproach, isHealthApproachNew));
		contactQueue.add(contactQueueEntry);
		processQueue();
	}

	@Override
	public void setSubContactItemRecords(final Set<FXSubContactItem> subContactItems) {
		// Adds one queue entry per item in the set's iteration order. An empty set queues nothing,
		// but processQueue is still called.
		subContactItems.forEach(scir -> {
			QueueEntry scirsQueueEntry = new QueueEntry();
			scirsQueueEntry.setOnProcess(() -> doOnSubContactItemChanged(scir));
			contactQueue.add(scirsQueueEntry);
		});

		processQueue();
	}

	@Override
	public boolean onValidateSubContact() {
		// An inactive controller always passes validation; only an active one asks the sub-contact
		// controller.
		return !isActive() || subContactController.onValidateSubContact();
	}

	@Override
	public void reset() {
		setViewDisable(false);
	}

	@Override
	public void setViewDisable(boolean viewDisable) {
		super.setViewDisable(viewDisable);
		// After the base class applies the flag, listeners are told about it, so they can react to
		// the contact view becoming enabled or disabled.
		this.listeners.forEach(l -> l.onCreateContactDisabled(viewDisable));
	}

	public boolean isPrintChronicPainDocument() {
		return printChronicPainDocument;
	}

	public void setPrintChronicPainDocument(boolean printChronicPainDocument) {
		this.printChronicPainDocument = printChronicPainDocument;
	}

	public boolean isTarifPlusEFact() {
		return tarifPlusEFact.get();
	}

	public void setTarifPlusEFact(boolean tarifPlusEFact) {
		this.tarifPlusEFact.set(tarifPlusEFact);
	}

	public BooleanProperty tarifPlusEFactProperty() {
		return tarifPlusEFact;
	}

	public boolean isTarifPlusPatient() {
		return tarifPlusPatient.get();
	}

	public void setTarifPlusPatient(boolean tarifPlusPatient) {
		this.tarifPlusPatient.set(tarifPlusPatient);
	}

	public BooleanProperty tarifPlusPatientProperty() {
		return tarifPlusPatient;
	}

	public boolean isNewDealStatus() {
		return newDealStatus.get();
	}

	public void setNewDealStatus(boolean newDealStatus) {
		this.newDealStatus.set(newDealStatus);
	}

	@Override
	public void onPatientRecordItemCreated() {
		onEpisodeChanged();
	}

	protected boolean isTarifPlusEnabled() {
		// Both conditions must hold: the context is online and the user has READ access to
		// TARIFICATION.
		return context.isOnline() && accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES);
	}

	protected void continueAfterUpdateThirdPayerOverride(FXHealthInsurance healthInsurance, FXInsuranceCurrentData insuranceCurrentData, boolean tarifPlusEFact, boolean tarifPlusPatient, FXContact contact) {
		// if the (open) e-fact choice is different than the (hidden) third payer value, we need to update third payer value
		if (isTarificationEnabled(contact.getType()) && (tarifPlusEFact != isTarificationEFactEnabled(healthInsurance, insuranceCurrentData)) && insuranceCurrentData != null && !insuranceCurrentData.isTransient()) {
			doAsync(() -> {
				FXInsuranceCurrentData clone = insuranceCurrentData.clone();
				// Stores null when the choice matches the plain third-payer value, so the default
				// applies again; otherwise it stores the choice. Example: isThirdPayer is true and
				// the user picks e-fact false, so the override becomes false. If the user later
				// picks true, the override becomes null.
				clone.setThirdPayerOverride((tarifPlusEFact == isThirdPayer(healthInsurance, insuranceCurrentData)) ? null : tarifPlusEFact);
				return injector.getInstance(InsuranceCurrentDataService.class).update(clone);
			}, response -> {
				setInsuranceCurrentData(response);
				continueWithTarifPlus(tarifPlusEFact, tarifPlusPatient, contact, healthInsurance);
			}, exception -> {
				// On failure the stored insurance current data is left unchanged, and the
				// TarifPlus flow still goes on with the user's choices.
				LOG.log(Level.WARNING, "Could not update third payer override setting", exception);
				continueWithTarifPlus(tarifPlusEFact, tarifPlusPatient, contact, healthInsurance);
			});
			// Both callbacks above continue the flow, so returning here keeps
			// continueWithTarifPlus from running twice.
			return;
		}

		continueWithTarifPlus(tarifPlusEFact, tarifPlusPatient, contact, healthInsurance);
	}

	protected void continueWithTarifPlus(boolean tarifPlusEFact, boolean tarifPlusPatient, FXContact contact, FXHealthInsurance healthInsurance) {
		// When canOpenTarifPlus is false, the else branch at the bottom calls afterTarification
		// with both choices false.
		if (canOpenTarifPlus(tarifPlusEFact || tarifPlusPatient)) {
			// The checks run in this order. The unsupported insurer applies to both modes, while
			// the missing INSS and the missing insurance company block only e-fact. Each failure
			// shows a dialog whose callback re-enables the view.
			if (TarifPlusUtils.isUnsupportedHealthInsurance(healthInsurance)) {
				dialogs.messageKey("tarifplus.error.unsupportedhealthinsurance", null, getRecordLanguage(), false, dialogResult -> {
					setViewDisable(false);
				});
			} else if (tarifPlusEFact && StringUtils.isEmpty(contact.getPatient().getPerson().getInss())) {
				dialogs.messageKey("tarifplus.error.noinss", "tarifplus.error.noinss.title", getRecordLanguage(), false, dialogResult -> {
					setViewDisable(false);
				});
			} else if (tarifPlusEFact && (healthInsurance == null || StringUtils.isEmpty(healthInsurance.getCompanyId()))) {
				dialogs.messageKey("tarifplus.error.nohealthinsurance", "tarifplus.error.nohealthinsurance.title", getRecordLanguage(), false, dialogResult -> {
					setViewDisable(false);
				});
			} else if (context.isMainLocalContext()) {
				tarificationPopupController.setModel(contact, tarifPlusEFact, tarifPlusPatient);
				activeControllerHelper.activateController(tarificationPopupController);
			} else {
				afterTarification(contact, tarifPlusEFact, tarifPlusPatient);
			}
		} else {
			afterTarification(contact, false, false);
		}
	}

	protected boolean isTarificationEFactEnabled(FXHealthInsurance healthInsurance, FXInsuranceCurrentData insuranceCurrentData) {
		// A non-null third-payer override always wins. Otherwise e-fact is on when the patient is
		// a third payer or the insurance has a MediPrima agreement.
		if (insuranceCurrentData != null && insuranceCurrentData.getThirdPayerOverride() != null) {
			return insuranceCurrentData.getThirdPayerOverride();
		}

		return isThirdPayer(healthInsurance, insuranceCurrentData) || hasMediPrimaAgreement(healthInsurance);
	}

	protected boolean shouldDisableEFact(FXHealthInsurance healthInsurance) {
		if (healthInsurance == null || (healthInsurance.getType() == InsuranceType.MUTUALITY && healthInsurance.getStartDate() == null)) {
			// Disable if there is no company (or only a temporarily mutualiteit as company)
			return true;
		} else if (healthInsurance.getType() == InsuranceType.MUTUALITY) {
			// Enable if there is a (permanent) company id
			return false;
		} else if (healthInsurance.getType() == InsuranceType.PCSW) {
			// for PCSW insurances. Enable if start and end date are filled and now between these dates.
			Date now = new Date();
			return healthInsurance.getStartDate() == null || healthInsurance.getEndDate() == null || now.before(healthInsurance.getStartDate()) || now.after(healthInsurance.getEndDate());
		} else {
			// Disable if there is no (mutuality) company
			return healthInsurance.getType() == InsuranceType.OTHER_FIRM || healthInsurance.getType() == InsuranceType.NONE;
		}
	}

	protected boolean shouldDisableTarification(FXHealthInsurance healthInsurance) {
		// With advanced TarifPlus the e-attest button is never disabled, whatever the insurance.
		if (context.isAdvancedTarifPlusEnabled()) {
			return false;
		}

		// Without the advanced mode, only a mutuality insurance with a start date enables
		// tarification.
		return healthInsurance == null || (healthInsurance.getType() == InsuranceType.MUTUALITY && healthInsurance.getStartDate() == null) || (healthInsurance.getType() != InsuranceType.MUTUALITY);
	}

	protected boolean isTarificationPatientEnabled(ContactType contactType) {
		TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();
		// New-deal status decides the result by itself, before the session key is looked at.
		if (isNewDealStatus()) {
			return isTarificationDisabledNewDealStatusContactType(contactType);
		}
		// Needs a session key that offers e-attest or advanced mode; with no key the result is
		// false.
		return (applicationSessionKey != null) && (applicationSessionKey.isEAttestAvailable() || applicationSessionKey.isAdvanced());
	}

	protected void queueCancel(Dialogs.DialogResult dialogResult) {
		// The contact is read once here, so the queued cancel acts on this contact even if the
		// current contact changes before the queue runs.
		FXContact currentContact = getContact();
		if (dialogResult == Dialogs.DialogResult.OK && currentContact != null) {
			QueueEntry contactQueueEntry = new QueueEntry();
			contactQueueEntry.setOnProcess(() -> doOnCancel(currentContact));
			contactQueue.add(contactQueueEntry);
			processQueue();

		} else {
			// Any result other than OK, or having no current contact, just re-enables the view and
			// queues nothing.
			setViewDisable(false);
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected void setProccesingQueue(boolean processingQueue) {
		this.processingQueue = processingQueue;
	}

	protected boolean isProcessingQueue() {
		return processingQueue;
	}

	protected boolean isItemEdited() {
		return isItemEdited;
	}

	protected void setItemEdited(boolean isItemEdited) {
		this.isItemEdited = isItemEdited;
	}

	protected FXSubContactItem getEditItem() {
		// Returns the item only when the list holds exactly one. A null, empty or multi-item list
		// gives null.
		List<? extends FXSubContactItem> items = getEditItems();
		if (CollectionUtils.isNotEmpty(items) && items.size() == 1) {
			return items.get(0);
		}

		return null;
	}

	protected void setEditItem(FXSubContactItem editItem) {
		// Wraps the item in Collections.singletonList, which cannot be modified; getEditItems then
		// returns a one-element list.
		setEditItems(Collections.singletonList(editItem));
	}

	protected List<? extends FXSubContactItem> getEditItems() {
		return editItems;
	}

	protected void setEditItems(List<? extends FXSubContactItem> editItems) {
		this.editItems = editItems;
	}

	protected boolean isLinkCreatedHealthApproach() {
		return linkCreatedHealthApproach;
	}

	protected void setLinkCreatedHealthApproach(boolean linkCreatedHealthApproach) {
		this.linkCreatedHealthApproach = linkCreatedHealthApproach;
	}

	protected FXSOEPRule getCodeLookupSOEPRule() {
		return codeLookupSOEPRule;
	}

	protected void setCodeLookupSOEPRule(FXSOEPRule codeLookupSOEPRule) {
		this.codeLookupSOEPRule = codeLookupSOEPRule;
	}

	protected FXInsuranceCurrentData getInsuranceCurrentData() {
		return insuranceCurrentData;
	}

	protected void setInsuranceCurrentData(FXInsuranceCurrentData insuranceCurrentData) {
		this.insuranceCurrentData = insuranceCurrentData;
	}

	protected FXHealthInsurance getHealthInsurance() {
		return healthInsurance;
	}

	protected void setHealthInsurance(FXHealthInsurance healthInsurance) {
		this.healthInsurance = healthInsurance;
	}

	protected void setActiveController(Controller controller) {
		this.activeControllerHelper.setActiveController(controller);
	}

	protected FXEpisode getPregnancyEpisode() {
		return pregnancyEpisode;
	}

	protected void setPregnancyEpisode(FXEpisode pregnancyEpisode) {
		this.pregnancyEpisode = pregnancyEpisode;
	}

	protected void updateOpenTarifPlus(FXContact contact) {
		// A null contact leaves every TarifPlus flag as it was.
		if (contact != null) {
			ContactType contactType = contact.getType();

			if (isTarifPlusEnabled()) {
				// if there is insurance, the TarifPlus buttons can be activated
				seteAttestButtonDisable(shouldDisableTarification(getHealthInsurance()));
				seteFactButtonDisable(shouldDisableEFact(getHealthInsurance()));

				// In a medical house the buttons still get their disable state, but both tick
				// values are forced off.
				if (context.isMedicalHouse()) {
					// tarif plus should not be used in a maison médicale
					setTarifPlusEFact(false);
					setTarifPlusPatient(false);
				} else {
					setTarifPlusEFact(isTarifPlusEFact(getHealthInsurance(), getInsuranceCurrentData(), contactType));

					// tarif plus can be opened and patient can be ticked if efact is not ticked and tarification is enabled
					setTarifPlusPatient(!isTarifPlusEFact() && isTarificationEnabled(contactType) && isTarificationPatientEnabled(contactType) && !iseAttestButtonDisable());
				}
			} else {
				// If TarifPlus is not available, both ticks are cleared; the button disable flags
				// keep their previous values.
				setTarifPlusEFact(false);
				setTarifPlusPatient(false);
			}
		}
	}

	protected boolean validate(FXAbstractEntity entity) {
		// True only when validation in the ViewGroup group finds no constraint violations; other
		// validation groups are not checked here.
		return validator.validate(entity, ViewGroup.class).isEmpty();
	}

	protected boolean isPrintButtonDisable() {
		return printButtonDisable;
	}

	protected void setPrintButtonDisable(boolean printButtonDisable) {
		// The value is always stored, but it reaches the view only while this controller is
		// active.
		this.printButtonDisable = printButtonDisable;

		if (isActive()) {
			contactView.setPrintButtonDisable(printButtonDisable);
		}
	}

    protected boolean iseAttestButtonDisable() {
        return eAttestButtonDisable;
    }

    /**
     * Always records the value, but touches the view only when isActive() is true, so an inactive
     * controller just stores the flag.
     */
    protected void seteAttestButtonDisable(final boolean eAttestButtonDisable) {
        this.eAttestButtonDisable = eAttestButtonDisable;
        if (isActive()) {
            contactView.setEAttestButtonDisable(eAttestButtonDisable);
        }
    }

    protected boolean iseFactButtonDisable() {
        return eFactButtonDisable;
    }

    /**
     * Same pattern as the eAttest setter: store first, and forward to the view only while active.
     */
    protected void seteFactButtonDisable(final boolean eFactButtonDisable) {
        this.eFactButtonDisable = eFactButtonDisable;
        if (isActive()) {
            contactView.setEFactButtonDisable(eFactButtonDisable);
        }
    }

    /**
     * True only for a non-null contact that is not transient.
     */
    private boolean canReloadContact(final FXContact contact) {
        return contact != null && !contact.isTransient();
    }

    private boolean getFromContactClose() {
        return fromContactClose;
    }

    private void setFromContactClose(final boolean fromContactClose) {
        this.fromContactClose = fromContactClose;
    }

    /**
     * Without an open patient, prescription handling is skipped and the contact is saved at once.
     * With no selected medication entry, both switch paths also fall through to
     * continueContactCreation. The preview path prints later through the popup, while the other
     * preferences generate, send and print directly with the option from getPrintOption. A
     * preference outside the listed cases throws IllegalArgumentException, and a null one fails no
     * later than the switch.
     */
    private void doOnContactSave(final FXContact contact) {
        setFromContactClose(true);
        if(getPatient() == null) {
            continueContactCreation(contact);
            return;
        }

        // reset the AI assistant streaming context for the current patient
        browserContext.resetStreamingForPatientId(getPatient().getResourceId());
        browserContext.clearAiCounterCache();

        PrescriptionPreferenceType prescriptionPreferenceType = contact.getPrescPref();
        PrintOption printOption = getPrintOption(prescriptionPreferenceType);
        switch (prescriptionPreferenceType) {
        case PREVIEW_AND_PRINT:
            if (areNewMedicationsAdded(contact)) {
                generatePrescriptionsAndOpenPreview(contact);
            } else {
                continueContactCreation(contact);
            }
            break;
        case ONLY_PRINT:
        case ONLY_PRINT_HELENA:
        case ONLY_PDF:
        case ONLY_PDF_HELENA:
        case DO_NOT_PRINT:
        case DO_NOT_PRINT_HELENA:
            if (areNewMedicationsAdded(contact)) {
                generateAndPrintPrescriptions(contact, printOption);
            } else {
                continueContactCreation(contact);
            }
            break;
        default:
            throw new IllegalArgumentException(String.format("No implementation found for prescription type [%s]", prescriptionPreferenceType));
        }
    }

    /**
     * Printing is disabled exactly when no medication entry of the current contact is selected.
     */
    private void renderPrintButton() {
        setPrintButtonDisable(!areNewMedicationsAdded(contact));
    }

    /**
     * Keeps the prescriptions that are not selected. For example, flags true, false, false leave
     * the second and third.
     */
    private List<FXPrescription> filterPrescriptions(final List<FXPrescription> prescriptions) {
        return prescriptions.stream()
                .filter(prescription -> !prescription.getSelected())
                .collect(Collectors.toList());
    }
    /**
     * Patient and author are captured before the background task. The NIHII check runs inside that
     * task, so a missing number reaches handleCreatePrescriptionsException as
     * InvalidNihiiException instead of throwing on the calling thread.
     */
    private void generatePrescriptionsAndOpenPreview(final FXContact contact) {
        FXPatient currentPatient = contact.getPatient();
        FXUser author = context.getAuthor();

        doAsync(
                () -> {
                    // An empty or null NIHII stops generation before any prescription is built.
                    if (StringUtils.isEmpty(author.getPerson().getNihii())) {
                        throw new InvalidNihiiException();
                    }
                    List<FXPrescription> prescriptions = createPrescriptionHelper.generatePrescriptions(currentPatient, contact);
                    // Checked only when assertions are enabled: freshly generated prescriptions
                    // must not yet carry sub-contacts.
                    assert prescriptions.stream().allMatch(p -> p.getSubContacts().isEmpty());
                    return prescriptions;
                },
                (prescriptions) -> {
                    // only open the preview while a patient is still open
                    if (getPatient() != null) {
                        // The popup gets the generated list before it is activated, so it has data
                        // when it opens.
                        prescriptionPreviewPopupController.setPrescriptions(prescriptions);
                        activeControllerHelper.activateController(prescriptionPreviewPopupController);
                    }
                },
                this::handleCreatePrescriptionsException
        );
    }

    /**
     * Same NIHII guard as the preview path. The generated list is then handed on the UI callback
     * to a second asynchronous chain that persists, sends and prints.
     */
    private void generateAndPrintPrescriptions(final FXContact contact, final PrintOption printOption) {
        FXPatient currentPatient = contact.getPatient();
        FXUser author = context.getAuthor();

        doAsync(
                () -> {
                    if (StringUtils.isEmpty(author.getPerson().getNihii())) {
                        throw new InvalidNihiiException();
                    }
                    return createPrescriptionHelper.generatePrescriptions(currentPatient, contact);
                },
                (prescriptions) -> {
                    createPrescriptionsAndSendToHelenaAndRecipe(prescriptions, printOption);
                },
                this::handleCreatePrescriptionsException
        );
    }

    /**
     * All three branches re-enable the view. The NIHII case shows a localized message in the
     * record language and re-enables the view on dismissal. Validation errors are logged at INFO
     * and anything else at SEVERE, and both of these also continue the processing queue.
     */
    private void handleCreatePrescriptionsException(final Throwable exception) {
        if(exception instanceof InvalidNihiiException) {
            dialogs.messageKey("validation.error.nihii.prescription.message", "validation.error.nihii.prescription.title", getRecordLanguage(), false, value -> {
                setViewDisable(false);
                continueProcessingQueue();
            });
        } else if (exception instanceof RuntimeValidationException) {
            logException(exception, Level.INFO);
            dialogs.error(exception, () -> {
                setViewDisable(false);
                continueProcessingQueue();
            });
        } else {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                setViewDisable(false);
                continueProcessingQueue();
            });
        }
    }

    /**
     * Every branch still calls updateScreenAndContinueWithPrint with the last list that was
     * obtained before the failing step, so printing goes on even when an external service fails.
     * eHealth errors are first passed to listeners. Access denial and any other error show their
     * own message. A HelenaException is replaced by a generic localized Helena message.
     */
    private void handleHelenaAndRecipeException(final Throwable exception, final FXContact contact, final PrintOption printOption, final List<FXPrescription> createdPrescriptions) {
        if (exception instanceof EHealthCommunicationException eHealthCommunicationException) {
            listeners.forEach(l -> l.onEHealthCommunicationException(eHealthCommunicationException));
            updateScreenAndContinueWithPrint(contact, createdPrescriptions, printOption);
        } else if (exception instanceof AccessDeniedException) {
            updateScreenAndContinueWithPrint(contact, createdPrescriptions, printOption);
            EMRApp.logException(LOG, exception, Level.WARNING);
            dialogs.messageKey("error.access.denied", null, this.getRecordLanguage(), false, null);
        } else if(exception instanceof HelenaException) {
            logException(exception, Level.WARNING);
            updateScreenAndContinueWithPrint(contact, createdPrescriptions, printOption);
            dialogs.error(new HelenaException(I18NUtility.getMessage("Medical.privacyMgt.helena.error")), () -> {});
        } else {
            updateScreenAndContinueWithPrint(contact, createdPrescriptions, printOption);
            EMRApp.logException(LOG, exception, Level.WARNING);
            dialogs.error(exception, null, I18NUtility.getMessage("medication.recipe.unavailable"));
        }
    }

    /**
     * Runs only when online and the patient has a non-blank INSS; otherwise the input list is
     * returned unchanged. The result lists the Recipe-returned prescriptions first and then the
     * rest, so order can change. For example, [A to Recipe, B not, C to Recipe] becomes [A', C',
     * B].
     */
    private List<FXPrescription> sendToRecipe(final List<FXPrescription> prescriptions, final FXPatient patient) {
        if(context.isOnline() && StringUtils.isNotBlank(patient.getPerson().getInss())) {
            Pair<List<FXPrescription>, List<FXPrescription>> recipePair = createPrescriptionHelper.filterCreateOnRecipe(prescriptions);

            List<FXPrescription> prescriptionsToRecipe = recipePair.getLeft();
            List<FXPrescription> prescriptionsNotToRecipe = recipePair.getRight();

            List<FXPrescription> prescriptionsFromRecipe = injector.getInstance(PrescriptionService.class).createAllOnRecipe(patient, prescriptionsToRecipe);
            List<FXPrescription> allPrescriptions = new ArrayList<>();
            allPrescriptions.addAll(prescriptionsFromRecipe);
            allPrescriptions.addAll(prescriptionsNotToRecipe);
            return allPrescriptions;
        }
        return prescriptions;
    }

    /**
     * Mirrors sendToRecipe for Helena, guarded by online state and the availability flag read
     * before the async chain. The returned list puts Helena results before the prescriptions that
     * were not sent.
     */
    private List<FXPrescription> sendToHelena(final List<FXPrescription> prescriptions, final FXPatient patient, final String helenaId, final boolean isHelenaAvailable) throws Exception {
        if(context.isOnline() && isHelenaAvailable) {
            Pair<List<FXPrescription>, List<FXPrescription>> helenaPair = createPrescriptionHelper.filterCreateOnHelena(prescriptions);

            List<FXPrescription> prescriptionsToHelena = helenaPair.getLeft();
            List<FXPrescription> prescriptionsNotToHelena = helenaPair.getRight();

            List<FXPrescription> prescriptionsFromHelena = injector.getInstance(HelenaService.class).sendPrescriptions(prescriptionsToHelena, patient, helenaId);
            List<FXPrescription> allPrescriptions = new ArrayList<>();
            allPrescriptions.addAll(prescriptionsFromHelena);
            allPrescriptions.addAll(prescriptionsNotToHelena);
            return allPrescriptions;
        }
        return prescriptions;
    }

    /**
     * The screen is updated only if a patient is still open, but printing always follows, even
     * after the patient is closed.
     */
    private void updateScreenAndContinueWithPrint(final FXContact contact, final List<FXPrescription> prescriptions, final PrintOption printOption) {
        if (getPatient() != null) {
            prescriptions.forEach(prescription -> updateLinkedSubContactItem(prescription.clone() ));
            refreshWithCurrentContact();
        }

        printPrescriptions(contact, prescriptions, printOption);
    }

    /**
     * Language, the chronic pain flag and the patient are read before the background task. Only
     * prescriptions with their print flag set are rendered. When online, the Recipe PDF is
     * combined into the document; offline, a plain prescriptions PDF is used. On success the
     * medication entries are deselected, so areNewMedicationsAdded reports false afterwards.
     */
    private void printPrescriptions(final FXContact contact, final List<FXPrescription> prescriptions, final PrintOption printOption) {
        Language language = getRecordLanguage();
        boolean printChronicPainDocument = isPrintChronicPainDocument();
        List<FXPrescription> printablePrescriptions = prescriptions.stream().filter(FXPrescription::getPrint).collect(Collectors.toList());
        FXPatient currentPatient = getPatient();
        doAsync(() -> {
            if(context.isOnline()) {
                File recipePdf = injector.getInstance(PrescriptionService.class).recipePdf(currentPatient, printablePrescriptions);
                File prescriptionsFile = injector.getInstance(PDFCreationService.class).createPrescriptionsWithRecipePdf(printablePrescriptions, recipePdf);
                printOrShow(printOption, prescriptionsFile, true);
            } else {
                File prescriptionsFile = injector.getInstance(PDFCreationService.class).createPrescriptions(printablePrescriptions);
                printOrShow(printOption, prescriptionsFile, false);
            }
            if (printChronicPainDocument) {
                // The current time in milliseconds is part of the name, so repeated prints do not
                // share a temp file name.
                File painMedicationDoc = FileUtils.createTmpFile("chronic_pain_medication_doc" + System.currentTimeMillis(), ".pdf", true);
                // Only FR gets the French leaflet; every other language, including null, gets the
                // NL one.
                if(language == Language.FR) {
                    InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/reimbursement_chronic_pain_medication_FR.pdf");
                    FileUtils.copyInputStreamToFile(fileInputStream, painMedicationDoc);
                } else {
                    InputStream fileInputStream = getClass().getResourceAsStream("/pdfs/reimbursement_chronic_pain_medication_NL.pdf");
                    FileUtils.copyInputStreamToFile(fileInputStream, painMedicationDoc);
                }
                injector.getInstance(PrinterService.class).printLetter(painMedicationDoc);
            }

            return null;

        }, nullValue -> {
            deselectMedication(contact);
            // When the flow began from a contact save, the save is finished now. Otherwise the
            // view is re-enabled, and any non-empty print resets the preference to
            // preview-and-print.
            if (getFromContactClose()) {
                continueContactCreation(contact);
            } else {
                setViewDisable(false);
                if(prescriptions != null && !prescriptions.isEmpty()) {
                    // set the preference back to preview-and-print for the next prescriptions
                    contact.setPrescPref(PrescriptionPreferenceType.PREVIEW_AND_PRINT);
                }
            }
        }, this::handleSendPrescriptionException);
    }

    /**
     * A null file does nothing. PDF opens the file in the host's viewer. PRINTER uses printLetter
     * for the online combined file and printPrescription for the offline one. Any other option
     * does nothing.
     */
    private void printOrShow(final PrintOption printOption, final File prescriptionsFile, final boolean onFilePrinter) throws IOException, PrinterException {
        if(prescriptionsFile != null) {
            if (printOption == PrintOption.PDF) {
                hostServicesDelegate.showDocument(prescriptionsFile);
            } else if (printOption == PrintOption.PRINTER) {
                if (onFilePrinter) {
                    injector.getInstance(PrinterService.class).printLetter(prescriptionsFile);
                } else {
                    injector.getInstance(PrinterService.class).printPrescription(prescriptionsFile);
                }
            }
        }
    }

    /**
     * Visits the whole contact to collect medication entries and returns true if any is selected.
     * A contact without medication entries gives false.
     */
    private boolean areNewMedicationsAdded(final FXContact contact) {
        FindMedicationEntriesVisitor medicationEntriesVisitor = new FindMedicationEntriesVisitor();
        contact.accept(medicationEntriesVisitor);
        return medicationEntriesVisitor.getMedicationEntries().stream().anyMatch(me -> me.getSelected());
    }

    /**
     * Runs three dependent background steps: link and persist, then Recipe, then Helena. Each
     * step's result feeds the next. If Recipe fails, printing goes on with the persisted list. If
     * Helena fails, the error is wrapped in HelenaException and printing goes on with the Recipe
     * result. Helena id and availability are read before the chain starts.
     */
    private void createPrescriptionsAndSendToHelenaAndRecipe(final List<FXPrescription> prescriptions, final PrintOption printOption) {
        FXContact currentContact = getContact();
        FXPatient currentPatient = getPatient();
        String helenaId = context.getHelenaIdFor(currentPatient);
        boolean isHelenaAvailable = context.isHelenaAvailableFor(currentPatient);
        doAsync(() -> {
            // Sub-contact linking happens before PrescriptionService.create, so the prescriptions
            // are linked when they are persisted.
            prescriptions.forEach(subContactBehaviourHelper::linkCurrentSubContact);
            return injector.getInstance(PrescriptionService.class).create(currentPatient, prescriptions);
        }, createdPrescriptions -> {
            doAsync(() -> sendToRecipe(createdPrescriptions, currentPatient), doneRecipe -> {
                doAsync(() -> sendToHelena(doneRecipe, currentPatient, helenaId, isHelenaAvailable), doneHelena -> {
                    updateScreenAndContinueWithPrint(currentContact, doneHelena, printOption);
                }, ex -> {
                    handleHelenaAndRecipeException(new HelenaException(ex.getLocalizedMessage(), ex), currentContact, printOption, doneRecipe);
                });
            }, ex -> {
                handleHelenaAndRecipeException(ex, currentContact, printOption, createdPrescriptions);
            });
        }, this::handleCreatePrescriptionsException);
    }

    /**
     * After the error dialog is dismissed, the view is re-enabled, the queue continues and
     * listeners are asked to open the prescription overview.
     */
    private void handleSendPrescriptionException(final Throwable exception) {
        EMRApp.logException(LOG, exception, Level.SEVERE);
        dialogs.error(exception, () -> {
            setViewDisable(false);
            continueProcessingQueue();
            listeners.forEach(l -> l.onOpenPrescriptionOverview());
        });
    }

    /**
     * Clears the selection on every medication entry so the same entries are not prescribed again.
     */
    private void deselectMedication(final FXContact contact) {
        FindMedicationEntriesVisitor medicationEntriesVisitor = new FindMedicationEntriesVisitor();
        contact.accept(medicationEntriesVisitor);
        medicationEntriesVisitor.getMedicationEntries().forEach(me -> me.setSelected(false));
    }

    /**
     * Insurance data and the tarif flags are read before the save, so the callback uses the values
     * from the moment the save began. After a successful save it refreshes the summary if a
     * recurrence was produced, notifies sub-contact items and then goes through tarification or
     * directly to afterTarification.
     */
    private void continueContactCreation(final FXContact contact) {
        SaveContactVisitor saveContactVisitor = injector.getInstance(SaveContactVisitor.class);
        FXHealthInsurance currentHealthInsurance = getHealthInsurance();
        FXInsuranceCurrentData currentInsuranceCurrentData = getInsuranceCurrentData();
        boolean tarifPlusEFact = isTarifPlusEFact();
        boolean tarifPlusPatient = isTarifPlusPatient();

        // Turned off for the whole save so sub-contact event links are not processed while the
        // visitor writes the contact.
        subContactController.setDisableLinkToEvents(true);
        doAsync(() -> {
            contact.accept(saveContactVisitor);
            return null;
        }, nullValue -> {
            trackMatomoContact(contact);
            subContactController.setDisableLinkToEvents(false);

            if (saveContactVisitor.getRecurrence() != null) {
                refreshSummaryPane();
            }

            // notify the sub-contact items that the contact is saved
            notifySubContactItemsSaved(saveContactVisitor);

            if (isTarificationEnabled()) {
                continueAfterUpdateThirdPayerOverride(currentHealthInsurance, currentInsuranceCurrentData, tarifPlusEFact, tarifPlusPatient, contact);
            } else {
                afterTarification(contact, tarifPlusEFact, tarifPlusPatient);
            }

            // Runs after either tarification path has been entered, on the success path only. A
            // failed save goes to onFailureWithConflict instead.
            continueProcessingQueue();
        }, exception -> {
            subContactController.setDisableLinkToEvents(false);
            onFailureWithConflict.response(exception);
        });
    }

    /**
     * Requires both an eFact third-payer case and an existing tarif-plus session key.
     */
    private boolean canOpenTarifPlus(final boolean eFactThirdPayer) {
        return eFactThirdPayer && context.getTarifPlusApplicationSessionKey() != null;
    }

    /**
     * Re-enables the view before listeners hear of the save, passing along the tarif-plus flags
     * captured before saving.
     */
    private void afterTarification(final FXContact contact, final boolean withTarifPlusEFact, final boolean withTarifPlusPatient) {
        setViewDisable(false);
        listeners.forEach(l -> l.onContactSaved(contact, withTarifPlusEFact, withTarifPlusPatient));
    }

    /**
     * Specialists need advanced tarif plus. Non-specialists need to be a caregiver or GP in
     * training with tarif plus enabled. For example, a specialist without the advanced setting
     * gets false even if also a caregiver.
     */
    private boolean isTarificationEnabled() {
        return (context.getContext().isSpecialist() && context.isAdvancedTarifPlusEnabled()) ||
                ((context.isCaregiver() || context.isGPInTraining()) && isTarifPlusEnabled() && !context.getContext().isSpecialist());
    }

    /**
     * Returns false for document processing, file update, email, import, prescription and
     * deliberation contacts. Otherwise, including a null type, the result is whether the user is a
     * caregiver or GP in training. excludedType is reassigned so each nested check compares
     * against the next excluded type.
     */
    private boolean isTarificationEnabled(final ContactType contactType) {
        ContactType excludedType = ContactType.DOCUMENT_PROCESSING;
        if(excludedType != contactType) {
            excludedType = ContactType.FILE_UPDATE;
            if(excludedType != contactType) {
                excludedType = ContactType.EMAIL;
                if(excludedType != contactType) {
                    excludedType = ContactType.IMPORT;
                    if(excludedType != contactType) {
                        excludedType = ContactType.PRESCRIPTION;
                        if(excludedType != contactType) {
                            excludedType = ContactType.DELIBERATION;
                            if(contactType != excludedType) {
                                return context.isCaregiver() || context.isGPInTraining();
                            }
                        }
                    }
                }
            }
        }
        // Reached only when contactType matched one of the six excluded types.
        return false;
    }

	/**
	 * True only for a PCSW insurance whose period strictly contains the current time; a null
	 * insurance or a missing start or end date gives false. Example: start yesterday and end
	 * tomorrow gives true, but a current time equal to the start date gives false because
	 * Date.after is strict.
	 */
	private boolean hasMediPrimaAgreement(final FXHealthInsurance healthInsurance) {
		final Date now = new Date();
		if (healthInsurance == null || healthInsurance.getStartDate() == null || healthInsurance.getEndDate() == null) {
			return false;
		} else {
			return healthInsurance.getType() == InsuranceType.PCSW && now.after(healthInsurance.getStartDate())
					&& now.before(healthInsurance.getEndDate());
		}
	}

	/**
	 * Without medication access the preference is always overwritten with PREVIEW_AND_PRINT. With
	 * access, only a missing preference is filled: online from the user's preference, falling back
	 * to PREVIEW_AND_PRINT when that is null; offline with PREVIEW_AND_PRINT directly.
	 */
	private void updatePrescriptionPreference(final FXContact contact) {
		if (this.accessManager.hasAccess(MEDICATION_ACCESS_ATTRIBUTES)) {
			if (contact.getPrescPref() == null) {
				if (context.isOnline()) {
					final PrescriptionPreferenceType pref = this.context.getUserPrescriptionPreference();
					contact.setPrescPref(pref == null ? PrescriptionPreferenceType.PREVIEW_AND_PRINT : pref);
				} else {
					contact.setPrescPref(PrescriptionPreferenceType.PREVIEW_AND_PRINT);
				}
			}
		} else {
			contact.setPrescPref(PrescriptionPreferenceType.PREVIEW_AND_PRINT);
		}
	}

	private void doOnCancel(final FXContact contact) {
		// Event linking stays disabled for the whole asynchronous delete and is re-enabled on both
		// the success and the failure path.
		subContactController.setDisableLinkToEvents(true);
		// Captured before the visitor runs, so the later onEpisodeChanged decision reflects the
		// contact as it was when cancellation started.
		final boolean episodeChanged = this.hasCreatedHealthApproach(contact);

		final DeleteSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeleteSubContactItemVisitor.class);
		deleteSubContactItemVisitor.setContact(contact);
		// Deletion reasons are stamped on the vaccinations before the visitor runs, so that the
		// deletion carries them.
		this.deleteReasonVaccinations(contact);
		this.browserContext.resetStreamingForPatientId(getPatient().getResourceId());
		doAsync(() -> (FXContact) contact.accept(deleteSubContactItemVisitor), value -> {
			setViewDisable(false);
			subContactController.setDisableLinkToEvents(false);
			notifyParametersChanged(deleteSubContactItemVisitor);
			notifySubContactItemsSaved(deleteSubContactItemVisitor);
			silentlyRemoveFromTarifPlus(value);
			listeners.forEach(listener -> listener.onCreateContactCancelled(contact));
			if (episodeChanged) listeners.forEach(CreateContactControllerListener::onEpisodeChanged);
			this.browserContext.clearAiCounterCache();
			// Called last, after all listeners have reacted to the cancellation.
			continueProcessingQueue();
		}, exception -> {
			subContactController.setDisableLinkToEvents(false);
			onFailureWithConflict.response(exception);
		});
	}

	/**
	 * Only visible sub-contacts are processed; each of their vaccinations gets the acting user as
	 * author, the localized default deletion reason in the vaccination's own language, and the
	 * current time.
	 */
	private void deleteReasonVaccinations(final FXContact contact) {
		for (FXSubContact subContact : contact.subContactsProperty()) {
			if (!subContact.getHidden()) {
				subContact.subContactItemsProperty().stream().filter(i -> i instanceof FXVaccination).map(i -> (FXVaccination) i)
						.forEach(vaccination -> {
							vaccination.setAdditionalInfoAuthor(context.getOnBehalfof());
							vaccination.setAdditionalInfo(I18NUtility.getMessage("vaccination.delete.default.reason", vaccination.getLanguage()));
							vaccination.setAdditionalInfoLastModificationDate(new Date());
						});
			}
		}
	}

	/**
	 * True when any sub-contact created a health approach; callers use it to decide whether
	 * listeners get onEpisodeChanged.
	 */
	private boolean hasCreatedHealthApproach(final FXContact contact) {
		return contact.subContactsProperty().stream().anyMatch(sc -> sc.getCreatedHealthApproach() != null);
	}

	private void doOnSubContactDelete(final FXSubContact subContact) {
		// Title and date properties are unbound first, so they stop following their bindings while
		// the sub-contact is being removed.
		subContact.titleProperty().unbind();
		subContact.actionDateProperty().unbind();
		subContact.actionDateMaskProperty().unbind();

		final DeleteSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeleteSubContactItemVisitor.class);
		deleteSubContactItemVisitor.setContact(subContact.getContact());
		// Snapshot of the items taken on the calling thread, so the asynchronous work iterates a
		// fixed set regardless of later changes to the live list.
		final Set<FXSubContactItem> subContactItems = new HashSet<>(subContact.subContactItemsProperty());
		doAsync(() -> {
			assert !subContact.isTransient();
			// An item counts as linked only here when the revisions of this sub-contact found in
			// its links equal the whole link list. Example: links [S] are deleted, while links [S,
			// T] are only unlinked from S and keep T.
			final Predicate<FXSubContactItem> linkedOnlyToThisSubContact = item -> Revisions.of(subContact).in(item.subContactsProperty())
					.equals(item.subContactsProperty().get());
			final Consumer<FXSubContactItem> delete = item -> item.accept(deleteSubContactItemVisitor);
			final Consumer<FXSubContactItem> unlink = item -> item.subContactsProperty()
					.removeAll(Revisions.of(subContact).in(item.subContactsProperty()));
			subContactItems.stream().filter(linkedOnlyToThisSubContact).forEach(delete);
			subContactItems.stream().filter(linkedOnlyToThisSubContact.negate()).forEach(unlink);
			// The sub-contact itself is deleted only after its items have been deleted or
			// unlinked.
			return (FXSubContact) subContact.accept(deleteSubContactItemVisitor);
		}, deletedSubContact -> {
			notifyParametersChanged(deleteSubContactItemVisitor);
			notifySubContactItemsSaved(deleteSubContactItemVisitor);
			listeners.forEach(l -> l.onRemoveSubContact(subContact));
			if (subContact.getCreatedHealthApproach() != null) listeners.forEach(CreateContactControllerListener::onEpisodeChanged);
			continueProcessingQueue();
		}, onFailureWithConflict);

	}

	/**
	 * Precondition: at least one sub-contact must remain, because the first remaining one becomes
	 * current and get(0) throws on an empty list.
	 */
	private void deleteLocalModel(final FXSubContact subContact) {
		getContact().subContactsProperty().get().remove(subContact);
		getContact().setCurrentSubContact(getContact().subContactsProperty().get().get(0));
		if (isActive()) {
			contactView.setContact(getContact());
		}
	}

	/**
	 * Unlike the asynchronous path, this only changes the in-memory model and then notifies
	 * listeners.
	 */
	private void deleteLocalModelAndProgateUp(final FXSubContact subContact) {
		setViewDisable(false);
		deleteLocalModel(subContact);
		listeners.forEach(l -> l.onRemoveSubContact(subContact));
	}

	private void activateSubContactController(final FXSubContact subContact, final EncounterDisplayData encounterDisplayData) {
		this.activeSubContact = subContact;
		// Every setter runs before setModel, so the controller already knows the episodes, health
		// approaches and patient when the model arrives.
		subContactController.setHasActivePregnancyEpisode(getPregnancyEpisode() != null);
		subContactController.setEpisodes(getEpisodes());
		subContactController.setHealthApproaches(getHealthApproaches());
		subContactController.setPatient(getPatient());
		subContactController.setModel(subContact, encounterDisplayData);
		// Library lookups start after setModel because their callbacks compare against the
		// controller's current model.
		subContact.getSubContactItems().stream().filter(FXSOEPRule.class::isInstance).forEach(x -> findLibraryDocumentData((FXSOEPRule) x));
		activeSubContactControllerHelper.activateController(subContactController);
	}

	/**
	 * Returns null when every sub-contact is hidden or the collection is empty.
	 */
	private FXSubContact findFirstVisibleSubContact(final Collection<FXSubContact> subContacts) {
		return subContacts.stream().filter(subContact -> !subContact.getHidden()).findFirst().orElse(null);
	}

	private List<FXHealthApproach> getHealthApproaches() {
		return this.healthApproaches;
	}

	@Override
	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// A pending "link created health approach" request is consumed here: the flag is cleared
		// and the sub-contact's created approach becomes its health approach. The list is always
		// stored, but it is forwarded to the sub-contact controller only when a current
		// sub-contact exists.
		final FXSubContact currentSubContact = getContact() == null ? null :  getContact().getCurrentSubContact();
		if (this.isLinkCreatedHealthApproach() && currentSubContact != null) {
			this.setLinkCreatedHealthApproach(false);
			currentSubContact.setHealthApproach(currentSubContact.getCreatedHealthApproach());
		}
		this.healthApproaches = healthApproaches;
		if (currentSubContact != null) {
			this.subContactController.setHealthApproaches(healthApproaches);
		}
	}
	
	/**
	 * The active sub-contact is captured before the asynchronous lookup. Results are applied only
	 * if the controller still shows that same instance, so a lookup that finishes after the user
	 * switched sub-contacts is discarded. A null rule does nothing.
	 */
	private void findLibraryDocumentData(final FXSOEPRule soepRule) {
		if (soepRule == null) {
			return;
		}
		final FXSubContact activeSubContact = getActiveSubContact();
		doAsync(() -> {
			final List<FXLibraryDocumentData> documents = findAllLibraryDocumentData(soepRule, getRecordLanguage());
			final List<FXLibraryDocumentData> guidelines = findAllPatientGuidelines(soepRule, getRecordLanguage());
			return new ImmutablePair<>(documents, guidelines);
		}, pair -> {
			if (activeSubContact == this.subContactController.getModel()) {
				subContactController.setAssociatedLibraryDocumentsForICPC2Code(pair.getLeft(), soepRule);
				subContactController.setPatientGuidelines(pair.getRight(), soepRule);
			}
		});
	}

	/**
	 * Returns null when no patient is set.
	 */
	private FXContact getCurrentContact() {
		return getPatient() == null ? null : getPatient().getCurrentContact();
	}

	private void deactivateActiveController() {
		// Deactivation comes before reset, so the active controller is still known when it is
		// deactivated.
		this.activeControllerHelper.deactivateActiveController();
		this.activeControllerHelper.reset();
	}

	private void notifySubContactItemCreated(final FXSubContactItem subContactItem) {
		listeners.forEach(l -> l.onSubContactItemCreated(subContactItem));
	}

	/**
	 * Does nothing when there is no current contact. For an edit, the clone takes over the
	 * original's links. Otherwise it is attached to the current sub-contact. In both cases the
	 * contact is marked dirty.
	 */
	private <T extends FXSubContactItem> void updateLinkedSubContactItem(final T clonedItem) {
		final FXContact currentContact = getCurrentContact();
		if (currentContact != null) {
			if (isItemEdited()) {
				linkEditedSubContactItem(clonedItem, currentContact);
			} else {
				linkSubContactItem(clonedItem, currentContact);
			}
			currentContact.setDirty(true);
		}
	}

	private <T extends FXSubContactItem> void linkEditedSubContactItem(final T clonedItem, final FXContact currentContact) {
		// A single edit item takes priority. Otherwise the edit item that is a revision of the
		// clone is chosen, and if none matches the clone is linked as a new item.
		if (getEditItem() != null) {
			AbstractUpdateContactVisitor.migrateSubContacts(getEditItem(), clonedItem);
		} else {
			final FXSubContactItem editItem = getEditItems().stream().filter(m -> Revisions.of(m).existIn(Collections.singletonList(clonedItem)))
					.findFirst().orElse(null);
			if (editItem != null) {
				AbstractUpdateContactVisitor.migrateSubContacts(editItem, clonedItem);
			} else {
				linkSubContactItem(clonedItem, currentContact);
			}
		}
	}

	/**
	 * The item is added to the sub-contact's list, and then its link to an earlier revision of the
	 * sub-contact is replaced by the current instance. With assertions on, the item must hold
	 * exactly one such revision and must not already hold the current instance.
	 */
	private <T extends FXSubContactItem> void linkSubContactItem(final T clonedItem, final FXContact currentContact) {
		final FXSubContact currentSubContact = currentContact.getCurrentSubContact();
		assert Configuration.getBooleanProperty("onlineOnly", false) || !currentSubContact.isTransient();
		currentSubContact.subContactItemsProperty().get().add(clonedItem);
		assert !clonedItem.subContactsProperty().get().contains(currentSubContact);
		removeSubContact(clonedItem, currentSubContact);
		clonedItem.subContactsProperty().get().add(currentSubContact);
	}

	/**
	 * Titles are rebound to freshly computed bindings before listeners receive onContactSelected,
	 * so listeners see up-to-date titles.
	 */
	private void refreshSummaryPane() {
		final FXContact currentContact = getContact();
		if (currentContact == null) {
			return;
		}
		for (FXSubContact subContact : currentContact.getSubContacts()) {
			subContact.titleProperty().bind((ObservableValue) SubContactBehaviourHelper.createSubContactTitleBinding(subContact));
		}
		listeners.forEach(l -> l.onContactSelected(currentContact));
	}

	/**
	 * Removes the link that is the sub-contact itself or one of its revisions; assertions require
	 * exactly one match.
	 */
	private void removeSubContact(final FXSubContactItem item, final FXSubContact subContact) {
		boolean removed = false;
		final Revisions.Of<FXSubContact> subContactRevisions = Revisions.of(subContact);
		final Iterator<FXSubContact> it = item.subContactsProperty().get().iterator();
		while (it.hasNext()) {
			final FXSubContact detachedSubContact = it.next();
			if (detachedSubContact == subContact || subContactRevisions.has(detachedSubContact)) {
				assert !removed;
				it.remove();
				removed = true;
			}
		}
		assert removed;
	}

	/**
	 * Reloads the contact from the patient's current contact before the summary pane is rebuilt
	 * from it.
	 */
	private void refreshWithCurrentContact() {
		final FXContact currentContact = getCurrentContact();
		setContact(currentContact);
		refreshSummaryPane();
	}

	/**
	 * On success, the contact is reloaded from the patient after the notifications, so the view no
	 * longer shows the deleted item; a failure goes to the shared conflict handler.
	 */
	private void doOnSubContactItemDelete(final FXSubContactItem subContactItem) {
		final DeleteSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeleteSubContactItemVisitor.class);
		deleteSubContactItemVisitor.setContact(getContact());
		doAsync(() -> (FXSubContactItem) subContactItem.accept(deleteSubContactItemVisitor), deletedItem -> {
			setViewDisable(false);
			notifyParametersChanged(deleteSubContactItemVisitor);
			notifySubContactItemsSaved(deleteSubContactItemVisitor);
			setContact(getCurrentContact());
			continueProcessingQueue();
		}, onFailureWithConflict);
	}

	/**
	 * All items are deleted in one asynchronous task with a shared visitor, so listeners are
	 * notified once for the whole batch.
	 */
	private void doOnSubContactItemsDelete(final Collection<? extends FXSubContactItem> subContactItems) {
		final DeleteSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeleteSubContactItemVisitor.class);
		deleteSubContactItemVisitor.setContact(getContact());
		doAsync(() -> subContactItems.stream().map(item -> (FXSubContactItem) item.accept(deleteSubContactItemVisitor)).collect(Collectors.toList()), deletedItems -> {
			setViewDisable(false);
			notifyParametersChanged(deleteSubContactItemVisitor);
			notifySubContactItemsSaved(deleteSubContactItemVisitor);
			setContact(getCurrentContact());
			continueProcessingQueue();
		}, onFailureWithConflict);
	}

	/**
	 * An existing default parameter group is reused, or a new one is created with the user's
	 * confidentiality. The clone and its entries are stripped of sub-contact links so the popup
	 * edits an unlinked copy, while the original is kept as the edit item. continueProcessingQueue
	 * runs even when there is no contact or validation fails.
	 */
	private void doOnParametersCreate() {
		final FXContact currentContact = getContact();
		UserActionLogger.logActionOn(currentContact);
		if (currentContact != null) {
			if (validate(currentContact)) {
				FXParameterGroup parameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(currentContact);
				if (parameterGroup == null) {
					parameterGroup = FXParametersUtility.createParameterGroupWithDefaultEntries(currentContact,
							context.getUser().getConfidentiality());
				}
				final FXParameterGroup clonedParameterGroup = FXParametersUtility.cloneWithEntries(parameterGroup);
				clonedParameterGroup.getSubContacts().clear();
				clonedParameterGroup.getParameterGroupEntries().forEach(pge -> pge.getSubContacts().clear());

				setItemEdited(true);
				setEditItem(parameterGroup);

				parametersPopupController.setFromContactScreen(true);
				parametersPopupController.setActivateEdit(false);
				parametersPopupController.setModel(clonedParameterGroup);
				activeControllerHelper.activateController(parametersPopupController);
			}
		}
		continueProcessingQueue();
	}

	/**
	 * Unlike creation, the clone keeps its links, the popup opens in edit mode, and
	 * fromContactScreen is not set here; the queue always continues.
	 */
	private void doOnParametersEdit(final FXParameterGroup parameterGroup) {
		final FXContact currentContact = getContact();
		UserActionLogger.logActionOn(currentContact);
		if (currentContact != null) {
			if (validate(currentContact)) {
				final FXParameterGroup clonedParameterGroup = FXParametersUtility.cloneWithEntries(parameterGroup);

				setItemEdited(true);
				setEditItem(parameterGroup);

				parametersPopupController.setActivateEdit(true);
				parametersPopupController.setModel(clonedParameterGroup);
				activeControllerHelper.activateController(parametersPopupController);
			}
		}
		continueProcessingQueue();
	}

    private void doClinicalLabelSearch(FXSOEPRule soepRule,final String key) {
        // Patient, record language and active sub contact are captured on the calling thread, so
        // the background lookup uses the values from the time the key was typed.
        FXPatient currentPatient = getPatient();
        if(currentPatient == null){
            //no search results are needed when no patient is loaded
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            return;
        }
        Language recordLanguage = getRecordLanguage();
        FXSubContact activeSubContact = getActiveSubContact();
        doAsync(() -> {
            assert soepRule != null;
            ClinicalLabelSearchResponse response;
            // The SOEP rule type chooses the lookup: REASON and EVALUATION each have their own
            // search, and TREATMENT and PLANNING share one; any other type throws, and that throw
            // reaches the error callback.
            switch(soepRule.getType()){
                case REASON:
                    List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class)
                            .quickSearchForReason(recordLanguage, key, currentPatient.getPerson().getGender());
                    response = createClinicalLabelSearchResponse(clinicalLabels);
                    break;
                case EVALUATION:
                    clinicalLabels = injector.getInstance(ClinicalLabelService.class)
                            .quickSearch(recordLanguage, key, currentPatient.getPerson().getGender());
                    response = createClinicalLabelSearchResponse(clinicalLabels);
                    break;
                case TREATMENT:
                case PLANNING:
                    clinicalLabels = injector.getInstance(ClinicalLabelService.class)
                            .quickSearchForTreatmentAndPlanning(recordLanguage, key, currentPatient.getPerson().getGender());
                    response = createClinicalLabelSearchResponse(clinicalLabels);
                    break;
                default:
                    throw new IllegalArgumentException("Coding not supported for SOEPRule type : " + soepRule.getType());
            }
            return response;
        },value -> {
            // only show the result if a patient is still loaded and the sub contact did not change since the search was sent
            if(getPatient() != null  && activeSubContact == subContactController.getModel()){
                subContactController.setClinicalLabelSearchResponse(soepRule, value);
            }
            // a key that was entered while this search was in progress is searched now
            String pendingKey = pendingPatientQuickSearchKey;
            if(pendingKey != null){
                pendingPatientQuickSearchKey = null;
                // The follow-up search is started for the same SOEP rule with only the newest key;
                // for example, if "dia" was typed while "di" was still being searched, "dia" is
                // searched next and no earlier key is searched again.
                doClinicalLabelSearch(soepRule, pendingKey);
                // quickSearchInProgress stays on true
            }else{
                quickSearchInProgress = false;
            }
        },value -> {
            //error response
            pendingPatientQuickSearchKey = null;
            quickSearchInProgress = false;
            onFailure.response(value);
        }
        );
    }

    private FXSubContact getActiveSubContact() {
        return activeSubContact;
    }

    private void processQueue(){
        contactQueue.process();
    }

    private void clearQueue(){
        contactQueue.clear();
    }

    private void continueProcessingQueue(){
        contactQueue.continueProcessing();
    }

    private void doOnContactFieldChange(final FXContact contact){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "doOnContactFieldChange");
        UpdateContactVisitor updateContactVisitor = injector.getInstance(UpdateContactVisitor.class);
        // The visitor saves the contact in the background; the queue only moves on in the success
        // callback, so a following entry never sees a half-saved contact.
        doAsync(() -> (FXContact) contact.accept(updateContactVisitor),
                savedContact -> {
                    // When the onlineOnly setting is false (the default here), the saved contact
                    // must keep the same local id as the edited one.
                    assert Configuration.getBooleanProperty("onlineOnly",false) || contact.getLocalId() == savedContact.getLocalId();
                    continueProcessingQueue();
                },onFailureWithConflict);
    }

    private void doOnActionDateChange(final FXContact contact){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onContactActionDateChanged");
        UpdateActionDateVisitor updateActionDateVisitor = injector.getInstance(UpdateActionDateVisitor.class);
        // The visitor is given the contact before the visit so that it can save the sub contact
        // items whose date depends on it.
        updateActionDateVisitor.setContact(contact);
        doAsync(() -> (FXContact) contact.accept(updateActionDateVisitor),
                updatedContact -> {
            // Listeners are notified only if a patient is still loaded, but the queue always
            // continues, so a closed patient cannot stall it.
            if(getPatient() != null){
                notifySubContactItemsSaved(updateActionDateVisitor);
                assert Configuration.getBooleanProperty("onlineOnly",false) || getCurrentContact().getLocalId() == updatedContact.getLocalId();
            }
            continueProcessingQueue();
        },onFailureWithConflict);
    }

    private void notifySubContactItemsSaved(AbstractUpdateContactVisitor updateSubContactItemVisitor) {
        // Nothing happens when the visitor created, updated and deleted nothing; otherwise the
        // summary is refreshed once before the item events are sent.
        if (!updateSubContactItemVisitor.getCreatedItems().isEmpty() || !updateSubContactItemVisitor.getUpdatedItems().isEmpty()
                || !updateSubContactItemVisitor.getDeletedItems().isEmpty()) {
            refreshSummaryPane();
            // Events are sent in this order: deletions, then creations, then updates, with every
            // item sent to every listener.
            updateSubContactItemVisitor.getDeletedItems().forEach(item -> listeners.forEach(l -> l.onSubContactItemDeleted(item)));
            updateSubContactItemVisitor.getCreatedItems().forEach(item -> listeners.forEach(l -> l.onSubContactItemCreated(item)));
            updateSubContactItemVisitor.getUpdatedItems().forEach(item -> listeners.forEach(l -> l.onSubContactItemUpdated(item)));
        }
    }

    private void notifyParametersChanged(AbstractUpdateContactVisitor updateSubContactItemVisitor) {
        // The onParametersChanged event is sent only when the visitor reports a change to the
        // parameters.
        if(updateSubContactItemVisitor.isParametersChanged()){
            listeners.forEach(CreateContactControllerListener::onParametersChanged);
        }
    }

    private void doOnCreateEpisodeSelectionChanged(final boolean selected) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "doOnCreateEpisodeSelectionChanged");
        FXContact currentContact = getContact();
        if (currentContact == null) {
            // Each early return re-enables the view, which may have been disabled while the
            // selection change was waiting in the queue.
            setViewDisable(false);
            return;
        }
        FXSubContact subContact = currentContact.getCurrentSubContact();
        if (subContact == null) {
            setViewDisable(false);
            return;
        }

        FXHealthApproach createdHealthApproach = subContact.getCreatedHealthApproach();
        //when selecting and it's already selected, or deselecting and it's already deselected, then return
        if (selected ? createdHealthApproach != null : createdHealthApproach == null) {
            setViewDisable(false);
            return;
        }
        UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
        doAsync(() -> {
                    // The contact is saved first, so the episode and the approach are built from
                    // stored data.
                    currentContact.accept(updateSubContactItemVisitor);
                    if(selected){
                        assert createdHealthApproach == null;
                        FXHealthApproach healthApproach = injector.getInstance(SubContactService.class).buildEpisodeAndApproachFor(subContact, false);
                        FXEpisode episode = healthApproach.getEpisode();
                        // The episode is created before the health approach, and the approach gets
                        // the created episode, so it links to the stored episode.
                        FXEpisode createdEpisode = injector.getInstance(EpisodeService.class).create(episode);
                        healthApproach.setEpisode(createdEpisode);
                        FXHealthApproach createdHealthApproach1 = injector.getInstance(HealthApproachService.class).create(healthApproach);
                        subContact.setCreatedHealthApproach(createdHealthApproach1);
                        return true;
                    }else{
                        assert createdHealthApproach != null;
                        FXEpisode episode = createdHealthApproach.getEpisode();
                        // When the selection is removed, the order is reversed: the approach is
                        // deleted before the episode it refers to.
                        injector.getInstance(HealthApproachService.class).delete(createdHealthApproach);
                        injector.getInstance(EpisodeService.class).delete(episode);
                        subContact.setCreatedHealthApproach(null);
                        // tells whether the sub contact was still linked to the deleted health approach
                        return subContact.getHealthApproach() == createdHealthApproach;
                    }
                },
                linkCreatedHealthApproach -> {
                    setLinkCreatedHealthApproach(linkCreatedHealthApproach);
                    listeners.forEach(l -> l.onEpisodeChanged());
                    // A selection always yields TRUE, so the view stays disabled after an episode
                    // is created.
                    if(Boolean.FALSE.equals(linkCreatedHealthApproach)){
                        setViewDisable(false);
                    }
                    continueProcessingQueue();
                },onFailureWithConflict);
    }

    private void onCurrentSubContactChanged(){
        // The action is logged even without a loaded contact; in that case no entry is queued.
        UserActionLogger.logActionOn(getContact());
        if(getContact() != null){
            FXSubContact subContact = getContact().getCurrentSubContact();
            if(subContact != null){
                QueueEntry contactQueueEntry = new QueueEntry();
                // The sub contact is captured when the entry is queued, so the save targets that
                // sub contact even if the current one changes before the entry runs.
                contactQueueEntry.setOnProcess(() -> doOnCurrentSubContactChanged(subContact));
                contactQueue.add(contactQueueEntry);
            }
        }
        // The queue is processed even when no entry was added, so entries already waiting still
        // run.
        processQueue();
    }

    private void doOnCurrentSubContactChanged(final FXSubContact subContact){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onCurrentSubContactChanged");
        UpdateSubContactVisitor updateSubContactVisitor = injector.getInstance(UpdateSubContactVisitor.class);
        doAsync(() -> (FXSubContact) subContact.accept(updateSubContactVisitor),
                savedSubContact -> {
            refreshSummaryPane();
            listeners.forEach(CreateContactControllerListener::onEpisodeChanged);
            // The new-episode flag is reset when the created approach is not the one the sub
            // contact uses; in that case the view stays disabled, and otherwise it is re-enabled.
            if(savedSubContact.getCreateNewEpisode() && savedSubContact.getCreatedHealthApproach() != savedSubContact.getHealthApproach()){
                // the created health approach does not match the sub contact's approach, so reset isCreateNewEpisode
                savedSubContact.setCreateNewEpisode(false);
            }else{
                setViewDisable(false);
            }
            continueProcessingQueue();
        }, onFailureWithConflict);
    }

    private void doOnSubContactItemChanged(final FXSubContactItem subContactItem){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onSubContactItemChanged(" + subContactItem + ")");
        UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
        doAsync(() -> (FXSubContactItem) subContactItem.accept(updateSubContactItemVisitor),
                updatedSubContactItem -> {
                    // Parameter listeners are notified before the item listeners.
                    notifyParametersChanged(updateSubContactItemVisitor);
                    notifySubContactItemsSaved(updateSubContactItemVisitor);
                    FXContact currentContact = getCurrentContact();
                    FXSubContact currentSubContact = currentContact == null ? null : currentContact.getCurrentSubContact();
                    if(currentSubContact != null){
                        // A deleted evaluation rule takes priority: it only clears the new-episode
                        // flag and does not set the link flag, even if the approaches differ.
                        if(updateSubContactItemVisitor.isEvalRuleDeleted()){
                            //an evaluation rule was deleted, so reset isCreateNewEpisode
                            if(currentSubContact.getCreateNewEpisode()){
                                currentSubContact.setCreateNewEpisode(false);
                            }
                        } else if (currentSubContact.getCreateNewEpisode() && currentSubContact.getCreatedHealthApproach() != currentSubContact.getHealthApproach()) {
                            setLinkCreatedHealthApproach(true);
                        }
                    }
                    // The flag may still be set by an earlier episode selection, so this event can
                    // also fire for saves that did not change the approach.
                    if(isLinkCreatedHealthApproach()){
                        listeners.forEach(CreateContactControllerListener::onEpisodeChanged);
                    }
                    continueProcessingQueue();
                },onFailureWithConflict);
    }

    private void doOnSubContactConfidentialityChanged(){
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onCurrentSubContactConfidentialityChanged");
            // Reads the current sub contact when the entry runs, not when it was queued; the
            // visitor saves its confidentiality, and the queue continues after the listeners are
            // notified.
            FXSubContact currentSubContact = getContact().getCurrentSubContact();
            UpdateConfidentialityVisitor updateConfidentialityVisitor = injector.getInstance(UpdateConfidentialityVisitor.class);
            doAsync(() -> (FXSubContact) currentSubContact.accept(updateConfidentialityVisitor),
                savedSubContact -> {
                    notifySubContactItemsSaved(updateConfidentialityVisitor);
                    continueProcessingQueue();
                },onFailureWithConflict);
    }

    /**
     * Queues the creation of a new sub encounter on the current contact.
     *
     * @param encounterCreationData The encounter creation information
     * @param type The type of the new sub contact
     */
    private void queueNewSubEncounter(final EncounterCreationData encounterCreationData, final SubContactType type) {
        // The entry is added and the queue is processed right away; the encounter is created only
        // after earlier saves have finished.
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> {
            doNewSubEncounter(encounterCreationData, type);
        });
        contactQueue.add(contactQueueEntry);
        processQueue();

    }

    private void doNewSubEncounter(final EncounterCreationData encounterCreationData, final SubContactType type){
        FXContact currentContact = getContact();
        if (currentContact != null) {
            FXPatient currentPatient = getPatient();
            ObjectProperty<Language> recordLanguageProperty = recordLanguageProperty();
            // The template service builds the new encounter and sub encounter in the background
            // from the patient, creation data, contact type, sub contact type and the record
            // language property.
            doAsync(() -> injector.getInstance(EncounterTemplateService.class).addEncounterWithSubEncounter(currentPatient, encounterCreationData, currentContact.getType(), type, recordLanguageProperty), contactWithEncounter -> {
                FXSubContact currentSubContact = contactWithEncounter.getCurrentSubContact();
                listeners.forEach(CreateContactControllerListener::onSubContactAdded);
                FXParameterGroup contactParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(contactWithEncounter);
                // A sub contact is saved here only if it is visible and not yet stored; a hidden
                // or already stored sub contact needs no save.
                boolean visibleTransientSubContact = !currentSubContact.getHidden() && currentSubContact.isTransient();
                boolean hasPersistedParameterGroup = contactParameterGroup != null && !contactParameterGroup.isTransient();
                // With a stored parameter group holding default entries, that group is saved
                // instead of the sub contact itself. Each of the three branches calls
                // continueProcessingQueue once, either directly or in its save callback.
                if(visibleTransientSubContact && hasPersistedParameterGroup){
                    //save the contact parameter group with its default entries
                    UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
                    doAsync(() -> contactParameterGroup.accept(updateSubContactItemVisitor),
                            savedParameterGroup -> {
                        notifyParametersChanged(updateSubContactItemVisitor);
                        continueProcessingQueue();
                    },onFailureWithConflict);
                } else if (visibleTransientSubContact) {
                    //save the new transient sub contact
                    UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
                    doAsync(() -> updateSubContactItemVisitor.visitSubContact(currentSubContact),
                            savedSubContact -> continueProcessingQueue(),onFailureWithConflict);
                }else{
                    continueProcessingQueue();
                }

                // This runs right after the branch above; it does not wait for the nested save. It
                // reads the approach through the contact captured before the call.
                setCurrentHealthApproach(currentContact.getCurrentSubContact().getHealthApproach(), encounterCreationData.isHealthApproachStored());
                // The episode listeners are notified only when the creation data says the episode
                // was stored.
                if (encounterCreationData.isEpisodeStored()) {
                    listeners.forEach(listener -> listener.onEpisodeChanged());
                }
            });
        }
    }

    /**
     * Function to get all the library document data which can be shown for a selected SOEP rule and a language
     * @param soepRule - selected SOEP rule
     * @param language - language for which documents are to be loaded
     * @return List<FXLibraryDocumentData>
     */
    private List<FXLibraryDocumentData> findAllLibraryDocumentData(final FXSOEPRule soepRule, final Language language) throws IOException {
        // Non-physio tenants match documents on both the ICPC-2 and the IBUI code of the rule;
        // physio tenants match on ICPC-2 only.
        if(!context.isPhysioTenant()) { //non-physio tenants also search by IBUI code
            return FXLibraryDocumentUtility.findDocumentsByIcpc2AndIbui(injector, soepRule.getIcpc2Code(), soepRule.getIbuiCode(), language);
        }
        return FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, soepRule.getIcpc2Code(), language);
    }

    /**
     * Function to get a list of all patient guidelines which can be shown for a selected SOEP rule and a language
     * @param soepRule - selected SOEP rule
     * @param language - language for which documents are to be loaded
     * @return List<FXLibraryDocumentData>
     */
    private List<FXLibraryDocumentData> findAllPatientGuidelines(final FXSOEPRule soepRule, final Language language) throws IOException {
        if(context.isPhysioTenant()) {//no patient guidelines for a physio tenant
            // A physio tenant always gets an empty list, and the guideline service is not called.
            return List.of();
        }
        // Guidelines are looked up by the rule's ICD-10 code and language, and each result is
        // wrapped as library document data in the order returned.
        List<FXCustomLibraryDocument> libraryDocuments = injector.getInstance(PatientGuidelinesService.class).findAllPatientGuidelines(language, soepRule.getIcd10Code());
        List<FXLibraryDocumentData> libraryDocumentDatas = new ArrayList<>();
        for(FXCustomLibraryDocument customLibraryDocument : libraryDocuments) {
            libraryDocumentDatas.add(new FXLibraryDocumentData(customLibraryDocument));
        }
        return libraryDocumentDatas;
    }

    private void doRepeatMedication(final List<FXMedicationEntry> medicationEntries) {
        List<FXMedicationEntry> medicationEntriesInContact = FXMedicationUtility.retrieveMedicationEntriesInContact(getCurrentContact());
        // Drops entries the current contact already holds. For example, if three entries are
        // passed and one is already in the contact, only the other two are handed to the popup.
        final List<FXMedicationEntry> medicationEntriesToRepeat = medicationEntries.stream()
                .filter(m -> !FXMedicationUtility.containsMedicationEntry(m, medicationEntriesInContact))
                .collect(Collectors.toList());
        // The medication popup is opened for creation before the entries are set, and the queue
        // continues right away instead of waiting for the popup to close.
        onMedicationCreate();
        medicationPopupController.setRepeatMedicationEntries(medicationEntriesToRepeat);
        continueProcessingQueue(); //continue with the next queued entry
    }
    private void doPrescribeCalciumMedication() {
        onMedicationCreate();
        // The popup opens with this fixed suggestion string; like the repeat case, the queue moves
        // on without waiting for the user.
        medicationPopupController.setMedicationSuggestion("IEA");
        continueProcessingQueue(); //continue with the next queued entry
    }

    private void queueReloadContact(FXContact contact){
        // Rejects the reload at once with IllegalStateException when canReloadContact refuses the
        // contact, before anything is queued.
        if (!canReloadContact(contact)){
            throw new IllegalStateException("Cannot reload contact " + contact);
        }
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> {
            doReloadContact(contact);
        });
        // Only adds the entry without processing the queue; the reload runs the next time the
        // queue is processed.
        contactQueue.add(contactQueueEntry);
    }

    /**
     * Fetches the stored version of the contact with its items, then replaces the patient's
     * current contact with a deep clone of it. Local state is carried over first: transient
     * properties, unsaved sub contacts, type and prescription preference. The success handler does
     * all this only when a patient is present; without one, neither refreshWithCurrentContact nor
     * continueProcessingQueue is called.
     */
    private void doReloadContact(final FXContact contact) {
        UserActionLogger.logActionOn(contact);
        doAsync(() -> {
            FXContactWithItems currentWithItems = injector.getInstance(ContactService.class).
                    findCurrentWithItems(contact);

            // Throwing inside the async work sends a deleted contact to onFailureWithConflict
            // instead of the success handler.
            if (currentWithItems == null) {
                throw new IllegalStateException("Contact no longer exists!");
            }

            return currentWithItems;
        }, currentWithItems -> {
            setViewDisable(false);

            FXPatient currentPatient = getPatient();
            if (currentPatient != null) {
                // The clone, not the fetched object, becomes the current contact, so later edits
                // work on a separate copy of the stored data.
                FXContactWithItems cloneWithItems = new DeepCloneContactVisitor(context.getContext())
                        .deepCloneContact(currentWithItems);
                FXContact clone = cloneWithItems.getContact();

                MapTransientPropertyVisitor.mapTransientProperties(contact, clone);

                migrateTransientSubContacts(contact, clone);
                // Type and prescription preference on the clone come from the stored data, so
                // these two lines put back the values held by the local model.
                clone.setType(contact.getType());
                clone.setPrescPref(contact.getPrescPref());
                // The clone is flagged dirty because it now carries local values, such as the
                // migrated sub contacts, that the stored version lacks.
                clone.setDirty(true);
                currentPatient.setCurrentContact(clone);

                refreshWithCurrentContact();
                // The next queued change may run only once the new current contact is in place and
                // the view has been refreshed.
                continueProcessingQueue();
            }
        }, onFailureWithConflict);
    }

    private void migrateTransientSubContacts(final FXContact fromContact, final FXContact toContact) {
        // Remove the OLD default parameter group, (minimal because of transience possible parameter group values)
        // from the old sub contacts if any, we will ADD the new toDefault parameter group (if any) to the same sub
        // contacts so that parameter group values are properly shown and indexed, synchronized.
        FXParameterGroup oldDefaultParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(fromContact);
        FXParameterGroup toDefaultParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(toContact);
        // Uses the target's own default group when it has one; otherwise a new one is created with
        // the user's confidentiality. If creation also yields null, the migrated sub contacts end
        // up with no default group.
        FXParameterGroup newDefaultParameterGroup = toDefaultParameterGroup != null
                ? toDefaultParameterGroup
                : FXParametersUtility.createParameterGroupWithDefaultEntries(toContact, context.getUser().getConfidentiality());

        // Only transient sub contacts move across; the target keeps the persisted ones it got from
        // the reload.
        fromContact.getSubContacts().stream().filter(FXEntityUtils::isTransient).forEach(sc -> {
            toContact.getSubContacts().add(sc);
            // Repoints the back reference so the moved sub contact belongs to the new contact.
            sc.setContact(toContact);

            sc.getSubContactItems().remove(oldDefaultParameterGroup);
            if (newDefaultParameterGroup != null) {
                sc.getSubContactItems().add(newDefaultParameterGroup);
                // Both sides of the link are updated, so the group and the sub contact list each
                // other.
                newDefaultParameterGroup.getSubContacts().add(sc);
            }
        });

        FXSubContact oldCurrentSubContact = fromContact.getCurrentSubContact();
        // The current sub contact is carried over only when it is unsaved; otherwise the target
        // keeps the current sub contact it already had.
        if (FXEntityUtils.isTransient(oldCurrentSubContact)) {
            toContact.setCurrentSubContact(oldCurrentSubContact);
        }
    }

    /**
     * Deletes the tarification session of a persisted contact, but only when online and a session
     * key exists. The success value is ignored and a failure is only logged as a warning, so the
     * user never sees an error from this call.
     */
    private void silentlyRemoveFromTarifPlus(final FXContact contact) {
        TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();
        if (context.isOnline() && !contact.isTransient() && applicationSessionKey != null) {
            doAsync(() -> {
                injector.getInstance(TarificationService.class).deleteTarificationSession(contact);
                return null;
            }, value -> {
                // Do nothing
            }, exception -> {
                LOG.log(Level.WARNING, exception, () -> "Tarification could not be removed from TarifPlus: " + contact);
            }, false);
        }
    }

    /**
     * Refreshes warnings for the new type. With no contact or no type, it clears the warnings and
     * returns without queueing anything. Otherwise it updates the open tarification and queues
     * doOnContactFieldChange behind any earlier queued contact work.
     */
    private void onContactTypeChanged() {
        FXContact currentContact = getContact();

        UserActionLogger.logActionOn(currentContact);

        if (currentContact == null || currentContact.getType() == null) {
            loadWarnings(null);
            return;
        }
        loadWarnings(currentContact.getType());
        updateOpenTarifPlus(currentContact);

        // Queued instead of called directly, so it cannot overlap a reload or save that is still
        // running.
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnContactFieldChange(currentContact));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Same queueing pattern as the type change, but a missing contact or date is simply ignored
     * and the warnings are left as they are.
     */
    private void onContactActionDateChanged() {
        FXContact currentContact = getContact();

        UserActionLogger.logActionOn(currentContact);

        if (currentContact == null || currentContact.getActionDate() == null) {
            return;
        }

        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnActionDateChange(currentContact));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Reloads the assistant browser first and then records the manual reload with the tracking
     * service.
     */
    @Override
    public void onAIAssistantReloadClicked() {
        browserContext.reload();
        matomoTrackingService.trackAiAssistantManualReload();
    }

    /**
     * A panel change passes fromOutsideContact as true, so the sub contact controller's parameter
     * group is updated after the save.
     */
    private void doOnParameterPanelValuesChanged(final FXParameterGroup parameterGroup) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onParameterPanelValuesChanged(" + parameterGroup + ")");
        doOnSaveParameters(parameterGroup, true);
    }

    /**
     * A section change passes false, so the sub contact controller's model is left untouched after
     * the save.
     */
    private void doOnParameterSectionValuesChanged(final FXParameterGroup parameterGroup) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onParameterSectionValuesChanged(" + parameterGroup + ")");
        doOnSaveParameters(parameterGroup, false);
    }

    /**
     * Saves the group through UpdateSubContactItemVisitor, formats the result values, then
     * notifies listeners and continues the queue. The visitor, record language and active sub
     * contact are all read before the async call. The visitor object is passed to the notify
     * methods once the save is done.
     */
    private void doOnSaveParameters(final FXParameterGroup parameterGroup, final boolean fromOutsideContact) {
        UpdateSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdateSubContactItemVisitor.class);
        Language recordLanguage = getRecordLanguage();
        FXSubContact activeSubContact = getActiveSubContact();

        doAsync(() -> {
            FXParameterGroup updatedParameterGroup = (FXParameterGroup) parameterGroup.accept(updateSubContactItemVisitor);

            // Make sure results are formatted.
            ResultFormattingVisitor resultFormattingVisitor = new ResultFormattingVisitor(injector.getInstance(LookupService.class),
                    recordLanguage);
            // Formatting runs on the entries of the group that was passed in, not on
            // updatedParameterGroup, so the caller's group shows formatted results.
            parameterGroup.getParameterGroupEntries().forEach(pge -> pge.acceptNested(resultFormattingVisitor));

            return updatedParameterGroup;
        }, changedItem -> {
            notifyParametersChanged(updateSubContactItemVisitor);
            notifySubContactItemsSaved(updateSubContactItemVisitor);
            if (fromOutsideContact && activeSubContact == subContactController.getModel()) {
                // Check active subcontact before doing the async call in order to decouple.
                // Prevents the model to be replaced by the controller after the EDT has updated the model.
                // This would cause the UI parameters to be reset instead of reflecting the model, i.e. flickering.
                subContactController.updateParameterGroup(parameterGroup);
            }
            continueProcessingQueue();
        }, onFailureWithConflict);
    }

    /**
     * Contacts are tracked only outside the edit flow, so editing an existing contact does not
     * record it again.
     */
    private void trackMatomoContact(final FXContact contact) {
        if (!contactView.isEditFlow()) {
            matomoTrackingService.trackContact(contact);
        }
    }

    /**
     * Resolves the pregnancy to show and its child infos, then configures and activates the
     * follow-up popup. The patient, pregnancy episode, language and contact are read before the
     * async call. With no pregnancy given, the open pregnancy is loaded from the database or a
     * default one is built. A given pregnancy is used as is, with no child infos.
     */
    private void onPregnancyFollowUpCreate(final FXPregnancy pregnancy) {
        UserActionLogger.logActionOn(getContact());

        setItemEdited(false);
        FXPatient currentPatient = getPatient();
        FXEpisode episode = getPregnancyEpisode();
        Language language = getRecordLanguage();
        FXContact contact = getContact();

        doAsync(() -> {
            FXPregnancy currentPregnancy;
            List<FXPregnancyChildInfo> linkedChildInfos;

            if (pregnancy == null) {
                // 0. Retrieve 'openPregnancy' from database
                currentPregnancy = injector.getInstance(PregnancyService.class)
                        .findCurrentByPatient(currentPatient);

                if (currentPregnancy != null) {
                    // 1a. Retrieve 'linkedChildInfos' from database
                    linkedChildInfos = injector.getInstance(PregnancyChildInfoService.class)
                            .findByPregnancy(currentPatient, currentPregnancy);

                    // 1b. Retrieve 'followUpEntries' from database
                    PregnancyFollowUpEntryService followUpEntryService = injector.getInstance(PregnancyFollowUpEntryService.class);
                    // Each linked child info gets its follow-up entries loaded one by one, so this
                    // costs one lookup per child.
                    linkedChildInfos.forEach(c -> c.setFollowUpEntries(followUpEntryService.findByPregnancyChildInfo(currentPatient, c)));
                } else {
                    // 2a. Retrieve latest HIV lab result from database
                    List<FXLabResultEntry> hivEntries = injector.getInstance(LabResultEntryService.class)
                            .findByResultCode(currentPatient, FXPregnancyUtility.HIV_RESULT_CODE_A);
                    // Results for both HIV codes are merged into one list before the latest is
                    // chosen.
                    hivEntries.addAll(injector.getInstance(LabResultEntryService.class)
                            .findByResultCode(currentPatient, FXPregnancyUtility.HIV_RESULT_CODE_B));

                    FXResultValue latestHivValue;
                    if (CollectionUtils.isNotEmpty(hivEntries)) {
                        // After sorting with ACTION_DATE_COMPARATOR, the first entry is taken as
                        // the latest. For example, if code A has one entry and code B has two, all
                        // three are sorted and only element 0 is used.
                        hivEntries.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
                        // The result entry is cast to FXResultValue, so an HIV entry must hold a
                        // value result.
                        latestHivValue = (FXResultValue) hivEntries.get(0).getResultEntry();
                    } else {
                        latestHivValue = null;
                    }

                    // 2b. Build default 'openPregnancy'
                    currentPregnancy = FXPregnancyUtility.buildDefaultPregnancy(currentPatient, episode, latestHivValue, language, context.getUser().getConfidentiality());

                    // 2c. Build default 'linkedChildInfos' (= none)
                    linkedChildInfos = Collections.emptyList();
                }
            } else {
                currentPregnancy = pregnancy;
                // A pregnancy passed in by the caller gets no child infos here, so step 3a builds
                // the follow-up model from scratch.
                linkedChildInfos = Collections.emptyList();
            }

            return new ImmutablePair<>(currentPregnancy, linkedChildInfos);
        }, pair -> {
            FXPregnancy currentPregnancy = pair.getKey();
            List<FXPregnancyChildInfo> linkedChildInfos = pair.getValue();

            // 3a. Build the child follow-up model, from scratch or from the linked child infos
            if (CollectionUtils.isEmpty(linkedChildInfos)) {
                // The overload without child infos is used when the list is empty, which covers
                // both a new default pregnancy and a pregnancy passed in by the caller.
                linkedChildInfos = FXPregnancyUtility.buildDefaultFollowUpModel(currentPatient, contact.getActionDate(), language, context.getUser().getConfidentiality());
            } else {
                linkedChildInfos = FXPregnancyUtility.buildDefaultFollowUpModel(currentPatient, linkedChildInfos, contact.getActionDate(), language, context.getUser().getConfidentiality());
            }

            // 3b. Send effective pregnancy + child info to pregnancyFollowUpPopup controller
            pregnancyFollowUpPopupController.setEditMode(false);
            pregnancyFollowUpPopupController.setContactDate(getContact().getActionDate());
            pregnancyFollowUpPopupController.setPregnancyModel(currentPregnancy);
            pregnancyFollowUpPopupController.setChildFollowUpModel(linkedChildInfos);
            // Access attributes depend on whether the caller supplied the pregnancy, not on
            // whether one was found in the database.
            pregnancyFollowUpPopupController.configureAccessAttributes(pregnancy != null);

            // 4. Show pregnancy follow-up popup
            activeControllerHelper.activateController(pregnancyFollowUpPopupController);
        });
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }

    /**
     * Stores the episodes, forwards them to the sub contact controller, and selects the first
     * active pregnancy episode. The first match wins and the method returns straight away. For
     * example, with a closed pregnancy episode followed by an active one, the second is chosen. An
     * empty or null list, or a list with no active pregnancy episode, clears both the flag and the
     * pregnancy episode.
     */
    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;

        subContactController.setEpisodes(episodes);

        if (episodes == null || episodes.isEmpty()) {
            subContactController.setHasActivePregnancyEpisode(false);
            setPregnancyEpisode(null);
        } else {
            for (FXEpisode episode : episodes) {
                if (StatusType.ACTIVE.equals(episode.getStatus())
                        && FXPregnancyUtility.isPregnancyEpisode(episode)) {
                    subContactController.setHasActivePregnancyEpisode(true);
                    setPregnancyEpisode(episode);
                    return;
                }
            }

            subContactController.setHasActivePregnancyEpisode(false);
            setPregnancyEpisode(null);
        }
    }

    /**
     * A new health approach is stored as the created health approach and turns the link flag on;
     * an existing one is set as the health approach. With no current sub contact nothing is set,
     * but the queue still continues.
     */
    private void doSetCurrentHealthApproach(final FXHealthApproach healthApproach,
            final boolean isHealthApproachNew) {
        // we need the current contact because a reload migrates the subcontacts from our old model to this model.
        // if we use the old model here, we will not add the created health approach to the new model.
        FXContact currentContact = getCurrentContact();
        FXSubContact currentSubContact = currentContact != null ? currentContact.getCurrentSubContact() : null;

        if (isHealthApproachNew) {
            if (currentSubContact != null) {
                currentSubContact.setCreatedHealthApproach(healthApproach);
                setLinkCreatedHealthApproach(true);
            }
        } else {
            if (currentSubContact != null) {
                currentSubContact.setHealthApproach(healthApproach);
            }
        }
        continueProcessingQueue();
    }

    /**
     * Returns true for every type except the three listed, including a null type. For example,
     * ADVICE gives false and a home visit gives true.
     */
    private boolean isTarificationDisabledNewDealStatusContactType(final ContactType contactType) {
        // telephone consultation, advice & prescription are the only contact types allowed for E-facturation within the new deal status
        return contactType != ContactType.TELEPHONE_CONSULT && contactType != ContactType.ADVICE && contactType != ContactType.PRESCRIPTION;
    }

    /**
     * The checks run in a fixed order. With new deal status, the result comes from
     * isTarificationDisabledNewDealStatusContactType alone and the insurance is not looked at.
     * Otherwise a third-party payer default gives true. Failing that, both tarification and e-fact
     * must be enabled.
     */
    private boolean isTarifPlusEFact(final FXHealthInsurance healthInsurance, final FXInsuranceCurrentData insuranceCurrentData,
                                     final ContactType contactType) {
        boolean newDealStatus = context.getNewDealStatus();

        if (newDealStatus) {
            return isTarificationDisabledNewDealStatusContactType(contactType);
        }

        if (isThirdPartyPayerEnabledByDefault(healthInsurance)) {
            return true;
        }

        return isTarificationEnabled(contactType) && isTarificationEFactEnabled(healthInsurance, insuranceCurrentData);
    }

    /**
     * All four conditions must hold. A missing session key or null insurance gives false, and so
     * does a ct1 equal to the literal string compared here.
     */
    private boolean isThirdPartyPayerEnabledByDefault(final FXHealthInsurance healthInsurance) {
        return context.getTarifPlusApplicationSessionKey() != null &&
                context.getTarifPlusApplicationSessionKey().isThirdPartyPayerByDefault() &&
                healthInsurance != null &&
                !StringUtils.equals(healthInsurance.getCt1(), "000");
    }

    /**
     * Wraps the labels together with the fixed maximum result count from ParameterCodeUtils.
     */
    private ClinicalLabelSearchResponse createClinicalLabelSearchResponse(final List<ClinicalLabel> clinicalLabels) {
        ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
        searchResponse.setClinicalLabels(clinicalLabels);
        searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
        return searchResponse;
    }

    /**
     * For example, ONLY_PDF_HELENA maps to PDF and ONLY_PRINT maps to PRINTER. Any other
     * preference, including null, maps to NONE.
     */
    private PrintOption getPrintOption(final PrescriptionPreferenceType prescriptionPreferenceType) {
        // The print option only depends on print vs pdf, not on Helena or not
        if (prescriptionPreferenceType == PrescriptionPreferenceType.ONLY_PDF ||
                prescriptionPreferenceType == PrescriptionPreferenceType.ONLY_PDF_HELENA) {
            return PrintOption.PDF;
        } else if (prescriptionPreferenceType == PrescriptionPreferenceType.ONLY_PRINT ||
                prescriptionPreferenceType == PrescriptionPreferenceType.ONLY_PRINT_HELENA) {
            return PrintOption.PRINTER;
        } else {
            // Any other preference defaults to NONE
            return PrintOption.NONE;
        }
    }

    private void loadWarnings(final ContactType contactType) {
        // Warnings are fetched only for e-consult and telephone contacts while the controller is
        // active. Any other type, or a null type, sets an empty response at once, which clears
        // earlier warnings.
        if (isActive() && (ContactType.ECONSULT == contactType || ContactType.TELEPHONE_CONSULT == contactType)) {
            doAsync(() -> injector.getInstance(ContactService.class).getWarnings(getPatient(), contactType), warningResponse -> {
                // isActive is checked again because the controller may stop being active while the
                // call runs; a late result is then dropped.
                if (isActive()) {
                    contactView.setWarnings(warningResponse);
                }
            }, throwable -> {
                if (isActive()) {
                    // On failure the warnings are cleared instead of keeping those from an earlier
                    // type.
                    contactView.setWarnings(ImmutableContactWarningResponse.builder().build());
                }
            });
        } else {
            contactView.setWarnings(ImmutableContactWarningResponse.builder().build());
        }
    }

    /**
     * Only forwards the flag to the sub contact controller.
     */
    public void setDisableEvaluationButton(final boolean shouldDisable) {
        subContactController.setDisableEvaluationButton(shouldDisable);
    }

    /**
     * Traverses a given contact and its sub contacts and accumulates the matching sub contact items in a result list.
     *
     * @param <T>                 generic parameter representing the type of apply result
     * @param <S>                 generic parameter representing the type of sub contact item, contained in the sub contact.
     */
    static class FindSubContactItemVisitor<T extends FXRecordItem, S extends FXSubContactItem> extends Visitor<T> {

        /**
         * Filled by subclasses as items are visited and never cleared, so each traversal needs a
         * new visitor.
         */
        private final List<S> subContactItems = new ArrayList<>();

        @SuppressWarnings("unchecked")
        @Override
        public T visitContact(final IContact contact) {
            // Casts to the FX implementation, so a contact of another IContact type throws
            // ClassCastException.
            FXContact fxContact = (FXContact) contact;
            fxContact.subContactsProperty().forEach(subContact -> subContact.accept(this));
            // Returns the visited contact itself; the collected items are read through
            // getSubContactItems.
            return (T) contact;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T visitSubContact(final ISubContact subContact) {
            FXSubContact fxSubContact = (FXSubContact) subContact;
            // Each item dispatches back to this visitor, so only a subclass that overrides that
            // item's visit method adds it to the list.
            fxSubContact.subContactItemsProperty().forEach(subContactItem -> subContactItem.accept(this));
            return (T) subContact;
        }

        /**
         * Returns the result list.
         *
         * @return the list of subContactItems
         */
        public List<S> getSubContactItems() {
            return subContactItems;
        }
    }
}

/*
 * Coordinates a physiotherapy contact screen. It keeps the patient's current contact as its model,
 * relays view and popup events to the OKIDO tab controllers and popup controllers, and persists
 * changes through update, save and delete visitors and the injected services. Almost every change
 * becomes a QueueEntry on contactQueue that is started with processQueue. The step runs its
 * service call through doAsync and, from its callbacks, calls continueProcessingQueue so the next
 * entry can run, or passes errors to onFailureWithConflict. setModel binds listeners that turn
 * edits of action date, location type and health approach into further queued steps.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbstractOKIDOController;
import be.seldetor.emr.client.controller.AbstractPhysioContactController;
import be.seldetor.emr.client.controller.AbstractPhysioContactControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.OKIDOAnamneseController;
import be.seldetor.emr.client.controller.OKIDOAnamneseControllerListener;
import be.seldetor.emr.client.controller.OKIDOCarePlanController;
import be.seldetor.emr.client.controller.OKIDOCarePlanControllerListener;
import be.seldetor.emr.client.controller.OKIDOClosureController;
import be.seldetor.emr.client.controller.OKIDOClosureControllerListener;
import be.seldetor.emr.client.controller.OKIDODeliberationController;
import be.seldetor.emr.client.controller.OKIDODeliberationControllerListener;
import be.seldetor.emr.client.controller.OKIDODiagnoseController;
import be.seldetor.emr.client.controller.OKIDODiagnoseControllerListener;
import be.seldetor.emr.client.controller.OKIDOEvaluationController;
import be.seldetor.emr.client.controller.OKIDOEvaluationControllerListener;
import be.seldetor.emr.client.controller.OKIDOExaminationController;
import be.seldetor.emr.client.controller.OKIDOExaminationControllerListener;
import be.seldetor.emr.client.controller.OKIDORuleEditPopupController;
import be.seldetor.emr.client.controller.OKIDORuleEditPopupControllerListener;
import be.seldetor.emr.client.controller.OKIDOTreatmentsController;
import be.seldetor.emr.client.controller.OKIDOTreatmentsControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupController;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.NewDocumentType;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.OKIDORuleService;
import be.seldetor.emr.client.service.OnlineOnlyConnectionException;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.utils.DeepCloneContactVisitor;
import be.seldetor.emr.client.utils.FXContactPersonUtility;
import be.seldetor.emr.client.utils.FXContactUtility;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXLetterTemplateUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.MapTransientPropertyVisitor;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.utils.PhysioRemoteConsultationUtility;
import be.seldetor.emr.client.utils.PhysioTreatmentHelper;
import be.seldetor.emr.client.utils.ProcessQueue;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.TarifPlusUtils;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbstractPhysioContactView;
import be.seldetor.emr.client.view.AbstractPhysioContactViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.response.AbstractTarificationMessage;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.dto.response.TarifPlusTarificationSessionKey;
import be.seldetor.emr.common.dto.response.TarificationError;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.OKIDOCombinationType;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXContactWithItems;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.validation.ViewGroup;

import com.google.inject.Injector;

import jakarta.validation.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

/**
 * Contains all logic which puts the various events from the view to the services.
 */
public abstract class AbstractPhysioContactControllerImpl<T extends AbstractPhysioContactControllerListener, VT extends AbstractPhysioContactViewListener> extends ControllerWithListenersImpl<T>
        implements AbstractPhysioContactController<T>, AbstractPhysioContactViewListener,
        DocumentPopupControllerListener, TarificationPopupControllerListener, OKIDOTreatmentsControllerListener, OKIDOAnamneseControllerListener,
        OKIDOExaminationControllerListener, OKIDODiagnoseControllerListener, ParametersPopupControllerListener, TinettiCalculationPopupControllerListener,
        OKIDOCarePlanControllerListener, OKIDOEvaluationControllerListener, OKIDOClosureControllerListener, OKIDODeliberationControllerListener, OKIDORuleEditPopupControllerListener {

    /**
     * Read access on the tarification module domain. isTarifPlusEnabled needs this together with
     * an online context, so every tarification session create, delete or sync in this class is
     * skipped when offline or when the user lacks this right.
     */
    protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.TARIFICATION)
            .crudTypes(CRUDType.READ)
            .build();

    /**
     * Tracks the popup controller shown over the contact: document, parameters, Tinetti, OKIDO
     * rule edit or tarification. deactivateActiveController deactivates and resets it when a popup
     * finishes or is cancelled.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    /**
     * Separate helper for the eight OKIDO tab controllers, so activating a tab does not touch an
     * open popup and closing a popup does not touch the tab. closeContact and deleteContact reset
     * it when work on a contact ends.
     */
    protected final ActiveControllerHelper okidoControllerHelper;
    protected final OKIDOTreatmentsController okidoTreatmentsController;
    protected final OKIDOClosureController okidoClosureController;
    protected final OKIDODeliberationController okidoDeliberationController;

    /**
     * The patient's record language, set in setPatient from the patient context. It selects every
     * I18N message, report title and care plan description produced here, and setRecordLanguage
     * pushes it to all OKIDO controllers.
     */
    private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");

    /**
     * Filled once in the constructor with the eight OKIDO tab controllers, so setModel and
     * setRecordLanguage can forward to all of them in one loop.
     */
    private final List<AbstractOKIDOController<?>> okidoControllers = new ArrayList<>();

    /**
     * Shared failure handler passed to most doAsync calls. The constructor shows how it treats
     * conflicts, other errors and online-only connection failures.
     */
    private final CallResponse<Throwable> onFailureWithConflict;
    private final AbstractPhysioContactView<VT> abstractPhysioContactView;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final OKIDOAnamneseController okidoAnamneseController;
    private final OKIDOExaminationController okidoExaminationController;
    private final OKIDODiagnoseController okidoDiagnoseController;
    private final OKIDOCarePlanController okidoCarePlanController;
    private final OKIDOEvaluationController okidoEvaluationController;
    private final DocumentPopupController documentPopupController;
    private final TarificationPopupController tarificationPopupController;
    private final ParametersPopupController parametersPopupController;
    private final TinettiCalculationPopupController tinettiCalculationPopupController;
    private final OKIDORuleEditPopupController okidoRuleEditPopupController;
    private final PDFCreationService pdfCreationService;
    private final HostServicesDelegate hostServicesDelegate;
    private final Validator validator;
    private final AccessManager accessManager;
    private final PhysioTreatmentHelper physioTreatmentHelper;

    /**
     * The contact currently bound. Replace it only through setModel, because the property
     * listeners and subcontact bindings have to move with it.
     */
    private FXContact model;

    /**
     * Re-applies institute information to the bound contact whenever the patient's periods list is
     * replaced. setPatient attaches it to the patient context and detaches it from the previous
     * patient.
     */
    private final ChangeListener<ObservableList<FXPeriod>> periodsListener = (observable, oldValue, newValue) -> {
        FXContact contact = getModel();
        if (contact != null) {
            FXContactUtility.addInstituteInfo(contact, newValue);
        }
    };

    private FXPatient patient;

    /**
     * Serialises every change made to the contact. The field is not final because setContactQueue
     * can replace it; the lambdas below read the field each time they run instead of holding one
     * instance.
     */
    private ProcessQueue contactQueue = new ProcessQueue();

    /**
     * Any change of the bound contact's action date queues doOnActionDateChange. getModel() is
     * evaluated when the entry runs, so the step works on the contact that is bound at that
     * moment, not necessarily the one whose date changed.
     */
    private final InvalidationListener actionDateListener = (Observable observable) -> {
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> this.doOnActionDateChange(this.getModel()));
        this.contactQueue.add(contactQueueEntry);
        this.processQueue();
    };

    /**
     * onFailureWithConflict does not call continueProcessingQueue after an
     * OnlineOnlyConnectionException. When the connection comes back in onlineOnly mode, this
     * listener resumes the queue, so the interrupted sequence of steps goes on.
     */
    private final ChangeListener<Boolean> onlineListener = (observable, oldValue, newValue) -> {
        if (newValue && Configuration.getBooleanProperty("onlineOnly", false)) {
            continueProcessingQueue();
        }
    };

    /**
     * Attached to the bound contact in bindProperties. Every location type change queues
     * doOnLocationTypeChanged, which saves the contact.
     */
    private final InvalidationListener locationTypeListener = observable -> locationTypeChanged();
    /**
     * The item or items opened for editing in a popup. updateLinkedSubContactItem uses them to
     * move subcontact links from the original to its edited copy. getEditItem only returns a value
     * when the list holds exactly one element.
     */
    private List<? extends FXSubContactItem> editItems;
    /**
     * True while a persisted item is open in a popup. It decides whether a saved item replaces the
     * edited original or is linked to the current subcontact as a new item.
     */
    private boolean itemEdited;
    /**
     * Set in continueSavingContact and cleared in both callbacks of doOnSaveContact. onSaveContact
     * ignores new requests while it is true, so a second click does not queue a second save.
     */
    private boolean saveContactInProgress;
    /**
     * While true, setViewDisable(false) is ignored, so the view stays disabled across the chained
     * delete and re-create of a tarification session. setBlockEnableView(false) lifts the block
     * and re-enables the view in one step.
     */
    private boolean blockEnableView;

    /**
     * Queues a save of the current subcontact whenever its health approach changes. processQueue
     * is called in every case, including when no model or current subcontact exists and nothing
     * was added.
     */
    private final InvalidationListener healthApproachListener = (Observable o) -> {
        FXContact model = getModel();
        if (model != null) {
            FXSubContact subContact = model.getCurrentSubContact();
            if (subContact != null) {
                QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> this.doOnHealthApproachChanged(subContact));
                this.contactQueue.add(contactQueueEntry);
            }
        }
        this.processQueue();
    };
    /**
     * Keeps healthApproachListener attached only to whichever subcontact is current, moving it
     * from the old one to the new one when the selection changes. Approach changes on other
     * subcontacts therefore do not reach this listener.
     */
    private final ChangeListener<FXSubContact> currentSubContactListener = (v, oldValue, newValue) -> {
        if (oldValue != null) {
            oldValue.healthApproachProperty().removeListener(healthApproachListener);
        }
        if (newValue != null) {
            newValue.healthApproachProperty().addListener(healthApproachListener);
        }
    };

    /**
     * Last health insurance taken from a fault-free insurability response. doOnSaveContact reads
     * it so continueWithTarifPlus can stop on an unsupported insurance before any tarification.
     */
    private FXHealthInsurance healthInsurance;

    private FXInsuranceCurrentData insuranceCurrentData;
    /**
     * Key of the tarification session created for the current contact, or null. It is set through
     * setTarificationSessionKey so that a key without session id shows its errors.
     */
    private TarifPlusTarificationSessionKey tarificationSessionKey;


    /**
     * Stores the collaborators, registers this controller as listener on every popup and OKIDO
     * controller so their callbacks below reach it, creates the two ActiveControllerHelper
     * instances, lists the OKIDO controllers and builds onFailureWithConflict. Nothing is bound
     * here; setPatient and setModel do that later.
     */
    public AbstractPhysioContactControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                               final AbstractPhysioContactView<VT> abstractPhysioContactView,
                                               final SubContactBehaviourHelper subContactBehaviourHelper,
                                               final DocumentPopupController documentPopupController,
                                               final TarificationPopupController tarificationPopupController,
                                               final PDFCreationService pdfCreationService,
                                               final HostServicesDelegate hostServicesDelegate,
                                               final Validator validator,
                                               final AccessManager accessManager,
                                               final OKIDOTreatmentsController okidoTreatmentsController,
                                               final OKIDOAnamneseController okidoAnamneseController,
                                               final OKIDOExaminationController okidoExaminationController,
                                               final OKIDODiagnoseController okidoDiagnoseController,
                                               final OKIDOCarePlanController okidoCarePlanController,
                                               final OKIDOEvaluationController okidoEvaluationController,
                                               final OKIDOClosureController okidoClosureController,
                                               final OKIDODeliberationController okidoDeliberationController,
                                               final ParametersPopupController parametersPopupController,
                                               final TinettiCalculationPopupController tinettiCalculationPopupController,
                                               final OKIDORuleEditPopupController okidoRuleEditPopupController,
                                               final PhysioTreatmentHelper physioTreatmentHelper) {
        super(injector, context, dialogs, abstractPhysioContactView);
        this.abstractPhysioContactView = abstractPhysioContactView;

        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.documentPopupController = documentPopupController;
        this.tarificationPopupController = tarificationPopupController;
        this.parametersPopupController = parametersPopupController;
        this.tinettiCalculationPopupController = tinettiCalculationPopupController;

        this.okidoTreatmentsController = okidoTreatmentsController;
        this.okidoAnamneseController = okidoAnamneseController;
        this.okidoExaminationController = okidoExaminationController;
        this.okidoDiagnoseController = okidoDiagnoseController;
        this.okidoCarePlanController = okidoCarePlanController;
        this.okidoEvaluationController = okidoEvaluationController;
        this.okidoClosureController = okidoClosureController;
        this.okidoDeliberationController = okidoDeliberationController;
        this.pdfCreationService = pdfCreationService;
        this.hostServicesDelegate = hostServicesDelegate;
        this.validator = validator;
        this.accessManager = accessManager;
        this.okidoRuleEditPopupController = okidoRuleEditPopupController;
        this.physioTreatmentHelper = physioTreatmentHelper;

        //Attach reference to this controller in the sub controller as a listener.
        this.documentPopupController.addListener(this);
        this.tarificationPopupController.addListener(this);
        this.parametersPopupController.addListener(this);
        this.tinettiCalculationPopupController.addListener(this);

        this.okidoTreatmentsController.addListener(this);
        this.okidoAnamneseController.addListener(this);
        this.okidoExaminationController.addListener(this);
        this.okidoDiagnoseController.addListener(this);
        this.okidoCarePlanController.addListener(this);
        this.okidoEvaluationController.addListener(this);
        this.okidoClosureController.addListener(this);
        this.okidoDeliberationController.addListener(this);
        this.okidoRuleEditPopupController.addListener(this);

        //Active controller helper to keep track of active controller.
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.okidoControllerHelper = new ActiveControllerHelper(this);

        okidoControllers.addAll(Arrays.asList(new AbstractOKIDOController<?>[]{okidoTreatmentsController, okidoAnamneseController,
                okidoExaminationController, okidoDiagnoseController, okidoCarePlanController, okidoEvaluationController, okidoClosureController, okidoDeliberationController}));

        // An OnlineOnlyConnectionException only re-enables the view. Any other exception is logged
        // as SEVERE; an HTTP conflict shows the "not on latest version" message in the record
        // language, and every other error shows the generic error dialog. After either dialog is
        // closed, the view is re-enabled and the queue resumes, except that a conflict on a
        // persisted contact reloads it instead.
        this.onFailureWithConflict = exception -> {
            if (!(exception instanceof OnlineOnlyConnectionException)) {
                logException(exception, Level.SEVERE);
                if (HTTPClientException.isConflict(exception)) {
                    String message = I18NUtility.getMessageForLanguage(
                            "validation.error.updatenotonlatestversion1",
                            getRecordLanguage())
                            + "\n"
                            + I18NUtility.getMessageForLanguage(
                            "validation.error.updatenotonlatestversioncontact",
                            getRecordLanguage());
                    String title = I18NUtility.getMessageForLanguage(
                            "fatalError.title",
                            getRecordLanguage());
                    dialogs.message(message, title, getRecordLanguage(), false,
                            dialogResult -> {
                                FXContact contact = getModel();
                                if (canReloadContact(contact)) {
                                    // Clearing first leaves the reload as the only pending step,
                                    // so no entry built for the outdated contact instance runs
                                    // after the fresh version is bound.
                                    clearQueue();
                                    reloadContact(contact);
                                } else {
                                    this.setViewDisable(false);
                                    continueProcessingQueue();
                                }
                            });
                } else {
                    dialogs.error(exception, () -> {
                        this.setViewDisable(false);
                        continueProcessingQueue();
                    });
                }
            } else {
                this.setViewDisable(false);
            }
        };
    }

    /**
     * Shows tarification errors still held by the session key, then either reloads a persisted
     * contact from the service with the view disabled, or simply rebinds the patient's current
     * contact when it is transient or absent. The online listener is attached only while the
     * controller is active.
     */
    @Override
    public void activate() {
        super.activate();

        if (getTarificationSessionKey() != null && CollectionUtils.isNotEmpty(getTarificationSessionKey().getErrors())) {
            abstractPhysioContactView.setTarificationErrors(getTarificationSessionKey().getErrors());
        }

        FXContact currentContact = getCurrentContact();
        if (canReloadContact(currentContact)) {
            LOG.log(Level.INFO, "Reloading contact from activate: " + currentContact.getId());
            setViewDisable(true);
            reloadContact(currentContact);
        } else {
            refreshWithCurrentContact();
        }
        context.onlineProperty().addListener(onlineListener);
    }

    @Override
    public void deactivate() {
        // clearTarifPlusError only touches the view while isActive() is true, so it has to run
        // before super.deactivate.
        context.onlineProperty().removeListener(onlineListener);
        clearTarifPlusError();
        super.deactivate();
    }

    @Override
    public FXContact getModel() {
        return model;
    }


    /**
     * Unbinds the old contact, binds the new one, forwards it to every OKIDO controller and to the
     * view while active. A contact without current subcontact gets the first visible one, or a
     * newly added SOEP subcontact when none is visible, because bindProperties needs a current
     * subcontact. Passing null only unbinds and clears.
     */
    @Override
    public void setModel(final FXContact model) {
        FXContact oldModel = this.model;

        if (oldModel != null) {
            unbindProperties(oldModel);
        }

        this.model = model;

        if (model != null) {
            if (model.getCurrentSubContact() == null) {
                FXSubContact firstVisibleSubContact = findFirstVisibleSubContact(model.getSubContacts());
                if (firstVisibleSubContact != null) {
                    LOG.warning("Got into a situation where the subcontact was no longer selected, selecting first visible subcontact");
                    model.setCurrentSubContact(firstVisibleSubContact);
                } else {
                    LOG.warning("Got into a situation where the subcontact was lost, adding a new subcontact");
                    model.setCurrentSubContact(subContactBehaviourHelper.addNewSubcontact(model, SubContactType.SOEP, recordLanguageProperty()));
                }
            }

            bindProperties(model);
        }

        okidoControllers.forEach(controller -> controller.setModel(model));

        if (isActive()) {
            abstractPhysioContactView.setModel(model);
        }
    }

    /**
     * Disabling always goes through. Enabling is skipped while blockEnableView is set. Listeners
     * receive onCreateContactDisabled with the same flag only when the request is passed on.
     */
    @Override
    public void setViewDisable(final boolean viewDisable) {
        if (viewDisable || !isBlockEnableView()) {
            super.setViewDisable(viewDisable);
            listeners.forEach(l -> l.onCreateContactDisabled(viewDisable));
        }
    }

    @Override
    public void setInsurabilityResponse(final FXInsurabilityResponse response) {
        // A null response or one carrying a message fault is ignored, so the previously stored
        // insurance values stay in place.
        if (response != null && response.getMessageFault() == null) {
            FXHealthInsurance healthInsurance = response.getHealthInsurance();
            FXInsuranceCurrentData insuranceCurrentData = response.getInsuranceCurrentData();

            setHealthInsurance(healthInsurance);
            setInsuranceCurrentData(insuranceCurrentData);
        }
    }

    /**
     * reloadContact throws IllegalStateException when no model is bound or the model is transient.
     */
    @Override
    public void reloadCurrentContact() {
        reloadContact(getModel());
    }

    /**
     * Queued, so the document popup opens only after the contact steps already waiting have run.
     */
    @Override
    public void onOpenSendToHelenaPopup(final FXNewDocument document, final String documentHelenaTitle) {

        QueueEntry queueEntry = new QueueEntry();
        queueEntry.setOnProcess(() -> doOnSendToHelenaPopup(document, documentHelenaTitle));
        contactQueue.add(queueEntry);
        processQueue();
    }

//region Save Contact

    @Override
    public boolean isDirty() {
        // False when no contact is bound.
        return getModel() != null && getModel().getDirty();
    }

    /**
     * Only the treatments tab is validated. When it fails, that tab is activated so its errors are
     * visible and nothing is queued. A null contact or a save already in progress makes the call
     * return without effect.
     */
    @Override
    public void onSaveContact(final boolean openTarificationPopup) {

        FXContact contact = getModel();
        UserActionLogger.logActionOn(contact);

        if (contact == null || isSaveContactInProgress()) {
            // Ignore the request while a save is already running
            return;
        }

        if (okidoTreatmentsController.validate()) {
            continueSavingContact(contact, openTarificationPopup);
        } else {
            okidoControllerHelper.activateController(this.okidoTreatmentsController);
        }
    }

    /**
     * Programmatic save, without opening the tarification popup.
     */
    @Override
    public void saveContact() {
        onSaveContact(false);
    }

    //endregion

    @Override
    public void reset() {
        // Only re-enables the view, still subject to blockEnableView.
        setViewDisable(false);
    }

    /**
     * Updates the parameter panel linking and marks the contact dirty whether or not validation
     * passes, but queues doOnParameterValuesChanged only when the contact has no ViewGroup
     * constraint violations.
     */
    @Override
    public void saveParametersFromOutsideContact(final FXParameterGroup parameterGroup) {
        UserActionLogger.logActionOn(parameterGroup);
        FXContact contact = getModel();
        if (contact != null) {
            FXParametersUtility.updateParameterPanelLinking(contact, parameterGroup);
            contact.setDirty(true);
            if (validate(contact)) {
                QueueEntry contactQueueEntry = new QueueEntry();
                contactQueueEntry.setOnProcess(() -> this.doOnParameterValuesChanged(parameterGroup));
                this.contactQueue.add(contactQueueEntry);
                this.processQueue();
            }
        }
    }

//region Document - Letters - Messages

    @Override
    public void onDocumentPrint(final FXLetter letter) {
        // The patient is read before doAsync, so the background work uses the patient current at
        // the click. Every generated PDF file is handed to the host services to open, and the view
        // is re-enabled afterwards.
        FXPatient patient = getPatient();

        doAsync(() -> {
            List<File> pdfs = pdfCreationService.createDocument(letter, patient);
            for (File pdf : pdfs) {
                hostServicesDelegate.showDocument(pdf);
            }
            return null;
        }, v -> setViewDisable(false));
    }

    @Override
    public void onSubContactItemDelete(final FXSubContactItem subContactItem) {
        // Items deleted from the view pass fromView true, so subContactItemDelete asks for
        // confirmation for everything except OKIDO rules.
        subContactItemDelete(subContactItem, true);
    }

    @Override
    public void onLetterEdit(final FXLetter letter) {
        setViewDisable(true);
        UserActionLogger.logActionOn(letter);
        if (!FXLetterUtility.isReadOnly(letter)) {
            setItemEdited(true);
            setEditItem(letter);
        }

        documentPopupController.setOKIDOType(letter.getOkidoType());
        documentPopupController.setModel(letter);
        documentPopupController.setFromContactScreen(true);

        activeControllerHelper.activateController(documentPopupController);
    }

    @Override
    public void onSubContactItemChanged(final FXSubContactItem subContactItem) {
        // Queues the save; see doOnSubContactItemChanged.
        subContactItemChanged(subContactItem);
    }

    @Override
    public void onOKIDORuleSaved(final FXOKIDORule okidoRule) {
        // A clone of the saved rule is linked first, and only then is the edit state cleared,
        // because updateLinkedSubContactItem reads isItemEdited and the edit item.
        deactivateActiveController();
        updateLinkedSubContactItem(okidoRule.clone());
        setEditItem(null);
        setItemEdited(false);
        refreshWithCurrentContact();
    }

    @Override
    public void onOKIDORuleEditCancel() {
        // Cancelling drops the edit state and rebinds; the rule in the contact was never changed
        // because the popup edited a clone.
        deactivateActiveController();
        setEditItem(null);
        setItemEdited(false);
        refreshWithCurrentContact();
    }

    @Override
    public void onOpenOkidoRule(final FXOKIDORule okidoRule) {
        // Queued, so the rule popup opens after pending steps.
        QueueEntry queueEntry = new QueueEntry();
        queueEntry.setOnProcess(() -> doOnOpenOkidoRule(okidoRule));
        contactQueue.add(queueEntry);
        processQueue();
    }

    //endregion

// region OKIDO General
    @Override
    public void onOKIDOFieldChanged(final OKIDOType okidoType) {
        // Applied at once, not queued; doOnOKIDOTypeChanged itself queues a contact save only when
        // the contact type really changes.
        doOnOKIDOTypeChanged(okidoType);
    }

    /**
     * Deselecting acts only when a rule exists and selecting only when none exists. Each path
     * queues three stages in order: delete the current tarification session, then remove or build
     * the CARE_PLAN rule and persist it, then create a new session. The last two stages are added
     * from inside the first stage's success callback, so they only run after the delete finished.
     */
    @Override
    public void onCarePlanActivitySelected(final FXOKIDORule carePlanRule, final boolean selected, final CarePlanActivity carePlanActivity) {
        if (!selected) {
            // A care plan activity was deselected
            if (carePlanRule != null) {
                // Keeps the view disabled until createTarificationSession, or an error handler,
                // lifts the block.
                setBlockEnableView(true);

                QueueEntry queueEntry = new QueueEntry();
                queueEntry.setOnProcess(() -> deleteTarificationSession(() -> {
                    QueueEntry deleteOKIDOEntry = new QueueEntry();
                    deleteOKIDOEntry.setOnProcess(() -> {
                        FXSubContact currentSubContact = getModel().getCurrentSubContact();
                        // Every revision of the rule is removed from the current subcontact's
                        // items before the delete visitor runs on the rule itself.
                        carePlanRule.setCode(null);
                        carePlanRule.setFreeTextContent(null);
                        currentSubContact.getSubContactItems().removeIf(item -> item instanceof FXOKIDORule && Revisions.areRevisions(item, carePlanRule));
                        doOnSubContactItemDelete(carePlanRule);
                    });
                    contactQueue.add(deleteOKIDOEntry);

                    QueueEntry createTarificationSessionEntry = new QueueEntry();
                    createTarificationSessionEntry.setOnProcess(this::createTarificationSession);
                    contactQueue.add(createTarificationSessionEntry);
                    continueProcessingQueue();
                }));
                contactQueue.add(queueEntry);
                processQueue();

            }
        } else {
            if (carePlanRule == null) {
                setBlockEnableView(true);

                QueueEntry queueEntry = new QueueEntry();
                queueEntry.setOnProcess(() -> deleteTarificationSession(() -> {
                    QueueEntry addOKIDOEntry = new QueueEntry();
                    addOKIDOEntry.setOnProcess(() -> {
                        FXSubContact currentSubContact = getModel().getCurrentSubContact();
                        // The new rule is built for TREATMENT with subtype CARE_PLAN on the
                        // current subcontact and gets the activity's code and its description in
                        // the record language before it is saved.
                        FXOKIDORule okidoRule = OKIDORuleUtils.buildOKIDORule(currentSubContact, OKIDOType.TREATMENT, OKIDOSubType.CARE_PLAN);
                        okidoRule.setCode(carePlanActivity.getCode());
                        okidoRule.setFreeTextContent(carePlanActivity.getDescription(getRecordLanguage()));
                        doOnSubContactItemChanged(okidoRule);
                    });
                    contactQueue.add(addOKIDOEntry);

                    QueueEntry createTarificationSessionEntry = new QueueEntry();
                    createTarificationSessionEntry.setOnProcess(this::createTarificationSession);
                    contactQueue.add(createTarificationSessionEntry);
                    continueProcessingQueue();
                }));
                contactQueue.add(queueEntry);
                processQueue();

            }
        }
    }

    /**
     * Any treatment change replaces the tarification session: the existing one is deleted, and
     * only after that succeeds, or when there was none, a new one is created from the current
     * treatments.
     */
    @Override
    public void onTreatmentChanged() {
        setBlockEnableView(true);
        QueueEntry queueEntry = new QueueEntry();
        queueEntry.setOnProcess(() -> this.
                deleteTarificationSession(() -> {
                    QueueEntry createTarificationSessionEntry = new QueueEntry();
                    createTarificationSessionEntry.setOnProcess(this::createTarificationSession);
                    contactQueue.add(createTarificationSessionEntry);
                    continueProcessingQueue();
                }));
        contactQueue.add(queueEntry);
        processQueue();
    }

    /**
     * The payment button is hidden only on the deliberation tab. Each type activates its own tab
     * controller through okidoControllerHelper, and a type without a case throws
     * IllegalArgumentException.
     */
    @Override
    public void onOKIDOTabClicked(final OKIDOType okidoType) {
        if (isActive()) {
            abstractPhysioContactView.setPaymentButtonVisible(okidoType != OKIDOType.DELIBERATION);
        }
        switch (okidoType) {
            case ANAMNESE -> okidoControllerHelper.activateController(okidoAnamneseController);
            case EXAMINATION -> okidoControllerHelper.activateController(okidoExaminationController);
            case DIAGNOSE -> okidoControllerHelper.activateController(okidoDiagnoseController);
            case CARE_PLAN -> okidoControllerHelper.activateController(okidoCarePlanController);
            case EVALUATION -> okidoControllerHelper.activateController(okidoEvaluationController);
            case CLOSURE -> okidoControllerHelper.activateController(okidoClosureController);
            case TREATMENT -> okidoControllerHelper.activateController(okidoTreatmentsController);
            case DELIBERATION -> okidoControllerHelper.activateController(okidoDeliberationController);
            default -> throw new IllegalArgumentException("Unknown okido type: " + okidoType);
        }
    }

    @Override
    public void onOpenHistory(final OKIDOType okidoType) {
        // Needs a bound contact with a current subcontact; listeners open the journal for that
        // subcontact's health approach.
        FXHealthApproach healthApproach = getModel().getCurrentSubContact().getHealthApproach();
        listeners.forEach(l -> l.onOpenJournal(okidoType, healthApproach));
    }

    @Override
    public void onCreateReport(final OKIDOType okidoType, final boolean extensiveReport) {
        // Unlike onAddDocument this is queued, so the report popup opens after pending steps. The
        // selected document is null when no letter template matches the report title, as
        // getReportDocument returns null then.
        setViewDisable(true);
        QueueEntry queueEntry = new QueueEntry();
        queueEntry.setOnProcess(() -> {
            documentPopupController.setFromContactScreen(true);
            documentPopupController.setActionDate(getModel().getActionDate());
            documentPopupController.setOKIDOType(okidoType);
            documentPopupController.setSelectedDocument(getReportDocument(okidoType, extensiveReport));
            documentPopupController.setHealthApproach(getModel().getCurrentSubContact().getHealthApproach());
            activeControllerHelper.activateController(documentPopupController);
            continueProcessingQueue();
        });
        contactQueue.add(queueEntry);
        processQueue();
    }

    @Override
    public void onAddDocument(final OKIDOType okidoType) {
        // Opens the document popup directly without queueing. The view stays disabled until
        // onDocumentSaved or onDocumentCancel re-enables it through deactivateActiveController.
        setViewDisable(true);
        FXContact model = getModel();
        UserActionLogger.logActionOn(model);
        documentPopupController.setActionDate(model.getActionDate());
        documentPopupController.setFromContactScreen(true);
        documentPopupController.setOKIDOType(okidoType);
        documentPopupController.setHealthApproach(getModel().getCurrentSubContact().getHealthApproach());
        activeControllerHelper.activateController(documentPopupController);

    }

    @Override
    public void onOpenScanner(final OKIDOType okidoType) {
        setViewDisable(true);
        FXContact model = getModel();
        UserActionLogger.logActionOn(model);
        documentPopupController.setActionDate(model.getActionDate());
        documentPopupController.setFromContactScreen(true);
        documentPopupController.setOKIDOType(okidoType);
        documentPopupController.setHealthApproach(getModel().getCurrentSubContact().getHealthApproach());

        // The scanner title carries today's date in European format; the numeric arguments below
        // are passed to openEFormScanner as they stand.
        String title = I18NUtility.
                getMessage("mobile.scanner.treatment",
                        DateTimeUtils.toEuropeanDate(new Date(), null));


        documentPopupController.openEFormScanner(title, 1, 4, 2097152L);
        activeControllerHelper.activateController(documentPopupController);
    }


    @Override
    public void onAttachmentAdded(final FXLetter letter) {
        // TREATMENT is not DELIBERATION, so the contact type becomes CONSULT when it was not
        // already, before the letter is queued for saving.
        doOnOKIDOTypeChanged(OKIDOType.TREATMENT);
        onSubContactItemChanged(letter);
    }


    @Override
    public void onDocumentSaved(final FXSubContactItem subContactItem) {
        deactivateActiveController();
        updateLinkedSubContactItem(subContactItem.clone());
        setEditItem(null);
        setItemEdited(false);
        refreshWithCurrentContact();
        notifySubContactItemCreated(subContactItem);
        documentPopupController.setHealthApproach(null);
        documentPopupController.setOKIDOType(null);
        FXLetter letter = (FXLetter) subContactItem;
        this.doOnOKIDOTypeChanged(letter.getOkidoType());
        // Receivers whose location is not the patient are queued to be added as contact persons of
        // the current subcontact; nothing is queued when no such receiver exists.
        List<FXLetterReceiver> receivers = letter.getLetterReceivers().stream().filter(rec -> rec.getLocation().getType() != QualityType.PATIENT).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(receivers)) {
            QueueEntry queueEntry = new QueueEntry();
            queueEntry.setOnProcess(() -> doOnAddContactPersons(receivers));
            this.contactQueue.add(queueEntry);
            this.processQueue();
        }
    }

    @Override
    public void onDocumentCancel() {
        // Cancelling only clears the popup and edit state; the contact itself is left unchanged.
        deactivateActiveController();
        setItemEdited(false);
        setEditItem(null);
        documentPopupController.setHealthApproach(null);
        documentPopupController.setOKIDOType(null);
    }

    @Override
    public void onConsentsDeleted() {
        throw new NotImplementedException();
    }
//endregion

//region Parameterization - Parameter Sets

    @Override
    public void onOpenParameterGroup(final FXParameterGroup parameterGroup) {

        // Queued; a null group opens the parameters popup without a model.
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnOpenParameterGroup(parameterGroup));
        this.contactQueue.add(contactQueueEntry);
        this.processQueue();
    }

    @Override
    public void onOpenTinettiPopup(final FXParameterGroup parameterGroup) {

        // Queued, because doOnOpenTinettiPopup loads the parameter set in the background before
        // the popup opens.
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnOpenTinettiPopup(parameterGroup));
        this.contactQueue.add(contactQueueEntry);
        this.processQueue();

    }

    @Override
    public void onParameterGroup(final FXParameterGroup parameterGroup) {
        throw new NotImplementedException();
    }

    @Override
    public void onParameterGroupCancel() {
        // Rebinds the view to the patient's current contact after the popup closes.
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onParameterGroupSaved(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
        // Both the parameters popup and the Tinetti popup end in doOnParameterGroupChanged.
        doOnParameterGroupChanged(parameterGroup, tinettiDocument);
    }


    @Override
    public void onRunLabRequest(final String executablePath) {
        throw new NotImplementedException();
    }

    @Override
    public void onEpisodeChanged() {
        // Passed straight on to this controller's listeners.
        listeners.forEach(l -> l.onEpisodeChanged());
    }


    @Override
    public void onTinettiCancel() {
        deactivateActiveController();
        refreshWithCurrentContact();
    }

    @Override
    public void onCalculationSave(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
        doOnParameterGroupChanged(parameterGroup, tinettiDocument);
    }

//endregion

//region Physio
    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        // Only the treatment and deliberation tabs use episodes.
        okidoTreatmentsController.setEpisodes(episodes);
        okidoDeliberationController.setEpisodes(episodes);
    }

    @Override
    public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        // Only ACTIVE approaches reach the treatment and deliberation tabs.
        List<FXPhysioApproach> activePhysioApproaches = filterActivePhysioApproaches(physioApproaches);
        okidoTreatmentsController.setPhysioApproaches(activePhysioApproaches);
        okidoDeliberationController.setPhysioApproaches(activePhysioApproaches);
    }
//endregion

//region SubContact

    @Override
    public void deleteSubContact(final FXSubContact subContact) {
        // An unchanged transient subcontact is removed locally without asking. Otherwise the user
        // confirms first; a persisted subcontact is then deleted through the queue, which may
        // first delete a tarification session, and a transient one is removed only locally.
        UserActionLogger.logActionOn(subContact);

        if (subContact.isTransient() && !subContact.getDirty()) {
            // An unchanged transient subcontact only exists locally
            deleteLocalModelAndPropagateUp(subContact);
        } else {
            dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true, value -> {
                if (value == Dialogs.DialogResult.OK) {
                    if (!subContact.isTransient()) {
                        setViewDisable(false);
                        QueueEntry contactQueueEntry = new QueueEntry();
                        contactQueueEntry.setOnProcess(() -> this.doOnSubContactDelete(subContact));
                        this.contactQueue.add(contactQueueEntry);
                        this.processQueue();
                    } else {
                        this.deleteLocalModelAndPropagateUp(subContact);
                    }
                }
            });
        }
    }

    @Override
    public void subContactConfidentialityChanged() {
        // Queued; the current subcontact is read when the entry runs.
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> this.doOnSubContactConfidentialityChanged());
        this.contactQueue.add(contactQueueEntry);
        this.processQueue();
    }

    @Override
    public void newSubContact(final FXContact currentContact, final FXPhysioApproach physioApproach) {
        QueueEntry contactQueueEntry = new QueueEntry();
        // Queued; see doNewSubContact for how an existing subcontact is reused.
        contactQueueEntry.setOnProcess(() -> this.doNewSubContact(currentContact, physioApproach));
        this.contactQueue.add(contactQueueEntry);
        this.processQueue();
    }

    @Override
    public void linkToCurrentSubContact(final FXContact currentContact, final FXPhysioApproach physioApproach) {
        // Only sets the approach. When this is the bound model's current subcontact,
        // healthApproachListener reacts to the change and queues its save.
        FXSubContact currentSubContact = currentContact.getCurrentSubContact();

        currentSubContact.setHealthApproach(physioApproach);

    }

//endregion SubContact

//region Tarification

    @Override
    public void onTarificationPopupCancel(final FXContact contact, final boolean editTarificationSession) {
        // Unless an existing tarification session was being edited, the session created for this
        // contact is removed in the background without feedback to the user.
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (!editTarificationSession) {
            silentlyRemoveFromTarifPlus(contact);
        }
    }

    @Override
    public void onTarificationPopupFinish(final FXContact contact, final boolean cancel) {
        // A cancel only re-enables the view; a finish runs the post-tarification flow that ends in
        // closeContact.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (cancel) {
            setViewDisable(false);
        } else {
            afterTarification(contact);
        }
    }

    @Override
    public void onPatientRecordItemCreated() {
    }

//endregion Tarification

//region Private methods

    protected FXPatient getPatient() {
        // The patient whose contact is bound; set through setPatient.
        return patient;
    }


    @Override
    public void setPatient(final FXPatient patient) {
        // Moves the periods listener to the new patient context, pushes the patient to the popups,
        // adopts the patient's record language and clears the model. The model stays null until
        // setModel or a refresh binds a contact.
        FXPatient oldPatient = this.patient;
        if (oldPatient != null) {
            context.getPatientContext(oldPatient).periodsProperty().removeListener(periodsListener);
        }

        this.patient = patient;
        documentPopupController.setPatient(patient);
        parametersPopupController.setPatient(patient);
        tinettiCalculationPopupController.setPatient(patient);
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
            context.getPatientContext(patient).periodsProperty()
                    .addListener(periodsListener);
        }
        setModel(null);
    }

    protected void reloadContact(final FXContact contact) {
        // Precondition: a non-null persisted contact. The fetch itself runs as a queued step in
        // doReloadContact.
        if (!canReloadContact(contact)) {
            throw new IllegalStateException("Cannot reload contact " + contact);
        }

        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> this.doReloadContact(contact));
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Called by continueWithTarifPlus when a saved contact holds no persisted care plan activity.
     */
    protected abstract void closeWithoutCharging(final FXContact contact);


    /**
     * For a new, non-deliberation contact with tarification enabled, the patient's tarification
     * data is synced first. On success closePrescriptions may offer to close the approach; on
     * failure that step is skipped and the contact is closed. Edit contacts, deliberations and
     * disabled tarification close directly. The entry is started with continueProcessingQueue.
     */
    protected void afterTarification(final FXContact contact) {
        if (!isEditContact() && isTarifPlusEnabled() && contact.getType() != ContactType.DELIBERATION) {
            FXPatient patient = getPatient();

            QueueEntry contactQueueEntry = new QueueEntry();
            contactQueueEntry.setOnProcess(
                    () -> doAsync(
                            () -> {
                                injector.getInstance(PhysioApproachService.class).syncTarificationData(patient);
                                return null;
                            },
                            nothing -> {
                                closePrescriptions(contact);
                                this.continueProcessingQueue();
                            },
                            exception -> {
                                LOG.log(Level.WARNING, "Skipping 'close prescriptions' step, sync with tarification failed", exception);
                                closeContact(contact);
                                this.continueProcessingQueue();
                            }
                    )
            );
            this.contactQueue.add(contactQueueEntry);
            this.continueProcessingQueue();
        } else {
            closeContact(contact);
        }
    }

    protected boolean isTarifPlusEnabled() {
        // Both conditions are checked at each call, so losing the connection disables tarification
        // from the next call on.
        return context.isOnline() && accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES);
    }

    protected TarifPlusTarificationSessionKey getTarificationSessionKey() {
        return tarificationSessionKey;
    }

    /**
     * A key whose session id is null means creation failed. While active, its errors are shown and
     * care plan activities deselected, or, when it has no errors, a generic exception is reported.
     * Passing null changes no view state, because tarificationSessionIdIsNull needs a non-null
     * key.
     */
    protected void setTarificationSessionKey(final TarifPlusTarificationSessionKey tarificationSessionKey) {
        this.tarificationSessionKey = tarificationSessionKey;
        if (isActive() && tarificationSessionIdIsNull()) {
            if (CollectionUtils.isNotEmpty(tarificationSessionKey.getErrors())) {
                abstractPhysioContactView.setTarificationErrors(tarificationSessionKey.getErrors());
                okidoTreatmentsController.deselectCarePlanActivities();
            } else {
                onTarifPlusException(new IllegalStateException(
                        "Tarification session creation failed without error messages: " + tarificationSessionKey));
            }
        }
    }

    protected FXInsuranceCurrentData getInsuranceCurrentData() {
        return insuranceCurrentData;
    }

    protected void setInsuranceCurrentData(final FXInsuranceCurrentData insuranceCurrentData) {
        this.insuranceCurrentData = insuranceCurrentData;
    }

    protected FXHealthInsurance getHealthInsurance() {
        return healthInsurance;
    }

    protected void setHealthInsurance(final FXHealthInsurance healthInsurance) {
        this.healthInsurance = healthInsurance;
    }

    /**
     * Callback for a cancel confirmation. OK with a bound contact queues doOnCancel; any other
     * answer, or no contact, only re-enables the view.
     */
    protected final void queueCancel(final Dialogs.DialogResult dialogResult) {

        FXContact contact = getModel();

        if (dialogResult == Dialogs.DialogResult.OK && contact != null) {
            QueueEntry contactQueueEntry = new QueueEntry();
            contactQueueEntry.setOnProcess(() -> doOnCancel(contact));
            this.contactQueue.add(contactQueueEntry);
            this.processQueue();
        } else {
            setViewDisable(false);
        }
    }

    /**
     * The popup edits a clone while the original is kept as edit item, so a cancel leaves the
     * contact unchanged and a save can replace the original.
     */
    protected void doOnOpenOkidoRule(final FXOKIDORule okidoRule) {
        setViewDisable(true);
        setItemEdited(true);
        setEditItem(okidoRule);
        okidoRuleEditPopupController.setModel(okidoRule.clone());
        activeControllerHelper.activateController(okidoRuleEditPopupController);
        continueProcessingQueue();
    }

    protected Language getRecordLanguage() {
        return recordLanguage.get();
    }

    /**
     * Also updates every OKIDO controller, the rule edit popup and, while active, the view.
     */
    private void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
        okidoControllers.forEach(controller -> controller.setRecordLanguage(recordLanguage));
        okidoRuleEditPopupController.setRecordLanguage(recordLanguage);
        if (isActive()) {
            abstractPhysioContactView.setRecordLanguage(recordLanguage);
        }
    }

    protected SimpleObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    /**
     * Prefers the first subcontact without approach, which is given this approach and its care
     * plan activity. Otherwise a subcontact whose approach is a revision of this one is used, and
     * when none exists a new SOEP subcontact is created and made current.
     */
    protected FXSubContact getSubContact(final FXContact contact, final FXPhysioApproach physioApproach) {
        return getDefaultSubContact(contact)
                .map(subContact -> preFillSubContact(subContact, physioApproach))
                .orElseGet(() -> findForApproach(contact, physioApproach));
    }

    protected boolean isItemEdited() {
        return itemEdited;
    }

    private void setItemEdited(final boolean itemEdited) {
        this.itemEdited = itemEdited;
    }

    /**
     * Returns the edit item only when exactly one is recorded. After setEditItem(null) the list is
     * [null], so null is returned then too.
     */
    protected FXSubContactItem getEditItem() {
        List<? extends FXSubContactItem> items = getEditItems();
        if (CollectionUtils.isNotEmpty(items) && items.size() == 1) {
            return items.get(0);
        }
        return null;
    }

    private void setEditItem(final FXSubContactItem editItem) {
        // Always stores a one-element list, even for null.
        setEditItems(Collections.singletonList(editItem));
    }

    protected void setContactQueue(final ProcessQueue contactQueue) {
        // Entries waiting in the replaced queue are no longer processed by this controller.
        this.contactQueue = contactQueue;
    }

    /**
     * Read by afterTarification: an edit contact never runs the tarification sync step.
     */
    protected abstract boolean isEditContact();
//endregion

//region Binding

    private void bindProperties(final FXContact model) {
        //Subcontact title to reflect health approach
        FXSubContact currentSubContact = model.getCurrentSubContact();
        // Only the current subcontact is bound: its title follows its health approach, and its
        // action date and mask follow the contact. A current subcontact is required here, which
        // setModel guarantees.
        currentSubContact.titleProperty().bind(SubContactBehaviourHelper.createSubContactTitleBinding(currentSubContact));
        currentSubContact.actionDateProperty().bind(model.actionDateProperty());
        currentSubContact.actionDateMaskProperty().bind(model.actionDateMaskProperty());

        currentSubContact.healthApproachProperty().addListener(healthApproachListener);
        model.currentSubContactProperty().addListener(currentSubContactListener);

        model.locationTypeProperty().addListener(locationTypeListener);
        model.actionDateProperty().addListener(actionDateListener);
    }

    /**
     * Removes the listeners added in bindProperties and unbinds every subcontact, not only the
     * current one, since another subcontact may have been bound while it was current.
     */
    private void unbindProperties(final FXContact model) {
        FXSubContact currentSubContact = model.getCurrentSubContact();

        if (currentSubContact != null) {
            currentSubContact.healthApproachProperty().removeListener(healthApproachListener);
        }
        model.currentSubContactProperty().removeListener(currentSubContactListener);

        model.locationTypeProperty().removeListener(locationTypeListener);
        model.actionDateProperty().removeListener(actionDateListener);

        // Unbind subcontacts
        model.getSubContacts().forEach(s -> {
            s.titleProperty().unbind();
            s.actionDateProperty().unbind();
            s.actionDateMaskProperty().unbind();
        });
    }

    /**
     * Starts the queue; used after adding an entry.
     */
    private void processQueue() {
        this.contactQueue.process();
    }

    /**
     * Drops every pending entry; only the conflict handler uses it, right before a reload.
     */
    private void clearQueue() {
        this.contactQueue.clear();
    }

    /**
     * Called by queued steps when their work, including background work, is done, so the next
     * entry can run.
     */
    private void continueProcessingQueue() {
        this.contactQueue.continueProcessing();
    }

    /**
     * Fetches the current version with its items and throws when it no longer exists, which
     * reaches onFailureWithConflict. The result is deep-cloned, transient properties and transient
     * subcontacts of the old instance are carried over, and type and prescription preference are
     * kept. The clone counts as dirty when the old contact had any visible persisted subcontact.
     */
    private void doReloadContact(final FXContact contact) {
        UserActionLogger.logActionOn(contact);

        doAsync(() -> {
            FXContactWithItems currentWithItems = injector.getInstance(ContactService.class).findCurrentWithItems(contact);

            if (currentWithItems == null) {
                throw new IllegalStateException("Contact no longer exists!");
            }
            return currentWithItems;

        }, currentWithItems -> {

                    setViewDisable(false);
                    FXPatient patient = getPatient();

                    if (patient != null) {
                        FXContactWithItems cloneWithItems = new DeepCloneContactVisitor(context.getContext()).deepCloneContact(currentWithItems);
                        FXContact clone = cloneWithItems.getContact();
                        MapTransientPropertyVisitor.mapTransientProperties(contact, clone);

                        migrateTransientSubContacts(contact, clone);

                        clone.setType(contact.getType());
                        clone.setPrescPref(contact.getPrescPref());
                        boolean isDirty = contact.getSubContacts().stream().anyMatch(sc -> !sc.getHidden() && !sc.isTransient());

                        clone.setDirty(isDirty);

                        // The previously current subcontact stays selected through its visible
                        // revision in the clone; otherwise the first visible subcontact is chosen.
                        if (contact.getCurrentSubContact() != null) {
                            FXSubContact subContact = clone.getSubContacts().stream().filter(
                                    sc -> !sc.getHidden() && Revisions.areRevisions(contact.getCurrentSubContact(), sc))
                                    .findFirst().orElse(null);
                            clone.setCurrentSubContact(subContact != null ? subContact : findFirstVisibleSubContact(clone.getSubContacts()));
                        } else {
                            clone.setCurrentSubContact(findFirstVisibleSubContact(clone.getSubContacts()));
                        }

                        // Setting the clone on the patient before refreshWithCurrentContact makes
                        // the refresh bind the clone through setModel.
                        patient.setCurrentContact(clone);
                        refreshWithCurrentContact();

                        // Keep the location type of the contact before the reload
                        if (contact.getLocationType() != clone.getLocationType()) {
                            clone.setLocationType(contact.getLocationType());
                        }
                        // The queue resumes only when a patient is set.
                        continueProcessingQueue();
                    }
                }, onFailureWithConflict
        );
    }

    /**
     * Each transient subcontact of the old contact moves to the clone and swaps the old default
     * parameter group for the clone's, which is created when the clone has none. Example: old
     * subcontacts [S1 persisted, S2 transient] give the clone S2, pointing to the clone and linked
     * both ways with the new default group. A transient current subcontact also stays current on
     * the clone.
     */
    @SuppressWarnings("Duplicates")
    private void migrateTransientSubContacts(final FXContact fromContact, final FXContact toContact) {
        // Migrate any transient subcontact from the old contact to the new clone
        FXParameterGroup oldDefaultParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(fromContact);
        FXParameterGroup toDefaultParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(toContact);
        FXParameterGroup newDefaultParameterGroup = toDefaultParameterGroup != null
                ? toDefaultParameterGroup :
                FXParametersUtility.createParameterGroupWithDefaultEntries(toContact, context.getUser().getConfidentiality(), true);

        fromContact.getSubContacts().stream().filter(FXEntityUtils::isTransient).forEach(
                sc -> {
                    toContact.getSubContacts().add(sc);
                    sc.setContact(toContact);
                    sc.getSubContactItems().remove(oldDefaultParameterGroup);
                    if (newDefaultParameterGroup != null) {
                        sc.getSubContactItems().add(newDefaultParameterGroup);
                        newDefaultParameterGroup.getSubContacts().add(sc);
                    }
                });

        FXSubContact oldCurrentSubContact = fromContact.getCurrentSubContact();
        if (FXEntityUtils.isTransient(oldCurrentSubContact)) {
            toContact.setCurrentSubContact(oldCurrentSubContact);
        }
    }

    /**
     * The item must be held by the model's subcontacts, asserted by identity. The update visitor
     * persists it in the background; then parameter and item events go out, and letters or
     * deliberation participant rules cause a rebind to the patient's current contact.
     */
    private void doOnSubContactItemChanged(final FXSubContactItem subContactItem) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onSubContactItemChanged(" + subContactItem + ")");

        UpdatePhysioSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdatePhysioSubContactItemVisitor.class);

        assert this.isSubContactItemReferencedByContact(getModel(), subContactItem) : subContactItem + " not referenced by " + getModel();

        doAsync(() -> (FXSubContactItem) subContactItem.accept(updateSubContactItemVisitor),
                updatedSubContactItem -> {
                    setViewDisable(false);
                    notifyParametersChanged(updateSubContactItemVisitor);

                    notifySubContactItemsSaved(updateSubContactItemVisitor);

                    if (subContactItem instanceof FXLetter || (subContactItem instanceof FXOKIDORule rule
                            && rule.getSubType() == OKIDOSubType.DELIBERATION_PARTICIPANT)) {
                        setModel(getCurrentContact());
                    }

                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * Same steps as doOnSubContactItemChanged, but run on the calling thread;
     * createTarificationSession uses it so transient treatments are stored before the session is
     * built. It also calls continueProcessingQueue.
     */
    private void doOnSubContactItemChangedSync(final FXSubContactItem subContactItem) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onSubContactItemChanged(" + subContactItem + ")");

        UpdatePhysioSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdatePhysioSubContactItemVisitor.class);

        assert this.isSubContactItemReferencedByContact(getModel(), subContactItem) : subContactItem + " not referenced by " + getModel();

        subContactItem.accept(updateSubContactItemVisitor);
        setViewDisable(false);
        notifyParametersChanged(updateSubContactItemVisitor);

        notifySubContactItemsSaved(updateSubContactItemVisitor);

        if (subContactItem instanceof FXLetter || (subContactItem instanceof FXOKIDORule rule
                && rule.getSubType() == OKIDOSubType.DELIBERATION_PARTICIPANT)) {
            setModel(getCurrentContact());
        }

        continueProcessingQueue();
    }

    private void doOnSubContactItemDelete(final FXSubContactItem subContactItem) {
        // The delete visitor is given the model before it runs. After the background delete the
        // view is re-enabled, listeners are notified and the model is rebound.
        DeletePhysioSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeletePhysioSubContactItemVisitor.class);
        deleteSubContactItemVisitor.setContact(getModel());
        doAsync(() -> (FXSubContactItem) subContactItem.accept(deleteSubContactItemVisitor),
                deletedItem -> {
                    setViewDisable(false);
                    notifyParametersChanged(deleteSubContactItemVisitor);
                    notifySubContactItemsSaved(deleteSubContactItemVisitor);
                    refreshWithCurrentContact();
                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * Unlinks the letter from the subcontact through LetterService and then clears its subcontact
     * links with migrateSubContacts(letter, null), before listeners receive onLetterRemoved.
     */
    private void doOnLetterRemove(final FXLetter letter, final FXSubContact subContact) {
        doAsync(() -> {
                    injector.getInstance(LetterService.class).unlink(letter, subContact, patient);
                    AbstractUpdateContactVisitor.migrateSubContacts(letter, null);
                    return null;
                },
                voidResponse -> {
                    setViewDisable(false);

                    refreshSummaryPane();
                    listeners.forEach(l -> l.onLetterRemoved(letter));
                    refreshWithCurrentContact();

                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * Institute info is refreshed from the patient's periods before the action date visitor saves
     * the contact. Item events are sent only while a patient is still set, but the queue resumes
     * in either case.
     */
    private void doOnActionDateChange(final FXContact contact) {
        LOG.entering(AbstractPhysioContactControllerImpl.class.getName(), "onContactActionDateChanged");
        FXContactUtility.addInstituteInfo(contact, context.getPatientContext(patient).getPeriods());

        UpdateActionDateVisitor updateActionDateVisitor = injector.getInstance(UpdateActionDateVisitor.class);
        updateActionDateVisitor.setContact(contact);

        doAsync(() -> (FXContact) contact.accept(updateActionDateVisitor),
                updatedContact -> {
                    if (this.getPatient() != null) {
                        notifySubContactItemsSaved(updateActionDateVisitor);
                    }
                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * With no model bound the step logs and resumes the queue, so later entries still run.
     */
    private void doOnContactTypeChange() {
        LOG.entering(AbstractPhysioContactControllerImpl.class.getName(), "onContactTypeChanged");
        FXContact contact = getModel();
        if (contact == null) {
            LOG.warning("AbstractPhysioContactController: doOnContactTypeChange: FXContact is null");
            continueProcessingQueue();
            return;
        }

        UpdateContactVisitor updateContactVisitor = injector.getInstance(UpdateContactVisitor.class);
        doAsync(() -> (FXContact) contact.accept(updateContactVisitor),
                savedContact -> {
                    listeners.forEach(l -> l.onContactSelected(savedContact));
                    // Outside onlineOnly mode the saved contact has to keep the local id of the
                    // edited one.
                    assert Configuration.getBooleanProperty("onlineOnly", false) || contact.getLocalId() == savedContact.getLocalId();
                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * Institute info is refreshed from the patient's periods before the contact is saved with its
     * new location type, and listeners then receive the saved contact.
     */
    private void doOnLocationTypeChanged() {
        FXContact contact = getModel();
        FXContactUtility.addInstituteInfo(contact, context.getPatientContext(patient).getPeriods());

        UpdateContactVisitor updateContactVisitor = injector.getInstance(UpdateContactVisitor.class);
        doAsync(() -> (FXContact) contact.accept(updateContactVisitor),
                savedContact -> {
                    listeners.forEach(l -> l.onContactSelected(savedContact));
                    assert Configuration.getBooleanProperty("onlineOnly", false) || contact.getLocalId() == savedContact.getLocalId();
                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * Works on the current subcontact of the model at the moment the entry runs.
     */
    private void doOnSubContactConfidentialityChanged() {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onCurrentSubContactConfidentialityChanged");

        FXSubContact currentSubContact = getModel().getCurrentSubContact();

        UpdatePhysioConfidentialityVisitor updateConfidentialityVisitor = injector.getInstance(UpdatePhysioConfidentialityVisitor.class);
        doAsync(() -> (FXSubContact) currentSubContact.accept(updateConfidentialityVisitor),
                savedSubContact -> {
                    notifySubContactItemsSaved(updateConfidentialityVisitor);
                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * When the subcontact holds tarified items and tarification is possible for a persisted
     * contact, the contact's tarification session is deleted first and doDeleteSubContact runs
     * only after that succeeds. Otherwise the subcontact is deleted straight away.
     */
    private void doOnSubContactDelete(final FXSubContact subContact) {
        FXContact contact = subContact.getContact();
        TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();

        if (OKIDORuleUtils.hasTarifiedItems(subContact) && isTarifPlusEnabled() && !contact.isTransient() && applicationSessionKey != null) {

            deleteTarificationSession(contact, subContact);
        } else {
            doDeleteSubContact(subContact);
        }
    }

    /**
     * On failure the subcontact is kept, the user is told, and the view is re-enabled and the
     * queue resumed once the dialog closes.
     */
    private void deleteTarificationSession(final FXContact contact, final FXSubContact subContact) {

        doAsync(() -> {
                    injector.getInstance(TarificationService.class).deleteTarificationSession(contact);
                    return null;
                },
                (value) -> this.doDeleteSubContact(subContact),
                exception -> {
                    LOG.log(Level.WARNING, "Tarification could not be removed from TarifPlus: " + contact, exception);
                    dialogs.messageKey("physio.contact.tarification.delete.error", "fatalError.title", getRecordLanguage(), false, dialogResult -> {
                        setViewDisable(false);
                        continueProcessingQueue();
                    });

                });

    }

    /**
     * The subcontact is removed from the model and unbound first. In the background each of its
     * items is deleted when every subcontact link it has is a revision of this subcontact, and
     * only unlinked otherwise. Example: an item linked to [S] is deleted, an item linked to [S, T]
     * keeps only T.
     */
    private void doDeleteSubContact(final FXSubContact subContact) {
        deleteLocalModel(subContact);
        FXContact contact = subContact.getContact();

        // Remove the bindings of the deleted subcontact
        subContact.titleProperty().unbind();
        subContact.actionDateProperty().unbind();
        subContact.actionDateMaskProperty().unbind();

        DeletePhysioSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeletePhysioSubContactItemVisitor.class);
        deleteSubContactItemVisitor.setContact(contact);

        // The items are copied into a set before the background work, so the iteration runs over a
        // fixed snapshot while the visitor changes the live lists.
        Set<FXSubContactItem> subContactItems = new HashSet<>(subContact.subContactItemsProperty());
        doAsync(() -> {
            assert !subContact.isTransient();
            Predicate<FXSubContactItem> linkedOnlyToThisSubContact = item -> Revisions.of(subContact).in(item.subContactsProperty()).equals(item.subContactsProperty().get());
            Consumer<FXSubContactItem> delete = item -> item.accept(deleteSubContactItemVisitor);
            Consumer<FXSubContactItem> unlink = item -> item.subContactsProperty().removeAll(Revisions.of(subContact).in(item.subContactsProperty()));
            subContactItems.stream().filter(linkedOnlyToThisSubContact).forEach(delete);
            subContactItems.stream().filter(linkedOnlyToThisSubContact.negate()).forEach(unlink);
            return (FXSubContact) subContact.accept(deleteSubContactItemVisitor);
        }, deletedSubContact -> {
            notifyParametersChanged(deleteSubContactItemVisitor);
            notifySubContactItemsSaved(deleteSubContactItemVisitor);
            this.refreshWithCurrentContact();

            continueProcessingQueue();
        }, onFailureWithConflict);
    }

    /**
     * Insurance is read and earlier tarification errors are cleared before the save. The listeners
     * removed below are attached again only when setModel next binds a contact. Both callbacks
     * clear saveContactInProgress, and errors are handed to onFailureWithConflict.
     */
    private void doOnSaveContact(final FXContact contact, final boolean openTarificationPopup) {
        SaveContactVisitor saveContactVisitor = injector.getInstance(SavePhysioContactVisitor.class);

        final FXHealthInsurance healthInsurance = getHealthInsurance();

        clearTarifPlusError();
        // Stop listening to subcontact and health approach changes while saving
        contact.currentSubContactProperty().removeListener(currentSubContactListener);
        contact.getCurrentSubContact().healthApproachProperty().removeListener(healthApproachListener);

        doAsync(() -> (FXContact) contact.accept(saveContactVisitor),
                savedContact -> {
                    setSaveContactInProgress(false);
                    // The summary pane is refreshed here only when the save visitor reports a
                    // recurrence; notifySubContactItemsSaved refreshes it again when items
                    // changed.
                    if (saveContactVisitor.getRecurrence() != null) {
                        refreshSummaryPane();
                    }

                    notifySubContactItemsSaved(saveContactVisitor);

                    if (isTarifPlusEnabled()) {
                        continueWithTarifPlus(contact, healthInsurance, openTarificationPopup);
                    } else {
                        afterTarification(contact);
                    }

                    this.continueProcessingQueue();
                },
                exception -> {
                    setSaveContactInProgress(false);
                    this.onFailureWithConflict.response(exception);
                });
    }

    /**
     * Checked in order: an unsupported insurance stops with a message and re-enables the view; an
     * explicit popup request opens the tarification popup; a contact without persisted, current
     * care plan activity is closed without charging; anything else continues with
     * afterTarification.
     */
    private void continueWithTarifPlus(final FXContact contact, final FXHealthInsurance healthInsurance, final boolean openTarificationPopup) {
        if (TarifPlusUtils.isUnsupportedHealthInsurance(healthInsurance)) {
            this.dialogs.messageKey("tarifplus.error.unsupportedhealthinsurance", null, getRecordLanguage(), false, (dialogResult) -> setViewDisable(false));
        } else if (openTarificationPopup) {
            openTarificationPopup(contact);
        } else if (!containsCarePlanActivities(contact)) {
            closeWithoutCharging(contact);
        } else {
            afterTarification(contact);
        }
    }

    private void openTarificationPopup(final FXContact contact) {
        // The two false flags are passed as they stand; closing the popup comes back through
        // onTarificationPopupCancel or onTarificationPopupFinish.
        tarificationPopupController.setModel(contact, false, false);
        activeControllerHelper.activateController(tarificationPopupController);
    }

    /**
     * True when any subcontact holds an FXOKIDORule that is persisted, has no outdater, and whose
     * type and subtype combine to TREATMENT_CARE_PLAN. A rule only created in memory does not
     * count.
     */
    private boolean containsCarePlanActivities(final FXContact contact) {
        return contact.getSubContacts().stream().anyMatch(sc -> sc.getSubContactItems().stream()
                .filter(FXOKIDORule.class::isInstance)
                .map(FXOKIDORule.class::cast)
                .filter(okido -> !okido.isTransient() && okido.getOutdater() == null)
                .anyMatch(okidoRule -> OKIDOCombinationType.valueOf(okidoRule.getType(), okidoRule.getSubType()) == OKIDOCombinationType.TREATMENT_CARE_PLAN));
    }

    /**
     * Offers to close the approach only when it has zero sessions without prescription and at
     * least one prescription, all PASSIVE. Example: two PASSIVE prescriptions and 0 sessions show
     * the yes/no dialog; one ACTIVE prescription, or none at all, closes the contact directly. Yes
     * closes the approach and then the contact, No only the contact.
     */
    private void closePrescriptions(final FXContact contact) {
        FXPhysioApproach physioApproach = (FXPhysioApproach) contact.getCurrentSubContact().getHealthApproach();
        Language recordLanguage = this.getRecordLanguage();
        String approachTitle = FXHealthApproachUtility.getHealthApproachTitle(physioApproach, physioApproach.getEpisode(), recordLanguage);

        doAsync(() -> injector.getInstance(PhysioPrescriptionService.class).findByPhysioApproach(patient, physioApproach), prescriptions -> {
            boolean allPrescriptionsClosed = prescriptions.stream().allMatch(p -> p.getStatus().equals(StatusType.PASSIVE));

            if (physioApproach.getSessionsWithoutPrescription() == 0 && allPrescriptionsClosed && !prescriptions.isEmpty()) {
                dialogs.message(I18NUtility.getMessage("physio.careapproach.booked", approachTitle),
                        null, true,
                        dialogResult -> {
                            if (dialogResult == Dialogs.DialogResult.OK) {
                                this.closePhysioApproach(contact, physioApproach);
                            } else {
                                closeContact(contact);
                            }
                        },
                        I18NUtility.getMessage("general.yes"),
                        I18NUtility.getMessage("general.no"));
            } else {
                closeContact(contact);
            }
        });
    }

    /**
     * Reloads the current revision of the approach, marks it NOT_RELEVANT with today as end date
     * and mask DDMMYYYY, and saves it. When its episode then has no active approach left, the
     * episode is marked NOT_RELEVANT as well. The contact is closed after the background work
     * succeeds.
     */
    private void closePhysioApproach(final FXContact contact, final FXPhysioApproach physioApproach) {
        FXPatient patient = this.getPatient();

        doAsync(() -> {
            PhysioApproachService physioApproachService = injector.getInstance(PhysioApproachService.class);
            FXPhysioApproach current = physioApproachService.findCurrent(patient, physioApproach);
            current.setStatus(StatusType.NOT_RELEVANT);
            current.setEndDate(new Date());
            current.setEndDateMask(DateMaskEnum.DDMMYYYY);
            FXPhysioApproach updatedApproach = physioApproachService.update(current);
            FXEpisode episode = updatedApproach.getEpisode();

            List<FXPhysioApproach> activeByEpisode = physioApproachService.findActiveByEpisode(patient, episode);

            if (CollectionUtils.isEmpty(activeByEpisode)) {
                EpisodeService episodeService = injector.getInstance(EpisodeService.class);
                FXEpisode currentEpisode = episodeService.findCurrent(patient, episode);
                currentEpisode.setStatus(StatusType.NOT_RELEVANT);
                episodeService.update(currentEpisode);
            }
            return null;
        }, nothing -> closeContact(contact));
    }

    /**
     * Ends work on the contact: closes the popup and the OKIDO tab controller, forgets the
     * tarification session key and tells listeners with onContactSaved.
     */
    private void closeContact(final FXContact contact) {
        this.deactivateActiveController();
        this.deactivateOKIDOController();
        this.setTarificationSessionKey(null);
        listeners.forEach(l -> l.onContactSaved(contact));
    }

    /**
     * Queued, so the type change is saved after pending steps.
     */
    private void contactTypeChanged() {
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnContactTypeChange());
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    /**
     * Queued, so the location change is saved after pending steps.
     */
    private void locationTypeChanged() {
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnLocationTypeChanged());
        contactQueue.add(contactQueueEntry);
        processQueue();
    }

    private void onTarifPlusException(final Throwable exception) {
        onTarifPlusException(exception, false);
    }

    /**
     * Offline-unsupported failures log at INFO and all others at SEVERE. While active the message
     * is shown as a tarification error. Care plan activities are deselected unless the failure
     * came from a delete, and the view block is always lifted, which re-enables the view.
     */
    private void onTarifPlusException(final Throwable exception, final boolean fromDelete) {
        if (exception instanceof UnsupportedOfflineException) {
            LOG.log(Level.INFO, "Tarif + not availaible offline");
        } else {
            LOG.log(Level.SEVERE, "Error during interaction with Tarif+", exception);
        }
        if (isActive()) {
            TarificationError exceptionMessage = new TarificationError(exception.getLocalizedMessage());
            abstractPhysioContactView.setTarificationErrors(Collections.singletonList(exceptionMessage));
        }
        if (!fromDelete) {
            okidoTreatmentsController.deselectCarePlanActivities();
        }
        setBlockEnableView(false);
    }

    /**
     * Only acts while the controller is active.
     */
    private void clearTarifPlusError() {
        if (isActive()) {
            this.abstractPhysioContactView.setTarificationErrors(Collections.emptyList());
        }
    }

    /**
     * True only for a non-null key without session id, which setTarificationSessionKey and
     * createTarificationSession treat as a failed creation.
     */
    private boolean tarificationSessionIdIsNull() {
        return tarificationSessionKey != null && tarificationSessionKey.getTarificationSessionId() == null;
    }

    /**
     * A persisted contact with a deletable tarification session loses the session first and then
     * goes to deleteContact; every other contact goes to deleteContact directly.
     */
    private void doOnCancel(final FXContact contact) {
        if (!contact.isTransient() && this.canDeleteTarificationSession(contact)) {
            this.deleteTarificationSession(contact);
        } else {
            this.deleteContact(contact);
        }
    }

    /**
     * Needs tarification enabled, an application session key in the context and a non-blank
     * session id on the contact.
     */
    private boolean canDeleteTarificationSession(final FXContact contact) {
        return
                this.isTarifPlusEnabled() &&
                        this.context.getTarifPlusApplicationSessionKey() != null &&
                        StringUtils.isNotBlank(contact.getTarificationSessionId());
    }

    /**
     * On failure the contact is kept, the user is told, and the view is re-enabled and the queue
     * resumed after the dialog.
     */
    private void deleteTarificationSession(final FXContact contact) {

        doAsync(() -> {
                    injector.getInstance(TarificationService.class).deleteTarificationSession(contact);
                    return null;
                },
                (value) -> this.deleteContact(contact),
                exception -> {
                    LOG.log(Level.WARNING, "Tarification could not be removed from TarifPlus: " + contact, exception);
                    dialogs.messageKey("physio.contact.tarification.delete.error", "fatalError.title", getRecordLanguage(), false, dialogResult -> {
                        setViewDisable(false);
                        this.continueProcessingQueue();
                    });
                });
    }

    /**
     * After the background delete, the session key is cleared, the OKIDO tab controller closed and
     * listeners receive onCreateContactCancelled before the queue resumes.
     */
    private void deleteContact(final FXContact contact) {
        DeletePhysioSubContactItemVisitor deleteSubContactItemVisitor = injector.getInstance(DeletePhysioSubContactItemVisitor.class);
        deleteSubContactItemVisitor.setContact(contact);

        doAsync(() -> (FXContact) contact.accept(deleteSubContactItemVisitor),
                value -> {
                    setViewDisable(false);
                    this.setTarificationSessionKey(null);
                    notifyParametersChanged(deleteSubContactItemVisitor);
                    notifySubContactItemsSaved(deleteSubContactItemVisitor);
                    this.deactivateOKIDOController();
                    listeners.forEach(AbstractPhysioContactControllerListener::onCreateContactCancelled);
                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * Uses the bound model, or the passed contact when none is bound. The chosen or new subcontact
     * becomes current before the parameter group check below.
     */
    private void doNewSubContact(final FXContact currentContact,
                                 final FXPhysioApproach physioApproach) {

        FXContact model = getModel();
        FXContact contact = model == null ? currentContact : model;

        FXSubContact newSubContact;

        // A visible subcontact already linked to a revision of the approach is reused; only when
        // none exists is a new SOEP subcontact created and prefilled with the approach's memo
        // codes.
        if (physioApproach != null) {
            newSubContact = contact.getSubContacts().stream()
                    .filter(sc -> !sc.getHidden() && Revisions.areRevisions(sc.getHealthApproach(), physioApproach))
                    .findFirst().orElse(null);

            //if approach is already linked to a subcontact, it will be selected
            if (newSubContact == null) {
                newSubContact = subContactBehaviourHelper.newSubContact(contact, SubContactType.SOEP, recordLanguageProperty());
                physioTreatmentHelper.prefillWithPhysioApproachMemoCodes(newSubContact, physioApproach);
                newSubContact.setHealthApproach(physioApproach);
            }
        } else {
            newSubContact = subContactBehaviourHelper.newSubContact(contact, SubContactType.SOEP, recordLanguageProperty());
        }

        contact.setCurrentSubContact(newSubContact);

        FXParameterGroup contactParameterGroup = FXParametersUtility.findParameterGroupWithDefaultEntries(contact);

        boolean visibleTransientSubContact = !newSubContact.getHidden() && newSubContact.isTransient();
        boolean hasPersistedParameterGroup = contactParameterGroup != null && !contactParameterGroup.isTransient();

        // A new visible transient subcontact combined with a persisted default parameter group
        // makes the update visitor run on that group before the view is refreshed; otherwise the
        // view is refreshed at once.
        if (visibleTransientSubContact && hasPersistedParameterGroup) {
            UpdatePhysioSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdatePhysioSubContactItemVisitor.class);
            doAsync(() -> contactParameterGroup.accept(updateSubContactItemVisitor),
                    savedParameterGroup -> {
                        notifyParametersChanged(updateSubContactItemVisitor);
                        refreshWithCurrentContact();
                        continueProcessingQueue();
                    },
                    onFailureWithConflict
            );
        } else {
            refreshWithCurrentContact();
            this.continueProcessingQueue();
        }
    }

    /**
     * Configures the document popup for the current subcontact with the patient as receiver and
     * the given title, then activates it. The queue resumes right away, not when the popup closes.
     */
    private void doOnSendToHelenaPopup(final FXNewDocument document, final String documentHelenaTitle) {

        documentPopupController.setHealthApproach(getModel().getCurrentSubContact().getHealthApproach());
        documentPopupController.setFromContactScreen(true);
        documentPopupController.setPatient(getModel().getPatient());
        documentPopupController.setActionDate(getModel().getActionDate());
        documentPopupController.setSelectedDocument(document);
        documentPopupController.setDocumentHelenaTitle(documentHelenaTitle);
        documentPopupController.setSubContact(getModel().getCurrentSubContact());
        documentPopupController.setPatientAsReceiver(true);
        activeControllerHelper.activateController(documentPopupController);

        continueProcessingQueue();
    }


    /**
     * Saves the subcontact with its new approach. With an approach linked, the contact takes the
     * approach's location type when it has one, and the subcontact is prefilled with the
     * approach's memo codes; a location change reaches locationTypeListener, which queues a
     * contact save behind this step.
     */
    private void doOnHealthApproachChanged(final FXSubContact subContact) {
        LOG.entering(AbstractContactControllerImpl.class.getName(), "onCurrentSubContactChanged");

        FXContact model = getModel();
        if (model == null) {
            continueProcessingQueue();
            return;
        }

        UpdateSubContactVisitor updateSubContactVisitor = injector.getInstance(UpdateSubContactVisitor.class);

        doAsync(() -> (FXSubContact) subContact.accept(updateSubContactVisitor),
                savedSubContact -> {
                    setViewDisable(false);
                    if (subContact.getHealthApproach() != null) { // If an approach is linked

                        FXPhysioApproach physioApproach = (FXPhysioApproach) subContact.getHealthApproach();
                        ContactLocationType contactLocationType = physioApproach.getContactLocationType();

                        if (contactLocationType != null) {
                            model.setLocationType(contactLocationType);
                        } else if (model.getLocationType() != null) {
                            model.setLocationType(model.getLocationType());
                        } else {
                            model.setLocationType(null);
                        }
                        physioTreatmentHelper.prefillWithPhysioApproachMemoCodes(subContact, physioApproach);
                        refreshWithCurrentContact();
                    }

                    refreshSummaryPane();
                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * Persists the group, then in the same background task formats result strings in the record
     * language for each entry of the group that was passed in.
     */
    private void doOnParameterValuesChanged(final FXParameterGroup parameterGroup) {
        LOG.entering(AbstractPhysioContactControllerImpl.class.getName(), "onParameterValuesChanged(" + parameterGroup + ")");

        UpdatePhysioSubContactItemVisitor updateSubContactItemVisitor = injector.getInstance(UpdatePhysioSubContactItemVisitor.class);

        Language recordLanguage = getRecordLanguage();

        doAsync(() -> {
                    FXParameterGroup updatedParameterGroup = (FXParameterGroup) parameterGroup.accept(updateSubContactItemVisitor);

                    //Generate result strings
                    ResultFormattingVisitor resultFormattingVisitor = new ResultFormattingVisitor(injector.getInstance(LookupService.class),
                            recordLanguage);
                    parameterGroup.getParameterGroupEntries().forEach(pge -> pge.acceptNested(resultFormattingVisitor));

                    return updatedParameterGroup;
                },
                changedItem -> {
                    setViewDisable(false);
                    notifyParametersChanged(updateSubContactItemVisitor);
                    notifySubContactItemsSaved(updateSubContactItemVisitor);
                    refreshWithCurrentContact();
                    continueProcessingQueue();
                },
                onFailureWithConflict);
    }

    /**
     * The summary pane is refreshed once when any list is non-empty, then one listener event goes
     * out per non-empty list, in the order deleted, created, updated.
     */
    private void notifySubContactItemsSaved(final AbstractUpdateContactVisitor visitor) {
        List<FXSubContactItem> deletedItems = visitor.getDeletedItems();
        List<FXSubContactItem> createdItems = visitor.getCreatedItems();
        List<FXSubContactItem> updatedItems = visitor.getUpdatedItems();

        if (listsNotEmpty(deletedItems, createdItems, updatedItems)) {
            this.refreshSummaryPane();
        }
        if (listsNotEmpty(deletedItems)) {
            this.listeners.forEach(l -> l.onSubContactItemsDeleted(deletedItems));
        }
        if (listsNotEmpty(createdItems)) {
            this.listeners.forEach(l -> l.onSubContactItemsCreated(createdItems));
        }
        if (listsNotEmpty(updatedItems)) {
            this.listeners.forEach(l -> l.onSubContactItemsUpdated(updatedItems));
        }
    }

    /**
     * Used for items saved by a popup, which have not passed through a visitor here.
     */
    private void notifySubContactItemCreated(final FXSubContactItem subContactItem) {
        this.listeners.forEach(l -> l.onSubContactItemsCreated(Collections.singletonList(subContactItem)));

    }

    /**
     * Listeners hear onParametersChanged only when the visitor reports a parameter change.
     */
    private void notifyParametersChanged(final AbstractUpdateContactVisitor visitor) {
        if (visitor.isParametersChanged()) {
            listeners.forEach(AbstractPhysioContactControllerListener::onParametersChanged);
        }
    }

    /**
     * Compares by identity, not by revision; only used in assertions.
     */
    private boolean isSubContactItemReferencedByContact(final FXContact contact, final FXSubContactItem subContactItem) {
        return contact != null && contact.getSubContacts().stream()
                .flatMap(subContact -> subContact.getSubContactItems().stream())
                .anyMatch(contSubContactItem -> contSubContactItem == subContactItem);
    }

    /**
     * True as soon as one list is non-empty; with no arguments it returns false, and a null list
     * throws NullPointerException.
     */
    private boolean listsNotEmpty(final List<?>... lists) {
        for (List<?> list : lists) {
            if (!list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other entry points it starts the added entry with continueProcessingQueue rather
     * than processQueue.
     */
    private void subContactItemChanged(final FXSubContactItem subContactItem) {
        UserActionLogger.logActionOn(subContactItem);
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> this.doOnSubContactItemChanged(subContactItem));
        contactQueue.add(contactQueueEntry);
        this.continueProcessingQueue();
    }

    /**
     * The view is disabled and saveContactInProgress set before queueing, so a further click while
     * the save waits in the queue is ignored by onSaveContact.
     */
    private void continueSavingContact(final FXContact contact, final boolean openTarificationPopup) {
        setViewDisable(true);
        setSaveContactInProgress(true);
        QueueEntry contactQueueEntry = new QueueEntry();
        contactQueueEntry.setOnProcess(() -> doOnSaveContact(contact, openTarificationPopup));
        contactQueue.add(contactQueueEntry);
        this.processQueue();
    }

    /**
     * DELIBERATION maps to a DELIBERATION contact and every other type to CONSULT. Example: a
     * CONSULT contact receiving ANAMNESE stays unchanged and nothing is queued; receiving
     * DELIBERATION it switches type and queues a save. Requires a bound model.
     */
    private void doOnOKIDOTypeChanged(final OKIDOType okidoType) {
        ContactType contactType = okidoType == OKIDOType.DELIBERATION ? ContactType.DELIBERATION : ContactType.CONSULT;
        FXContact model = getModel();
        if (model.getType() != contactType) {
            model.setType(contactType);
            contactTypeChanged();
        }
    }

    /**
     * Confirmation is asked only for items that are not OKIDO rules and come from the view. After
     * OK the delete entry is added first; for a treatment onTreatmentChanged then adds the session
     * delete and create steps and starts the queue, so the item is gone before the new session is
     * built.
     */
    private void subContactItemDelete(final FXSubContactItem subContactItem, final boolean fromView) {
        UserActionLogger.logActionOn(subContactItem);

        // We should only show a confirmation dialog for items set from the view and not for items from the OKIDO rule controller
        if (!(subContactItem instanceof FXOKIDORule) && fromView) {
            dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true,

                    dialogResult -> {
                        if (dialogResult == Dialogs.DialogResult.OK) {
                            QueueEntry contactQueueEntry1 = new QueueEntry();
                            contactQueueEntry1.setOnProcess(() -> this.doOnSubContactItemDelete(subContactItem));
                            contactQueue.add(contactQueueEntry1);
                            if (subContactItem instanceof FXTreatment) {
                                this.onTreatmentChanged();
                            } else {
                                this.processQueue();
                            }
                        } else {
                            setViewDisable(false);
                        }
                    });
        } else {
            QueueEntry contactQueueEntry = new QueueEntry();
            contactQueueEntry.setOnProcess(() -> this.doOnSubContactItemDelete(subContactItem));
            contactQueue.add(contactQueueEntry);
            this.processQueue();
        }
    }

    /**
     * Always asks for confirmation; OK queues doOnLetterRemove, anything else re-enables the view.
     */
    @Override
    public void onLetterRemoved(final FXLetter letter, final FXSubContact subContact) {
        UserActionLogger.logActionOn(letter);

        dialogs.messageKey("contact.overview.delete.confirmation", null, getRecordLanguage(), true,

                dialogResult -> {
                    if (dialogResult == Dialogs.DialogResult.OK) {
                        QueueEntry contactQueueEntry = new QueueEntry();
                        contactQueueEntry.setOnProcess(() -> this.doOnLetterRemove(letter, subContact));
                        this.contactQueue.add(contactQueueEntry);
                        this.processQueue();
                    } else {
                        setViewDisable(false);
                    }
                });
    }

    /**
     * Delete the details of the tarification session
     *
     * @param onSuccess run after a successful deletion, or directly when no session can be deleted
     */
    private void deleteTarificationSession(final Runnable onSuccess) {
        // On success the view is re-enabled, the key cleared and listeners told before onSuccess
        // runs. A failure other than an online-only one is reported with fromDelete true, which
        // keeps the care plan selections, and the model is rebound; onSuccess is not run, and the
        // queue resumes.
        FXContact contact = getModel();
        if (this.canDeleteTarificationSession(contact)) {
            this.clearTarifPlusError();
            setViewDisable(true);
            doAsync(() -> {
                injector.getInstance(TarificationService.class).deleteTarificationSession(contact);
                return null;
            }, (value) -> {
                setViewDisable(false);
                this.setTarificationSessionKey(null);
                this.listeners.forEach(l -> l.onTarificationSessionDeleted());
                onSuccess.run();
            },
                    e -> {
                        LOG.severe("Error when deleting tarification session, resetting treatment state.");
                        if (!(e instanceof OnlineOnlyConnectionException)) {
                            this.onTarifPlusException(new IllegalStateException(I18NUtility.getMessage("physio.contact.tarification.delete.error")), true);
                            this.refreshWithCurrentContact();
                        } else {
                            this.setBlockEnableView(false);
                        }
                        this.continueProcessingQueue();
                    });
        } else {
            onSuccess.run();
        }
    }

    /**
     * A session is attempted only when tarification is enabled and a persisted care plan activity
     * exists. Medical houses ask the service whether a session is needed; others check the remote
     * consultation rules, whose left value allows creation and whose right value is the message
     * shown otherwise, after which the contact is reloaded. Without an attempt the block is lifted
     * and the queue resumes.
     */
    private void createTarificationSession() {
        FXContact contact = getModel();
        // Save transient treatments synchronously before the tarification session is created
        contact.getCurrentSubContact().getSubContactItems().stream().filter(item -> item instanceof FXTreatment).map(treatment -> (FXTreatment) treatment).filter(treatment -> treatment.isTransient()).forEach(this::doOnSubContactItemChangedSync);
        if (this.isTarifPlusEnabled() && containsCarePlanActivities(contact)) {
            clearTarifPlusError();
            setViewDisable(true);

            if (context.isMedicalHouse()) {
                doAsync(() -> injector.getInstance(TarificationService.class).tarificationSessionNeeded(contact),
                        tarificationSessionNeeded -> {
                            if (tarificationSessionNeeded) {
                                createTarificationSession(contact);
                            } else {
                                setBlockEnableView(false);
                                this.continueProcessingQueue();
                            }
                        });
            } else {
                doAsync(() -> {
                    OKIDORuleService okidoRuleService = injector.getInstance(OKIDORuleService.class);
                    return PhysioRemoteConsultationUtility.canCreateTarificationSession(contact, getRecordLanguage(), okidoRuleService);
                }, canCreateTarificationSession -> {
                    if (canCreateTarificationSession.getLeft()) {
                        createTarificationSession(contact);
                    } else {
                        setBlockEnableView(false);
                        dialogs.message(canCreateTarificationSession.getRight(), null, false, result -> {
                            reloadCurrentContact();
                            this.continueProcessingQueue();
                        });
                    }
                });
            }
        } else {
            setBlockEnableView(false);
            this.continueProcessingQueue();
        }
    }

    /**
     * A returned key without session id has already shown its errors through
     * setTarificationSessionKey and the model is rebound. Otherwise warnings are joined with
     * "\n\r" into one dialog whose answer is not used, and listeners receive
     * onTarificationSessionCreated.
     */
    private void createTarificationSession(final FXContact contact) {
        doAsync(() -> injector.getInstance(TarificationService.class)
                        .createTarificationSession(contact, false, false),
                tarificationSessionKey -> {
                    setBlockEnableView(false);
                    setTarificationSessionKey(tarificationSessionKey);
                    if (tarificationSessionKey.getTarificationSessionId() == null) {
                        this.refreshWithCurrentContact();
                    } else {
                        if (CollectionUtils.isNotEmpty(tarificationSessionKey.getWarnings())) {
                            dialogs.message(StringUtils.join(tarificationSessionKey.getWarnings().stream()
                                            .map(AbstractTarificationMessage::getMessage)
                                            .collect(Collectors.toList()), "\n\r"),
                                    I18NUtility.getMessageForLanguage("physio.contact.warning.tarification.title", getRecordLanguage()),
                                    getRecordLanguage(), false, dialogResult -> {
                                    });
                        }

                        this.listeners.forEach(l -> l.onTarificationSessionCreated());
                    }
                    this.continueProcessingQueue();
                },
                exception -> {
                    // Any failure clears the key. Failures other than online-only ones are
                    // reported and the model rebound; an online-only failure only lifts the block.
                    setTarificationSessionKey(null);
                    if (!(exception instanceof OnlineOnlyConnectionException)) {
                        this.onTarifPlusException(exception);
                        this.refreshWithCurrentContact();
                    } else {
                        this.setBlockEnableView(false);
                    }
                    this.continueProcessingQueue();
                });

    }

    /**
     * The template is looked up by the report title for the OKIDO type in the record language.
     */
    private FXNewDocument getReportDocument(final OKIDOType okidoType, final boolean extensiveReport) {
        Language language = this.getRecordLanguage();
        String title = FXLetterTemplateUtility.getPhysioReportTitle(okidoType, language, extensiveReport);

        LetterTemplateBase letterTemplateBase = context.getContext().getLetterTemplateByTitle(title, getRecordLanguage());

        // With no template a warning is logged and null is returned, so the document popup
        // receives no selected document.
        if (letterTemplateBase == null) {
            LOG.warning("No letter template found with language [%s] and title [%s]".formatted(language, title));
            return null;
        }

        FXNewDocument selectedDocument = new FXNewDocument();
        selectedDocument.setLetterTemplate(letterTemplateBase);
        selectedDocument.setType(NewDocumentType.LETTER_TEMPLATE);
        return selectedDocument;
    }

    /**
     * For each receiver a contact person is looked up by the inss and nihii of its location. A
     * found one not yet in the current subcontact, compared by id, is cloned, added and collected.
     * When none is found, a new CARETEAM contact person is built around a found person, or one
     * created from the location, and its speciality is set.
     */
    private void doOnAddContactPersons(final List<FXLetterReceiver> receivers) {

        FXPatient patient = getPatient();
        FXContact model = getModel();
        doAsync(() -> {
                    List<FXContactPerson> contactPersons = new ArrayList<>();
                    receivers.forEach(rec -> {
                        FXLetterLocation location = rec.getLocation();
                        String inss = location.getInss();
                        String nihii = location.getNihii();
                        FXContactPerson contactPerson = FXContactPersonUtility.findContactPerson(inss, nihii, patient, injector);
                        if (contactPerson != null) {
                            boolean inContact = model.getCurrentSubContact().getSubContactItems().stream()
                                    .filter(FXContactPerson.class::isInstance).map(FXContactPerson.class::cast)
                                    .anyMatch(cp -> contactPerson.getId().equals(cp.getId()));
                            //      If yes , skip. Otherwise add
                            if (!inContact) {
                                FXContactPerson contactPersonClone = contactPerson.clone();
                                model.getCurrentSubContact().getSubContactItems().add(contactPersonClone);
                                contactPersons.add(contactPersonClone);
                            }
                        } else {
                            // No known contact person for this receiver, so a new one is collected
                            // for saving.
                            FXPerson person = FXPersonUtility.findPerson(inss, nihii, injector);
                            FXContactPerson newContactPerson = FXContactPersonUtility.newContactPerson(model.getCurrentSubContact(), ContactPersonType.CARETEAM);
                            if (person != null) {
                                newContactPerson.setPerson(person);
                            } else {
                                newContactPerson.setPerson(FXPersonUtility.newPerson(location));
                            }

                            FXContactPersonUtility.setSpeciality(newContactPerson, injector);
                            contactPersons.add(newContactPerson);
                        }
                    });
                    return contactPersons;
                },
                contactPersons -> {
                    // Transient contact persons without names are removed before each collected
                    // person is queued for saving through onSubContactItemChanged.
                    setViewDisable(false);
                    clearEmptyContactPersons(model);
                    contactPersons.forEach(this::onSubContactItemChanged);
                    continueProcessingQueue();
                });

    }

    /**
     * Removes the transient contact persons of the current subcontact that have neither a first nor a last name.
     */
    private void clearEmptyContactPersons(final FXContact model) {
        // Runs in doOnAddContactPersons before the collected contact persons are saved.
        FXSubContact currentSubContact = model.getCurrentSubContact();
        List<FXContactPerson> emptyContactPersons = currentSubContact.getSubContactItems().stream()
                .filter(FXContactPerson.class::isInstance).map(FXContactPerson.class::cast)
                .filter(cp -> cp.isTransient()
                        && StringUtils.isBlank(cp.getPerson().getFirstName())
                        && StringUtils.isBlank(cp.getPerson().getLastName()))
                .collect(Collectors.toList());

        currentSubContact.getSubContactItems().removeAll(emptyContactPersons);
    }

    /**
     * The popup gets a clone with all subcontact links cleared, so its edits do not reach the live
     * subcontacts. Editing is enabled only for a persisted group, and only a persisted group is
     * recorded as edit item. A null group opens the popup without a model.
     */
    private void doOnOpenParameterGroup(final FXParameterGroup parameterGroup) {
        setViewDisable(true);
        parametersPopupController.setFromContactScreen(true);
        if (parameterGroup != null) {
            FXParameterGroup clonedParameterGroup = FXParametersUtility.cloneWithEntries(parameterGroup);

            clonedParameterGroup.getSubContacts().clear();
            clonedParameterGroup.getParameterGroupEntries().forEach(pge -> pge.getSubContacts().clear());
            parametersPopupController.setActivateEdit(!clonedParameterGroup.isTransient());
            parametersPopupController.setModel(clonedParameterGroup);

            //We do not keep the selection, the user can choose a parameter group himself
            parametersPopupController.setSelectedParameterSet(null);

            // If we are editing an existing parameter group we need to make sure it survives cancelling
            if (!parameterGroup.isTransient()) {
                setItemEdited(true);
                setEditItem(parameterGroup);
            }
        }
        activeControllerHelper.activateController(parametersPopupController);
        this.continueProcessingQueue();
    }

    private void doOnOpenTinettiPopup(final FXParameterGroup parameterGroup) {
        setViewDisable(true);

        // Need to clear the linked subcontacts of the parameterGroup as they
        // will be the same instances as the subcontacts of the parent contact.
        FXParameterGroup cloned = FXParametersUtility.cloneWithEntries(parameterGroup);
        cloned.getSubContacts().clear();
        cloned.getParameterGroupEntries().forEach(pge -> pge.getSubContacts().clear());

        // The parameter set depends on the record language
        doAsync(() -> injector.getInstance(LookupService.class)
                .findByParameterSetID(this.getRecordLanguage() == Language.FR ? 120L : 119L),
                parameterCodeSetLinks -> {

                    // The extended group is built from the clone and the loaded parameter codes in
                    // the record language. Only when it is persisted is the original group
                    // recorded as edit item.
                    FXParameterGroup extendedGroup =
                            FXParametersUtility.extendParameterGroupFromParameterCodeSetLinks(this.getPatient(),
                                    null, parameterCodeSetLinks, cloned, true, context.getUser().getConfidentiality(),
                                    this.getRecordLanguage());
                    // If we are editing an existing parameter group we need to make sure it survives cancelling
                    if (!extendedGroup.isTransient()) {
                        setItemEdited(true);
                        setEditItem(parameterGroup);
                    }
                    tinettiCalculationPopupController.setFromContactScreen(true);
                    tinettiCalculationPopupController.setModel(extendedGroup);
                    activeControllerHelper.activateController(tinettiCalculationPopupController);
                    this.continueProcessingQueue();

                }
        );
    }

    /**
     * The popup result is cloned and outdated entries are dropped from the clone. Example: entries
     * [A, B with outdater] leave [A]. The clone is linked to the current contact; when editing,
     * the original entries lose their subcontact links, otherwise each cloned entry is linked to
     * the current subcontact. A Tinetti letter is linked as a clone too.
     */
    private void doOnParameterGroupChanged(final FXParameterGroup parameterGroup, final FXLetter tinettiDocument) {
        this.deactivateActiveController();
        setViewDisable(true);

        FXParameterGroup parameterGroupClone = FXParametersUtility.cloneWithEntries(parameterGroup);

        Iterator<FXParameterGroupEntry> it = parameterGroupClone.getParameterGroupEntries().iterator();
        while (it.hasNext()) {
            if (it.next().getOutdater() != null) {
                it.remove();
            }
        }

        updateLinkedSubContactItem(parameterGroupClone);

        if (itemEdited) {
            // Detach the entries of the edited parameter group from their subcontacts
            assert getEditItem() instanceof FXParameterGroup;
            FXParameterGroup editedParameterGroup = (FXParameterGroup) getEditItem();
            for (FXParameterGroupEntry editEntry : editedParameterGroup.getParameterGroupEntries()) {
                AbstractUpdateContactVisitor.migrateSubContacts(editEntry, null);
            }
        } else {
            // Link the cloned entries to the current subcontact
            for (FXParameterGroupEntry clonedEntry : parameterGroupClone.getParameterGroupEntries()) {
                updateLinkedSubContactItem(clonedEntry);
            }
        }

        setEditItem(null);
        setItemEdited(false);

        if (tinettiDocument != null) {
            updateLinkedSubContactItem(tinettiDocument.clone());
        }

        // In the background the contact's panel linking is updated only when the clone is the
        // default-entries panel, compared by identity.
        FXContact contact = getModel();
        doAsync(() -> {
                    FXParameterGroup parameterPanel = FXParametersUtility.findParameterGroupWithDefaultEntries(contact);
                    // Update linking to the contact if it is the default entries parameter panel
                    if (parameterPanel == parameterGroupClone) {
                        FXParametersUtility.updateParameterPanelLinking(contact, parameterPanel);
                    }

                    return null;
                },
                voidResponse -> {
                    setViewDisable(false);
                    // Afterwards transient groups of the same OKIDO type are dropped from the
                    // current subcontact, the model rebound and listeners told the parameters
                    // changed.
                    removeTransientParameterGroups(parameterGroup.getOkidoType());
                    this.refreshWithCurrentContact();
                    listeners.forEach(l -> l.onParametersChanged());

                    if (tinettiDocument != null) {
                        OKIDOType okidoType = tinettiDocument.getOkidoType();
                        // An older Tinetti letter of the same OKIDO type with another id is
                        // deleted without confirmation, as fromView is false.
                        FXLetter oldOKIDOLetter = FXLetterUtility.findOKIDOLetter(contact.getCurrentSubContact(), okidoType, LetterType.TINETTI);
                        if (oldOKIDOLetter != null && !oldOKIDOLetter.getId().equals(tinettiDocument.getId())) {
                            this.subContactItemDelete(oldOKIDOLetter, false);
                        }
                    }
                });
    }

    /**
     * Removes only transient groups of the given OKIDO type from the current subcontact; nothing
     * happens when no contact or current subcontact exists.
     */
    private void removeTransientParameterGroups(final OKIDOType okidoType) {
        FXContact currentContact = this.getCurrentContact();
        FXSubContact currentSubContact = currentContact != null ? currentContact.getCurrentSubContact() : null;
        if (currentSubContact != null) {
            List<FXParameterGroup> transientParameterGroup = currentSubContact
                    .getSubContactItems().stream()
                    .filter(FXParameterGroup.class::isInstance).map(FXParameterGroup.class::cast)
                    .filter(pg -> pg.isTransient() && pg.getOkidoType() == okidoType)
                    .collect(Collectors.toList());

            currentSubContact.getSubContactItems().removeAll(transientParameterGroup);
        }
    }

    /**
     * First subcontact that is not hidden, or null when all are hidden or the collection is empty.
     */
    private FXSubContact findFirstVisibleSubContact(final Collection<FXSubContact> subContacts) {
        return subContacts.stream().filter(subContact -> !subContact.getHidden()).findFirst().orElse(null);
    }

    /**
     * Filter and return only approaches with status {@link StatusType#ACTIVE}
     */
    private List<FXPhysioApproach> filterActivePhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
        // A null or empty input gives an empty list.
        if (CollectionUtils.isNotEmpty(physioApproaches)) {
            return physioApproaches.stream().filter(physioApproach -> StatusType.ACTIVE == physioApproach.getStatus()).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * First subcontact with no health approach linked, if any.
     */
    private Optional<FXSubContact> getDefaultSubContact(final FXContact contact) {
        return contact.getSubContacts().stream().filter(subContact -> Objects.isNull(subContact.getHealthApproach())).findFirst();
    }

    /**
     * Any subcontact whose approach is a revision of the given one; a new subcontact is created
     * and made current only when none matches.
     */
    private FXSubContact findForApproach(final FXContact contact, final FXPhysioApproach physioApproach) {
        return contact.getSubContacts().stream()
                .filter(subContact -> Revisions.areRevisions(subContact.getHealthApproach(), physioApproach))
                .findAny().orElseGet(() -> createNewSubContact(contact, physioApproach));
    }

    /**
     * A new SOEP subcontact is added, made current and prefilled, and healthApproachListener is
     * attached to it directly.
     */
    @SuppressWarnings("Duplicates")
    private FXSubContact createNewSubContact(final FXContact contact, final FXPhysioApproach physioApproach) {
        FXSubContact subContact = subContactBehaviourHelper.addNewSubcontact(contact, SubContactType.SOEP, recordLanguageProperty());
        contact.setCurrentSubContact(subContact);
        preFillSubContact(subContact, physioApproach);
        subContact.healthApproachProperty().addListener(healthApproachListener);
        return subContact;
    }

    /**
     * Links the approach and gives the first CARE_PLAN rule of the subcontact, when one exists,
     * the code and record-language description of the approach's care plan activity.
     */
    private FXSubContact preFillSubContact(final FXSubContact subContact, final FXPhysioApproach physioApproach) {
        subContact.setHealthApproach(physioApproach);
        CarePlanActivity carePlanActivity = physioApproach.getCarePlanActivity();
        subContact.getSubContactItems().stream().filter(FXOKIDORule.class::isInstance).map(FXOKIDORule.class::cast).filter(okidoRule -> okidoRule.getSubType() == OKIDOSubType.CARE_PLAN).findFirst()
                .ifPresent(treatment -> {
                    treatment.setCode(carePlanActivity.getCode());
                    treatment.setFreeTextContent(carePlanActivity.getDescription(this.getRecordLanguage()));
                });
        return subContact;
    }

    /**
     * Deletes the contact's tarification session in the background; a failure is only logged, and
     * neither the view nor the queue is touched.
     */
    private void silentlyRemoveFromTarifPlus(final FXContact contact) {
        TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();

        if (this.isTarifPlusEnabled() && !contact.isTransient() && applicationSessionKey != null) {
            doAsync(() -> {
                        injector.getInstance(TarificationService.class).deleteTarificationSession(contact);
                        return null;
                    },
                    value -> {
                    },
                    exception -> {
                        LOG.log(Level.WARNING, "Tarification could not be removed from TarifPlus: " + contact, exception);
                    },
                    false);
        }
    }


    /**
     * Removes the subcontact locally, sets its contact as the patient's current contact, rebinds
     * it and tells listeners, without any service call.
     */
    private void deleteLocalModelAndPropagateUp(final FXSubContact subContact) {
        setViewDisable(false);
        deleteLocalModel(subContact);
        FXPatient patient = getPatient();
        FXContact contact = subContact.getContact();

        patient.setCurrentContact(contact);

        setModel(contact);

        listeners.forEach(l -> l.onContactSelected(contact));
    }

    /**
     * After removal the first visible remaining subcontact becomes current, which is null when
     * none is left; the view is updated only while active.
     */
    private void deleteLocalModel(final FXSubContact subContact) {
        FXContact contact = getModel();
        contact.subContactsProperty().get().remove(subContact);

        FXSubContact currentSubContact = contact.subContactsProperty().stream().filter(sc -> !sc.getHidden()).findFirst().orElse(null);

        contact.setCurrentSubContact(currentSubContact);

        if (isActive()) {
            abstractPhysioContactView.setModel(contact);
        }
    }

    // Causes linked item to be linked to current contact and updates the data for that item.
    private void updateLinkedSubContactItem(final FXSubContactItem subContactItem) {
        // With one edit item, links move from that original to the new item. With several edit
        // items, the one that is a revision of the new item is used, or the item is linked as new
        // when none is. Without editing, the item is linked to the current subcontact. The contact
        // is marked dirty in every case.
        FXContact currentContact = getCurrentContact();

        if (currentContact != null) {
            if (isItemEdited()) {
                if (getEditItem() != null) {
                    AbstractUpdateContactVisitor.migrateSubContacts(getEditItem(), subContactItem);
                } else {
                    FXSubContactItem editItem = this.getEditItems().stream()
                            .filter(m -> Revisions.of(m).existIn(Collections.singletonList(subContactItem)))
                            .findFirst().orElse(null);

                    if (editItem != null) {
                        AbstractUpdateContactVisitor.migrateSubContacts(editItem, subContactItem);
                    } else {
                        linkSubContactItem(subContactItem, currentContact);
                    }
                }
            } else {
                linkSubContactItem(subContactItem, currentContact);
            }

            currentContact.setDirty(true);
        }
    }

    /**
     * Null when no patient is set.
     */
    private FXContact getCurrentContact() {
        FXPatient patient = getPatient();
        return patient == null ? null : patient.getCurrentContact();
    }

    /**
     * Adds the item to the current subcontact and, in the item's own links, replaces the entry
     * that is a revision of the current subcontact with the current instance.
     */
    private void linkSubContactItem(final FXSubContactItem subContactItem, final FXContact currentContact) {
        FXSubContact currentSubContact = currentContact.getCurrentSubContact();
        assert Configuration.getBooleanProperty("onlineOnly", false) || !currentSubContact.isTransient();
        currentSubContact.subContactItemsProperty().get().add(subContactItem);

        // The item may hold an earlier revision of the subcontact but not the current instance;
        // removeSubContact then removes exactly that one revision.
        assert !subContactItem.subContactsProperty().get().contains(currentSubContact);
        removeSubContact(subContactItem, currentSubContact);
        subContactItem.subContactsProperty().get().add(currentSubContact);
    }

    /**
     * Removes entries equal to the subcontact by identity or being one of its revisions, and
     * asserts exactly one such entry existed.
     */
    private void removeSubContact(final FXSubContactItem item, final FXSubContact subContact) {
        boolean removed = false;
        Revisions.Of<FXSubContact> subContactRevisions = Revisions.of(subContact);
        Iterator<FXSubContact> it = item.subContactsProperty().get().iterator();
        while (it.hasNext()) {
            FXSubContact detachedSubContact = it.next();
            if (detachedSubContact == subContact || subContactRevisions.has(detachedSubContact)) {
                assert !removed;
                it.remove();
                removed = true;
            }
        }
        assert removed;
    }

    /**
     * Rebinds to the patient's current contact and then tells listeners, through
     * refreshSummaryPane, which contact is selected.
     */
    private void refreshWithCurrentContact() {
        this.setModel(getCurrentContact());
        this.refreshSummaryPane();
    }

    private void refreshSummaryPane() {

        // Nothing is sent while no contact is bound.
        FXContact model = this.getModel();

        if (model == null) {
            return;
        }
        this.listeners.forEach(l -> l.onContactSelected(model));
    }

    /**
     * Only a non-null persisted contact can be fetched again from the service.
     */
    private boolean canReloadContact(final FXContact contact) {
        return contact != null && !contact.isTransient();
    }

    /**
     * Checks only the ViewGroup constraints; true when there are no violations.
     */
    private boolean validate(final FXAbstractEntity entity) {
        return validator.validate(entity, ViewGroup.class).isEmpty();
    }

    /**
     * Re-enables the view, still subject to blockEnableView, before closing the active popup.
     */
    private void deactivateActiveController() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * Closes and resets the active OKIDO tab controller.
     */
    private void deactivateOKIDOController() {
        this.okidoControllerHelper.deactivateActiveController();
        this.okidoControllerHelper.reset();
    }

    private List<? extends FXSubContactItem> getEditItems() {
        return editItems;
    }

    private void setEditItems(final List<? extends FXSubContactItem> editItems) {
        this.editItems = editItems;
    }

    private boolean isSaveContactInProgress() {
        return saveContactInProgress;
    }

    /**
     * Package-private, unlike the other state setters here.
     */
    void setSaveContactInProgress(final boolean saveContactInProgress) {
        this.saveContactInProgress = saveContactInProgress;
    }

    private boolean isBlockEnableView() {
        return blockEnableView;
    }

    /**
     * Lifting the block also re-enables the view, so callers do not need a separate
     * setViewDisable(false).
     */
    private void setBlockEnableView(final boolean blockEnableView) {
        this.blockEnableView = blockEnableView;
        if (!blockEnableView) {
            setViewDisable(false);
        }
    }

//endregion Private methods
}

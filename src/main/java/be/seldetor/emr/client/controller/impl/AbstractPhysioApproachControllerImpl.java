/*
 * Drives the screen for creating and editing a physiotherapy care approach: it holds the approach
 * being edited, its episode, first-application prescription, payment options, work accident and
 * memo codes, and pushes each value to the view whenever the controller is active. View events
 * come in through the listener callbacks and update this state. Popup controllers for the code
 * thesaurus, insurability, scanned documents and pathology situation codes are opened and closed
 * through one ActiveControllerHelper. Saving runs as a chain of asynchronous steps:
 * saveHealthApproach, then doSave (episode, approach, tarification data), then savePrescription,
 * then the subclass's continueSaveWithAgreement. Subclasses supply the pathology filter, memo code
 * and eAgreement loading, and the final save steps.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controller.AbstractPhysioApproachController;
import be.seldetor.emr.client.controller.AbstractPhysioApproachControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateInsurabilityPopupController;
import be.seldetor.emr.client.controller.CreateInsurabilityPopupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.PhysioPathologySituationCodeController;
import be.seldetor.emr.client.controller.PhysioPathologySituationCodeControllerListener;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.utils.ContactPersonHelper;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.client.utils.FXPhysioPrescriptionUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractPhysioApproachView;
import be.seldetor.emr.client.view.AbstractPhysioApproachViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ApplicationType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;
import be.seldetor.emr.common.lookup.util.CarePlanActivityContactLocationUtil;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXAttachment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXWorkAccident;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractPhysioApproachControllerImpl<T extends AbstractPhysioApproachControllerListener, VT extends AbstractPhysioApproachViewListener>
        extends ControllerWithLibraryDocumentsImpl<T>
        implements AbstractPhysioApproachViewListener,
        AbstractPhysioApproachController<T>, CodeLookupControllerListener, CustomLibraryDocumentPopupControllerListener,
        CreateInsurabilityPopupControllerListener, DocumentPopupControllerListener, PhysioPathologySituationCodeControllerListener {

    /**
     * Read access on the TARIFICATION module domain gates memo code loading, the payment option,
     * work accident and memo code writes in doSave, and, outside DEVELOPMENT, saving at all in
     * saveHealthApproach.
     */
    protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.TARIFICATION)
            .crudTypes(CRUDType.READ).build();

    protected static final CarePlanActivity DEFAULT_CARE_PLAN_ACTIVITY = new CarePlanActivity();

    /**
     * Pathology code that setSelectedPathology matches to force NO_HOLDER; switching away from it
     * restores HOLDER.
     */
    protected static final String OTHER_PATHOLOGY_CODE = "other";

    /**
     * Compared with a care plan activity code in setSelectedCarePlanActivity to set the
     * prescription's consultative examination flag.
     */
    private static final String CONSULTATIVE_EXAMINATION_CODE = "1";
    /**
     * setSelectedPathology picks the activity with this code as the default for every pathology
     * except POST_OPERATIVE_CODE, which uses INDIV_DURATION_30_15_CODE.
     */
    private static final String INDIV_DURATION_30_20_CODE = "5";
    private static final String POST_OPERATIVE_CODE = "postoperative";
    private static final String INDIV_DURATION_30_15_CODE = "4";
    /**
     * The per-approach memo code list always ends with this null entry (see
     * setPhysioApproachMemoCodes), and doSave filters it out before sending codes to the service.
     */
    private static final MemoCode NEW_MEMO_CODE_PLACEHOLDER = null;

    protected final CodeLookupController lookupParameterCodeController;
    /**
     * Every popup opened by this controller is activated through this helper, and each close or
     * selection callback calls deactivateActiveController followed by reset.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    protected final PDFCreationService pdfCreationService;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final ContactPersonHelper contactPersonHelper;
    protected final LookupService lookupService;

    private final AbstractPhysioApproachView<VT> physioApproachView;
    private final CreateInsurabilityPopupController createInsurabilityPopupController;
    private final DocumentPopupController documentPopupController;
    private final PhysioPathologySituationCodeController physioPathologySituationCodeController;

    private final AccessManager accessManager;

    /**
     * Full memo code list from loadMemoCodes, copied in setMemoCodes and shown in the view next to
     * the approach's own codes.
     */
    private List<MemoCode> memoCodes = new ArrayList<>();

    /**
     * Codes attached to the current approach, edited by onMemoCodeRemoved and onMemoCodeChanged
     * and written by doSave; replaced with a fresh copy on every set.
     */
    private List<MemoCode> memoCodesForPhysioApproach = new ArrayList<>();
    private FXPhysioApproach model;
    private FXEpisode existingEpisode;
    private FXEpisode newEpisode;
    private FXPhysioPrescription physioPrescription;
    private FXPatient patient;
    private Language recordLanguage;
    /**
     * Set by onSelectThesaurus and read when the thesaurus returns, so a selected clinical label
     * or ICPC2 code is routed either to the prescription fields or to the episode fields.
     */
    private boolean prescriptionSearch;
    /**
     * Tracks the work accident checkbox separately from the workAccident object, which is never
     * cleared when unchecked; doSave uses this flag to pick create, update or delete.
     */
    private boolean hasWorkAccident;
    /**
     * Unfiltered list kept so disabled pathologies can be recalculated; physioPathologies holds
     * the filtered, sorted list that is shown.
     */
    private List<PhysioPathology> allPhysioPathologies;
    private List<PhysioPathology> disabledPhysioPathologies;

    /**
     * When the health approaches of the patient change, the disabled physio pathologies are recalculated.
     */
    private final ChangeListener<ObservableList<FXHealthApproach>> healthApproachesListener = (observable, oldValue, newValue) -> {
        setDisabledPhysioPathologies(filterDisabledPathologies(getAllPhysioPathologies()));
        if (getModel() != null) {
            // Re-sends the same episode so the view selects it again after the health approach
            // list changes; skipped when no approach is loaded.
            setExistingEpisode(getExistingEpisode());
        }
    };

    private List<PhysioPathology> physioPathologies;
    private PhysioPathology selectedPathology;
    private CarePlanActivity selectedCarePlanActivity;
    private ClinicalLabel selectedClinicalLabel;
    private ICPC2Code selectedICPC2Code;
    private ClinicalLabel selectedClinicalLabelPrescription;
    private ICPC2Code selectedICPC2CodePrescription;
    /**
     * Latest key typed while a clinical label search runs; only the newest one is kept, so keys
     * typed in between are never searched.
     */
    private String pendingPatientQuickSearchKey;
    private boolean quickSearchInProgress;
    private List<FXEpisode> episodes;
    private FXSearchPersonResponse selectedPrescriberSearchResponse;
    private FXSearchPersonResponse selectedHolderSearchResponse;
    /**
     * One in-progress flag and one pending key are shared by the prescriber and holder searches.
     */
    private boolean hpSearchInProgress;
    private String pendingHPResultQuickSearchKey;
    private boolean pendingHPResultQuickSearchPrescriber;
    /**
     * Prescription detached when NO_HOLDER was chosen; kept so choosing a holder again restores
     * it, and deleted on save only if it was already persisted and the user confirms.
     */
    private FXPhysioPrescription prescriptionToDelete;
    private PrescriptionHolderType selectedHolderType;
    private boolean hideNoPrescriptionOption;
    /**
     * ICPC2-based library documents for the episode; doSave attaches them to the episode.
     * libraryDocumentsPrescription below is attached to the prescription in savePrescription.
     */
    private List<FXLibraryDocumentData> libraryDocuments;
    private List<FXLibraryDocumentData> libraryDocumentsPrescription;
    private FXPaymentOptions paymentOptions;
    private List<FXInstitution> institutions;
    private List<Localisation> localisations;
    private FXWorkAccident workAccident;
    private List<EAgreement> eAgreements;

    public AbstractPhysioApproachControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
                                                AbstractPhysioApproachView<VT> physioApproachView,
                                                CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                                HostServicesDelegate hostServicesDelegate,
                                                CodeLookupController codeLookupController, PDFCreationService pdfCreationService,
                                                SubContactBehaviourHelper subContactBehaviourHelper,
                                                ContactPersonHelper contactPersonHelper,
                                                LookupService lookupService,
                                                CreateInsurabilityPopupController createInsurabilityPopupController,
                                                AccessManager accessManager,
                                                DocumentPopupController documentPopupController,
                                                PhysioPathologySituationCodeController physioPathologySituationCodeController) {

        // The parent receives the same view, so view and library document handling there work on
        // the instance stored below.
        super(injector, context, dialogs, physioApproachView, customLibraryDocumentPopupController, hostServicesDelegate);

        this.physioApproachView = physioApproachView;
        this.lookupParameterCodeController = codeLookupController;
        this.contactPersonHelper = contactPersonHelper;
        this.lookupService = lookupService;
        this.accessManager = accessManager;
        this.createInsurabilityPopupController = createInsurabilityPopupController;
        this.pdfCreationService = pdfCreationService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.documentPopupController = documentPopupController;
        this.physioPathologySituationCodeController = physioPathologySituationCodeController;
        // The helper is given this controller, so it must be built before any popup can be
        // activated.
        this.activeControllerHelper = new ActiveControllerHelper(this);

        // Registering on all four child controllers routes their callbacks (selection, cancel,
        // saved, situation code) back into the handlers of this class.
        lookupParameterCodeController.addListener(this);
        this.createInsurabilityPopupController.addListener(this);
        this.documentPopupController.addListener(this);
        this.physioPathologySituationCodeController.addListener(this);
    }

    @Override
    public void onSelectThesaurus(boolean prescriptionSearch) {
        // Must be stored before the thesaurus opens, because onClinicalLabelSelect and
        // onCodeSelect read it when the thesaurus returns a result.
        setPrescriptionSearch(prescriptionSearch);
        activeControllerHelper.activateController(lookupParameterCodeController);
    }

    @Override
    public void onClinicalLabelSearch(String key) {
        // Coalesces rapid typing: typing "a", "ab", "abc" while "a" is searching leaves "abc"
        // pending, and doClinicalLabelSearch runs it when "a" finishes; "ab" is dropped.
        if (quickSearchInProgress) {
            pendingPatientQuickSearchKey = key;
        } else {
            quickSearchInProgress = true;
            doClinicalLabelSearch(key);
        }
    }

    @Override
    public void onICPC2CodeSelection(String icpc2Code, boolean prescription) {
        // The record language is read on the calling thread and captured, so the background lookup
        // does not read controller state.
        final Language recordLanguage = getRecordLanguage();
        doAsync(() -> FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage),
                libraryDocuments -> {
                    // The found documents replace the whole list for the chosen target; an earlier
                    // selection's documents are not merged.
                    if (prescription) {
                        setLibraryDocumentsPrescription(libraryDocuments);
                    } else {
                        setLibraryDocuments(libraryDocuments);
                    }
                });
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments) {
        openLibraryDocuments(libraryDocuments, List.of());
    }

    @Override
    public void onMoreResultsClicked(String text) {
        // The thesaurus is activated first and then given the text, so it opens already searching
        // for what the user typed.
        activeControllerHelper.activateController(lookupParameterCodeController);
        lookupParameterCodeController.activateThesaurusWithSearchText(text);
    }

    @Override
    public void onClinicalLabelSelect(ClinicalLabel clinicalLabel) {
        // The thesaurus popup is closed before the selection is stored, so setters that push to
        // the view run with this controller active again.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (isPrescriptionSearch()) {
            setSelectedClinicalLabelPrescription(clinicalLabel);
        } else {
            setSelectedClinicalLabel(clinicalLabel);
        }
    }

    @Override
    public void onCodeSelect(ICPC2Code icpc2Code) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        if (isPrescriptionSearch()) {
            setSelectedICPC2CodePrescription(icpc2Code);
        } else {
            setSelectedICPC2Code(icpc2Code);
        }
    }

    @Override
    public void onCodeLookupCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onPathologySelected(PhysioPathology pathology) {
        // Setting the selected pathology also loads its codes and, when active, the default care
        // plan activity and holder type.
        setSelectedPathology(pathology);

        final FXPhysioApproach model = getModel();
        model.setPhysioPathology(pathology);
        // The approach title becomes the pathology description in the patient's record language,
        // replacing any title typed earlier.
        model.setTitle(pathology.getDescription(getRecordLanguage()));

        // Runs a synchronous lookup on the calling thread; see setPhysioPathologySituationCode for
        // how one code is picked.
        setPhysioPathologySituationCode(pathology);
    }

    @Override
    public void onEpisodeSelected(FXEpisode selectedEpisode) {
        setExistingEpisode(selectedEpisode);

        // Choosing an existing episode empties the title of the prepared new episode so it is not
        // mistaken for a typed one.
        final FXEpisode newEpisode = getNewEpisode();
        if (newEpisode != null) {
            newEpisode.setTitle("");
        }
        final FXPhysioApproach model = getModel();
        if (model != null) {
            model.setEpisode(selectedEpisode);
        }
    }

    @Override
    public void onNewEpisodeSelected() {
        setExistingEpisode(null);

        final FXEpisode newEpisode = getNewEpisode();
        // Requires a loaded model, unlike onEpisodeSelected, which tolerates a null model.
        getModel().setEpisode(newEpisode);
    }

    @Override
    public void onExistingEpisodeSelected() {
        // Switching to existing-episode mode drops the episode's clinical label and ICPC2 code;
        // the prescription's versions are kept.
        setSelectedClinicalLabel(null);
        setSelectedICPC2Code(null);

        final FXEpisode newEpisode = getNewEpisode();
        if (newEpisode != null) {
            newEpisode.setTitle("");
        }
    }

    @Override
    public void onAddLetter(File file) {
        // The prescription is captured before the background work, so the letter lands on the
        // prescription current at click time even if it changes meanwhile.
        final FXPhysioPrescription physioPrescription = getPhysioPrescription();
        setViewDisable(true);
        // File reading and letter building run off the UI thread; the result is a transient letter
        // that savePrescription persists later.
        doAsync(() -> {
            FXAttachment attachment = buildAttachment(file);
            FXLetterDocument document = buildDocument(attachment);
            return buildLetter(document);
        }, letter -> {
            setViewDisable(false);
            physioPrescription.setLetter(letter);
            physioPrescription.setDirty(true);
        });
    }

    @Override
    public void onDocumentPrint(FXLetter letter) {
        setViewDisable(true);

        final FXPatient currentPatient = getPatient();
        // PDF creation and opening each file through the host services both run in the background
        // task; the view is re-enabled only after all files were handed over.
        doAsync(() -> {
            List<File> pdfs = pdfCreationService.createDocument(letter, currentPatient);
            for (File pdf : pdfs) {
                hostServicesDelegate.showDocument(pdf);
            }
            return null;
        }, v -> setViewDisable(false));
    }

    @Override
    public void onLetterDelete(FXLetter letter) {
        // Only detaches the letter; nothing is deleted on the server here, and the dirty flag
        // makes the change count as an edit.
        getPhysioPrescription().setLetter(null);
        getPhysioPrescription().setDirty(true);
    }

    @Override
    public void onPrescriberSelected(FXSearchPersonResponse personResponse) {
        setSelectedPrescriberSearchResponse(personResponse);
        final FXPhysioPrescription prescription = getPhysioPrescription();
        // searchResponseSelected prefers an existing person with the same NIHII; the callback then
        // writes that person into the prescription captured above.
        searchResponseSelected(personResponse, newPerson -> {
            setViewDisable(false);

            prescription.setForeignerDoctor(false);
            prescription.setPrescriber(newPerson);
            // The competence is the part of the NIHII after its first eight characters:
            // "12345678901" gives "901"; a NIHII of eight characters or fewer gives "".
            prescription.setPrescriberNihiiCompetence(StringUtils.substring(personResponse.getNihii(), 8, 11));
        });
    }

    @Override
    public void onPrescriberSearch(String key) {
        // Same coalescing as onClinicalLabelSearch, but with the Health Pages search state shared
        // with onHolderSearch.
        if (isHpSearchInProgress()) {
            pendingHPResultQuickSearchKey = key;
            pendingHPResultQuickSearchPrescriber = true;
        } else {
            setHpSearchInProgress(true);
            doHealthPagesQuickSearch(key, true);
        }
    }

    @Override
    public void onClearSelectedPerson(boolean prescriber) {
        // With no prescription nothing happens; otherwise the chosen side is reset to an empty
        // person and its selected search response is forgotten.
        FXPhysioPrescription prescription = getPhysioPrescription();
        if (prescription != null) {
            prescription.setDirty(true);
            if (prescriber) {
                prescription.setForeignerDoctor(false);
                prescription.setPrescriber(new FXPerson());
                prescription.setPrescriberNihiiCompetence("");
                setSelectedPrescriberSearchResponse(null);
            } else {
                prescription.setHolder(new FXPerson());
                setSelectedHolderSearchResponse(null);
            }
        }
    }

    @Override
    public void onHolderSelected(PrescriptionHolderType holderType) {
        // The selected type is stored and shown before the prescription is changed.
        setSelectedHolderType(holderType);

        final FXPhysioPrescription physioPrescription = getPhysioPrescription();

        // A null holder type is treated like NO_HOLDER: the prescription is detached and parked in
        // prescriptionToDelete, and the view then shows no prescription.
        if (holderType == null || holderType == PrescriptionHolderType.NO_HOLDER) {
            if (physioPrescription != null) {
                physioPrescription.setHolder(null);
            }
            setPrescriptionToDelete(physioPrescription);
            setPhysioPrescription(null);
        } else {
            // An existing prescription is kept as is; only when none is shown is a parked one
            // restored, or a new one created from the patient, model and acting user.
            if (physioPrescription == null) {
                FXPhysioPrescription prescriptionToDelete = getPrescriptionToDelete();
                if (prescriptionToDelete != null) {
                    // Restore the prescription that was removed earlier.
                    setPhysioPrescription(prescriptionToDelete);
                } else {
                    createPhysioPrescription();
                }
            }
            // Once a holder is chosen again, nothing stays marked for deletion.
            setPrescriptionToDelete(null);
            // HOLDER uses the person of the user the work is done on behalf of; any other type
            // starts from an empty person to be filled in.
            if (holderType == PrescriptionHolderType.HOLDER) {
                getPhysioPrescription().setHolder(context.getOnBehalfof().getPerson());
            } else {
                getPhysioPrescription().setHolder(new FXPerson());
            }
        }
    }

    @Override
    public void onCarePlanActivitySelected(CarePlanActivity carePlanActivity) {
        setSelectedCarePlanActivity(carePlanActivity);
    }

    @Override
    public void onNihiiChanged(FXPerson person, String nihii) {
        final FXPhysioPrescription physioPrescription = getPhysioPrescription();
        // Decides by equality whether the edited person is the prescriber; anything else is
        // treated as the holder.
        boolean isPrescriber = physioPrescription.getPrescriber().equals(person);
        // Only a not-yet-persisted person is replaced by a lookup; a persisted person keeps its
        // identity and only its typed NIHII changes.
        if (isPrescriber ? physioPrescription.getPrescriber().isTransient() : physioPrescription.getHolder().isTransient()) {
            // A null response, meaning no match, leaves the typed person in place.
            doAsync(() -> injector.getInstance(PersonService.class).findByNihii(nihii), response -> {
                if (response != null) {
                    if (isPrescriber) {
                        physioPrescription.setPrescriber(response);
                    } else {
                        physioPrescription.setHolder(response);
                    }
                }
            });
        }
    }

    @Override
    public void onPrescriberNihiiCompetenceChanged(String nihiiCompetence) {
        final FXPerson prescriber = getPhysioPrescription().getPrescriber();
        // Keeps the first eight NIHII characters and appends the new competence: "12345678901"
        // with "004" becomes "12345678004". NIHIIs shorter than eight are left untouched.
        if (prescriber != null && StringUtils.length(prescriber.getNihii()) >= 8) {
            prescriber.setNihii(StringUtils.substring(prescriber.getNihii(), 0, 8)
                    + nihiiCompetence);
        }
    }

    @Override
    public void onHolderPersonSelected(FXSearchPersonResponse personResponse) {
        setSelectedHolderSearchResponse(personResponse);
        final FXPhysioPrescription prescription = getPhysioPrescription();
        // Same lookup as for the prescriber, but only the holder is replaced.
        searchResponseSelected(personResponse, newPerson -> {
            setViewDisable(false);

            prescription.setHolder(newPerson);
        });
    }

    @Override
    public void onHolderSearch(String key) {
        if (isHpSearchInProgress()) {
            pendingHPResultQuickSearchKey = key;
            pendingHPResultQuickSearchPrescriber = false;
        } else {
            setHpSearchInProgress(true);
            doHealthPagesQuickSearch(key, false);
        }
    }

    @Override
    public void onAtTheExpenseOfSelected(AtTheExpenseOf atTheExpenseOf) {
        FXPaymentOptions paymentOptions = getPaymentOptions();
        paymentOptions.setAtTheExpenseOf(atTheExpenseOf);
        // An institution is only kept when the costs go to an institute.
        if (atTheExpenseOf != AtTheExpenseOf.INSTITUTE) {
            paymentOptions.setInstitution(null);
        }
        // Reads coPaymentByPatient before the THIRD_PAYER branch sets it, so choosing THIRD_PAYER
        // from a state without patient co-payment still resets the percentage to 100.
        if (atTheExpenseOf != AtTheExpenseOf.PATIENT && !paymentOptions.getCoPaymentByPatient()) {
            paymentOptions.setCoPaymentPercentage(100);
            physioApproachView.setCoPaymentPercentage(100);
        }
        // Example: THIRD_PAYER with patient co-payment off gives no institution, percentage 100,
        // both co-payment flags on, and coPaymentPaidBy kept.
        if (atTheExpenseOf == AtTheExpenseOf.THIRD_PAYER) {
            // Third payer implies co-payment by patient and by institution.
            paymentOptions.setCoPaymentByInstitute(true);
            paymentOptions.setCoPaymentByPatient(true);
        }
        // coPaymentPaidBy is only meaningful for THIRD_PAYER and is cleared for every other
        // choice.
        if (atTheExpenseOf != AtTheExpenseOf.THIRD_PAYER) {
            paymentOptions.setCoPaymentPaidBy(null);
        }
        if (isActive()) {
            physioApproachView.setPaymentOptions(paymentOptions);
        }
    }

    @Override
    public void onHealthInsuranceButtonClicked() {
        // The popup starts from an OTHER_FIRM insurance for the current patient dated today;
        // onHealthInsuranceSaved takes the result.
        FXHealthInsurance healthInsurance = new FXHealthInsurance();
        healthInsurance.setType(InsuranceType.OTHER_FIRM);
        healthInsurance.setPatient(getPatient());
        healthInsurance.setStartDate(new Date());

        createInsurabilityPopupController.setModel(healthInsurance);
        createInsurabilityPopupController.setPatient(getPatient());
        activeControllerHelper.activateController(createInsurabilityPopupController);
    }

    @Override
    public void onLocalisationChanged(Localisation localisation) {
        // Localisation only applies to a newly created episode; with an existing episode the
        // change is ignored, and a null localisation clears both fields.
        if (getNewEpisode() != null) {
            if (localisation != null) {
                getNewEpisode().setLocalisationCode(localisation.getCode());
                getNewEpisode().setLocalisationFreeText(localisation.getDescription(getRecordLanguage()));
            } else {
                getNewEpisode().setLocalisationCode(null);
                getNewEpisode().setLocalisationFreeText(null);
            }
        }
    }

    @Override
    public void onOpenScanner() {
        setViewDisable(true);
        // The scan title is a translated message that includes today's date in European format.
        String title = I18NUtility.getMessage("mobile.scanner.physioprescription", DateTimeUtils.toEuropeanDate(new Date(), null));
        // The scanner popup is configured to hide approach linking and disallow saving before it
        // is activated; the result comes back through onDocumentSaved or onDocumentCancel.
        documentPopupController.setFromContactScreen(false);
        documentPopupController.hideLinkApproaches(true);
        documentPopupController.setSaveAllowed(false);
        documentPopupController.openEFormScanner(title, 1, 1, 4194304L);
        activeControllerHelper.activateController(documentPopupController);
    }

    @Override
    public void onTooManyCareApproaches() {
        dialogs.messageKey("physio.careapproach.limitreached", null, getRecordLanguage(), true, null);
    }

    @Override
    public void onForeigndoctorDeselected() {
        final FXPhysioPrescription prescription = getPhysioPrescription();
        // Deselecting the foreign doctor option empties both the competence and the prescriber's
        // NIHII.
        prescription.setPrescriberNihiiCompetence("");
        prescription.getPrescriber().setNihii("");
    }

    @Override
    public void onCoPaymentPercentageChanged(Integer newValue) {
        // Writes to the field directly, so payment options must already exist when the view
        // reports a percentage.
        paymentOptions.setCoPaymentPercentage(newValue);
    }

    @Override
    public void onDocumentSaved(FXSubContactItem item) {
        setViewDisable(false);
        // Closes the scanner popup first, then attaches the saved item as the prescription letter;
        // the cast assumes the scanner returns a letter.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        final FXPhysioPrescription physioPrescription = getPhysioPrescription();
        physioPrescription.setLetter((FXLetter) item);
    }

    @Override
    public void onDocumentCancel() {
        setViewDisable(false);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onConsentsDeleted() {
        // Not needed
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The health approach listener is removed from the old patient's context before switching,
        // so changes for a patient no longer shown trigger no recalculation.
        if (this.patient != null) {
            unbindProperties(this.patient);
        }
        this.patient = patient;
        // Child controllers always get the new patient, including null; binding and the record
        // language update only happen for a non-null patient, so a null patient leaves the
        // previous language in place.
        lookupParameterCodeController.setPatient(patient);
        documentPopupController.setPatient(patient);
        if (patient != null) {
            bindProperties(patient);
            setRecordLanguage(context.getPatientContext(this.patient).getRecordLanguage());
        }
    }

    @Override
    public void save() {
        physioApproachView.save();
    }

    @Override
    public void addListener(T listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    @Override
    public void onWorkAccidentSelected(boolean hasWorkAccident) {
        // Only the flag follows the checkbox; a work accident object is created on the first check
        // and kept when unchecked, so earlier entries survive a toggle.
        setHasWorkAccident(hasWorkAccident);
        FXWorkAccident workAccident = getWorkAccident();
        if (workAccident == null) {
            createWorkAccident();
        }
    }

    @Override
    public void onOpenPhysioPathologySituationCode(final String code) {
        // The popup is activated before being filled; an empty code or no selected pathology
        // leaves its previous values in place.
        activeControllerHelper.activateController(physioPathologySituationCodeController);
        physioPathologySituationCodeController.setRecordLanguage(getRecordLanguage());
        if (StringUtils.isNotEmpty(code)) {
            physioPathologySituationCodeController.setPhysioPathologySituationCode(code);
        }
        if (selectedPathology != null) {
            physioPathologySituationCodeController.setPhysioPathology(selectedPathology);
        }
    }

    @Override
    public void onMemoCodeRemoved(MemoCode memoCode) {
        // After removal the list is passed through setPhysioApproachMemoCodes, which keeps the
        // null entry last and refreshes the view.
        memoCodesForPhysioApproach.remove(memoCode);
        setPhysioApproachMemoCodes(memoCodesForPhysioApproach);
    }

    @Override
    public void onMemoCodeChanged(MemoCode oldValue, MemoCode newValue) {
        // Replaces at the old value's index: [A, B, null] with B changed to C gives [A, C, null];
        // changing the trailing null to C gives [A, B, C], and the setter appends null again.
        memoCodesForPhysioApproach.set(memoCodesForPhysioApproach.indexOf(oldValue), newValue);
        setPhysioApproachMemoCodes(memoCodesForPhysioApproach);
    }

    public List<FXInstitution> getInstitutions() {
        // Created lazily so onHealthInsuranceSaved can add to it before any insurances were
        // loaded.
        if (institutions == null) {
            institutions = new ArrayList<>();
        }
        return institutions;
    }

    public void setInstitutions(List<FXInstitution> institutions) {
        this.institutions = institutions;
        if (isActive()) {
            physioApproachView.setInstitutions(institutions);
        }
    }

    @Override
    public void onCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onHealthInsuranceSaved(FXHealthInsurance healthInsurance) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // The new institution is added to the list and then assigned: as the paying institution
        // when costs go to an institute, otherwise as the party that pays the co-payment.
        getInstitutions().add(healthInsurance.getInstitution());
        if (isActive()) {
            physioApproachView.setInstitutions(getInstitutions());
        }
        if (getPaymentOptions().getAtTheExpenseOf() == AtTheExpenseOf.INSTITUTE) {
            getPaymentOptions().setInstitution(healthInsurance.getInstitution());
        } else {
            getPaymentOptions().setCoPaymentPaidBy(healthInsurance.getInstitution());
        }
    }

    @Override
    public void setEditAllowed(boolean editAllowed) {
        physioApproachView.setEditAllowed(editAllowed);
    }

    @Override
    public void onClosePathologySituationCode() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onSavePathologySituationCode(String physioPathologyCode) {
        // Stores the code chosen in the popup on the approach; the popup closes only through
        // onClosePathologySituationCode.
        getModel().setPhysioPathologySituationCode(physioPathologyCode);
    }

    @Override
    public void onPatientRecordItemCreated() {
        // do nothing
    }

    protected FXPhysioApproach getModel() {
        return model;
    }

    @Override
    public void setModel(FXPhysioApproach model) {
        this.model = model;

        // The view is updated before the dependent loads so their setters find the new model
        // shown.
        if (isActive()) {
            physioApproachView.setModel(model);
        }

        if (model != null) {
            FXEpisode episode = model.getEpisode();
            // Only a persisted episode is selected as existing; a transient episode is left alone.
            if (isNotTransient(episode)) {
                setExistingEpisode(episode);
            }

            // Prescription and memo codes load in the background, and eAgreements are fetched
            // through the subclass's loadEAgreements.
            loadPrescription(model);
            loadMemoCodesForPhysioApproach(model);
            doAsync(this::loadEAgreements, this::setEAgreements);
            // Pathologies are refiltered from the full list because filterPathologies depends on
            // the model just set.
            setPhysioPathologies(getAllPhysioPathologies());
        }
    }

    protected void loadMemoCodesForPhysioApproach(FXPhysioApproach physioApproach) {
        // A transient approach has no stored memo codes, so the list holds only the trailing null
        // entry. A persisted approach without tarification access keeps whatever list was there
        // before.
        if (isTransient(physioApproach)) {
            setPhysioApproachMemoCodes(List.of());
        } else if (accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)) {
            setViewDisable(true);
            doAsync(() -> injector.getInstance(PhysioApproachService.class).getMemoCodesForPhysioApproach(physioApproach),
                    (memoCodes) -> {
                        setPhysioApproachMemoCodes(memoCodes);
                        setViewDisable(false);
                    });
        }
    }

    protected List<MemoCode> getMemoCodesForPhysioApproach() {
        return memoCodesForPhysioApproach;
    }

    protected void loadPrescription(FXPhysioApproach physioApproach) {
        // A new approach always starts with a fresh prescription held by the acting user.
        if (isTransient(physioApproach)) {
            createPhysioPrescription();
            setSelectedHolderType(PrescriptionHolderType.HOLDER);
        } else {
            setViewDisable(true);
            // The acting user is read on the calling thread and captured for the holder type
            // decision in the callback.
            FXUser user = context.getOnBehalfof();
            doAsync(() -> injector.getInstance(PhysioPrescriptionService.class)
                            .findByPhysioApproach(physioApproach.getPatient(), physioApproach),
                    prescriptions -> {
                        setViewDisable(false);
                        if (CollectionUtils.isNotEmpty(prescriptions)) {
                            // Only a FIRST_APPLICATION prescription is edited here; follow-up
                            // prescriptions are counted but never shown.
                            FXPhysioPrescription firstPrescription = prescriptions.stream()
                                    .filter(prescription -> ApplicationType.FIRST_APPLICATION == prescription.getApplicationType())
                                    .findFirst()
                                    .orElse(null);
                            setPhysioPrescription(firstPrescription); // firstPrescription can be null if prescriptions only contain follow-up prescriptions

                            // The no-prescription option is hidden once the prescription has been
                            // used: [first with 0 used sessions] gives false, [first, follow-up]
                            // gives true, [first with 3 used sessions] gives true.
                            boolean hideNoPrescriptionOption = prescriptions.size() > 1 ||
                                    (firstPrescription != null && firstPrescription.getUsedSessions() != 0);
                            setHideNoPrescriptionOption(hideNoPrescriptionOption);

                            PrescriptionHolderType selectedHolderType = FXPhysioPrescriptionUtility.getSelectedHolderType(firstPrescription, user);
                            // NO_HOLDER is not allowed when that option is hidden, so the acting
                            // user is made holder and the prescription is marked dirty so the
                            // change is saved.
                            if (selectedHolderType == PrescriptionHolderType.NO_HOLDER && hideNoPrescriptionOption) {
                                // Use the logged in user as holder.
                                onHolderSelected(PrescriptionHolderType.HOLDER);
                                getPhysioPrescription().setDirty(true);
                            } else {
                                setSelectedHolderType(selectedHolderType);
                            }
                        } else {
                            // No prescriptions at all: nothing is shown and NO_HOLDER is selected.
                            setPhysioPrescription(null);

                            setHideNoPrescriptionOption(false);
                            setSelectedHolderType(PrescriptionHolderType.NO_HOLDER);
                        }
                    });
        }
    }

    protected void saveHealthApproach() {
        // The tarification check is skipped in the DEVELOPMENT environment; elsewhere a user
        // without it gets an error dialog and nothing is saved.
        if (Environment.getCurrentEnvironment() != Environment.DEVELOPMENT
                && !accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)) {
            dialogs.message(I18NUtility.getMessage("physio.careapproach.no.tarification.rights", getRecordLanguage()),
                    I18NUtility.getMessage("fatalError.title", getRecordLanguage()), true, null);
        } else if (isNotTransient(getPrescriptionToDelete())) {
            setViewDisable(true);
            // Show a warning.
            dialogs.message(I18NUtility.getMessage("careapproach.physio.edit.remove.prescription.warning"), null, true,
                    dialogResult -> {
                        // OK saves and deletes the parked prescription; CANCEL only re-enables the
                        // view and keeps editing possible; any other result throws.
                        switch (dialogResult) {
                            case OK:
                                // The prescription will be deleted.
                                doSave(true);
                                break;
                            case CANCEL:
                                setViewDisable(false);
                                break;
                            default:
                                throw new IllegalArgumentException("Unsupported dialog result: " + dialogResult);
                        }
                    });
        } else {
            doSave(false);
        }
    }

    protected abstract void continueSaveWithAgreement(final FXPhysioApproach persistedPhysioApproach);

    /**
     * A person counts as valid only with a non-blank first and last name; savePrescription drops
     * an invalid prescriber.
     */
    protected boolean isValidPerson(FXPerson person) {
        return person != null && StringUtils.isNotBlank(person.getFirstName()) && StringUtils.isNotBlank(person.getLastName());
    }

    protected abstract void onSaveDone(final FXPhysioApproach persistedPhysioApproach, final FXEAgreement eAgreement, final FXAgreement agreement);

    protected void reset() {
        // Clears every piece of edit state through its setter so the view is emptied too;
        // setModel(null) comes last and, with a null model, starts no loads.
        setPaymentOptions(null);
        setWorkAccident(null);
        setPhysioPrescription(null);
        setPrescriptionToDelete(null);
        setNewEpisode(null);
        setExistingEpisode(null);
        setSelectedICPC2Code(null);
        setSelectedClinicalLabel(null);
        setSelectedClinicalLabelPrescription(null);
        setSelectedICPC2CodePrescription(null);
        setSelectedPathology(null);
        setSelectedCarePlanActivity(null);
        setSelectedHolderType(null);
        setModel(null);
    }

    protected FXEpisode getExistingEpisode() {
        return existingEpisode;
    }

    /**
     * This setter and the similar ones below store the value and push it to the view only while
     * the controller is active; an inactive controller just keeps the value.
     */
    protected void setExistingEpisode(FXEpisode existingEpisode) {
        this.existingEpisode = existingEpisode;
        if (isActive()) {
            physioApproachView.selectEpisode(existingEpisode);
        }
    }

    protected FXEpisode getNewEpisode() {
        return newEpisode;
    }

    protected void setNewEpisode(FXEpisode newEpisode) {
        this.newEpisode = newEpisode;
        if (isActive()) {
            physioApproachView.setNewEpisode(newEpisode);
        }
    }

    protected FXPhysioPrescription getPhysioPrescription() {
        return physioPrescription;
    }

    protected void setPhysioPrescription(FXPhysioPrescription physioPrescription) {
        this.physioPrescription = physioPrescription;
        if (isActive()) {
            physioApproachView.setPrescription(physioPrescription);
        }
    }

    protected void createPhysioPrescription() {
        // The new prescription is built from the current patient, model and acting user, so these
        // must be set before it is called.
        setPhysioPrescription(FXPhysioPrescriptionUtility.createNewPhysioPrescription(getPatient(), getModel(),
                context.getOnBehalfof()));
    }

    protected List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(List<FXEpisode> episodes) {
        this.episodes = episodes;
        if (isActive()) {
            physioApproachView.setEpisodes(episodes);
        }
    }

    protected void createNewEpisode() {
        // The title comes from what the user typed in the view; the date is today, the episode is
        // ACTIVE, and confidentiality comes from the logged-in user rather than the acting user.
        FXEpisode episode = new FXEpisode();
        episode.setTitle(physioApproachView.getEpisodeTitle());
        episode.setActionDate(new Date());
        episode.setActionDateMask(DateMaskEnum.DDMMYYYY);
        episode.setStatus(StatusType.ACTIVE);
        episode.setPatient(getPatient());
        episode.setConfidentiality(context.getUser().getConfidentiality());
        episode.setLanguage(getRecordLanguage());

        setNewEpisode(episode);

        // Ensure the logged in user is now default holder.
        setSelectedHolderType(PrescriptionHolderType.HOLDER);
    }

    protected void loadLookupData() {
        // Pathologies and localisations are fetched only once and otherwise re-sent to the view;
        // memo codes are always reloaded.
        if (CollectionUtils.isEmpty(getPhysioPathologies())) {
            doAsync(() -> lookupService.findAllPathologies(), this::setPhysioPathologies);
        } else {
            setPhysioPathologies(getAllPhysioPathologies());
        }

        if (CollectionUtils.isEmpty(getLocalisations())) {
            doAsync(() -> lookupService.findAllLocalisations(), this::setLocalisations);
        } else {
            setLocalisations(getLocalisations());
        }
        doAsync(this::loadMemoCodes, this::setMemoCodes);
    }

    protected abstract List<MemoCode> loadMemoCodes();

    protected List<PhysioPathology> getAllPhysioPathologies() {
        return allPhysioPathologies;
    }

    /*package*/ void setAllPhysioPathologies(List<PhysioPathology> allPhysioPathologies) {
        this.allPhysioPathologies = allPhysioPathologies;
    }

    protected List<PhysioPathology> getPhysioPathologies() {
        return physioPathologies;
    }

    protected void setPhysioPathologies(List<PhysioPathology> physioPathologies) {
        // always keep a copy of all physioPathologies to update the disabled physio pathologies
        setAllPhysioPathologies(physioPathologies);
        // The unfiltered list is stored first, then the subclass filter is applied against the
        // current model and the "other" pathology is sorted last.
        this.physioPathologies = FXHealthApproachUtility.sortOtherLast(filterPathologies(getModel(), physioPathologies));

        if (isActive()) {
            physioApproachView.setPhysioPathologies(this.physioPathologies);
        }

        // Disabled entries are computed from the filtered list, so only pathologies that are
        // offered can be disabled.
        setDisabledPhysioPathologies(filterDisabledPathologies(this.physioPathologies));
    }

    protected List<PhysioPathology> filterDisabledPathologies(List<PhysioPathology> physioPathologies) {

        // Returns null, not an empty list, for a null or empty input, and the view receives null
        // as well.
        if (CollectionUtils.isNotEmpty(physioPathologies)) {
            return physioPathologies.stream()
                    .filter(this::isPathologyDisabled)
                    .collect(Collectors.toList());
        }
        return null;
    }

    protected boolean activeCareApproachExists(String pathologyCode) {
        // Looks at the patient's health approaches in context and matches only ACTIVE
        // physiotherapy approaches, comparing pathology codes case-insensitively.
        return context.getPatientContext(getPatient()).getHealthApproaches().stream()
                .filter(healthApproach -> healthApproach.getStatus() == StatusType.ACTIVE)
                .filter(healthApproach -> healthApproach instanceof FXPhysioApproach)
                .map(healthApproach -> (FXPhysioApproach) healthApproach)
                .anyMatch(physioApproach -> physioApproach.getPhysioPathology().getCode().equalsIgnoreCase(pathologyCode));
    }

    protected abstract List<PhysioPathology> filterPathologies(FXPhysioApproach model, List<PhysioPathology> physioPathologies);

    protected boolean isPathologyOffered(PhysioPathology physioPathology) {
        // Whether a pathology is offered also depends on the "emrserver.physio.14quater" feature
        // flag.
        return FXHealthApproachUtility.isPathologyOffered(physioPathology, context.isFeatureFlagEnabled("emrserver.physio.14quater"));
    }

    protected void setPhysioPathologyCodes(List<PhysioPathologyCode> physioPathologyCodes) {
        if (isActive()) {
            // The codes arrive asynchronously and are shown against the pathology selected at
            // arrival time, which may differ from the one that started the load.
            physioApproachView.setPhysioPathologyCodes(getSelectedPathology(), physioPathologyCodes);
        }
    }

    protected PhysioPathology getSelectedPathology() {
        return selectedPathology;
    }

    protected void setSelectedPathology(PhysioPathology selectedPathology) {
        final PhysioPathology previousPathology = this.selectedPathology;
        this.selectedPathology = selectedPathology;

        // Codes load even when inactive or for a new pathology, while the default care plan
        // activity and holder changes below happen only while active.
        loadPhysioPathologyCodes(selectedPathology);

        if (isActive()) {
            physioApproachView.selectPathology(selectedPathology);
            if (selectedPathology != null) {
                List<CarePlanActivity> carePlanActivities = selectedPathology.getCarePlanActivities();
                physioApproachView.setCarePlanActivities(carePlanActivities);

                // A postoperative pathology defaults to the activity with
                // INDIV_DURATION_30_15_CODE, any other to INDIV_DURATION_30_20_CODE; if none
                // matches, the first activity of the pathology is used.
                if (POST_OPERATIVE_CODE.equals(selectedPathology.getCode())) {
                    // If pathology is postoperative, take the 30 minutes for 15 sessions activity, or the first one if it does not exist.
                    final CarePlanActivity carePlanActivity = carePlanActivities.stream()
                            .filter(ca -> INDIV_DURATION_30_15_CODE.equals(ca.getCode()))
                            .findFirst()
                            .orElse(carePlanActivities.get(0));
                    setSelectedCarePlanActivity(carePlanActivity);
                } else {
                    // If pathology is not postoperative, take the 30 minutes for 20 sessions activity, or the first one if it does not exist.
                    final CarePlanActivity carePlanActivity = carePlanActivities.stream()
                            .filter(ca -> INDIV_DURATION_30_20_CODE.equals(ca.getCode()))
                            .findFirst()
                            .orElse(carePlanActivities.get(0));
                    setSelectedCarePlanActivity(carePlanActivity);
                }

                // If pathology is "other", holder can't be used
                if (OTHER_PATHOLOGY_CODE.equals(selectedPathology.getCode())) {
                    onHolderSelected(PrescriptionHolderType.NO_HOLDER);
                } else if (previousPathology != null && OTHER_PATHOLOGY_CODE.equals(previousPathology.getCode())) {
                    onHolderSelected(PrescriptionHolderType.HOLDER);
                }
            }
        }
    }

    protected void loadPhysioPathologyCodes(PhysioPathology selectedPathology) {
        if (selectedPathology != null) {
            // The record language is captured before the background call; the view stays disabled
            // until the codes arrive.
            final Language recordLanguage = getRecordLanguage();
            setViewDisable(true);
            doAsync(() -> injector.getInstance(LookupService.class).findPathologyCodesByPathologyId(selectedPathology.getId(), recordLanguage),
                    response -> {
                        setViewDisable(false);
                        setPhysioPathologyCodes(response);
                    });
        }
    }

    protected CarePlanActivity getSelectedCarePlanActivity() {
        return selectedCarePlanActivity;
    }

    protected void setSelectedCarePlanActivity(CarePlanActivity selectedCarePlanActivity) {
        this.selectedCarePlanActivity = selectedCarePlanActivity;
        if (isActive()) {
            physioApproachView.selectCarePlanActivity(selectedCarePlanActivity);
            // Allowed contact locations are derived from the chosen activity and sent along with
            // the selection.
            physioApproachView.setContactLocationTypes(CarePlanActivityContactLocationUtil.getContactLocationTypes(selectedCarePlanActivity));
        }
        final FXPhysioPrescription physioPrescription = getPhysioPrescription();
        if (physioPrescription != null) {
            // Only an activity with CONSULTATIVE_EXAMINATION_CODE sets the flag; null or any other
            // activity clears it and asks the view to select the sessions field.
            boolean consultativeExamination = selectedCarePlanActivity != null && CONSULTATIVE_EXAMINATION_CODE.equals(selectedCarePlanActivity.getCode());
            physioPrescription.setConsultativeExamination(consultativeExamination);
            if (!consultativeExamination) {
                physioApproachView.selectSessions();
            }
        }
    }

    protected ClinicalLabel getSelectedClinicalLabel() {
        return selectedClinicalLabel;
    }

    protected void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
        this.selectedClinicalLabel = selectedClinicalLabel;
        if (isActive()) {
            physioApproachView.setSelectedClinicalLabel(selectedClinicalLabel, false);
        }
    }

    protected ICPC2Code getSelectedICPC2Code() {
        return selectedICPC2Code;
    }

    protected void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
        this.selectedICPC2Code = selectedICPC2Code;
        if (isActive()) {
            physioApproachView.setSelectedICPC2Code(selectedICPC2Code, false);
        }
    }

    protected ClinicalLabel getSelectedClinicalLabelPrescription() {
        return selectedClinicalLabelPrescription;
    }

    /**
     * The prescription variants share the view calls with the episode setters and differ only by
     * the final true flag.
     */
    protected void setSelectedClinicalLabelPrescription(ClinicalLabel selectedClinicalLabel) {
        this.selectedClinicalLabelPrescription = selectedClinicalLabel;
        if (isActive()) {
            physioApproachView.setSelectedClinicalLabel(selectedClinicalLabel, true);
        }
    }

    protected ICPC2Code getSelectedICPC2CodePrescription() {
        return selectedICPC2CodePrescription;
    }

    protected void setSelectedICPC2CodePrescription(ICPC2Code selectedICPC2Code) {
        this.selectedICPC2CodePrescription = selectedICPC2Code;
        if (isActive()) {
            physioApproachView.setSelectedICPC2Code(selectedICPC2Code, true);
        }
    }

    protected FXSearchPersonResponse getSelectedPrescriberSearchResponse() {
        return selectedPrescriberSearchResponse;
    }

    /**
     * Search responses are only stored, not shown; doHealthPagesQuickSearch reads them to tell
     * whether a person was picked during a search.
     */
    protected void setSelectedPrescriberSearchResponse(FXSearchPersonResponse selectedPrescriberSearchResponse) {
        this.selectedPrescriberSearchResponse = selectedPrescriberSearchResponse;
    }

    protected FXSearchPersonResponse getSelectedHolderSearchResponse() {
        return selectedHolderSearchResponse;
    }

    protected void setSelectedHolderSearchResponse(FXSearchPersonResponse selectedHolderSearchResponse) {
        this.selectedHolderSearchResponse = selectedHolderSearchResponse;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * Set from the patient context in setPatient; used for descriptions, lookups and new episodes
     * and letters.
     */
    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            physioApproachView.setRecordLanguage(recordLanguage);
        }
    }

    protected FXPhysioPrescription getPrescriptionToDelete() {
        return prescriptionToDelete;
    }

    protected void setPrescriptionToDelete(FXPhysioPrescription prescriptionToDelete) {
        this.prescriptionToDelete = prescriptionToDelete;
    }

    protected PrescriptionHolderType getSelectedHolderType() {
        return selectedHolderType;
    }

    private void setSelectedHolderType(PrescriptionHolderType selectedHolderType) {
        this.selectedHolderType = selectedHolderType;
        if (isActive()) {
            physioApproachView.setSelectedHolderType(selectedHolderType);
        }
    }

    protected boolean getHideNoPrescriptionOption() {
        return hideNoPrescriptionOption;
    }

    private void setHideNoPrescriptionOption(boolean hideNoPrescriptionOption) {
        this.hideNoPrescriptionOption = hideNoPrescriptionOption;
        if (isActive()) {
            physioApproachView.hideNoPrescriptionOption(hideNoPrescriptionOption);
        }
    }

    protected FXPaymentOptions getPaymentOptions() {
        return paymentOptions;
    }

    protected void setPaymentOptions(FXPaymentOptions paymentOptions) {
        this.paymentOptions = paymentOptions;
        if (isActive()) {
            physioApproachView.setPaymentOptions(paymentOptions);
        }
    }

    protected FXWorkAccident getWorkAccident() {
        return workAccident;
    }

    protected void setWorkAccident(FXWorkAccident workAccident) {
        this.workAccident = workAccident;
        if (isActive()) {
            physioApproachView.setWorkAccident(workAccident);
        }
    }

    /**
     * Defaults: costs to the patient, institute co-payment on, 100 percent co-payment, and the
     * fee, transport and surcharge options enabled.
     */
    protected void createPaymentOptions() {
        FXPaymentOptions paymentOptions = new FXPaymentOptions();
        paymentOptions.setAtTheExpenseOf(AtTheExpenseOf.PATIENT);
        paymentOptions.setMaxAllowedFees(true);
        paymentOptions.setTransportAllowance(true);
        paymentOptions.setOtherSurcharges(true);
        paymentOptions.setCoPaymentByInstitute(true);
        paymentOptions.setCoPaymentPercentage(100);
        setPaymentOptions(paymentOptions);
    }

    /**
     * A new work accident applies NIHII rules and starts today.
     */
    protected void createWorkAccident() {
        FXWorkAccident workAccident = new FXWorkAccident();
        workAccident.setNihiiRulesApply(true);
        workAccident.setStartDate(new Date());
        setWorkAccident(workAccident);
    }

    protected void loadHealthInsurances() {
        setViewDisable(true);
        final FXPatient patient = getPatient();

        // The patient is captured first; only OTHER_FIRM insurances contribute their institutions,
        // which replace the institution list.
        doAsync(() -> injector.getInstance(HealthInsuranceService.class).findByPatient(patient),
                healthInsurances -> {
                    setViewDisable(false);

                    List<FXInstitution> institutions = healthInsurances.stream()
                            .filter(insurance -> insurance.getType() == InsuranceType.OTHER_FIRM)
                            .map(FXHealthInsurance::getInstitution)
                            .collect(Collectors.toList());

                    setInstitutions(institutions);
                });
    }

    protected List<PhysioPathology> getDisabledPhysioPathologies() {
        return disabledPhysioPathologies;
    }

    protected void setDisabledPhysioPathologies(List<PhysioPathology> physioPathologies) {
        this.disabledPhysioPathologies = physioPathologies;
        if (isActive()) {
            physioApproachView.setDisabledPhysioPathologies(disabledPhysioPathologies);
        }
    }

    protected void setHasWorkAccident(boolean hasWorkAccident) {
        this.hasWorkAccident = hasWorkAccident;
    }

    private void setPhysioApproachMemoCodes(List<MemoCode> memoCodes) {
        // Copies the input so the caller's list, possibly immutable like List.of(), is never
        // changed. remove then add moves the first null to the end: [A, null, B] becomes [A, B,
        // null].
        this.memoCodesForPhysioApproach = new ArrayList<>(memoCodes);
        memoCodesForPhysioApproach.remove(NEW_MEMO_CODE_PLACEHOLDER);
        memoCodesForPhysioApproach.add(NEW_MEMO_CODE_PLACEHOLDER);
        if (isActive()) {
            physioApproachView.setMemoCodeForPhysioApproach(memoCodesForPhysioApproach);
        }
    }

    private void doSave(final boolean deletePrescription) {
        // Controller state is read on the calling thread before the background task, so the task
        // works on these captured values.
        final FXPhysioApproach model = getModel();
        final FXPaymentOptions paymentOptions = getPaymentOptions();
        final FXWorkAccident workAccident = getWorkAccident();
        final List<FXLibraryDocumentData> libraryDocuments = getLibraryDocuments();

        // End date and eAgreement fields are corrected on the model before it is sent.
        processEndDate(model);

        if (!model.getUsesEAgreement()) {
            clearEAgreementSpecificFields(model);
        }

        setViewDisable(true);
        doAsync(() -> {
                    final FXEpisode episode = model.getEpisode();
                    boolean hasTarifAccess = accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES);
                    // The episode always gets a list of library documents, empty when none were
                    // selected.
                    episode.setLibraryDocuments(libraryDocuments == null ? new ArrayList<>() : libraryDocuments);

                    // A transient episode is created first and put back on the model, so the
                    // approach is saved with a persisted episode.
                    if (isTransient(episode)) {
                        model.setEpisode(injector.getInstance(EpisodeService.class).create(episode));
                    }

                    final FXPhysioApproach physioApproach;
                    if (isTransient(model)) {
                        physioApproach = injector.getInstance(PhysioApproachService.class).create(model);
                    } else {
                        physioApproach = injector.getInstance(PhysioApproachService.class).update(model);
                    }

                    // Failures in the tarification writes are logged but do not abort the save:
                    // the approach is still returned and the prescription step still runs.
                    try {
                        if (paymentOptions != null && hasTarifAccess) {
                            injector.getInstance(PhysioApproachService.class).updatePaymentOptions(physioApproach, paymentOptions);
                        }

                        if (workAccident != null && hasTarifAccess) {
                            // Transient checks use model, not the returned approach: new and
                            // checked creates, existing and checked updates, existing and
                            // unchecked deletes, new and unchecked does nothing.
                            if (isTransient(model) && hasWorkAccident) {
                                injector.getInstance(PhysioApproachService.class).createWorkAccident(physioApproach, workAccident);
                            } else if (!isTransient(model) && hasWorkAccident) {
                                injector.getInstance(PhysioApproachService.class).updateWorkAccident(physioApproach, workAccident);
                            } else if (!isTransient(model) && !hasWorkAccident) {
                                injector.getInstance(PhysioApproachService.class).deleteWorkAccident(physioApproach);
                            }
                        }

                        if (hasTarifAccess) {
                            // The service receives plain codes without the trailing null entry.
                            List<String> memoCodes = memoCodesForPhysioApproach.stream()
                                    .filter(memoCode -> memoCode != NEW_MEMO_CODE_PLACEHOLDER)
                                    .map(MemoCode::getCode)
                                    .collect(Collectors.toList());
                            injector.getInstance(PhysioApproachService.class).updateMemoCodes(physioApproach, memoCodes);
                        }

                    } catch (Exception e) {
                        logException(e, Level.SEVERE);
                    }

                    return physioApproach;
                },
                (savedPhysioApproach) -> {
                    setViewDisable(false);
                    // The prescription is saved only after the approach, because it is linked to
                    // the saved approach.
                    savePrescription(savedPhysioApproach, deletePrescription);
                });
    }

    /**
     * Used when the approach does not use an eAgreement, so these eAgreement-only values are not
     * sent.
     */
    private void clearEAgreementSpecificFields(FXPhysioApproach model) {
        model.setPathologyAppearanceDate(null);
        model.setPathologyAppearanceDateMask(null);
        model.setPhysioPathologySituationCode(null);
    }

    /**
     * Active status healthApproach => clear endDate
     * Inactive status healthApproach => fill endDate with today's date if it is not filled in
     */
    private void processEndDate(FXPhysioApproach physioApproach) {
        // ACTIVE clears the end date. PASSIVE, NOT_RELEVANT and NOT_PRESENT keep an existing end
        // date or set today with a day mask. Any other status throws.
        switch (physioApproach.getStatus()) {
            case ACTIVE:
                physioApproach.setEndDate(null);
                physioApproach.setEndDateMask(null);
                break;
            case PASSIVE:
            case NOT_RELEVANT:
            case NOT_PRESENT:
                if (physioApproach.getEndDate() == null) {
                    physioApproach.setEndDate(new Date());
                    physioApproach.setEndDateMask(DateMaskEnum.DDMMYYYY);
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported status type: " + physioApproach.getStatus());
        }
    }

    private void savePrescription(final FXPhysioApproach physioApproach, final boolean deletePrescription) {
        // Prescription, parked prescription, patient and prescription documents are captured
        // before the background task.
        final FXPhysioPrescription prescription = getPhysioPrescription();
        final FXPhysioPrescription prescriptionToDelete = getPrescriptionToDelete();
        final FXPatient patient = getPatient();
        final List<FXLibraryDocumentData> libraryDocuments = getLibraryDocumentsPrescription();

        setViewDisable(true);

        doAsync(() -> {
            if (prescription != null) {
                // An ACTIVE prescription has no end date; any other status gets the current date,
                // overwriting an earlier one.
                prescription.setEndDate(StatusType.ACTIVE == prescription.getStatus() ? null : new Date());

                FXPerson prescriber = prescription.getPrescriber();
                prescription.setPrescriber(isValidPerson(prescriber) ? prescriber : null);

                final FXLetter letter = prescription.getLetter();
                // A new letter is linked to the approach, created, and then each of its documents
                // is pointed at the saved letter and created separately.
                if (isTransient(letter)) {
                    subContactBehaviourHelper.linkHiddenSubContact(letter, physioApproach);
                    final FXLetter savedLetter = injector.getInstance(LetterService.class).create(letter);
                    prescription.setLetter(savedLetter);
                    letter.getDocuments().forEach(document -> {
                        document.setLetter(savedLetter);
                        injector.getInstance(LetterDocumentService.class).create(document);
                    });
                }

                prescription.setPhysioApproach(physioApproach);

                final FXPhysioPrescription savedPrescription;
                // A new prescription takes the approach's confidentiality and always gets a
                // document list; an existing one only replaces its documents when some were
                // selected.
                if (isTransient(prescription)) {
                    prescription.setConfidentiality(physioApproach.getConfidentiality());
                    prescription.setLibraryDocuments(libraryDocuments == null ? new ArrayList<>() : libraryDocuments);
                    // Create prescription
                    savedPrescription = injector.getInstance(PhysioPrescriptionService.class).create(prescription);
                    // Update Prescription - ExternalVisits if any Sessions used
                    if (prescription.getExternalSessions() > 0) {
                        injector.getInstance(PhysioPrescriptionService.class).addPrescriptionExternalVisits(savedPrescription, prescription.getExternalSessions());
                    }
                } else {
                    if (libraryDocuments != null) {
                        prescription.setLibraryDocuments(libraryDocuments);
                    }
                    savedPrescription = injector.getInstance(PhysioPrescriptionService.class).update(prescription);
                }

                // Holder and prescriber are both stored as contact persons of the patient; the
                // prescriber call also passes whether it is a foreign doctor.
                contactPersonHelper.saveAsContactPerson(savedPrescription.getHolder(), patient, physioApproach,
                        getRecordLanguage(), 52L, false);
                contactPersonHelper.saveAsContactPerson(savedPrescription.getPrescriber(), patient, physioApproach,
                        getRecordLanguage(), null, savedPrescription.getForeignerDoctor());

            }
            // The parked prescription is deleted only after confirmation in saveHealthApproach and
            // only if it was persisted.
            if (deletePrescription && isNotTransient(prescriptionToDelete)) {
                injector.getInstance(PhysioPrescriptionService.class).delete(prescriptionToDelete);
            }

            return null;
        }, nullValue -> continueSaveWithAgreement(physioApproach), exception -> {
            setModel(physioApproach);
            onFailure.response(exception);
        });
    }

    /**
     * Both helpers return false for null, so a null item is neither transient nor persisted.
     */
    private boolean isTransient(FXPatientRecordItem patientRecordItem) {
        return patientRecordItem != null && patientRecordItem.isTransient();
    }

    private boolean isNotTransient(FXPatientRecordItem patientRecordItem) {
        return patientRecordItem != null && !patientRecordItem.isTransient();
    }

    private void doClinicalLabelSearch(String key) {
        final Language recordLanguage = getRecordLanguage();
        // The patient's gender comes from the model, so a model must be loaded before searching.
        final Gender gender = getModel().getPatient().getPerson().getGender();
        doAsync(() -> {
                    List<ClinicalLabel> clinicalLabels = injector.getInstance(ClinicalLabelService.class).quickSearch(recordLanguage, key, gender);
                    ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
                    searchResponse.setClinicalLabels(clinicalLabels);
                    searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
                    return searchResponse;
                },
                searchResponse -> {
                    if (isActive()) {
                        physioApproachView.setClinicalLabelSearchResponse(searchResponse);
                    }
                    // When a newer key arrived meanwhile, it is searched next and the in-progress
                    // flag stays set; otherwise the flag is cleared.
                    String pendingKey = pendingPatientQuickSearchKey;
                    if (pendingKey != null) {
                        pendingPatientQuickSearchKey = null;
                        doClinicalLabelSearch(pendingKey);
                    } else {
                        quickSearchInProgress = false;
                    }
                }, exception -> {
                    // A failure drops any pending key, so the next typed key starts a new search.
                    pendingPatientQuickSearchKey = null;
                    quickSearchInProgress = false;
                    onFailure.response(exception);
                });
    }

    private void setPhysioPathologySituationCode(PhysioPathology pathology) {
        final FXPhysioApproach model = getModel();

        List<PhysioPathologySituationCode> pathologyList = lookupService.findAllPhysioPathologySituationCodesForPathology(pathology);
        // A situation code is preset only when the pathology has exactly one with a non-empty
        // code; otherwise the code is set to "", not null.
        if (pathologyList.size() == 1 && StringUtils.isNotEmpty(pathologyList.get(0).getCode())) {
            model.setPhysioPathologySituationCode(pathologyList.get(0).getCode());
        } else {
            model.setPhysioPathologySituationCode("");
        }
    }

    private void searchResponseSelected(final FXSearchPersonResponse personResponse, final CallResponse<FXPerson> personCallResponse) {
        // The response is first turned into a person; if a person with the same NIHII exists, its
        // address book entries are loaded and a clone carrying the response addresses is returned,
        // otherwise the response person itself.
        final FXPerson person = personResponse.toPerson();

        doAsync(() -> {
            FXPerson found = FXPersonUtility.findPerson(null, person.getNihii(), injector);
            if (found != null) {
                injector.getInstance(AddressService.class).getPersonAddressBookEntries(found);
                return FXPersonUtility.clonePersonWithAddresses(found, person.getAddresses());
            } else {
                return person;
            }
        }, personCallResponse);
    }

    private void doHealthPagesQuickSearch(String key, boolean prescriber) {
        final Language language = getRecordLanguage();

        // Clear the selected person when searching by text.
        if (prescriber) {
            setSelectedPrescriberSearchResponse(null);
        } else {
            setSelectedHolderSearchResponse(null);
        }

        final FXPatient patient = getPatient();
        doAsync(() -> {
                    final AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
                    final PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
                    request.setSearchQuery(key);
                    // Prescribers are searched among doctors and dentists, holders among
                    // physiotherapists; at most 30 results, and entries without a first or last
                    // name are dropped.
                    request.setQualities(prescriber ? List.of(QualityType.DOCTOR, QualityType.DENTIST)
                            : List.of(QualityType.PHYSIOTHERAPIST));
                    request.setMaxResults(30);
                    request.setLanguage(language);
                    return addressBookService.searchContactPersonsLocalAndHealthPagesAddressBook(patient, request)
                            .stream()
                            .map(FXSearchPersonResponse::fromAddressBookEntry)
                            .filter(response -> StringUtils.isNotBlank(response.getFirstName()) && StringUtils.isNotBlank(response.getLastName()))
                            .collect(Collectors.toList());
                },
                searchPersonResponses -> {
                    FXSearchPersonResponse selectedSearchResponse = prescriber ? getSelectedPrescriberSearchResponse()
                            : getSelectedHolderSearchResponse();
                    // If a person was picked while the search ran, its results are not shown and
                    // any pending key is not searched.
                    if (selectedSearchResponse == null) {
                        physioApproachView.loadPrescribers(searchPersonResponses, pendingHPResultQuickSearchKey != null);
                    }

                    String pendingKey = pendingHPResultQuickSearchKey;
                    if (pendingKey != null && selectedSearchResponse == null) {
                        pendingHPResultQuickSearchKey = null;
                        doHealthPagesQuickSearch(pendingKey, pendingHPResultQuickSearchPrescriber);
                    } else {
                        pendingHPResultQuickSearchKey = null;
                        setHpSearchInProgress(false);
                    }
                }, exception -> {
                    // A failure drops the pending key, clears the loading state, logs, and shows
                    // an empty result list.
                    pendingHPResultQuickSearchKey = null;
                    setHpSearchInProgress(false);
                    logException(exception, Level.SEVERE);
                    physioApproachView.loadPrescribers(new ArrayList<>(), pendingHPResultQuickSearchKey != null);
                });
    }

    private FXLetter buildLetter(FXLetterDocument document) {
        // An incoming A4 letter, ACTIVE and FINAL, for the patient in the record language, with
        // the document title (the file name) as free text.
        final FXLetter letter = new FXLetter();
        letter.setSize(LetterTemplateSize.A4);
        letter.setDirection(LetterDirectionType.IN);
        letter.setStatus(StatusType.ACTIVE);
        letter.setType(LetterType.NORMAL_LETTER);
        letter.setConfidentiality(context.getUser().getConfidentiality());
        letter.setPatient(patient);
        letter.setFreeTextContent(document.getTitle());
        letter.setLanguage(getRecordLanguage());
        letter.getDocuments().add(document);
        letter.setActionDate(new Date());
        letter.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
        letter.setReviewState(LetterStatusOUTType.FINAL);
        letter.setOrigin(LetterOriginType.QUAROMEX_UPLOAD);

        // Links the document back to its letter; savePrescription later re-links each document to
        // the saved letter.
        document.setLetter(letter);

        return letter;
    }

    private FXLetterDocument buildDocument(FXAttachment attachment) {
        // Copies the attachment fields and marks the document as an attachment; charset and text
        // content are not set by buildAttachment, so they carry whatever the attachment defaults
        // are.
        FXLetterDocument document = new FXLetterDocument();
        document.setBinaryContent(attachment.getBinaryContent());
        document.setTitle(attachment.getTitle());
        document.setCharset(attachment.getCharset());
        document.setTextContent(attachment.getTextContent());
        document.setMediaType(attachment.getMediaType());
        document.setType(LetterDocumentType.ATTACHMENT);
        return document;
    }

    private FXAttachment buildAttachment(File file) throws IOException {
        FXAttachment attachment = new FXAttachment();
        attachment.setTitle(file.getName());
        // probeContentType may return null when the type cannot be determined; the whole file is
        // read into memory, and an IOException ends the background task.
        attachment.setMediaType(Files.probeContentType(file.toPath()));
        attachment.setBinaryContent(Files.readAllBytes(file.toPath()));
        return attachment;
    }

    private void bindProperties(FXPatient patient) {
        // The same listener instance from the final field is added here and removed in
        // unbindProperties, which removal requires.
        context.getPatientContext(patient).healthApproachesProperty().addListener(healthApproachesListener);
    }

    private void unbindProperties(FXPatient patient) {
        context.getPatientContext(patient).healthApproachesProperty().removeListener(healthApproachesListener);
    }

    private boolean isPathologyDisabled(PhysioPathology physioPathology) {
        // Only "perinatale" can be disabled: for male patients, or when an ACTIVE physiotherapy
        // approach with that code already exists.
        if ("perinatale".equals(physioPathology.getCode())) {
            return getPatient().getPerson().getGender() == Gender.MALE || activeCareApproachExists("perinatale");
        }
        return false;
    }

    private List<Localisation> getLocalisations() {
        return localisations;
    }

    /**
     * Filled once by loadLookupData; onLocalisationChanged receives entries from this list.
     */
    private void setLocalisations(List<Localisation> localisations) {
        this.localisations = localisations;
        if (isActive()) {
            physioApproachView.setLocalisations(localisations);
        }
    }

    private List<FXLibraryDocumentData> getLibraryDocuments() {
        return libraryDocuments;
    }

    /**
     * Also set through onICPC2CodeSelection; doSave puts these on the episode.
     */
    protected void setLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments) {
        this.libraryDocuments = libraryDocuments;
    }

    private List<FXLibraryDocumentData> getLibraryDocumentsPrescription() {
        return libraryDocumentsPrescription;
    }

    private void setLibraryDocumentsPrescription(List<FXLibraryDocumentData> libraryDocumentsPrescription) {
        this.libraryDocumentsPrescription = libraryDocumentsPrescription;
    }

    private boolean isHpSearchInProgress() {
        return hpSearchInProgress;
    }

    private void setHpSearchInProgress(boolean hpSearchInProgress) {
        this.hpSearchInProgress = hpSearchInProgress;
        if (isActive()) {
            physioApproachView.setPrescribersLoading(hpSearchInProgress);
        }
    }

    private boolean isPrescriptionSearch() {
        return prescriptionSearch;
    }

    private void setPrescriptionSearch(boolean prescriptionSearch) {
        this.prescriptionSearch = prescriptionSearch;
    }

    private List<MemoCode> getMemoCodes() {
        return memoCodes;
    }

    private void setMemoCodes(List<MemoCode> memoCodes) {
        // The catalogue is copied and the approach's codes are re-sent too, so the view can match
        // them against the new catalogue.
        this.memoCodes = new ArrayList<>(memoCodes);
        if (isActive()) {
            physioApproachView.setMemoCodes(memoCodes);
            physioApproachView.setMemoCodeForPhysioApproach(getMemoCodesForPhysioApproach());
        }
    }

    /**
     * Runs in a background task started by setModel; the result goes to setEAgreements.
     */
    protected abstract List<EAgreement> loadEAgreements();

    protected List<EAgreement> getEAgreements() {
        return eAgreements;
    }

    /**
     * Stored and pushed to the view when active; subclasses read it through getEAgreements.
     */
    private void setEAgreements(List<EAgreement> eAgreements) {
        this.eAgreements = eAgreements;
        if (isActive()) {
            physioApproachView.setEAgreements(eAgreements);
        }
    }

}

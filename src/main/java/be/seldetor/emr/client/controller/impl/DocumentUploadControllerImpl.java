/*
 * Runs the document-import screen. A user's file selection becomes a queue of single-document
 * files, each file is loaded into an FXDocumentUploadData model that the view shows, and on save
 * the file is stored as an incoming letter, plus lab results for lab files. Lab and Medidoc files
 * are read with a detected charset, sanitized and split into temporary files per patient (and per
 * result for Medidoc). KMEHR XML, FHIR lab JSON/XML and all other files each take their own
 * loading path. proceedToNextFile is the one step that moves the queue forward; skip, the end of
 * each async save and most async failures lead back to it. The controller also listens to its view
 * and to the patient-creation and advanced-search sub-controllers, and keeps caregivers, a
 * recent-patient history and address-book search state between calls.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDADDRESSschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEXvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTION;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONTYPEvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDTRANSACTIONvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTY;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.Kmehrmessage;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PersonType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.RecipientType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.SenderType;
import be.seldetor.emr.client.controller.AdvancedSearchController;
import be.seldetor.emr.client.controller.AdvancedSearchControllerListener;
import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.DocumentUploadController;
import be.seldetor.emr.client.controller.DocumentUploadControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.CharsetDetectorService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.FhirLabService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PreviewService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.KmehrMessageUtils;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.utils.MedidocFileUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.DocumentUploadView;
import be.seldetor.emr.client.view.DocumentUploadViewListener;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.LetterOriginType;
import be.seldetor.emr.common.enums.MedidocType;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.common.enums.medical.LetterDirectionType;
import be.seldetor.emr.common.enums.medical.LetterDocumentType;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterStatusINType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.common.utils.StringConverter;
import be.seldetor.emr.common.utils.medical.lab.intermediate.LabResultParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFileParser;
import be.seldetor.emr.common.utils.medidoc.MedidocFormatSplitter;
import be.seldetor.emr.common.utils.medidoc.MedidocSanitizer;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXDocumentUploadData;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.medidocfile.MedidocFile;
import be.seldetor.emr.medidoclab.LabResult;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.FileNameUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The constructor registers this instance as the listener of its own view and of both
 * sub-controllers, so every callback below arrives on this one object. activeControllerHelper
 * decides which sub-controller is shown inside the screen.
 */
@SuppressWarnings("PMD.ExcessiveImports")
public class DocumentUploadControllerImpl extends ControllerWithListenersImpl<DocumentUploadControllerListener> implements DocumentUploadController,
        DocumentUploadViewListener, CreatePatientControllerListener, AdvancedSearchControllerListener {

    /**
     * Sub-controllers shown inside this screen through activeControllerHelper; their results come
     * back through the CreatePatientControllerListener and AdvancedSearchControllerListener
     * callbacks.
     */
    protected final CreatePatientController createPatientController;
    protected final AdvancedSearchController advancedSearchController;

    private final DocumentUploadView view;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final ActiveControllerHelper activeControllerHelper;
    /**
     * Instance used for identifier translation in proceedWithMedidoc; the other Medidoc helpers
     * are called statically on the class.
     */
    private final MedidocFileUtils medidocFileUtils;
    private final HealthPagesIntegrationHelper healthPagesHelper;
    private final PDFCreationService pdfCreationService;
    private final PrinterService printerService;
    /**
     * Recently selected patients, most recent first, with no two items sharing an id.
     * updatePatientHistory fills it and onShowLastAccessedPatientRecords shows it; it lives as
     * long as the controller.
     */
    private final List<FXSearchPatientResponseItem> patientHistory = new ArrayList<>();

    /**
     * The patient fetched or created through the search and create flows; used for lab-result PDF
     * creation and for history updates.
     */
    private FXPatient selectedPatient;
    /**
     * Files still waiting to be shown. proceedToNextFile polls them one at a time, so the head
     * leaves the queue as soon as it is loaded.
     */
    private Queue<UploadFileData> filesToUpload = new LinkedList<>();
    /**
     * Marks the first item of the latest selection. When proceedToNextFile polls that exact item,
     * it reuses the current model instead of creating a fresh one.
     */
    private UploadFileData firstFileInQueue;
    private FXDocumentUploadData model;
    /**
     * Null until loadCaregivers finishes its first fetch, then cached and reused. The NIHII and
     * INSS receiver lookups stream over this list, so they assume it has been loaded.
     */
    private List<FXUser> caregivers;
    /**
     * The newest address-book search text typed while a search was running; each newer key
     * overwrites the one before.
     */
    private String pendingHPResultQuickSearchKey;
    /**
     * True while a doHealthPagesQuickSearch call is in flight; it keeps address-book searches from
     * running in parallel.
     */
    private boolean hpSearchInProgress = false;

    /**
     * Wires the view and both sub-controllers to this instance as listener. The
     * ActiveControllerHelper is built around this controller rather than injected.
     */
    @Inject
    public DocumentUploadControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final DocumentUploadView view,
            final CreatePatientController createPatientController, final AdvancedSearchController advancedSearchController,
            final SubContactBehaviourHelper subContactBehaviourHelper, final PDFCreationService pdfCreationService, final PrinterService printerService,
            final HealthPagesIntegrationHelper healthPagesHelper, final MedidocFileUtils medidocFileUtils) {

        super(injector, context, dialogs, view);

        view.addListener(this);
        this.view = view;
        this.pdfCreationService = pdfCreationService;
        this.printerService = printerService;
        this.createPatientController = createPatientController;
        this.advancedSearchController = advancedSearchController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.healthPagesHelper = healthPagesHelper;
        this.medidocFileUtils = medidocFileUtils;
        createPatientController.addListener(this);
        advancedSearchController.addListener(this);
    }

    /**
     * Rebuilds the upload queue from a new selection and drops anything still queued. Lab and
     * Medidoc files are read in full, their charset is probed, and they are sanitized and split
     * into one temporary file per patient (lab) or per patient and result (Medidoc); each part
     * keeps that charset. Other files are queued as they are. Example: two lab files holding two
     * patients each give four queued temp files, and the first becomes firstFileInQueue. The first
     * item is loaded at once.
     */
    @Override
    @SuppressWarnings({ "PMD.CollapsibleIfStatements", "PMD.AvoidInstantiatingObjectsInLoops" })
    public void onFilesSelected(final List<File> filesToUpload) {

        // Recreates the queue if it is null; clear() then discards whatever remained from an
        // earlier selection.
        if (this.filesToUpload == null) {
            this.filesToUpload = new LinkedList<>();
        }

        this.filesToUpload.clear();

        List<UploadFileData> allFileData = new ArrayList<>();
        for (File file : filesToUpload) {
            String extension = FilenameUtils.getExtension(file.getName());

            if (MessagesUtils.isExtensionLab(extension) || MessagesUtils.isExtensionMedidoc(extension)) {
                try {
                    byte[] bytes = FileUtils.readFileToByteArray(file);
                    // The probed charset decodes the bytes here and is stored with each split
                    // part, so later parsing reads the part the same way.
                    String charsetName = injector.getInstance(CharsetDetectorService.class).probeContent(bytes);
                    try (
                            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                            InputStreamReader byteArrayReader = new InputStreamReader(bais, charsetName);
                    ) {
                        // The sanitizer returns a list of contents, and any of them can hold
                        // several patients. Splitting therefore runs over every element, and the
                        // parts are flattened in their original order.
                        List<String> sanitizedContents = MedidocSanitizer.sanitize(byteArrayReader);
                        List<String> splittedFiles;
                        if (MessagesUtils.isExtensionLab(extension)) {
                            splittedFiles = sanitizedContents.stream()
                                    .flatMap(l -> MedidocFormatSplitter.splitByPatient(l).stream())
                                    .collect(Collectors.toList());
                        } else {
                            splittedFiles = sanitizedContents.stream()
                                    .flatMap(l -> MedidocFormatSplitter.splitByPatientAndResult(l).stream())
                                    .collect(Collectors.toList());
                        }
                        for (String content : splittedFiles) {
                            // Each split part goes to its own temporary file with the source
                            // extension, so proceedToNextFile dispatches it by extension like any
                            // user file.
                            File tempFile = be.seldetor.emr.common.utils.FileUtils.createTmpFileFromString(content, extension, true);
                            allFileData.add(new UploadFileData(tempFile, charsetName));
                        }
                    }
                } catch (IOException ioe) {
                    // A read or decode failure is only logged. That file adds nothing to the
                    // queue, and the remaining files are still processed.
                    logException(ioe, Level.SEVERE);
                }
            } else {
                allFileData.add(new UploadFileData(file));
            }
        }

        // keep a reference to the first file, as it is dequeued after being loaded the first time
        this.filesToUpload.addAll(allFileData);
        // If the selection is empty or every file failed, firstFileInQueue keeps its old value and
        // proceedToNextFile takes its end-of-queue branch, which resets the model.
        final UploadFileData firstFileData = allFileData.isEmpty() ? null : allFileData.get(0);
        if (firstFileData != null) {
            this.firstFileInQueue = firstFileData;
        }
        proceedToNextFile();
    }

    /**
     * Sets up the screen and re-shows any sub-controller that was active before.
     * loadDocumentUploadScreen only does work when isActive() is true, so it runs after
     * super.activate(). Each activation is counted by the tracking service.
     */
    @Override
    public void activate() {
        super.activate();
        loadDocumentUploadScreen();
        activeControllerHelper.activateActiveController();

        // Track number of times the Document Import module is opened
        injector.getInstance(MatomoTrackingService.class).trackDocumentImportOpened();
    }

    /**
     * Tears down in reverse order: the sub-controller shown through the helper and any
     * still-active advanced search are deactivated before the view is detached and the base class
     * is deactivated.
     */
    @Override
    public void deactivate() {
        activeControllerHelper.deactivateActiveController();
        if (advancedSearchController.isActive()) {
            advancedSearchController.deactivate();
        }
        view.detach();
        super.deactivate();
    }

    /**
     * Opens patient creation prefilled with the given patient, or with an empty one when null; a
     * given patient is marked dirty. Both get a person and, if the person has no address, one
     * DOMICILE address linked to that person, so the form has an address to fill.
     */
    @Override
    public void onClickNewPatient(FXPatient patient) {

        if (patient == null) {
            patient = FXPatientFactory.createEmptyPatient();
        } else {
            patient.setDirty(true);
        }

        if (patient.getPerson() == null) {
            patient.setPerson(new FXPerson());
        }

        FXPerson person = patient.getPerson();

        Set<FXAddress> addresses = patient.getPerson().getAddresses();
        if (CollectionUtils.isEmpty(addresses)) {
            FXAddress address = new FXAddress();
            address.setAddressType(AddressType.DOMICILE);
            address.setParty(person);
            person.getAddresses().add(address);
        }

        createPatientController.setPatient(patient);
        activeControllerHelper.activateController(createPatientController);
    }

    @Override
    public void onPatientSelected(final FXSearchPatientResponseItem patient) {
        // A null item clears the selection and leaves the view as it is. Otherwise the full
        // patient is fetched in the background; on success its episodes and health approaches are
        // loaded, the view shows the patient, and the patient moves to the front of the history.
        if (patient == null) {
            selectedPatient = null;
        } else {
            doAsync(() -> injector.getInstance(PatientService.class).getPatient(patient), value -> {
                view.done();
                selectedPatient = value;
                loadHealthApproaches(selectedPatient);
                view.setPatient(value);
                // The history is updated only on this path, not when a patient comes from creation
                // or from onExistingPatientSelected.
                updatePatientHistory();
            });
        }
    }

    /**
     * Hands the screen to the advanced search; its outcome returns through
     * onAdvancedSearchResultReceived or onAdvancedSearchCancel.
     */
    @Override
    public void onClickSearch() {
        activeControllerHelper.activateController(advancedSearchController);
    }

    /**
     * Searches all patients by key in the background and passes the result to the view with the
     * flag true; the advanced-search and history paths pass false.
     */
    @Override
    public void onPatientQuickSearch(final String key) {
        doAsync(() -> injector.getInstance(PatientService.class).quickSearchAll(key), value -> view.setPatientQuickSearchResult(value, true));
    }

    /**
     * Coalesces address-book searches. While one search runs, each new key is parked and replaces
     * the one before. Example: typing a, ab, abc during a search leads to a single follow-up
     * search, for abc.
     */
    @Override
    public void onHospitalSearch(final String text) {
        if (hpSearchInProgress) {
            pendingHPResultQuickSearchKey = text;
        } else {
            hpSearchInProgress = true;
            doHealthPagesQuickSearch(text);
        }
    }

    /**
     * Drops every queued file and installs a fresh default model; refresh takes the same path.
     */
    @Override
    public void onDocumentUploadCancel() {
        if (filesToUpload != null) {
            filesToUpload.clear();
            view.setFilesSelected(false);
        }
        setModel(createNewModel());
    }

    /**
     * Saves the current file and moves to the next one when done. A file whose probed content type
     * is a FHIR type goes whole to the FHIR lab service. Any other file becomes an incoming letter
     * with its attachment, and lab files then also store lab results. Both paths check
     * connectivity inside the background task and report offline use to the listeners instead of
     * showing an error.
     */
    @Override
    public void onDocumentUploadSave() {

        // Track number of documents imported
        injector.getInstance(MatomoTrackingService.class).trackDocumentImportSaved();

        view.showLoadingMask();
        // Copied to a local variable so the async callbacks keep working on this model even if the
        // field is replaced meanwhile.
        final FXDocumentUploadData model = getModel();
        if (model != null) {
            if (MessagesUtils.isFhirMimeType(model.getProbedContentType())) {
                // FileMetadata is built on the calling thread, before the background task starts.
                final FileMetadata fileMetadata = new FileMetadata(model.getFileToUpload(), injector);
                doAsync(() -> {
                    if (!context.isOnline()) {
                        // Thrown inside the task so the offline case reaches the error handler,
                        // which tells it apart from real failures.
                        throw new UnsupportedOfflineException();
                    }
                    injector.getInstance(FhirLabService.class).integrateFhirLabo(fileMetadata);
                    return null;
                }, voidResponse -> {
                    view.done();
                    proceedToNextFile();
                }, exception -> {
                    // When offline, the view is re-enabled and listeners are told, but the queue
                    // is not advanced, so the same file stays on screen.
                    if (exception instanceof UnsupportedOfflineException) {
                        setViewDisable(false);
                        listeners.forEach(DocumentUploadControllerListener::onOperationPerformedInOfflineMode);
                    } else {
                        logException(exception, Level.SEVERE);
                        // Other failures are logged and shown. Only after the dialog closes is the
                        // view re-enabled and the next file loaded, so the failed file is passed
                        // over.
                        dialogs.error(exception, () -> {
                            setViewDisable(false);
                            proceedToNextFile();
                        });
                    }
                });
            } else {
                doAsync(() -> {
                    if (!context.isOnline()) {
                        throw new UnsupportedOfflineException();
                    }
                    // The letter is stored first. Each document is then stored on its own, with
                    // its letter link set to the instance the service returned.
                    FXLetter letter = buildLetter(model);
                    // Links the letter to a hidden DOCUMENT_PROCESSING sub-contact under the
                    // health approach chosen in the view before the letter is stored.
                    subContactBehaviourHelper.linkHiddenSubContact(letter, view.getHealthApproach(), ContactType.DOCUMENT_PROCESSING);
                    FXLetter fxLetter = injector.getInstance(LetterService.class).create(letter);

                    for (FXLetterDocument document : letter.getDocuments()) {
                        document.setLetter(fxLetter);
                        injector.getInstance(LetterDocumentService.class).create(document);
                    }
                    return fxLetter;
                }, (FXLetter letter) -> {
                    // Picks the follow-up step. A .lab file (any case) stores the previewed lab
                    // result with its entries. Any other file typed LAB_RESULT stores a new lab
                    // result linked to the letter. Otherwise the view is re-enabled and the queue
                    // advances right away. Both lab paths advance the queue themselves when they
                    // finish.
                    if ("lab".equalsIgnoreCase(FilenameUtils.getExtension(model.getFileToUpload().getName()))) {
                        saveLabResultAndLabResultEntries(letter);
                    } else if (model.getDocumentType() == LetterType.LAB_RESULT) {
                        saveLabResult(letter);
                    } else {
                        setViewDisable(false);
                        proceedToNextFile();
                    }
                }, exception -> {
                    if (exception instanceof UnsupportedOfflineException) {
                        setViewDisable(false);
                        listeners.forEach(DocumentUploadControllerListener::onOperationPerformedInOfflineMode);
                    } else {
                        logException(exception, Level.SEVERE);
                        dialogs.error(exception, () -> {
                            setViewDisable(false);
                            proceedToNextFile();
                        });
                    }
                });
            }
        } else {
            // With no model there is nothing to save, so only the view is re-enabled.
            setViewDisable(false);
        }
    }

    /**
     * Leaves the current file unsaved and loads the next one, or resets the screen when the queue
     * is empty.
     */
    @Override
    public void onDocumentUploadSkip() {
        proceedToNextFile();
    }

    @Override
    public void onAdvancedSearchResultReceived(final FXSearchPatientResponse value) {
        // Closes the advanced search and puts its result into the patient picker.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        view.setPatientQuickSearchResult(value, false);
    }

    @Override
    public void onAdvancedSearchCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onPatientCreated(final FXPatient patient) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // A newly created patient becomes the selection directly, with no fetch, and is not added
        // to the history.
        selectedPatient = patient;
        loadHealthApproaches(selectedPatient);
        view.setPatient(patient);
    }

    @Override
    public void onPatientCreationCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onExistingPatientSelected(final FXSearchPatientResponseItem patient) {
        // Fetches the full record of the chosen patient. The sub-controller is closed on success,
        // and on failure only after the error dialog is closed.
        doAsync(() -> injector.getInstance(PatientService.class).getPatient(patient), value -> {
            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();
            selectedPatient = value;
            loadHealthApproaches(selectedPatient);
            view.setPatient(value);
        }, exception -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                activeControllerHelper.deactivateActiveController();
                activeControllerHelper.reset();
            });
        });
    }

    @Override
    public void onLabResultPreview() {
        // Renders the previewed lab result and its entries for the selected patient as a PDF and
        // hands it to the printer service; the mask is lifted when done. It assumes the model
        // holds a lab result preview.
        view.showLoadingMask();

        final FXDocumentUploadData model = getModel();

        doAsync(() -> {
            final File pdf = pdfCreationService.createLabResult(model.getLabResultPreview().getLabResult(), model.getLabResultPreview()
                    .getLabResultEntries(), selectedPatient);
            printerService.printLetter(pdf);
            return null;
        }, v -> view.done());
    }

    @Override
    public void onRecordOpen(final FXPatient patient) {
        // Passes the request to open a patient record on to this controller's own listeners.
        listeners.forEach(l -> l.onRecordOpen(patient));
    }

    @Override
    public void onShowLastAccessedPatientRecords() {
        // Wraps the history list in a search response so the view can show it like a search
        // result.
        FXSearchPatientResponse value = new FXSearchPatientResponse();
        value.setPatients(patientHistory);
        view.setPatientSearchResult(value, false);
    }

    /**
     * Lets a caller supply the caregiver list up front, which makes loadCaregivers skip its fetch.
     */
    public void setCaregivers(final List<FXUser> caregivers) {
        this.caregivers = caregivers;
    }

    public FXDocumentUploadData getModel() {
        return model;
    }

    public void setModel(final FXDocumentUploadData model) {
        this.model = model;
        // The view is updated only while active; on activation loadDocumentUploadScreen creates a
        // model only if none exists.
        if (isActive()) {
            view.setModel(model);
        }
    }

    @Override
    public void refresh() {
        // A refresh discards both the queue and the model through the cancel path.
        onDocumentUploadCancel();
    }

    @Override
    public void save() {
        view.save();
    }

    /**
     * Used for non-.lab files typed LAB_RESULT. It builds a new FXLabResult from the model's
     * request date, the user's confidentiality and the stored letter, marks it FINAL and stores
     * it. Both success and a closed error dialog continue with the next file.
     */
    @SuppressWarnings("PMD.DataflowAnomalyAnalysis")
    protected void saveLabResult(final FXLetter letter) {
        doAsync(() -> {
            FXLabResult labResult = LabResultUtils.buildLabResult(getModel().getRequestDate(), context.getUser().getConfidentiality(), letter,
                    new FXLabResult());
            labResult.setReviewState(LabResultStatusType.FINAL);

            return injector.getInstance(LabResultService.class).create(labResult);
        }, value -> {
            view.done();
            proceedToNextFile();
        }, exception -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                view.done();
                proceedToNextFile();
            });
        });
    }

    /**
     * Used for .lab files. It completes the previewed lab result from the same inputs and stores
     * it, then stores each previewed entry linked to the stored result and the letter's patient,
     * with the user's confidentiality and ACTIVE status. It does nothing when the model has no
     * preview or no previewed lab result.
     */
    protected void saveLabResultAndLabResultEntries(final FXLetter letter) {
        if (getModel().getLabResultPreview() != null && getModel().getLabResultPreview().getLabResult() != null) {
            final FXLabResult labResult = LabResultUtils.buildLabResult(getModel().getRequestDate(), context.getUser().getConfidentiality(), letter,
                    getModel().getLabResultPreview().getLabResult());
            // The lab result is built on the calling thread; only the service calls run in the
            // background task.
            doAsync(() -> {
                FXLabResult labResultDB = injector.getInstance(LabResultService.class).create(labResult);

                // With a null entry list, only the lab result is stored.
                if (getModel().getLabResultPreview().getLabResultEntries() != null) {
                    for (FXLabResultEntry labResultEntry : getModel().getLabResultPreview().getLabResultEntries()) {
                        labResultEntry.setLabResult(labResultDB);
                        labResultEntry.setPatient(letter.getPatient());
                        labResultEntry.setConfidentiality(context.getUser().getConfidentiality());
                        labResultEntry.setStatus(StatusType.ACTIVE);

                        injector.getInstance(LabResultEntryService.class).create(labResultEntry);
                    }
                }
                return labResultDB;
            }, value -> {
                view.done();
                proceedToNextFile();
            }, exception -> {
                logException(exception, Level.SEVERE);
                dialogs.error(exception, () -> {
                    view.done();
                    proceedToNextFile();
                });
            });
        }
    }

    /**
     * Shows the patient read from a file. If that patient has a non-blank INSS, the stored patient
     * with that INSS is looked up and, when found, shown instead. The lookup calls the services
     * directly, so it runs on whichever thread calls this method. A null patient changes nothing.
     */
    protected void setPatientInView(final FXPatient patient) {
        if (patient != null) {
            view.setPatientFromFile(patient);
            if (StringUtils.isNotBlank(patient.getPerson().getInss())) {
                FXPatient dbPatient = injector.getInstance(PatientService.class).findByINSS(patient.getPerson().getInss());
                if (dbPatient != null) {
                    injector.getInstance(AddressService.class).getPatientAddressBookEntries(dbPatient);
                    view.setPatient(dbPatient);
                }
            }
        }
    }

    /**
     * Loads caregivers, attaches the view and creates a default model only when none exists, so an
     * existing model survives reactivation.
     */
    private void loadDocumentUploadScreen() {
        if (isActive()) {
            loadCaregivers();
            view.attach();

            if (getModel() == null) {
                setModel(createNewModel());
            }
        }
    }

    /**
     * Fetches episodes and health approaches in one background task and returns them as a pair.
     * The view gets the episodes, and the health approaches ordered by the status of their
     * episode. A null patient is ignored.
     */
    private void loadHealthApproaches(final FXPatient patient) {
        if (patient != null) {
            doAsync(() -> {
                List<FXEpisode> episodes = injector.getInstance(EpisodeService.class).findByPatient(patient);
                List<FXHealthApproach> healthApproaches = injector.getInstance(HealthApproachService.class).findByPatient(patient);
                return new Pair<>(episodes, healthApproaches);
            }, episodesAndHealthApproaches -> {
                view.setEpisodes(episodesAndHealthApproaches.getKey());
                view.setHealthApproaches(sortHealthApproaches(episodesAndHealthApproaches.getKey(), episodesAndHealthApproaches.getValue()));
                view.done();
            });
        }
    }

    /**
     * Fetches caregivers and GPs in training once, caregivers first, and caches the combined list.
     * Later calls push the cached list to the view without fetching.
     */
    @SuppressWarnings("PMD.DataflowAnomalyAnalysis")
    private void loadCaregivers() {
        if (caregivers == null) {
            doAsync(() -> {
                view.showLoadingMask();
                final var caregivers = injector.getInstance(UserService.class).findCaregivers();
                final var gpInTraining = injector.getInstance(UserService.class).findGPInTraining();
                final List<FXUser> users = new ArrayList<>();
                users.addAll(caregivers);
                users.addAll(gpInTraining);

                return users;
            }, caregivers -> {
                this.caregivers = caregivers;
                view.setCaregivers(caregivers);
                view.done();
            });
        } else {
            view.setCaregivers(caregivers);
        }
    }

    /**
     * Asks the preview service, online only, for a lab result preview of the raw bytes, and sets
     * the model to LAB_RESULT with a fixed subject. The file is then parsed locally with its
     * stored charset. When both headers are present, the receiver, action date, lab sender and
     * patient come from that parse. The file is shown in every case.
     */
    private void proceedWithMedidocLab(final UploadFileData fileData) {
        doAsyncOnline(() -> injector.getInstance(PreviewService.class).getLabResultPreview(Files.readAllBytes(fileData.getFile().toPath())), value -> {
            getModel().setLabResultPreview(value);
            getModel().setSubject(I18NUtility.getMessage("uploaddocument.documenttype.LAB_RESULT"));
            getModel().setDocumentType(LetterType.LAB_RESULT);

            LabResultParser parser = new LabResultParser();
            LabResult labResultEntity = null;

            // A read failure shows an error whose close action moves to the next file. The entity
            // stays null, so the header-based fields below are skipped.
            try {
                String content = StringConverter.toString(FileUtils.readFileToByteArray(fileData.getFile()), fileData.getCharset());
                labResultEntity = parser.parse(content);
                getModel().setLabResult(labResultEntity);
            } catch (IOException e) {
                logException(e, Level.SEVERE);
                dialogs.error(e, () -> {
                    view.done();
                    proceedToNextFile();
                });
            }

            if (labResultEntity != null &&
                    labResultEntity.getFileHeader() != null &&
                    labResultEntity.getRequestHeader() != null) {
                // Set the requesting caregiver as receiver via NIHII
                final String requesterNihii = labResultEntity.getFileHeader().getRequestingCaregiverNIHII();
                if (requesterNihii != null) {
                    // Only a caregiver whose NIHII equals the requesting one replaces the default
                    // receiver; with no match the default stays. This needs caregivers to be
                    // loaded.
                    caregivers.stream()
                            .filter(caregiver -> requesterNihii.equals(caregiver.getPerson().getNihii()))
                            .findFirst()
                            .ifPresent(requester -> getModel().setTo(requester));
                }

                setActionDate(labResultEntity.getFileHeader().getActionDateAsDate());
                getModel().setFrom(buildFromLocation(labResultEntity));

                FXPatient patient = LabResultUtils.buildPatient(labResultEntity);
                // The patient built from the file is attached to the previewed lab result, which
                // the .lab save path later completes and stores.
                value.getLabResult().setPatient(patient);
                setPatientInView(patient);
            }
            view.showFile(fileData.getFile());
        }, exception -> {
            logException(exception, Level.SEVERE);
            dialogs.error(exception, () -> {
                view.done();
                proceedToNextFile();
            });
        });
    }

    /**
     * Searches the local and external address book for at most 30 entries in the user's language
     * and turns them into letter receivers for the view. On success, a parked key starts another
     * search and the flag stays true; otherwise the flag is cleared. On failure the parked key is
     * dropped and the flag cleared, so the next keystroke starts a new search.
     */
    private void doHealthPagesQuickSearch(final String key) {
        doAsync(() -> {
            AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
            PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
            request.setSearchQuery(key);
            request.setMaxResults(30);
            request.setLanguage(context.getUserLanguage());

            // This call can return both Local & HealthPages entries
            List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
            return healthPagesHelper.convertAddressBookEntryToLetterReceiver(contacts);
        }, (List<FXLetterReceiver> letterReceivers) -> {
            view.setLetterLocations(letterReceivers);
            final String pendingKey = pendingHPResultQuickSearchKey;
            if (pendingKey != null) {
                pendingHPResultQuickSearchKey = null;
                doHealthPagesQuickSearch(pendingKey);
            } else {
                hpSearchInProgress = false;
            }
        }, value -> {
            pendingHPResultQuickSearchKey = null;
            hpSearchInProgress = false;
            logException(value, Level.SEVERE);
            view.done();
        });
    }

    /**
     * Builds an unsaved incoming letter from the model: A4, ACTIVE, FINAL, encrypted, not
     * important, with the user's confidentiality and the upload origin. The "to" caregiver becomes
     * the only TO receiver, located as a DOCTOR and marked UNREAD; with no "to", the receiver list
     * is empty. The file, read in full with its probed media type, is the only attachment. Throws
     * IOException if the file cannot be read.
     */
    @SuppressWarnings("PMD.DataflowAnomalyAnalysis")
    private FXLetter buildLetter(final FXDocumentUploadData model) throws IOException {
        final FXLetter letter = new FXLetter();
        letter.setSize(LetterTemplateSize.A4);
        letter.setDirection(LetterDirectionType.IN);
        letter.setStatus(StatusType.ACTIVE);
        letter.setConfidentiality(context.getUser().getConfidentiality());
        letter.setReviewState(LetterStatusOUTType.FINAL);
        letter.setEncrypted(true);
        letter.setImportant(false);
        letter.setActionDate(model.getActionDate());
        letter.setActionDateMask(model.getActionDateMask());
        letter.setPatient(model.getPatient());
        letter.setFreeTextContent(model.getSubject());
        letter.setSummary(model.getConclusion());
        letter.setType(model.getDocumentType());

        if (model.getFrom() != null) {
            letter.setFromLocation(model.getFrom());
        }

        // Create the receiver
        final List<FXLetterReceiver> letterReceivers = new ArrayList<>();
        if (model.getTo() != null) {
            final FXPerson person = model.getTo().getPerson();
            final FXLetterLocation toReceiverLocation = new FXLetterLocation();
            toReceiverLocation.setFirstName(person.getFirstName());
            toReceiverLocation.setLastName(person.getLastName());
            toReceiverLocation.setNihii(person.getNihii());
            toReceiverLocation.setInss(person.getInss());
            toReceiverLocation.setType(QualityType.DOCTOR);

            final FXLetterReceiver toReceiver = new FXLetterReceiver();
            toReceiver.setType(LetterReceiverType.TO);
            toReceiver.setStatus(LetterStatusINType.UNREAD);
            toReceiver.setLocation(toReceiverLocation);
            letterReceivers.add(toReceiver);
        }

        letter.setLetterReceivers(letterReceivers);
        letter.setEFormType(model.getEFormType());
        letter.setOrigin(LetterOriginType.QUAROMEX_UPLOAD);

        final FXLetterDocument document = new FXLetterDocument();
        document.setType(LetterDocumentType.ATTACHMENT);
        document.setBinaryContent(Files.readAllBytes(model.getFileToUpload().toPath()));
        document.setTitle(model.getFileToUpload().getName());
        document.setMediaType(Files.probeContentType(model.getFileToUpload().toPath()));
        document.setLetter(letter);
        letter.setDocuments(Collections.singleton(document));

        // Medidoc files also carry the external ids from their request header; this assumes a
        // parsed Medidoc file has that header.
        if (model.getMedidocFile() != null) {
            letter.setExternalId(model.getMedidocFile().getRequestHeader().getExternalID());
            letter.setExternalEpisodeId(model.getMedidocFile().getRequestHeader().getExternalEpisodeID());
        }
        return letter;
    }

    /**
     * Takes the next queued file, prepares its model and dispatches by extension: lab, Medidoc,
     * XML that unmarshals as KMEHR, or raw contents for everything else, including XML that does
     * not unmarshal. When the queue is empty, the screen is reset and the skip button disabled.
     */
    @SuppressWarnings("PMD.DataflowAnomalyAnalysis")
    private void proceedToNextFile() {
        UploadFileData fileData = filesToUpload.poll();
        if (fileData != null) {
            // UploadFileData does not override equals, so this compares identity. Only the exact
            // first item of the selection reuses the current model; every other file starts from a
            // fresh one.
            FXDocumentUploadData model = fileData.equals(firstFileInQueue) ? getModel() : createNewModel();
            // Defaults are filled before dispatch, so the format-specific steps can still override
            // subject, type or receiver.
            fillModelIfNecessary(model, fileData);
            setModel(model);

            String extension = FilenameUtils.getExtension(fileData.getFile().getName());
            try {
                if (MessagesUtils.isExtensionLab(extension)) {
                    proceedWithMedidocLab(fileData);
                } else if (MessagesUtils.isExtensionMedidoc(extension)) {
                    proceedWithMedidoc(fileData);
                } else if ("XML".equalsIgnoreCase(extension)) {
                    Kmehrmessage kmehrmessage = unmarshallKmehr(Files.readAllBytes(fileData.getFile().toPath()));
                    if (kmehrmessage != null) {
                        proceedWithKMEHR(kmehrmessage, fileData);
                    } else {
                        proceedWithRawContents(fileData, model);
                    }
                } else {
                    proceedWithRawContents(fileData, model);
                }
            } catch (Exception exception) {
                logException(exception, Level.SEVERE);
                dialogs.error(exception, view::done);
            }
        } else {
            setModel(createNewModel());
            view.setFilesSelected(false);
            view.disableSkipButton(true);
        }
    }

    /**
     * Fills only empty fields. The receiver defaults to the on-behalf-of user, the subject to the
     * full file name and the type to NORMAL_LETTER. Example: a reused model that already has a
     * subject keeps it.
     */
    private void fillModelIfNecessary(final FXDocumentUploadData model, final UploadFileData fileData) {
        if (model.getTo() == null) {
            // Set the logged-in Health Caregiver as default / onbehalfof
            model.setTo(context.getOnBehalfof());
        }
        if (StringUtils.isBlank(model.getSubject())) {
            // Set the full filename as default subject
            model.setSubject(fileData.getFile().getName());
        }
        if (model.getDocumentType() == null) {
            model.setDocumentType(LetterType.NORMAL_LETTER);
        }
    }

    /**
     * Stores the whole file as raw content and probes its content type. Text types are decoded in
     * the background with a detected charset, which also fills stringContent, before the file is
     * shown; other types are shown at once.
     */
    private void proceedWithRawContents(final UploadFileData fileData, final FXDocumentUploadData model) throws IOException {
        final Path path = fileData.getFile().toPath();
        byte[] rawContent = Files.readAllBytes(path);
        model.setRawContent(rawContent);

        setProbedContentType(path, rawContent);

        // A null probed type is treated as non-text.
        if (StringUtils.startsWith(model.getProbedContentType(), "text/")) {
            view.showLoadingMask();
            doAsync(() -> {
                String charset = injector.getInstance(CharsetDetectorService.class).probeContent(model.getRawContent());
                return StringConverter.toString(model.getRawContent(), charset);
            }, stringContent -> {
                model.setStringContent(stringContent);
                view.showFile(fileData.getFile());
                view.done();
            });
        } else {
            view.showFile(fileData.getFile());
        }
    }

    /**
     * Records the type from Files.probeContentType, then upgrades plain JSON or XML to a FHIR type
     * when the bytes pass the FHIR lab check. Example: a .json file probed as application/json
     * that passes becomes application/fhir+json; any other passing extension becomes
     * application/fhir+xml. onDocumentUploadSave branches on this value.
     */
    private void setProbedContentType(final Path path, final byte[] content) throws IOException {
        String probedContentType = Files.probeContentType(path);
        String extension = FileNameUtils.getExtension(path.getFileName().toString());

        // Writes through the field, not a parameter. proceedToNextFile has already stored the
        // model being filled, so both refer to the same object.
        model.setProbedContentType(probedContentType);

        if (("application/json".equalsIgnoreCase(probedContentType) || "application/xml".equalsIgnoreCase(probedContentType))
                && MessagesUtils.isByteArrayFhirLab(content, extension)) {
            String mimeType = "json".equalsIgnoreCase(extension) ? "application/fhir+json" : "application/fhir+xml";
            model.setProbedContentType(mimeType);
        }
    }

    /**
     * Parses a Medidoc file with its stored charset and fills the model. It sets the sender and
     * the summary, the subject from the identifier translation when that is non-blank, the
     * receiver when a caregiver matches, and the patient. The Medidoc type is taken from the file
     * name.
     */
    private void proceedWithMedidoc(final UploadFileData fileData) throws IOException {
        MedidocFile medidocFile = new MedidocFileParser().parse(FileUtils.readFileToByteArray(fileData.getFile()), fileData.getCharset());
        final MedidocType medidocType = MedidocType.fromFileName(fileData.getFile().getName());
        getModel().setMedidocFile(medidocFile);
        getModel().setFrom(MedidocFileUtils.buildFromLocation(medidocFile));
        getModel().setConclusion(MedidocFileUtils.buildLetterSummary(medidocFile));
        String subject = medidocFileUtils.getIdentifierTranslation(medidocFile, medidocType);
        if (StringUtils.isNotBlank(subject)) {
            getModel().setSubject(subject);
        }
        setToInModel(MedidocFileUtils.buildLetterReceiver(medidocFile));

        if (MedidocType.MEDIDOC_IMA == medidocType) {
            // The IMA variant replaces the default type set by fillModelIfNecessary.
            getModel().setDocumentType(LetterType.RADIOLOGY);
        }

        // The patient built from the file may be replaced by the stored record found by INSS.
        setPatientInView(MedidocFileUtils.buildPatientFromMedidocFile(medidocFile));

        view.showFile(fileData.getFile());
    }

    /**
     * Replaces the model's receiver only when the letter receiver has a location whose non-blank
     * NIHII matches a loaded caregiver; otherwise the default stays.
     */
    @SuppressWarnings("PMD.DataflowAnomalyAnalysis")
    private void setToInModel(final FXLetterReceiver letterReceiver) {
        // Set the matching caregiver as receiver via NIHII
        if (letterReceiver != null && letterReceiver.getLocation() != null) {
            final String requesterNihii = letterReceiver.getLocation().getNihii();
            if (StringUtils.isNotBlank(requesterNihii))
                caregivers.stream()
                        .filter(caregiver -> requesterNihii.equals(caregiver.getPerson().getNihii()))
                        .findFirst()
                        .ifPresent(requester -> getModel().setTo(requester));
        }
    }

    /**
     * Fills the model from a KMEHR message. The sender comes from the first header hcparty, a
     * subject is set for nursing or physiotherapy notes and reports, the receiver from the first
     * recipient, and the patient from the first folder. Raw content and content type are then
     * replaced by the content linked inside the envelope.
     */
    @SuppressWarnings("PMD.DataflowAnomalyAnalysis")
    private void proceedWithKMEHR(final Kmehrmessage kmehrmessage, final UploadFileData fileData) throws IOException {
        HcpartyType senderHCPartyType = null;
        SenderType sender = kmehrmessage.getHeader().getSender();
        if (sender != null && !sender.getHcparties().isEmpty()) {
            senderHCPartyType = sender.getHcparties().get(0);
        }
        if (senderHCPartyType != null) {
            getModel().setFrom(buildFromLocation(senderHCPartyType));
        }
        view.setCurrentFileKMEHR(true);

        // Reads the first transaction of the first folder; its first code is the transaction and
        // an optional second code the transaction type. This assumes a sender, a folder and a
        // transaction with at least one code.
        HcpartyType hcpartyType = kmehrmessage.getHeader().getSender().getHcparties().get(0);
        List<CDTRANSACTION> cds = kmehrmessage.getFolders().get(0).getTransactions().get(0).getCds();
        String cdsTransaction = cds.get(0).getValue();
        String cdsTransactionType = cds.size() > 1 ? cds.get(1).getValue() : null;
        // Nursing is matched ignoring case, physiotherapy exactly; NOTE and REPORT are treated
        // alike. Example: NOTE with NURSING gives the nursing default subject, a hyphen, then the
        // sender's first and family name. Any other combination keeps the subject already set.
        if ((CDTRANSACTIONvalues.NOTE.value().equals(cdsTransaction) && CDTRANSACTIONTYPEvalues.NURSING.value().equalsIgnoreCase(cdsTransactionType)) ||
                (CDTRANSACTIONvalues.REPORT.value().equals(cdsTransaction) && CDTRANSACTIONTYPEvalues.NURSING.value().equalsIgnoreCase(cdsTransactionType))) {
            getModel().setSubject(
                    I18NUtility.getMessage("uploaddocument.documenttype.nursing.default.subject") +
                            "-" + hcpartyType.getFirstname() +
                            " " + hcpartyType.getFamilyname());
        } else if ((CDTRANSACTIONvalues.NOTE.value().equals(cdsTransaction) && CDTRANSACTIONTYPEvalues.PHYSIOTHERAPY.value().equals(cdsTransactionType)) ||
                (CDTRANSACTIONvalues.REPORT.value().equals(cdsTransaction) && CDTRANSACTIONTYPEvalues.PHYSIOTHERAPY.value().equals(cdsTransactionType))) {
            getModel().setSubject(
                    I18NUtility.getMessage("uploaddocument.documenttype.physio.default.subject") +
                            "-" + hcpartyType.getFirstname() +
                            " " + hcpartyType.getFamilyname());
        }

        FXUser receiver = getReceiver(kmehrmessage);
        if (receiver != null) getModel().setTo(receiver);
        setPatientInView(buildPatientFromKMEHR(kmehrmessage));

        // extract the linked content and its media type from the KMEHR envelope
        byte[] kmehrBytes = Files.readAllBytes(fileData.getFile().toPath());
        // Both values are read again from the file bytes, not from the unmarshalled message.
        getModel().setRawContent(KmehrMessageUtils.extractLnkContent(kmehrBytes));
        getModel().setProbedContentType(KmehrMessageUtils.extractLnkMediaType(kmehrBytes));

        view.showFile(fileData.getFile());
    }

    /**
     * Finds the caregiver addressed by the first recipient's first hcparty. A NIHII id, when
     * present, decides alone; INSS is used only when there is no NIHII id. So an unmatched NIHII
     * gives null even if the INSS would match.
     */
    private FXUser getReceiver(final Kmehrmessage kmehrmessage) {
        RecipientType recipientType = kmehrmessage.getHeader().getRecipients().get(0);
        HcpartyType hcpartyType = recipientType.getHcparties().get(0);

        String nihii = hcpartyType.getIds().stream().filter(id -> IDHCPARTYschemes.ID_HCPARTY.equals(id.getS()))
                .findFirst()
                .map(IDHCPARTY::getValue)
                .orElse(null);

        String inss = hcpartyType.getIds().stream().filter(id -> IDHCPARTYschemes.INSS.equals(id.getS()))
                .findFirst()
                .map(IDHCPARTY::getValue)
                .orElse(null);

        FXUser user = null;

        if (nihii != null) {
            user = caregivers.stream().filter(doc -> nihii.equals(doc.getPerson().getNihii())).findFirst().orElse(null);
        } else if (inss != null) {
            user = caregivers.stream().filter(doc -> inss.equals(doc.getPerson().getInss())).findFirst().orElse(null);
        }
        return user;
    }

    /**
     * Sets the date on the view's action-date control rather than on the model; null keeps the
     * current value.
     */
    private void setActionDate(final Date actionDate) {
        if (actionDate != null) {
            view.getActionDate().setValue(actionDate);
        }
    }

    /**
     * Describes a KMEHR sender as a PRIVATE_PRACTICE location with its names and its first NIHII
     * and INSS ids, each null if absent.
     */
    private FXLetterLocation buildFromLocation(final HcpartyType senderHCPartyType) {
        String nihii = senderHCPartyType.getIds().stream().filter(id -> IDHCPARTYschemes.ID_HCPARTY.equals(id.getS()))
                .findFirst()
                .map(IDHCPARTY::getValue)
                .orElse(null);

        String inss = senderHCPartyType.getIds().stream().filter(id -> IDHCPARTYschemes.INSS.equals(id.getS()))
                .findFirst()
                .map(IDHCPARTY::getValue)
                .orElse(null);

        FXLetterLocation letterLocation = new FXLetterLocation();
        letterLocation.setFirstName(senderHCPartyType.getFirstname());
        letterLocation.setLastName(senderHCPartyType.getFamilyname());
        letterLocation.setNihii(nihii);
        letterLocation.setInss(inss);
        letterLocation.setType(QualityType.PRIVATE_PRACTICE);
        return letterLocation;
    }

    /**
     * Returns null for any content that does not unmarshal as a KMEHR message, and
     * proceedToNextFile then handles the file as raw content. The stream reader is set to support
     * no DTDs and no external entities before JAXB reads from it.
     */
    private Kmehrmessage unmarshallKmehr(final byte[] binaryContent) {
        Unmarshaller unmarshaller;
        try {
            unmarshaller = JAXBContext.newInstance(Kmehrmessage.class).createUnmarshaller();
            ByteArrayInputStream bis = new ByteArrayInputStream(binaryContent);
            // parse without DTDs and external entities
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(bis);
            Kmehrmessage kmehrmessage = (Kmehrmessage) unmarshaller.unmarshal(xmlStreamReader);
            bis.close();

            return kmehrmessage;
        } catch (JAXBException | XMLStreamException | IOException e) {
            LOG.fine("Binary content for this messageDocument isn't a kmehrmessage");
        }
        return null;
    }

    /**
     * Builds an unsaved patient from the first folder's patient. The INSS is the first INSS or
     * local patient id value that Identifier.Type.SSIN accepts, so a local id that is not a valid
     * SSIN is skipped.
     */
    private FXPatient buildPatientFromKMEHR(final Kmehrmessage kmehrmessage) {
        PersonType patientPersonType = kmehrmessage.getFolders().get(0).getPatient();

        String inss = patientPersonType.getIds().stream()
                .filter(id -> id.getS() == IDPATIENTschemes.INSS || id.getS() == IDPATIENTschemes.ID_PATIENT)
                .map(IDPATIENT::getValue)
                .filter(idVal -> Identifier.Type.SSIN.of(idVal).isPresent())
                .findFirst()
                .orElse(null);

        // First names are joined with single spaces and trimmed: X and Y give "X Y".
        StringBuilder firstNames = new StringBuilder();

        patientPersonType.getFirstnames().forEach(firstName -> firstNames.append(firstName).append(" "));

        FXPatient patient = new FXPatient();
        FXPerson person = new FXPerson();
        person.setInss(inss);
        person.setFirstName(firstNames.toString().trim());
        person.setLastName(patientPersonType.getFamilyname());
        // The birth date is parsed as yyyy-MM-dd; an unparsable value is logged and the date left
        // unset.
        if (patientPersonType.getBirthdate() != null) {
            String patientDateOfBirth = patientPersonType.getBirthdate().getDate();

            if (StringUtils.isNotBlank(patientDateOfBirth)) {
                try {
                    person.setBirthDate(DateTimeUtils.parseLocalDate(patientDateOfBirth, "yyyy-MM-dd"));
                    person.setBirthDateMask(DateMaskEnum.DDMMYYYY);
                } catch (DateTimeParseException e) {
                    LOG.fine("kmehrmessage.patient.getBirthdate() cannot be parsed using format yyyy-MM-dd");
                }
            }
        }
        if (patientPersonType.getSex() != null && patientPersonType.getSex().getCd() != null) {
            CDSEXvalues sex = patientPersonType.getSex().getCd().getValue();
            // Sex codes other than female and male map to UNKNOWN; a missing code leaves gender
            // unset.
            switch (sex) {
                case FEMALE:
                    person.setGender(Gender.FEMALE);
                    break;
                case MALE:
                    person.setGender(Gender.MALE);
                    break;
                default:
                    person.setGender(Gender.UNKNOWN);
                    break;
            }
        }
        // One DOMICILE address is filled from the home addresses, and with several the last one
        // wins. With none, an empty DOMICILE address is still added whenever an address list
        // exists.
        if (patientPersonType.getAddresses() != null) {
            FXAddress domicileAddress = new FXAddress();
            domicileAddress.setAddressType(AddressType.DOMICILE);
            patientPersonType.getAddresses().forEach(addressType -> {
                if (isHomeAddress(addressType)) {
                    domicileAddress.setStreet(addressType.getStreet());
                    domicileAddress.setNumber(addressType.getHousenumber());
                    domicileAddress.setBox(addressType.getPostboxnumber());
                    domicileAddress.setZip(addressType.getZip());
                    domicileAddress.setMunicipality(addressType.getCity());
                    domicileAddress.setZipCity(new ZipCity(addressType.getCity(), addressType.getZip()));
                }
            });
            person.getAddresses().add(domicileAddress);
        }
        patient.setPerson(person);
        return patient;
    }

    /**
     * True when any code of the address is in the CD_ADDRESS scheme with value home; a null code
     * list counts as not home.
     */
    private boolean isHomeAddress(final be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AddressType addressType) {
        return addressType.getCds() != null &&
                addressType.getCds()
                        .stream()
                        .anyMatch(cdaddress -> CDADDRESSschemes.CD_ADDRESS.equals(cdaddress.getS()) && "home".equals(cdaddress.getValue()));
    }

    /**
     * Describes the lab as a LABO location keyed by institute number and named by the first line
     * of its lab data. Example: lab data with the lines L1 and L2 gives the name L1.
     */
    private FXLetterLocation buildFromLocation(final LabResult labResultEntity) {
        FXLetterLocation letterLocation = new FXLetterLocation();

        letterLocation.setType(QualityType.LABO);
        letterLocation.setExternalId(labResultEntity.getFileHeader().getInstituteNumber());
        letterLocation.setInstitutionName(labResultEntity.getFileHeader().getLaboData().split("\n")[0]);

        return letterLocation;
    }

    /**
     * Default model: the receiver is the on-behalf-of user and the action-date mask is DDMMYYYY.
     */
    private FXDocumentUploadData createNewModel() {
        final FXDocumentUploadData newModel = new FXDocumentUploadData();
        newModel.setTo(context.getOnBehalfof());
        newModel.setActionDateMask(DateMaskEnum.DDMMYYYY);
        return newModel;
    }

    /**
     * Groups health approaches by the status of their current episode revision, sorts each group
     * by action date, then joins the groups as ACTIVE, NOT_PRESENT, PASSIVE, NOT_RELEVANT.
     * Approaches whose episode is not in the list are dropped, and so are groups of any other
     * status. Example: an earlier passive approach and a later active one come out active first.
     */
    private List<FXHealthApproach> sortHealthApproaches(final List<FXEpisode> episodes, final List<FXHealthApproach> healthApproaches) {
        Map<StatusType, List<FXHealthApproach>> healthApproachMap = new EnumMap<>(StatusType.class);
        // Every status gets a list up front, so the get calls below never return null.
        Stream.of(StatusType.values()).forEach(status -> healthApproachMap.put(status, new ArrayList<>()));

        for (FXHealthApproach healthApproach : healthApproaches) {
            List<FXEpisode> currentEpisodes = Revisions.of(healthApproach.getEpisode()).in(episodes);
            if (!currentEpisodes.isEmpty()) {
                healthApproachMap.get(currentEpisodes.get(0).getStatus()).add(healthApproach);
            }
        }

        for (Map.Entry<StatusType, List<FXHealthApproach>> entry : healthApproachMap.entrySet()) {
            entry.getValue().sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
        }

        List<FXHealthApproach> sorted = new ArrayList<>();
        sorted.addAll(healthApproachMap.get(StatusType.ACTIVE));
        sorted.addAll(healthApproachMap.get(StatusType.NOT_PRESENT));
        sorted.addAll(healthApproachMap.get(StatusType.PASSIVE));
        sorted.addAll(healthApproachMap.get(StatusType.NOT_RELEVANT));

        return sorted;
    }

    /**
     * Moves the selected patient to the front of the history, matching by id. An existing item is
     * removed and reinserted; a new item is built from the patient. Example: history B, A;
     * selecting A gives A, B.
     */
    private void updatePatientHistory() {
        if (selectedPatient != null) {
            FXSearchPatientResponseItem searchItem = patientHistory.stream()
                    .filter(item -> item.getId().equals(selectedPatient.getId()))
                    .findAny()
                    .orElse(null);

            if (searchItem == null) {
                searchItem = createSearchResponseItem(selectedPatient);
            } else {
                patientHistory.remove(searchItem);
            }

            patientHistory.add(0, searchItem);
        }
    }

    /**
     * Builds a list item from the patient and its latest domicile address; with no such address,
     * the address fields come from a blank FXAddress.
     */
    private FXSearchPatientResponseItem createSearchResponseItem(final FXPatient patient) {
        final FXPerson person = patient.getPerson();
        FXAddress latestDomicileAddress = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
        FXAddress domicileAddress = (latestDomicileAddress == null) ? new FXAddress() : latestDomicileAddress;

        FXSearchPatientResponseItem responseItem = new FXSearchPatientResponseItem();
        responseItem.setBirthDate(person.getBirthDate());
        responseItem.setFirstName(person.getFirstName());
        responseItem.setGender(person.getGender());
        responseItem.setId(patient.getId());
        responseItem.setInss(person.getInss());
        responseItem.setLastName(person.getLastName());
        responseItem.setLocalId(patient.getLocalId());
        responseItem.setZip(domicileAddress.getZip());
        responseItem.setMunicipality(domicileAddress.getMunicipality());
        responseItem.setNumber(domicileAddress.getNumber());
        responseItem.setStreet(domicileAddress.getStreet());

        return responseItem;
    }

    /**
     * One queued file. The charset is set only for split lab and Medidoc parts; files queued as
     * they are have a null charset. With no equals override, instances compare by identity.
     */
    private static class UploadFileData {
        private final File file;
        private String charset;

        public UploadFileData(final File file, final String charset) {
            this.file = file;
            this.charset = charset;
        }

        public UploadFileData(final File file) {
            this.file = file;
        }

        public File getFile() {
            return this.file;
        }

        public String getCharset() {
            return this.charset;
        }
    }
}

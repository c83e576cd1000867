/*
 * Drives the screen where a user reviews one patient's record before exporting it, and passes the
 * outcome on to registered listeners. setPatient keeps the given patient as the original plus an
 * editable clone and builds a fresh export request. While active, it loads either selectable
 * record items (SUMEHR_V2) or a generated XML or HTML summary into the view. A selection change is
 * saved as a confidentiality level and triggers a reload, and a status change saves the item and
 * refreshes its table. On export or visualisation the selected ids are gathered into the shared
 * request, which then goes to the listeners or to the popup controller.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ExportVisualisationController;
import be.seldetor.emr.client.controller.ExportVisualisationControllerListener;
import be.seldetor.emr.client.controller.SumehrVisualizePopupController;
import be.seldetor.emr.client.controller.SumehrVisualizePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.CoMorbidityService;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.FamilyHistoryService;
import be.seldetor.emr.client.service.GlobalPatientRecordItemService;
import be.seldetor.emr.client.service.ImportExportEntryService;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.OtherContraIndicationService;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.RiskInformationService;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.utils.CollectImportExportPatientRecordItemsVisitor;
import be.seldetor.emr.client.utils.EhValidatorUtility;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExportVisualisationView;
import be.seldetor.emr.client.view.ExportVisualisationViewListener;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IPatientRecordItem;
import be.seldetor.emr.dto.IRisk;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

/**
 * Plays three roles at once: the controller that listeners subscribe to, the listener of its own
 * view (the on... callbacks), and the listener of the SUMEHR visualisation popup it registers with
 * in the constructor.
 */
public class ExportVisualisationControllerImpl extends ControllerWithListenersImpl<ExportVisualisationControllerListener>
        implements ExportVisualisationController, ExportVisualisationViewListener,
        SumehrVisualizePopupControllerListener {

    /**
     * Largest temporary-file size, in bytes, whose XML text is shown in the preview. With the
     * default of 5 the limit is 5 * 1024 * 1024 = 5,242,880 bytes. It is read once, when the class
     * is initialised.
     */
    private static final long PREVIEW_SIZE_LIMIT = Configuration.getIntegerProperty(
            "import.corilusxml.size.limit", 5) * 1024 * 1024; // size in megabytes

    protected final ExportVisualisationView view;
    protected final SumehrVisualizePopupController sumehrVisualizePopupController;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    /**
     * Editable clone of originalPatient. The view and the export-preference defaults work on this
     * copy, and it is the patient that gets saved when the SUMEHR settings changed.
     */
    private FXPatient patient;
    /**
     * The patient exactly as passed to setPatient. It is reported to listeners on ignore and
     * cancel, and it is the patient exported when no settings update is needed.
     */
    private FXPatient originalPatient;
    /**
     * Shared export request: created in setPatient, filled by the view callbacks and by
     * CollectIdsVisitor, then handed on. It stays null until a non-null patient has been set, so
     * every callback that writes to it needs that to have happened first.
     */
    private FXExportPatientRecordsRequest exportPatientRecordsRequest;
    private DocumentType exportType;
    private Language recordLanguage;
    /**
     * Set to true by showLastRecordButtons and never reset in this class, so the buttons come back
     * on every later activate.
     */
    private boolean showLastRecordButtons;

    /**
     * Per-category record items of the current SUMEHR_V2 load. getPatientRecordItems concatenates
     * these lists when ids are collected, so an item that is in none of them can never be selected
     * for export.
     */
    private List<FXEpisode> episodes = new ArrayList<>();
    private List<FXTreatment> treatments = new ArrayList<>();
    private List<FXVaccination> vaccinations = new ArrayList<>();
    private List<FXConsent> consents = new ArrayList<>();
    private List<FXContactPerson> gmrs = new ArrayList<>();
    private List<FXContactPerson> contactPersons = new ArrayList<>();
    private List<FXMedicationEntry> medicationEntries = new ArrayList<>();
    private List<FXRisk> socialRisks = new ArrayList<>();
    private List<FXRisk> allergies = new ArrayList<>();
    private List<FXMedicalIntolerance> medicalIntolerances = new ArrayList<>();
    private List<FXRisk> otherSocialRisks = new ArrayList<>();
    private List<FXFamilyHistory> familyHistories = new ArrayList<>();

    /**
     * Registers with the popup controller once, here. Nothing in this class removes that
     * registration, so popup close events keep reaching this instance.
     */
    @Inject
    public ExportVisualisationControllerImpl(final Injector injector
            , final LocalContext context
            , final Dialogs dialogs
            , final ExportVisualisationView view
            , final SumehrVisualizePopupController sumehrVisualizePopupController
            , final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, view);

        this.view = view;
        this.sumehrVisualizePopupController = sumehrVisualizePopupController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;

        this.sumehrVisualizePopupController.addListener(this);
    }

    /**
     * True only when both patients exist and their SUMEHR export preference differs for the HUBS
     * destination or for the HELENA destination. Example: the original has HUBS=EXPORT, the clone
     * has HUBS set to another type in the view, and HELENA is unchanged, which gives true. A null
     * on either side, or no difference at all, gives false.
     */
    private static boolean hasChangedSumehrSettings(final FXPatient originalPatient, final FXPatient patientToUpdate) {
        return (originalPatient != null && patientToUpdate != null) &&
                (PatientExportPreferenceHelper.getExportPreferenceType(originalPatient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS)
                        != PatientExportPreferenceHelper.getExportPreferenceType(patientToUpdate, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS)
                        || PatientExportPreferenceHelper.getExportPreferenceType(originalPatient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA)
                        != PatientExportPreferenceHelper.getExportPreferenceType(patientToUpdate, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA));
    }

    /**
     * Pushes all cached state (disable flag, language, patient, last-record buttons) into the view
     * before attaching it. The setters elsewhere only touch the view while active, so anything set
     * while inactive becomes visible here.
     */
    @Override
    public void activate() {
        super.activate();
        // Re-applies the stored disable flag, which async callbacks may have changed while the
        // controller was inactive.
        updateViewDisable(isViewDisable());
        view.setRecordLanguage(getRecordLanguage());
        view.setPatient(getPatient(), context.isHelenaAvailableFor(originalPatient));
        view.showLastRecordButtons(isShowLastRecordButtons());
        view.addListener(this);
        view.attach();
    }

    /**
     * Undoes activate in reverse order and clears the view's patient and buttons. The controller's
     * own fields are kept, so a later activate shows the same patient and lists again.
     */
    @Override
    public void deactivate() {
        view.detach();
        view.removeListener(this);
        view.setPatient(null, false);
        view.showLastRecordButtons(false);
        // Leaves the view enabled for its next use, whatever the stored disable flag holds.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void showLastRecordButtons() {
        this.showLastRecordButtons = true;
        if (isActive()) {
            view.showLastRecordButtons(showLastRecordButtons);
        }
    }

    @Override
    public void onIgnoreAndNextClicked() {
        setViewDisable(false);
        // Reports the original patient, not the edited clone, as skipped.
        this.listeners.forEach(l -> l.onPatientIgnored(getOriginalPatient()));
    }

    /**
     * Gathers the selected ids first so the request matches the current checkboxes, and disables
     * the view before deciding which patient to export. Both patients are copied into final
     * locals, so the async lambdas use the pair that was current at click time even if setPatient
     * runs in between.
     */
    @Override
    public void onExportAndNextClicked(final boolean shouldAutoSync) {
        //Set the fxIdCollections according to the selection status of the entities
        collectIdsToExportRequest();

        setViewDisable(true);
        final FXPatient originalPatient = getOriginalPatient();
        final FXPatient patientToUpdate = getPatient();
        doAsync(() -> {
            // Only an auto-synced SUMEHR_V2 export whose HUBS or HELENA preference changed saves
            // the clone through PatientService. The saved patient then has
            // getPatientAddressBookEntries called on it before being exported. Every other case
            // exports the original patient unchanged.
            if (shouldAutoSync && exportType == DocumentType.SUMEHR_V2 && hasChangedSumehrSettings(originalPatient, patientToUpdate)) {
                FXPatient pp = injector.getInstance(PatientService.class).update(patientToUpdate);
                injector.getInstance(AddressService.class).getPatientAddressBookEntries(pp);
                return pp;
            } else {
                return originalPatient;
            }
        }, (patient) -> {
            // The clone's export preference is copied onto the request in both branches, so
            // choices made in the view travel with the export even when the patient record itself
            // was not updated.
            exportPatientRecordsRequest.setExportPreference(patientToUpdate.getExportPreference());
            listeners.forEach(l -> l.onStartPatientExporting(patient, exportPatientRecordsRequest));
        });
    }

    @Override
    public void onCancel() {
        // Reports the original patient, and the view's disable flag is left as it is.
        this.listeners.forEach(l -> l.onCancel(getOriginalPatient()));
    }

    public FXPatient getPatient() {
        return patient;
    }

    public FXPatient getOriginalPatient() {
        return originalPatient;
    }

    @Override
    public void hideLoadingMask() {
        view.done();
    }

    /**
     * Ids are collected before the popup is activated because the popup is given this same request
     * object. The edited clone, not the original, is what gets visualised.
     */
    @Override
    public void onVisualizeClicked() {
        setViewDisable(false);

        //Set the fxIdCollections according to the selection status of the entities
        collectIdsToExportRequest();

        this.sumehrVisualizePopupController.activate();
        this.sumehrVisualizePopupController.visualizeSUMEHR(getPatient(), this.exportType, this.exportPatientRecordsRequest);
    }

    @Override
    public void onSumehrVisualizePopupClose() {
        // Pairs with the activate call in onVisualizeClicked.
        this.sumehrVisualizePopupController.deactivate();
    }

    /**
     * Order matters here. The original and the clone are stored first, and the language is then
     * set from the patient context. For a non-null patient, the SUMEHR defaults, a fresh request
     * and the export type are set before loadPatientDetails reads them. A null patient clears both
     * patient fields but keeps the previous request, export type and lists.
     */
    @Override
    public void setPatient(final FXPatient patient, final DocumentType exportType, final boolean showSumehrOptions) {
        originalPatient = patient;
        // A clone, so that edits made in the view can be compared with the original by
        // hasChangedSumehrSettings and are not applied to the original itself.
        this.patient = patient == null ? null : patient.clone();

        if (isActive()) {
            view.setPatient(getPatient(), context.isHelenaAvailableFor(originalPatient));
        }

        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }

        if (getPatient() != null) {
            if (exportType == DocumentType.SUMEHR_V2) {
                // Runs through doAsync and edits the clone, so its defaults may land after the
                // details have started loading.
                resetSumehrConfigIfRequired(getPatient(), exportType);
            }
            resetExportPatientRecordsRequest();
            // Set after the request reset and before loadPatientDetails. The export and visualise
            // handlers read this field later.
            this.exportType = exportType;

            // Passes the original patient, not the clone, so summaries and SUMEHR items are built
            // from the unedited record.
            loadPatientDetails(patient, exportType, showSumehrOptions);
        }
    }

    /**
     * Saves the new status on the given episode, then swaps the episode for the saved copy in the
     * list. Only ACTIVE or PASSIVE items are put back, so moving an episode to any other status
     * drops its row from the table. setEpisodes then re-clones and re-sorts the list.
     */
    @Override
    public void onEpisodeStatusChanged(final FXEpisode episode, final StatusType newStatus) {
        setViewDisable(true);

        doAsync(() -> {
            episode.setStatus(newStatus);
            return injector.getInstance(EpisodeService.class).update(episode);
        }, updatedEpisode -> {
            setViewDisable(false);

            // Copies the checkbox state from the object the view showed, so the selection survives
            // the swap.
            updatedEpisode.setSelected(episode.getSelected());
            // getEpisodes returns the live field list. It is changed in place here and then
            // replaced by the sorted copy that setEpisodes builds.
            List<FXEpisode> episodes = getEpisodes();
            episodes.remove(episode);
            if (updatedEpisode.getStatus() == StatusType.ACTIVE || updatedEpisode.getStatus() == StatusType.PASSIVE) {
                episodes.add(updatedEpisode);
            }

            setEpisodes(episodes);
            listeners.forEach(ExportVisualisationControllerListener::onRequestLoadRevisionData);
        });
    }

    /**
     * Same flow as for episodes, except that linkHiddenSubContact is called with null before the
     * save. setTreatments re-clones without sorting, so a treatment that stays ACTIVE or PASSIVE
     * ends up last in the table.
     */
    @Override
    public void onTreatmentStatusChanged(final FXTreatment treatment, final StatusType newStatus) {
        setViewDisable(true);

        doAsync(() -> {
            treatment.setStatus(newStatus);
            subContactBehaviourHelper.linkHiddenSubContact(treatment, null);
            return injector.getInstance(TreatmentService.class).update(treatment);
        }, updatedTreatment -> {
            setViewDisable(false);
            updatedTreatment.setSelected(treatment.getSelected());

            List<FXTreatment> treatments = getTreatments();
            treatments.remove(treatment);
            if (updatedTreatment.getStatus() == StatusType.ACTIVE || updatedTreatment.getStatus() == StatusType.PASSIVE) {
                treatments.add(updatedTreatment);
            }

            setTreatments(treatments);
            listeners.forEach(ExportVisualisationControllerListener::onRequestLoadRevisionData);
        });
    }

    /**
     * Writes straight into the shared request, so setPatient must already have created it.
     */
    @Override
    public void onExportIsCompleteChanged(final boolean exportIsComplete) {
        exportPatientRecordsRequest.setExportIsComplete(exportIsComplete);
    }

    /**
     * Stores the free text on the shared request as given; it is not checked or trimmed here.
     */
    @Override
    public void onExportAdditionalInformationChanged(final String additionalInformation) {
        exportPatientRecordsRequest.setAdditionalInformation(additionalInformation);
    }

    /**
     * A checkbox change is saved at once as confidentiality: UpdateConfidentialityAsyncVisitor
     * stores the item with C6 when selected and C5 otherwise, through the matching service. The
     * whole detail load is then repeated, which rebuilds the lists from the service.
     */
    @Override
    public void onSelectedChanged(final FXAbstractEntity record) {
        UpdateConfidentialityAsyncVisitor updateConfidentialityVisitor = new UpdateConfidentialityAsyncVisitor();

        setViewDisable(true);
        doAsync(() -> record.accept(updateConfidentialityVisitor)
                , recordItem -> {
                    setViewDisable(false);

                    if (isActive()) {
                        // Reloads with showSumehrOptions forced to true. loadPatientDetails still
                        // hides the options unless exportType is SUMEHR_V2.
                        loadPatientDetails(patient, exportType, true);
                    }
                });
    }

    /**
     * Gives every new patient an empty request marked complete. The view can clear that flag later
     * through onExportIsCompleteChanged.
     */
    void resetExportPatientRecordsRequest() {
        exportPatientRecordsRequest = new FXExportPatientRecordsRequest();
        exportPatientRecordsRequest.setExportIsComplete(true);
    }

    FXExportPatientRecordsRequest getExportPatientRecordsRequest() {
        return exportPatientRecordsRequest;
    }

    protected void setExportType(final DocumentType exportType) {
        this.exportType = exportType;
    }

    /**
     * The visitor's constructor empties every id list of the request first, so repeated calls
     * (visualise, then export) never pile up stale ids. Example: select two episodes, visualise,
     * deselect one, export; the request now holds one episode id.
     */
    protected void collectIdsToExportRequest() {
        CollectIdsVisitor visitor = new CollectIdsVisitor(exportPatientRecordsRequest);
        getPatientRecordItems()
                .forEach(recordItem -> recordItem.accept(visitor));
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * Always forwards the language to the popup, even while inactive, so a later visualisation
     * uses the patient's record language. The view receives it now only if active, otherwise on
     * activate.
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;

        if (isActive()) {
            view.setRecordLanguage(recordLanguage);
        }

        sumehrVisualizePopupController.setRecordLanguage(recordLanguage);
    }

    private boolean isShowLastRecordButtons() {
        return showLastRecordButtons;
    }

    /**
     * When findLatest finds no earlier export of this type for the patient (it returns null), the
     * clone's SUMEHR preference is set to EXPORT for HUBS. It is also set for HELENA when HELENA
     * is available for the original patient. An existing export leaves the preferences untouched.
     * Only the clone changes, so a default that differs from the original's value counts as a
     * change for hasChangedSumehrSettings.
     */
    private void resetSumehrConfigIfRequired(final FXPatient patient, final DocumentType documentType) {
        doAsync(() -> injector.getInstance(ImportExportEntryService.class).findLatest(patient, documentType, ImportExportEntryDirection.EXPORT),
                (FXImportExportEntry value) -> {
                    if (value == null) {
                        PatientExportPreferenceHelper.setExportPreferenceType(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS, ExportPreferenceType.EXPORT);
                        if (context.isHelenaAvailableFor(originalPatient)) {
                            PatientExportPreferenceHelper.setExportPreferenceType(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA, ExportPreferenceType.EXPORT);
                        }
                    }
                });
    }

    /**
     * Does nothing while inactive, and activate does not call it. A setPatient on an inactive
     * controller therefore loads no items or summaries; only a later setPatient or
     * onSelectedChanged does.
     */
    private void loadPatientDetails(final FXPatient patient, final DocumentType exportType, final boolean showSumehrOptions) {
        if (isActive()) {
            view.setShowSumehrOptions(showSumehrOptions && exportType == DocumentType.SUMEHR_V2);

            switch (exportType) {
                case SUMEHR:
                    // The plain SUMEHR type is rejected; the exception goes up to whoever called
                    // setPatient or to the onSelectedChanged callback.
                    throw new IllegalArgumentException("Sumehr export is not supported anymore. Use SumehrV2 instead.");
                case SUMEHR_V2:
                    view.setShowVisualizeButton(true);
                    getSumehrPatientRecordItems(patient);
                    // Marks the request as SUMEHR_V2. The other branches leave the request's
                    // export type untouched.
                    exportPatientRecordsRequest.setPatientExportType(DocumentType.SUMEHR_V2);
                    break;
                case GPSMF:
                case PMF:
                case PMF_PHYSIO:
                    view.setShowVisualizeButton(false);
                    getGPSMFOrPMFSummary(patient, exportType);
                    break;
                // Every other document type is handled as a plain XML summary.
                default:
                    view.setShowVisualizeButton(false);
                    getCorilusXMLSummary(patient, exportType);
                    break;
            }
        }
    }

    /**
     * Fetches the summary stream and passes it to EhValidatorUtility.validateFile. The returned
     * entry's key becomes the file link and its value the HTML shown. On failure the error is
     * logged and its message is shown as a minimal HTML page with no file link. The view is
     * re-enabled on both paths.
     */
    private void getGPSMFOrPMFSummary(final FXPatient patient, final DocumentType exportType) {
        setViewDisable(true);
        doAsync(() -> {
            InputStream inputStream = injector.getInstance(PatientExportService.class).getSummaryByDocumentType(patient, exportType);
            return EhValidatorUtility.validateFile(inputStream, exportType, getRecordLanguage());
        }, value -> {
            setViewDisable(false);
            if (isActive()) {
                view.setXmlFileLink(value.getKey());
                view.setHtmlOutput(value.getValue());
            }
        }, (e) -> {
            logException(e, Level.SEVERE);
            setViewDisable(false);
            if (isActive()) {
                view.setHtmlOutput("<html><body>" + e.getMessage() + "</body></html>");
                view.setXmlFileLink(null);
            }
        });
    }

    /**
     * Try-with-resources closes the stream once it has been copied to a temporary .xml file, and
     * that File is returned as the link on both success paths. A file above PREVIEW_SIZE_LIMIT
     * shows a localized notice instead of its text. With the default limit, a 6 MB file (6,291,456
     * bytes) exceeds 5,242,880 and gets the notice, while a 2 MB file is read whole as UTF-8 and
     * displayed.
     */
    private void getCorilusXMLSummary(final FXPatient patient, final DocumentType exportType) {
        setViewDisable(true);
        doAsync(() -> {
            try (InputStream inputStream = injector.getInstance(PatientExportService.class).getSummaryByDocumentType(patient, exportType)) {
                File tempFile = FileUtils.createTmpFileWithExtension(".xml", inputStream, true);
                if (tempFile.length() > PREVIEW_SIZE_LIMIT) {
                    return new AbstractMap.SimpleEntry<>(tempFile, I18NUtility.getMessageForLanguage("importdetails.patientfile.sizelimit.exceeded", getRecordLanguage()));
                }
                return new AbstractMap.SimpleEntry<>(tempFile, FileUtils.readFileToString(tempFile, "UTF-8"));
            }
        }, (value) -> {
            setViewDisable(false);
            if (isActive()) {
                view.setXmlFileLink(value.getKey());
                view.setXMLOutput(value.getValue());
            }
        }, (e) -> {
            logException(e, Level.SEVERE);
            setViewDisable(false);
            if (isActive()) {
                // Unlike the HTML variant, the raw exception message is shown as plain XML output
                // text.
                view.setXMLOutput(e.getMessage());
                view.setXmlFileLink(null);
            }
        });
    }

    /**
     * Nulls in the service result are skipped. The visitor sorts the remaining items into
     * categories, and each setter replaces its list and refreshes its table. A result that arrives
     * after deactivation is dropped, and the previous lists stay in place.
     */
    private void getSumehrPatientRecordItems(final FXPatient patient) {
        setViewDisable(true);
        doAsync(() -> injector.getInstance(GlobalPatientRecordItemService.class).getSumehrV2Items(patient), patientRecordItems -> {
            setViewDisable(false);
            if (isActive()) {
                CollectImportExportPatientRecordItemsVisitor collectVisitor = new CollectImportExportPatientRecordItemsVisitor();
                patientRecordItems.stream().filter(Objects::nonNull).forEach(patientRecordItem -> patientRecordItem.accept(collectVisitor));

                setEpisodes(collectVisitor.getEpisodes());
                setFamilyHistories(collectVisitor.getFamilyHistories());
                setMedicalIntolerances(collectVisitor.getMedicalIntolerances());
                setSocialRisks(collectVisitor.getSocialRisks());
                setOtherSocialRisks(collectVisitor.getOtherSocialRisks());
                setAllergies(collectVisitor.getAllergies());
                setVaccinations(collectVisitor.getVaccinations());
                setConsents(collectVisitor.getConsents());
                setGmrs(collectVisitor.getGmrs());
                setContactPersons(collectVisitor.getContactPersons());
                setMedicationEntries(collectVisitor.getMedications());
                setTreatments(collectVisitor.getTreatments());
            }
        });
    }

    private List<FXEpisode> getEpisodes() {
        return episodes;
    }

    /**
     * Stores clones, not the caller's objects. They are sorted by status in the enum's natural
     * order (null status last), then by action date with the newest first (null dates last).
     * Example: an older and a newer ACTIVE episode list the newer first, and an episode with no
     * status comes after all the others.
     */
    private void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes.stream().map(FXEpisode::clone).sorted(Comparator.
                comparing(FXRecordItem::getStatus, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(FXRecordItem::getActionDate, Comparator.nullsLast(Comparator.reverseOrder())))
                .collect(Collectors.toList());

        if (isActive()) {
            view.loadEpisodesInTable(this.episodes);
        }
    }

    private List<FXTreatment> getTreatments() {
        return treatments;
    }

    /**
     * Clones but does not sort, so the order is either the service's or the one built by
     * onTreatmentStatusChanged.
     */
    private void setTreatments(final List<FXTreatment> treatments) {
        this.treatments = treatments.stream().map(FXTreatment::clone).collect(Collectors.toList());

        if (isActive()) {
            view.loadTreatmentsInTable(this.treatments);
        }
    }

    private List<FXVaccination> getVaccinations() {
        return vaccinations;
    }

    private void setVaccinations(final List<FXVaccination> vaccinations) {
        // Keeps the caller's list instance without copying, unlike setEpisodes and setTreatments;
        // the setters below do the same.
        this.vaccinations = vaccinations;

        if (isActive()) {
            view.loadVaccinationsInTable(vaccinations);
        }
    }

    private List<FXConsent> getConsents() {
        return consents;
    }

    private void setConsents(final List<FXConsent> consents) {
        this.consents = consents;

        if (isActive()) {
            view.loadConsentsInTable(consents);
        }
    }

    private List<FXContactPerson> getGmrs() {
        return gmrs;
    }

    private void setGmrs(final List<FXContactPerson> gmrs) {
        this.gmrs = gmrs;

        if (isActive()) {
            view.loadGmrsInTable(gmrs);
        }
    }

    private List<FXContactPerson> getContactPersons() {
        return contactPersons;
    }

    private void setContactPersons(final List<FXContactPerson> contactPersons) {
        this.contactPersons = contactPersons;

        if (isActive()) {
            view.loadContactPersonsInTable(contactPersons);
        }
    }

    private List<FXMedicationEntry> getMedicationEntries() {
        return medicationEntries;
    }

    private void setMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
        this.medicationEntries = medicationEntries;

        if (isActive()) {
            view.loadMedicationsInTable(medicationEntries);
        }
    }

    private List<FXRisk> getSocialRisks() {
        return socialRisks;
    }

    private void setSocialRisks(final List<FXRisk> socialRisks) {
        this.socialRisks = socialRisks;

        if (isActive()) {
            view.loadSocialRisks(socialRisks);
        }
    }

    private List<FXRisk> getAllergies() {
        return allergies;
    }

    private void setAllergies(final List<FXRisk> allergies) {
        this.allergies = allergies;

        if (isActive()) {
            view.loadAllergies(allergies);
        }
    }

    private List<FXMedicalIntolerance> getMedicalIntolerances() {
        return medicalIntolerances;
    }

    private void setMedicalIntolerances(final List<FXMedicalIntolerance> medicalIntolerances) {
        this.medicalIntolerances = medicalIntolerances;

        if (isActive()) {
            view.loadMedicalIntolerances(medicalIntolerances);
        }
    }

    private List<FXRisk> getOtherSocialRisks() {
        return otherSocialRisks;
    }

    private void setOtherSocialRisks(final List<FXRisk> otherSocialRisks) {
        this.otherSocialRisks = otherSocialRisks;

        if (isActive()) {
            view.loadOtherSocialRisks(otherSocialRisks);
        }
    }

    private List<FXFamilyHistory> getFamilyHistories() {
        return familyHistories;
    }

    private void setFamilyHistories(final List<FXFamilyHistory> familyHistories) {
        this.familyHistories = familyHistories;

        if (isActive()) {
            view.loadFamilyHistories(familyHistories);
        }
    }

    /**
     * Builds a new list on every call by concatenating all the category lists, so changing the
     * result does not touch the fields. GMR and contact-person entries are both FXContactPerson,
     * so CollectIdsVisitor picks their id list by therapeutic link, not by the list they came
     * from.
     */
    private List<FXPatientRecordItem> getPatientRecordItems() {
        List<FXPatientRecordItem> patientRecordItems = new ArrayList<>();
        patientRecordItems.addAll(getEpisodes());
        patientRecordItems.addAll(getFamilyHistories());
        patientRecordItems.addAll(getMedicalIntolerances());
        patientRecordItems.addAll(getSocialRisks());
        patientRecordItems.addAll(getOtherSocialRisks());
        patientRecordItems.addAll(getAllergies());
        patientRecordItems.addAll(getVaccinations());
        patientRecordItems.addAll(getConsents());
        patientRecordItems.addAll(getGmrs());
        patientRecordItems.addAll(getContactPersons());
        patientRecordItems.addAll(getMedicationEntries());
        patientRecordItems.addAll(getTreatments());
        return patientRecordItems;
    }

    /**
     * Turns the view's selection flags into ids on the request, with one id list per category.
     * Each visit returns its argument unchanged.
     */
    class CollectIdsVisitor extends Visitor<IPatientRecordItem> {
        private final FXExportPatientRecordsRequest exportPatientRecordsRequest;

        public CollectIdsVisitor(final FXExportPatientRecordsRequest exportPatientRecordsRequest) {
            // Clearing in the constructor is what makes each new visitor reflect only the current
            // selection. Running the same instance over the items twice would append the ids
            // again.
            exportPatientRecordsRequest.getEpisodeIds().clear();
            exportPatientRecordsRequest.getRiskInformationIds().clear();
            exportPatientRecordsRequest.getComorbidityIds().clear();
            exportPatientRecordsRequest.getOtherContraIndicationIds().clear();
            exportPatientRecordsRequest.getMedicalIntoleranceIds().clear();
            exportPatientRecordsRequest.getFamilyHistoryIds().clear();
            exportPatientRecordsRequest.getVaccinationIds().clear();
            exportPatientRecordsRequest.getEthicalNoteIds().clear();
            exportPatientRecordsRequest.getGmdIds().clear();
            exportPatientRecordsRequest.getContactPersonIds().clear();
            exportPatientRecordsRequest.getMedicationEntryIds().clear();
            exportPatientRecordsRequest.getTreatmentIds().clear();
            this.exportPatientRecordsRequest = exportPatientRecordsRequest;
        }

        @Override
        public IEpisode visitEpisode(final IEpisode episode) {
            FXEpisode fxEpisode = (FXEpisode) episode;
            if (fxEpisode.getSelected()) {
                this.exportPatientRecordsRequest.getEpisodeIds().add(fxEpisode.getId());
            }
            return fxEpisode;
        }

        @Override
        public IRisk visitRisk(final IRisk risk) {
            FXRisk fxRisk = (FXRisk) risk;

            if (fxRisk.getSelected()) {
                // Risk types without a case here add no id.
                switch (fxRisk.getType()) {
                    case SOCIAL_INFORMATION:
                        this.exportPatientRecordsRequest.getRiskInformationIds().add(risk.getId());
                        break;
                    case COMORBIDITY:
                        this.exportPatientRecordsRequest.getComorbidityIds().add(risk.getId());
                        break;
                    case OTHER_CONTRAINDICATION:
                        this.exportPatientRecordsRequest.getOtherContraIndicationIds().add(risk.getId());
                        break;
                    // Allergies go into the medical-intolerance id list.
                    case ALLERGY:
                    case MEDICAL_INTOLERANCE:
                        this.exportPatientRecordsRequest.getMedicalIntoleranceIds().add(risk.getId());
                        break;
                    case FAMILY_HISTORY:
                        this.exportPatientRecordsRequest.getFamilyHistoryIds().add(risk.getId());
                        break;
                    default:
                        break;
                }
            }

            return fxRisk;
        }

        @Override
        public IVaccination visitVaccination(final IVaccination vaccination) {
            FXVaccination fxVaccination = (FXVaccination) vaccination;
            if (fxVaccination.getSelected()) {
                this.exportPatientRecordsRequest.getVaccinationIds().add(fxVaccination.getId());
            }
            return fxVaccination;
        }

        @Override
        public IConsent visitConsent(final IConsent consent) {
            FXConsent fxConsent = (FXConsent) consent;
            if (fxConsent.getSelected()) {
                // Consents are exported through the ethical-note id list.
                this.exportPatientRecordsRequest.getEthicalNoteIds().add(fxConsent.getId());
            }
            return fxConsent;
        }

        @Override
        public IContactPerson visitContactPerson(final IContactPerson contactPerson) {
            FXContactPerson fxContactPerson = (FXContactPerson) contactPerson;
            if (fxContactPerson.getSelected()) {
                // A GMD link goes to the GMD id list; every other link, including null, goes to
                // the general contact-person list.
                if (contactPerson.getTherapeuticLink() == TherapeuticLinkType.GMD) {
                    this.exportPatientRecordsRequest.getGmdIds().add(fxContactPerson.getId());
                } else {
                    this.exportPatientRecordsRequest.getContactPersonIds().add(fxContactPerson.getId());
                }
            }
            return fxContactPerson;
        }

        @Override
        public IMedicationEntry visitMedicationEntry(final IMedicationEntry normalMedicationEntry) {
            FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) normalMedicationEntry;
            if (fxMedicationEntry.getSelected()) {
                this.exportPatientRecordsRequest.getMedicationEntryIds().add(fxMedicationEntry.getId());
            }
            return fxMedicationEntry;
        }

        @Override
        public ITreatment visitTreatment(final ITreatment treatment) {
            FXTreatment fxTreatment = (FXTreatment) treatment;
            if (treatment.getSelected()) {
                this.exportPatientRecordsRequest.getTreatmentIds().add(fxTreatment.getId());
            }
            return fxTreatment;
        }
    }

    /**
     * Saves one record item with a confidentiality derived from its selection flag, calling the
     * item's service directly; onSelectedChanged runs it inside doAsync's supplier. The services'
     * return values are ignored, so the caller gets the changed local object, not the saved one.
     */
    class UpdateConfidentialityAsyncVisitor extends Visitor<be.seldetor.emr.dto.IPatientRecordItem> {
        @Override
        public IEpisode visitEpisode(final IEpisode episode) {
            FXEpisode fxEpisode = (FXEpisode) episode;

            // Update episode confidentiality
            fxEpisode.setConfidentiality(getConfidentialityForSelected(episode.getSelected()));
            injector.getInstance(EpisodeService.class).update(fxEpisode);

            return fxEpisode;
        }

        @Override
        public IRisk visitRisk(final IRisk risk) {
            FXRisk fxRisk = (FXRisk) risk;

            // Update risk confidentiality
            fxRisk.setConfidentiality(getConfidentialityForSelected(risk.getSelected()));

            // Each risk is cast to the concrete type its service takes, chosen by getType. ALLERGY
            // and MEDICAL_INTOLERANCE both use MedicalIntoleranceService. Other types only have
            // their confidentiality set on the object and are not saved.
            switch (fxRisk.getType()) {
                case SOCIAL_INFORMATION:
                    injector.getInstance(RiskInformationService.class).update((FXRiskInformation) fxRisk);
                    break;
                case COMORBIDITY:
                    injector.getInstance(CoMorbidityService.class).update((FXCoMorbidity) fxRisk);
                    break;
                case OTHER_CONTRAINDICATION:
                    injector.getInstance(OtherContraIndicationService.class).update((FXOtherContraIndication) fxRisk);
                    break;
                case ALLERGY:
                case MEDICAL_INTOLERANCE:
                    injector.getInstance(MedicalIntoleranceService.class).update((FXMedicalIntolerance) fxRisk);
                    break;
                case FAMILY_HISTORY:
                    injector.getInstance(FamilyHistoryService.class).update((FXFamilyHistory) fxRisk);
                    break;
                default:
                    break;
            }

            return fxRisk;
        }

        @Override
        public IVaccination visitVaccination(final IVaccination vaccination) {
            FXVaccination fxVaccination = (FXVaccination) vaccination;

            // Update vaccination confidentiality
            fxVaccination.setConfidentiality(getConfidentialityForSelected(vaccination.getSelected()));
            // Vaccinations are saved through updateV2 rather than update.
            injector.getInstance(VaccinationService.class).updateV2(fxVaccination);

            return fxVaccination;
        }

        @Override
        public IConsent visitConsent(final IConsent consent) {
            FXConsent fxConsent = (FXConsent) consent;

            // Update consent confidentiality
            fxConsent.setConfidentiality(getConfidentialityForSelected(consent.getSelected()));
            injector.getInstance(ConsentService.class).update(fxConsent);

            return fxConsent;
        }

        @Override
        public IContactPerson visitContactPerson(final IContactPerson contactPerson) {
            FXContactPerson fxContactPerson = (FXContactPerson) contactPerson;

            // Update contact person confidentiality
            fxContactPerson.setConfidentiality(getConfidentialityForSelected(contactPerson.getSelected()));
            injector.getInstance(ContactPersonService.class).update(fxContactPerson);

            return fxContactPerson;
        }

        @Override
        public IMedicationEntry visitMedicationEntry(final IMedicationEntry normalMedicationEntry) {
            FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) normalMedicationEntry;

            // Update medication entry confidentiality
            fxMedicationEntry.setConfidentiality(getConfidentialityForSelected(normalMedicationEntry.getSelected()));
            injector.getInstance(MedicationEntryService.class).update(fxMedicationEntry);

            return fxMedicationEntry;
        }

        @Override
        public ITreatment visitTreatment(final ITreatment treatment) {
            FXTreatment fxTreatment = (FXTreatment) treatment;

            // Update treatment confidentiality
            fxTreatment.setConfidentiality(getConfidentialityForSelected(treatment.getSelected()));
            injector.getInstance(TreatmentService.class).update(fxTreatment);

            return fxTreatment;
        }

        /**
         * Selected maps to C6 and unselected to C5; every visit above uses this one mapping.
         */
        private ConfidentialityType getConfidentialityForSelected(final boolean selected) {
            return selected ? ConfidentialityType.C6 : ConfidentialityType.C5;
        }
    }
}

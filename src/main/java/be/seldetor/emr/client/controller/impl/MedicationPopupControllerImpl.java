/*
 * Coordinates a medication popup that shows one of four sub-controllers at a time: prescription
 * creation without a patient (statistics variant), prescription creation for a patient, editing of
 * one entry, or a Chapter IV request screen. It listens to all four sub-controllers and to the
 * view. On activation it loads shared lookup lists in the background and pushes them to the
 * sub-controllers. It then has an ActiveControllerHelper activate the sub-controller chosen from
 * the patient and edit-entry state. Completion, cancel and close callbacks clear that state,
 * deactivate and reset the helper, and forward the outcome to this controller's listeners, so the
 * patient and any edit entry must be set before activate.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ChapterIVMedicationController;
import be.seldetor.emr.client.controller.ChapterIVMedicationControllerListener;
import be.seldetor.emr.client.controller.CreatePrescriptionsController;
import be.seldetor.emr.client.controller.CreatePrescriptionsControllerListener;
import be.seldetor.emr.client.controller.CreatePrescriptionsStatisticsController;
import be.seldetor.emr.client.controller.EditMedicationController;
import be.seldetor.emr.client.controller.EditMedicationControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupController;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.ErrorMailBodyHelper;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicationPopupView;
import be.seldetor.emr.client.view.MedicationPopupViewListener;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.InstructionsForReimbursementEnum;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.MedicationAmount;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class MedicationPopupControllerImpl extends
        ControllerWithListenersImpl<MedicationPopupControllerListener> implements
        MedicationPopupController, MedicationPopupViewListener,
        CreatePrescriptionsControllerListener,
        EditMedicationControllerListener,ChapterIVMedicationControllerListener {

    private final MedicationPopupView medicationPopupView;
    private final CreatePrescriptionsStatisticsController createPrescriptionsStatisticsController;
    private final CreatePrescriptionsController createPrescriptionsController;
    private final EditMedicationController editMedicationController;
    private final ChapterIVMedicationController chapterIVMedicationController;
    /**
     * Tracks which sub-controller is active; it is built here with this controller as argument
     * rather than injected.
     */
    private final ActiveControllerHelper activeControllerHelper;

    private final HostServicesDelegate hostServicesDelegate;

    /**
     * Non-null only while an existing entry is being edited; it decides between the edit and
     * create sub-controllers at activation and after a Chapter IV screen ends, and it is cleared
     * on update, cancel and close.
     */
    private FXMedicationEntry editMedicationEntry;
    /**
     * Entry whose Chapter IV request is in progress; set when an ask type or paragraph is chosen
     * while online, and cleared once the request response has been stored on it.
     */
    private FXMedicationEntry chapterIVMedicationEntry;
    /**
     * Entries for creation; null after resetMedicationEntries, in which case getMedicationEntries
     * lazily replaces it with an empty list.
     */
    private List<FXMedicationEntry> medicationEntries;
    private FXPatient patient;
    /**
     * Taken from the patient's record language, or the user language when there is no patient;
     * used for unit and route lookups and for paragraph descriptions.
     */
    private Language language;
    /**
     * Lookup lists kept across activations: a non-empty list is reused, while a null or empty one
     * makes activate load it again.
     */
    private List<Periodicity> periodicities;
    private List<Integer> amounts;
    private List<AdministrationRoute> administrationRoutes;
    private List<AdministrationUnit> administrationUnits;

    @Inject
    public MedicationPopupControllerImpl(final Injector injector,
                                         final LocalContext context,
                                         final Dialogs dialogs,
                                         final MedicationPopupView medicationPopupView,
                                         final CreatePrescriptionsStatisticsController createPrescriptionsStatisticsController,
                                         final CreatePrescriptionsController createPrescriptionsController,
                                         final EditMedicationController editMedicationController,
                                         final ChapterIVMedicationController chapterIVMedicationController,
                                         final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, medicationPopupView);

        this.medicationPopupView = medicationPopupView;
        this.createPrescriptionsStatisticsController = createPrescriptionsStatisticsController;
        this.createPrescriptionsController = createPrescriptionsController;
        this.editMedicationController = editMedicationController;
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.chapterIVMedicationController = chapterIVMedicationController;
        this.hostServicesDelegate = hostServicesDelegate;

        // Listener registration with the sub-controllers happens once here and is never undone in
        // deactivate, so their callbacks reach this controller whether or not it is active.
        createPrescriptionsController.addListener(this);
        editMedicationController.addListener(this);
        chapterIVMedicationController.addListener(this);
        createPrescriptionsStatisticsController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Added here and removed in deactivate, which undoes these steps in reverse order.
        medicationPopupView.addListener(this);
        medicationPopupView.attach();
        // Pushes the stored list, or an empty one, to the matching sub-controller, since a list
        // set before activation was only stored.
        setMedicationEntries(getMedicationEntries());

        // initialize data lists in background
        Future<List<Integer>> medicationAmountFuture = doAsync(() ->
        {
            if (CollectionUtils.isEmpty(getAmounts())) {
                List<MedicationAmount> allMedicationAmounts = injector.getInstance(MedicationLookupService.class).findAllMedicationAmounts();
                // Only the content of each MedicationAmount is kept, giving the integer list the
                // sub-controllers receive.
                return allMedicationAmounts.stream().map(medicationAmount -> medicationAmount.getContent()).collect(Collectors.toList());
            }
            return getAmounts();
        });
        Future<List<AdministrationUnit>> administrationUnitsFuture = doAsync(() ->
        {
            if (CollectionUtils.isEmpty(getAdministrationUnits())) {
                // Units and routes are fetched in the current language, which setPatient or
                // setLanguage must have set before activate.
                return injector.getInstance(MedicationLookupService.class).findAllAdministrationUnits(getLanguage());
            }
            return getAdministrationUnits();
        });
        Future<List<AdministrationRoute>> administrationRoutesFuture = doAsync(() ->
        {
            if (CollectionUtils.isEmpty(getAdministrationRoutes())) {
                return injector.getInstance(MedicationLookupService.class).findAllAdministrationRoutes(getLanguage());
            }
            return getAdministrationRoutes();
        });
        Future<List<Periodicity>> periodicitiesFuture = doAsync(() ->
        {
            if (CollectionUtils.isEmpty(getPeriodicities())) {
                List<Periodicity> allPeriodicity = injector.getInstance(MedicationLookupService.class).findAllPeriodicity();
                // Keeps only periodicities whose code has an entry in PERIODICITY_CODE_DAYS_MAP
                // and orders them with DAYS_COMPARATOR; a code missing from the map is dropped.
                return allPeriodicity.stream().filter(periodicity -> FXMedicationUtility.PERIODICITY_CODE_DAYS_MAP.get(periodicity.getCode()) != null).sorted(FXMedicationUtility.DAYS_COMPARATOR).collect(Collectors.toList());
            }
            return getPeriodicities();
        });

        // wait for background processing of the data lists and then set the data and initialize the controller
        doAsync(() ->
        {
            // Each setter stores its list and forwards it to the create, statistics and edit
            // sub-controllers before any sub-controller is activated in the callback.
            setMedicationAmounts(medicationAmountFuture.get());
            setAdministrationRoutes(administrationRoutesFuture.get());
            setPeriodicities(periodicitiesFuture.get());
            setAdministrationUnits(administrationUnitsFuture.get());
            return null;
        }, ignored ->
        {
            // No patient and no edit entry selects the statistics variant, a patient without an
            // edit entry selects creation, and any edit entry selects editing, even when there is
            // no patient.
            if (getPatient() == null && getEditMedicationEntry() == null) {
                activeControllerHelper.initActiveController(createPrescriptionsStatisticsController);
            } else if (getEditMedicationEntry() == null) {
                activeControllerHelper.initActiveController(createPrescriptionsController);
            } else {
                activeControllerHelper.initActiveController(editMedicationController);
            }
            activeControllerHelper.activateActiveController();
        });
    }

    @Override
    public void deactivate() {
        // The active sub-controller is deactivated before the view detaches, reversing the order
        // used in activate.
        activeControllerHelper.deactivateActiveController();
        medicationPopupView.detach();
        medicationPopupView.removeListener(this);
        super.deactivate();
    }

    @Override
    public void setRepeatMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
        // Repeated entries go straight to the create sub-controller and are not stored in
        // medicationEntries.
        createPrescriptionsController.repeatMedication(medicationEntries);
    }

    @Override
    public void setEditMedication(final FXMedicationEntry editMedicationEntry) {
        // The entry is kept here to steer which sub-controller activates, and also handed to the
        // edit sub-controller as its model.
        this.editMedicationEntry = editMedicationEntry;
        editMedicationController.setModel(editMedicationEntry);
    }

    @Override
    public void onCreatePrescriptions(final List<FXMedicationEntry> medicationEntries, final PrescriptionPreferenceType prescriptionPreferenceType) {
        // Same teardown as the other completion callbacks: drop local state, deactivate the active
        // sub-controller, reset the helper, then notify listeners.
        resetMedicationEntries();
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(l -> l.onCreatePrescriptions(medicationEntries, prescriptionPreferenceType));
    }

    @Override
    public void onProposalsCreated() {
        final List<FXMedicationEntry> createdEntries = medicationEntries;
        resetMedicationEntries();
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(l -> l.onProposalsCreated(createdEntries));
    }

    @Override
    public void onPrescriptionsCreated(final List<FXPrescription> fxPrescriptions, final FXPatient patient) {
        //do nothing here
    }

    @Override
    public void onMedicationEntriesCreated(final List<FXMedicationEntry> medicationEntries, final boolean printChronicPainMedication, final FXPatient patient) {
        resetMedicationEntries();
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(l -> l.onMedicationEntriesCreated(medicationEntries, printChronicPainMedication));
    }

    @Override
    public void onMedicationUpdated(final FXMedicationEntry medicationEntry, boolean isFromMedicationScheme,
                                    final FXPatient patient) {
        // Only the edit entry is cleared here; medicationEntries keeps its value.
        resetEditMedicationEntry();
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(l -> l.onMedicationEntryUpdated(medicationEntry));
    }

    @Override
    public void onCancel() {
        onCancel(false);
    }

    @Override
    public void onClose() {
        // Close resets all four sub-controllers before the usual cancel teardown, whereas onCancel
        // leaves their state in place.
        createPrescriptionsStatisticsController.reset();
        createPrescriptionsController.reset();
        editMedicationController.reset();
        chapterIVMedicationController.reset();
        onCancel(false);
    }

    @Override
    public void onCancel(boolean isFromMedicationScheme) {
        // Every cancel clears both the edit entry and the creation entries before listeners
        // receive onMedicationCancel.
        resetEditMedicationEntry();
        resetMedicationEntries();
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        listeners.forEach(MedicationPopupControllerListener::onMedicationCancel);
    }

    @Override
    public void setFromContactScreen(boolean isFromContactScreen) {
        // Only the create and edit sub-controllers receive this flag.
        createPrescriptionsController.setFromContactScreen(isFromContactScreen);
        editMedicationController.setFromContactScreen(isFromContactScreen);
    }

    @Override
    public void setFromProposalScreen(boolean isFromProposalScreen) {
        editMedicationController.setFromProposalScreen(isFromProposalScreen);
    }

    @Override
    public void onAskTypeSelected(FXMedicationEntry medicationEntry, ChapterIVAskRequestType selectedAskRequestType) {
        // When offline, the selection is ignored and no Chapter IV screen opens.
        if (context.isOnline()) {
            // Remembered so that onChapterIVRequestSent can attach the response to this entry.
            setChapterIVMedicationEntry(medicationEntry);
            openChapterIVController(medicationEntry, selectedAskRequestType, null, medicationEntry.getActiveConsultResponse());
        }
    }

    @Override
    public void onMedicationStopSaved() {
        listeners.forEach(MedicationPopupControllerListener::onMedicationStopSaved);
    }

    @Override
    public void onParagraphSelected(FXMedicationEntry medicationEntry, Paragraph paragraph) {
        if (context.isOnline()) {
            setChapterIVMedicationEntry(medicationEntry);
            // A chosen paragraph always starts a NEW_REQUEST and passes along the entry's active
            // consult response.
            openChapterIVController(medicationEntry, ChapterIVAskRequestType.NEW_REQUEST, paragraph, medicationEntry.getActiveConsultResponse());
        }
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onEmailClicked(String email, final FXChapterIVAskResponseWrapper response, final Paragraph paragraph) {
        final ChapterIVAskRequestType askType = chapterIVMedicationController.getCurrentRequestType();
        FXPatient patient = getPatient();
        // Subject argument: the last name, followed by the INSS in parentheses when it is not
        // blank; for example, last name A and INSS B give A(B), and a blank INSS gives just A.
        StringBuilder patientInfo = new StringBuilder(patient.getPerson().getLastName());
        if (StringUtils.isNotBlank(patient.getPerson().getInss())) {
            patientInfo.append("(").append(patient.getPerson().getInss()).append(")");
        }
        // The body combines the on-behalf-of context, the response, the patient, the current ask
        // type, and the paragraph code and description in the current language.
        hostServicesDelegate.mailTo(email, I18NUtility.getMessage("insurance.civics.questionVI", patientInfo.toString()), ErrorMailBodyHelper.buildErrorMailBody(context.getOnBehalfof(), response, patient, askType, paragraph.getParagraph(), paragraph.getDescription(getLanguage())));
    }

    @Override
    public void onLoadingData() {
        // Disables the view while a sub-controller loads; onDataLoaded enables it again.
        this.setViewDisable(true);
    }

    @Override
    public void onDataLoaded() {
        this.setViewDisable(false);
    }

    @Override
    public void onChapterIVRequestSent(FXChapterIVAskResponseWrapper response) {
        FXMedicationEntry medicationEntry = getChapterIVMedicationEntry();
        // Stores the response on the entry remembered when the Chapter IV screen was opened; the
        // response stored here may be null.
        medicationEntry.getMedication().setChapterIVResponseWrapper(response);
        // For a paragraph accepted by isInfluenzaVaccinationParagraph, the reimbursement
        // instructions become the THIRD_PAYER message in the current language.
        if (response != null && response.getResponse() != null && isInfluenzaVaccinationParagraph(response.getResponse().getParagraph())) {
            medicationEntry.setInstructionsReimbursement(I18NUtility.getMessageForLanguage(InstructionsForReimbursementEnum.THIRD_PAYER, getLanguage()));
        }
        // Enables the view again and forgets the Chapter IV entry before switching back.
        onDataLoaded();
        setChapterIVMedicationEntry(null);
        // activate controller again
        if (getEditMedicationEntry() != null) {
            activeControllerHelper.activateController(editMedicationController);
        } else {
            activeControllerHelper.activateController(createPrescriptionsController);
        }
    }

    @Override
    public void onAskCancel() {
        // activate controller again
        if (getEditMedicationEntry() != null) {
            activeControllerHelper.activateController(editMedicationController);
        } else {
            activeControllerHelper.activateController(createPrescriptionsController);
        }
    }

    @Override
    public void setMedicationSuggestion(String hyr) {
        createPrescriptionsController.setMedicationSuggestion(hyr);
    }

    @Override
    public void integrateMedicationData(MedicationData medicationData) {
        createPrescriptionsController.integrateMedicationData(medicationData);
    }

    public FXMedicationEntry getChapterIVMedicationEntry() {
        return chapterIVMedicationEntry;
    }

    public void setChapterIVMedicationEntry(FXMedicationEntry chapterIVMedicationEntry) {
        this.chapterIVMedicationEntry = chapterIVMedicationEntry;
    }

    protected List<FXMedicationEntry> getMedicationEntries() {
        // Lazily creates an empty list so callers never receive null, including after
        // resetMedicationEntries.
        if (medicationEntries == null) {
            medicationEntries = new ArrayList<>();
        }
        return medicationEntries;
    }

    @Override
    public void setMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
        this.medicationEntries = medicationEntries;
        // Forwards only while active and not editing, and the patient decides between the
        // statistics and create sub-controllers; before activation the list is only stored and
        // activate pushes it later.
        if (isActive() && getEditMedicationEntry() == null) {
            if (getPatient() == null) {
                createPrescriptionsStatisticsController.setModel(medicationEntries);
            } else {
                createPrescriptionsController.setModel(medicationEntries);
            }
        }
    }

    protected void resetMedicationEntries() {
        medicationEntries = null;
    }

    protected Language getLanguage() {
        return language;
    }

    protected void setLanguage(final Language language) {
        this.language = language;
        // The view's language is updated only while active.
        if (isActive()) {
            medicationPopupView.setLanguage(language);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // The patient goes to the create, edit and Chapter IV sub-controllers, but not to the
        // statistics one.
        createPrescriptionsController.setPatient(patient);
        editMedicationController.setPatient(patient);
        chapterIVMedicationController.setPatient(patient);
        // getPatientContext is consulted only for a non-null patient; with no patient, the user
        // language applies.
        setLanguage(patient != null ? context.getPatientContext(patient).getRecordLanguage() : context.getUserLanguage());
    }

    private FXMedicationEntry getEditMedicationEntry() {
        return editMedicationEntry;
    }

    private boolean isInfluenzaVaccinationParagraph(final Paragraph paragraph) {
        // Compares the paragraph code with a fixed literal; a null paragraph or a null code yields
        // false.
        return paragraph != null && paragraph.getParagraph() != null && paragraph.getParagraph().equals("700000");
    }

    private void resetEditMedicationEntry() {
        editMedicationEntry = null;
    }

    private void openChapterIVController(final FXMedicationEntry medicationEntry, final ChapterIVAskRequestType requestType, final Paragraph paragraph, final FXChapterIVConsultResponse activeConsultResponse) {
        try {
            // When this throws EHealthCommunicationException, none of the setters below run and
            // listeners receive the exception instead.
            context.checkEHealthPreconditions();

            // Configures the screen with the medication name as title, then the paragraph (null
            // for ask-type selections), the request type and the consult response, all before
            // activation.
            chapterIVMedicationController.setTitle(medicationEntry.getMedication().getName());
            chapterIVMedicationController.setParagraph(paragraph);
            chapterIVMedicationController.setCurrentRequestType(requestType);
            chapterIVMedicationController.setActiveConsultResponse(activeConsultResponse);
            activeControllerHelper.activateController(chapterIVMedicationController);
        } catch (EHealthCommunicationException e) {
            listeners.forEach(l -> l.onEHealthCommunicationException(e));
        }
    }

    private List<Periodicity> getPeriodicities() {
        // Lazily replaces null with an empty list, which activate treats as a signal to load the
        // lookup.
        if (periodicities == null) {
            periodicities = new ArrayList<>();
        }
        return periodicities;
    }

    private void setPeriodicities(final List<Periodicity> periodicities) {
        this.periodicities = periodicities;
        // Forwarded to the create, statistics and edit sub-controllers; the Chapter IV
        // sub-controller receives none of the lookup lists.
        createPrescriptionsController.setPeriodicities(periodicities);
        createPrescriptionsStatisticsController.setPeriodicities(periodicities);
        editMedicationController.setPeriodicities(periodicities);
    }

    private List<Integer> getAmounts() {
        if (amounts == null) {
            amounts = new ArrayList<>();
        }
        return amounts;
    }

    private void setMedicationAmounts(final List<Integer> amounts) {
        this.amounts = amounts;
        createPrescriptionsController.setAmounts(amounts);
        createPrescriptionsStatisticsController.setAmounts(amounts);
        editMedicationController.setAmounts(amounts);
    }

    private List<AdministrationUnit> getAdministrationUnits() {
        if (administrationUnits == null) {
            administrationUnits = new ArrayList<>();
        }
        return administrationUnits;
    }

    private void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        this.administrationUnits = administrationUnits;
        createPrescriptionsController.setAdministrationUnits(administrationUnits);
        createPrescriptionsStatisticsController.setAdministrationUnits(administrationUnits);
        editMedicationController.setAdministrationUnits(administrationUnits);
    }

    private List<AdministrationRoute> getAdministrationRoutes() {
        if (administrationRoutes == null) {
            administrationRoutes = new ArrayList<>();
        }
        return administrationRoutes;
    }

    private void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
        this.administrationRoutes = administrationRoutes;
        createPrescriptionsController.setAdministrationRoutes(administrationRoutes);
        createPrescriptionsStatisticsController.setAdministrationRoutes(administrationRoutes);
        editMedicationController.setAdministrationRoutes(administrationRoutes);
    }
}

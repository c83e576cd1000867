/*
 * Drives the screen that edits one medication entry. It keeps the entry, the lookup lists and the
 * screen-origin flags, pushes them into the view on activation, and clears the view on
 * deactivation. Setters store their value and forward it to the view only while the controller is
 * active, so anything set earlier is applied in activate. Setting a model resets nested IDs,
 * attaches the patient, starts monitoring when active, and starts asynchronous loading of Chapter
 * IV paragraphs and prescription templates. Saving validates the view, clears the model, and then
 * either persists the entry asynchronously or hands it straight back to listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditMedicationController;
import be.seldetor.emr.client.controller.EditMedicationControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ChapterIVConsultResponseService;
import be.seldetor.emr.client.service.CivicsService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationEvaluationException;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditMedicationView;
import be.seldetor.emr.client.view.EditMedicationViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.InstructionsForReimbursementEnum;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationEntryVisitor;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXOnlinePrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXParagraphCNKResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the controller of its edit view and also as the listener of that view and of the
 * monitoring overview popup, so events from both come back into the on… methods of this class.
 */
public class EditMedicationControllerImpl
        extends MedicationControllerBaseImpl<EditMedicationControllerListener>
        implements EditMedicationController,
        EditMedicationViewListener,
        MedicationMonitoringOverviewPopupControllerListener {

    private final EditMedicationView editMedicationView;
    private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    /**
     * The entry being edited; null when nothing is loaded, and set back to null by save and reset.
     */
    private FXMedicationEntry model;
    /**
     * Created lazily by getMedicationEntryVisitor and reused for every template that is applied.
     */
    private FXMedicationEntryVisitor medicationEntryVisitor;
    private List<AdministrationRoute> administrationRoutes;
    private List<AdministrationUnit> administrationUnits;
    private List<Periodicity> periodicities;
    private List<Integer> amounts;
    /**
     * When non-null, loadPrescriptionTemplates skips loading; deactivate and reset clear it so the
     * next entry loads templates again.
     */
    private FXOnlinePrescriptionTemplate selectedPrescriptionTemplate;
    /**
     * Passed unchanged to listeners on save and cancel.
     */
    private boolean isFromMedicationScheme;
    private boolean fromContactScreen;
    /**
     * When true, monitoring and paragraph loading are skipped and save returns the entry without
     * persisting it.
     */
    private boolean fromProposalScreen;
    /**
     * Kept so that activate can restore the loading mask for a monitoring call that started while
     * the view was hidden.
     */
    private boolean monitoringInProgress;
    /**
     * Incremented for each evaluation; callbacks compare the value they captured against it to
     * drop stale results.
     */
    private int medicationEvaluationRequest;

    @Inject
    public EditMedicationControllerImpl(final Injector injector,
                                        final LocalContext context,
                                        final Dialogs dialogs,
                                        final EditMedicationView editMedicationView,
                                        final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController,
                                        final HostServicesDelegate hostServicesDelegate,
                                        final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, editMedicationView, hostServicesDelegate);
        this.editMedicationView = editMedicationView;
        this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        // Registers this controller so that onMedicationMonitoringBack reaches it when the popup
        // is closed.
        this.medicationMonitoringOverviewPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The values below were possibly set while inactive, when the setters did not forward
        // them, so activate copies all stored state into the view.
        editMedicationView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        editMedicationView.setLanguage(getLanguage());
        editMedicationView.setMedicationAmounts(this.getAmounts());
        editMedicationView.setPeriodicities(this.getPeriodicities());
        editMedicationView.setAdministrationRoutes(this.getAdministrationRoutes());
        editMedicationView.setAdministrationUnits(this.getAdministrationUnits());
        editMedicationView.setPatient(this.getPatient());
        editMedicationView.setFromProposalScreen(isFromProposalScreen());
        // No prescription template is passed here; only onPrescriptionTemplateSelected supplies
        // one to the view.
        editMedicationView.setModel(this.getModel(), null);
        editMedicationView.setHideLinkToEpisode(isFromContactScreen());
        editMedicationView.setPrescriptionModeEnabled(isFromContactScreen());
        // The proposal screen has no monitoring, so its pane is hidden; otherwise the mask
        // reflects a call that may still be running.
        if (isFromProposalScreen()) {
            editMedicationView.hideMedicationMonitoringPane();
        } else {
            editMedicationView.showMonitoringLoadingMask(isMonitoringInProgress());
        }
        editMedicationView.setLinkedHealthApproaches(getLinkedHealthApproaches());
        editMedicationView.addListener(this);
        editMedicationView.attach();

        activeControllerHelper.activateActiveController();

        // Monitoring starts again on every activation, not only when a new model is set.
        if (getModel() != null) {
            monitorMedication(getModel());
        }
    }

    @Override
    public void deactivate() {
        // Runs while the view still holds the entry, before setModel(null, null) further down
        // clears it.
        if (getModel() != null) {
            editMedicationView.mapPosologyValues();
        }
        activeControllerHelper.deactivateActiveController();
        editMedicationView.detach();
        editMedicationView.removeListener(this);
        editMedicationView.setPatient(null);
        editMedicationView.setPrescriptionModeEnabled(false);
        editMedicationView.setHideLinkToEpisode(false);
        editMedicationView.setModel(null, null);
        editMedicationView.setMedicationAmounts(Collections.emptyList());
        editMedicationView.setPeriodicities(Collections.emptyList());
        editMedicationView.setAdministrationUnits(Collections.emptyList());
        editMedicationView.setAdministrationRoutes(Collections.emptyList());
        editMedicationView.setLinkedHealthApproaches(null);
        editMedicationView.setFromProposalScreen(false);
        // Clearing the template lets loadPrescriptionTemplates run for the next entry.
        this.setSelectedPrescriptionTemplate(null);
        super.deactivate();
    }

    public FXMedicationEntry getModel() {
        return model;
    }

    @Override
    public void setModel(final FXMedicationEntry medicationEntry) {
        // Conversion happens before the entry is stored and shown, so the view never receives an
        // unconverted posology.
        FXMedicationUtility.convertPosologyIfUnsupported(medicationEntry, getLanguage());
        this.model = medicationEntry;
        // While inactive, the view is not touched; activate will pass the stored model.
        if (this.isActive()) {
            this.editMedicationView.setModel(medicationEntry, null);
        }

        if (medicationEntry != null) {
            final FXPosology posology = medicationEntry.getPosology();
            if (posology != null) {
                // IDs are reset on the posology and everything nested in it.
                posology.acceptNested(new ResetAllIDsVisitor());
            }

            final var medication = medicationEntry.getMedication();
            // Medication IDs are reset only for free-text and magistral medications; every other
            // medication type keeps its IDs.
            if (medication != null && (medication.getType() == MedicationType.FREETEXT || medication.getType() == MedicationType.MAGISTRAL)) {
                medication.acceptNested(new ResetAllIDsVisitor());
            }

            // monitorMedication and evaluateMedication read the patient from the entry, so it must
            // be attached before they run.
            medicationEntry.setPatient(getPatient());
            if (this.isActive()) {
                // When inactive, monitoring is left to activate so it is not requested twice.
                monitorMedication(medicationEntry);
            }

            loadParagraphs(medicationEntry);
            loadPrescriptionTemplates(medicationEntry);
        }
        // Runs even for a null entry, so linked health approaches are refreshed whenever the model
        // changes.
        extractLinkedHealthApproaches(medicationEntry);
    }

    @Override
    public void setPatient(final FXPatient patient) {
        super.setPatient(patient);
        if (this.isActive()) {
            editMedicationView.setPatient(patient);
        }
        if (patient != null) {
            // The patient's record language becomes the controller language, which setLanguage
            // also forwards to an active view.
            setLanguage(this.context.getPatientContext(patient).getRecordLanguage());
        }
        // The popup always receives the patient, including null.
        medicationMonitoringOverviewPopupController.setPatient(patient);
    }

    @Override
    public boolean isDirty() {
        final FXMedicationEntry model = getModel();
        return model != null && model.getDirty();
    }

    @Override
    public void onSave() {
        save();
    }

    @Override
    public void save() {
        // A failed validation only re-enables the view; the model stays in place so the user can
        // correct it.
        if (editMedicationView.validate()) {
            final FXMedicationEntry medicationEntryToSave = this.getModel();
            // The model is cleared first; the local variable carries the entry into the save path.
            setModel(null);
            if (!isFromProposalScreen()) {
                // Only the persisting path clears the posology period; the proposal path returns
                // the entry unchanged.
                clearPosologyPeriodIfNotRelevant(medicationEntryToSave);
                saveMedicationEntry(medicationEntryToSave, editMedicationView.getSelectedHealthApproaches());
            } else {
                setViewDisable(false);
                // Nothing is persisted here; listeners receive the edited entry with a null
                // patient.
                listeners.forEach(l -> l.onMedicationUpdated(medicationEntryToSave, this.isFromMedicationScheme, null));
            }
        } else {
            setViewDisable(false);
        }
    }

    @Override
    public void onCancel() {
        listeners.forEach(l -> l.onCancel(this.isFromMedicationScheme()));
    }

    @Override
    public void onPrescriptionTemplateSelected(final FXOnlinePrescriptionTemplate prescriptionTemplate) {
        setSelectedPrescriptionTemplate(prescriptionTemplate);
        if (this.isActive()) {
            // The view is detached from the model while the template writes into it, then given
            // the updated model together with the template.
            editMedicationView.setModel(null, null);
        }
        final FXMedicationEntryVisitor visitor = getMedicationEntryVisitor();
        final FXMedicationEntry model = getModel();
        // The shared visitor is pointed at the current model, and the template then writes its
        // data into that model.
        visitor.setData(model);
        prescriptionTemplate.getPrescriptionTemplate().accept(visitor);
        // The template's SAM2 flag is passed to the conversion, unlike the two-argument call in
        // setModel.
        FXMedicationUtility.convertPosologyIfUnsupported(model, getLanguage(), prescriptionTemplate.isSam2());
        if (this.isActive()) {
            editMedicationView.setModel(model, prescriptionTemplate);
        }
    }

    @Override
    public void reset() {
        setModel(null);
        setFromMedicationScheme(false);
        setFromContactScreen(false);
        setSelectedPrescriptionTemplate(null);
    }

    @Override
    public void onBCFIInformationClicked() {
        showMedicationInformation(getModel());
    }

    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
        medicationMonitoringOverviewPopupController.setModel(getModel());
        medicationMonitoringOverviewPopupController.select(responseEntry);
        activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
    }

    @Override
    public void onMedicationMonitoringBack() {
        medicationMonitoringOverviewPopupController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onTheramidLicensingClicked() {
        hostServicesDelegate.showDocument(getModel().getMonitoringResponse().getLicenseUrl());
    }

    @Override
    public void onChapterIVAskRequestSelected(final ChapterIVAskRequestType selectedAskRequestType,
                                              final Paragraph selectedParagraph) {
        // The model and language are captured before the asynchronous call, so later changes to
        // the controller do not affect this request.
        final FXMedicationEntry model = this.getModel();
        setViewDisable(true);
        final Language language = this.getLanguage();
        doAsync(
                () -> {
                    final Paragraph paragraph;
                    // A new request uses the paragraph the user picked; other request types look
                    // up the paragraph by the code of the entry's active consult response, so that
                    // response must be present.
                    if (selectedAskRequestType == ChapterIVAskRequestType.NEW_REQUEST) {
                        paragraph = selectedParagraph;
                    } else {
                        paragraph = injector.getInstance(MedicationLookupService.class)
                                .findParagraphByCode(model.getActiveConsultResponse().getParagraphCode());
                    }
                    // The first lambda's result is handed to the second; here the listeners are
                    // notified only after the paragraph data lookup finishes.
                    return injector.getInstance(CivicsService.class).findParagraphData(paragraph, Calendar.getInstance(), language);
                },
                response -> {
                    setViewDisable(false);
                    switch (selectedAskRequestType) {
                        // Closure, complementary annex and extension go to onAskTypeSelected; a
                        // new request goes to onParagraphSelected with the selected paragraph.
                        case CLOSURE, COMPLEMENTARY_ANNEX, EXTENSION ->
                            listeners.forEach(l -> l.onAskTypeSelected(model, selectedAskRequestType));
                        case NEW_REQUEST ->
                            listeners.forEach(l -> l.onParagraphSelected(model, selectedParagraph));
                        default -> {
                            // Ignore the other request types.
                        }
                    }
                });
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        setLinkedHealthApproaches(healthApproaches);
    }

    @Override
    protected void setLanguage(final Language language) {
        super.setLanguage(language);
        if (this.isActive()) {
            editMedicationView.setLanguage(language);
        }
    }

    private void saveMedicationEntry(final FXMedicationEntry medicationEntry,
                                     final Collection<FXHealthApproach> selectedHealthApproaches) {
        // The patient and the medication-scheme flag are read before the asynchronous work so
        // listeners receive the values that held when saving began.
        final FXPatient patient = getPatient();
        final boolean isFromMedicationScheme = this.isFromMedicationScheme();
        setViewDisable(true);
        doAsync(() -> {
                    // A save from the contact screen links the current sub-contact; otherwise the
                    // health approaches chosen in the view are linked with contact type
                    // PRESCRIPTION.
                    if (isFromContactScreen()) {
                        subContactBehaviourHelper.linkCurrentSubContact(medicationEntry);
                    } else {
                        subContactBehaviourHelper.updateLinkedHealthApproaches(medicationEntry, selectedHealthApproaches, ContactType.PRESCRIPTION);
                    }
                    final FXMedicationEntry updatedMedicationEntry = injector.getInstance(MedicationEntryService.class).update(medicationEntry);
                    // Listeners receive the entry returned by the service, so the flag is first
                    // copied onto it from the edited entry.
                    this.copyTransientSeparatePrescriptionField(medicationEntry, updatedMedicationEntry);
                    return updatedMedicationEntry;
                },
                updatedMedicationEntry -> {
                    setViewDisable(false);
                    listeners.forEach(l -> l.onMedicationUpdated(updatedMedicationEntry, isFromMedicationScheme, patient));
                });
    }

    private void copyTransientSeparatePrescriptionField(final FXMedicationEntry sourceMedicationEntry,
                                                        final FXMedicationEntry targetMedicationEntry) {
        // The separate prescription flag is carried over from the entry that was saved.
        assert sourceMedicationEntry != null && targetMedicationEntry != null;
        targetMedicationEntry.setSeperatePrescription(sourceMedicationEntry.getSeperatePrescription());
    }

    private FXOnlinePrescriptionTemplate getSelectedPrescriptionTemplate() {
        return selectedPrescriptionTemplate;
    }

    protected void setSelectedPrescriptionTemplate(final FXOnlinePrescriptionTemplate selectedPrescriptionTemplate) {
        this.selectedPrescriptionTemplate = selectedPrescriptionTemplate;
    }

    private void setPrescriptionTemplates(final FXPrescriptionTemplateData prescriptionTemplates) {
        // Template data is shown only while active; nothing is stored for a later activation.
        if (this.isActive()) {
            editMedicationView.setPrescriptionTemplateData(prescriptionTemplates);
        }
    }

    private boolean isFromTemplate() {
        return getSelectedPrescriptionTemplate() != null;
    }

    protected void loadPrescriptionTemplates(final FXMedicationEntry medicationEntry) {
        // Templates are loaded only when no template has been applied and an entry exists, using
        // the current periodicities.
        if (!isFromTemplate() && medicationEntry != null) {
            super.loadPrescriptionTemplates(medicationEntry, editMedicationView, getPeriodicities());
        }
    }

    private FXMedicationEntryVisitor getMedicationEntryVisitor() {
        if (medicationEntryVisitor == null) {
            medicationEntryVisitor = new FXMedicationEntryVisitor();
        }
        return medicationEntryVisitor;
    }

    private void monitorMedication(final FXMedicationEntry entry) {
        // The proposal screen never monitors, which also keeps the view enabled there.
        if (isFromProposalScreen()) {
            return;
        }
        // The view is disabled only when medication warnings are enabled in the user
        // configuration; every completion path below re-enables it anyway.
        if (this.context.getUserConfiguration().getMedicationWarningsEnabled()) {
            setViewDisable(true);
        }
        setMonitoringInProgress(true);
        // With the feature flag on, the evaluation path takes over and the direct monitoring call
        // below is not made.
        if (this.context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
            evaluateMedication(entry);
            return;
        }
        doAsync(
                () -> {
                    final FXMedicationMonitoringRequest request = new FXMedicationMonitoringRequest();
                    request.setMedicationEntry(entry);
                    return injector.getInstance(MedicationEntryService.class).monitorMedicationEntry(entry.getPatient(), request);
                },
                response -> {
                    setViewDisable(false);
                    setMonitoringInProgress(false);
                    // The result is stored on the entry rather than pushed to the view.
                    entry.setMonitoringResponse(response);
                }, ex -> {
                    LOG.log(Level.WARNING, "Exception during monitoring.", ex);
                    setViewDisable(false);
                    setMonitoringInProgress(false);
                    // On failure, a response carrying only the error message is stored, so the
                    // entry still ends up with a monitoring response.
                    final var response = new FXMedicationMonitoringResponse();
                    response.setErrorMessage(ex.getLocalizedMessage());
                    entry.setMonitoringResponse(response);
                });
    }

    private void evaluateMedication(final FXMedicationEntry entry) {
        // The counter rises before the support check, so an unsupported entry still invalidates an
        // evaluation that is outstanding. Example: request 1 is running, request 2 is unsupported
        // and sets the counter to 2; when request 1 returns, 1 != 2 and its result is ignored.
        final int evaluationRequest = ++this.medicationEvaluationRequest;
        // An unsupported entry shows a fixed message in the user's language and never calls the
        // service.
        if (!FXMedicationUtility.supportsMonitoring(entry)) {
            this.setViewDisable(false);
            this.setMonitoringInProgress(false);
            final Language userLanguage = context.getUserLanguage();
            this.editMedicationView.showMonitoringMessage(FXMedicationUtility.newMonitoringMessage(I18NUtility.getMessageForLanguage("TheramidI.error.unsupported", userLanguage), I18NUtility.getMessageForLanguage("TheramidI.error.unsupported.short", userLanguage)));
            return;
        }
        doAsync(
                () -> injector.getInstance(MedicationEntryService.class).evaluateMedication(entry.getPatient(), List.of(entry)),
                evaluation -> {
                    // Only the latest request updates the view and clears the busy state.
                    if (evaluationRequest == this.medicationEvaluationRequest) {
                        this.setViewDisable(false);
                        this.setMonitoringInProgress(false);
                        this.editMedicationView.showMonitoringEvaluation(evaluation);
                    }
                }, ex -> {
                    // A stale failure is dropped silently without logging.
                    if (evaluationRequest != this.medicationEvaluationRequest) {
                        return;
                    }
                    LOG.log(Level.WARNING, "Exception during monitoring.", ex);
                    this.setViewDisable(false);
                    this.setMonitoringInProgress(false);
                    // A MedicationEvaluationException shows its body. When offline, a message in
                    // the patient's record language is shown. Any other error shows its localized
                    // message as both the long and the short text.
                    if (ex instanceof final MedicationEvaluationException evaluationException) {
                        this.editMedicationView.showMonitoringError(evaluationException.getBody());
                    } else if (!this.context.isOnline()) {
                        final Language language = this.context.getPatientContext(entry.getPatient()).getRecordLanguage();
                        this.editMedicationView.showMonitoringMessage(FXMedicationUtility.newMonitoringMessage(I18NUtility.getMessageForLanguage("TheramidI.error.offline", language), I18NUtility.getMessageForLanguage("TheramidI.error.offline.short", language)));
                    } else {
                        this.editMedicationView.showMonitoringMessage(FXMedicationUtility.newMonitoringMessage(ex.getLocalizedMessage(), ex.getLocalizedMessage()));
                    }
                });
    }

    private void loadParagraphs(final FXMedicationEntry entry) {
        // Paragraphs are loaded only outside the proposal screen, when eHealth preconditions hold,
        // and for brand or substance entries.
        if (!isFromProposalScreen()
                && this.context.checkEHealthPreconditionsWithoutException()
                && (FXMedicationUtility.isMedicationEntryBrand(entry) || FXMedicationUtility.isMedicationEntrySubstance(entry))) {
            final FXPatient patient = getPatient();
            doAsync(
                    () -> {
                        final Set<String> cnkCodes = extractCnkCodesToCheck(entry);
                        // A null result makes the callback below do nothing.
                        if (CollectionUtils.isEmpty(cnkCodes)) {
                            return null;
                        }
                        final List<FXChapterIVConsultResponse> responses = injector.getInstance(ChapterIVConsultResponseService.class)
                                .findActiveConsultResponses(patient, cnkCodes);

                        final List<FXParagraphCNKResponse> paragraphResponses = injector.getInstance(CivicsService.class)
                                .findParagraphs(cnkCodes, patient.getRecordLanguage());
                        // For each CNK code, only that code's paragraphs are gathered. The first
                        // active consult response matching them wins, and the result then holds
                        // that response with null paragraphs.
                        for (final String cnk : cnkCodes) {
                            final List<Paragraph> paragraphs = paragraphResponses.stream()
                                    .filter(cnkResponse -> cnkResponse.getCode().equals(cnk))
                                    .flatMap(cnkResponse -> cnkResponse.getParagraphs().stream())
                                    .toList();

                            final FXChapterIVConsultResponse activeConsultResponse = responses.stream()
                                    .filter(response -> doesResponseMatchCnk(response, paragraphs))
                                    .findFirst()
                                    .orElse(null);
                            if (activeConsultResponse != null) {
                                return new Pair<FXChapterIVConsultResponse, List<Paragraph>>(activeConsultResponse, null);
                            }
                        }

                        // With no matching consult response, all Chapter IV paragraphs across
                        // every CNK code are returned, with duplicates removed by equals.
                        final List<Paragraph> paragraphs = paragraphResponses.stream()
                                .flatMap(cnkResponse -> cnkResponse.getParagraphs().stream())
                                .filter(p -> StringUtils.equals(p.getChapter(), "IV"))
                                .distinct()
                                .toList();
                        return new Pair<FXChapterIVConsultResponse, List<Paragraph>>(null, paragraphs);
                    },
                    response -> {
                        // A non-null paragraph list (possibly empty) is set on the medication;
                        // otherwise the key holds the active consult response found above.
                        if (response != null) {
                            final List<Paragraph> paragraphs = response.getValue();
                            if (paragraphs != null) {
                                entry.getMedication().setParagraphs(paragraphs);
                            } else {
                                final FXChapterIVConsultResponse activeConsultResponse = response.getKey();
                                entry.setActiveConsultResponse(activeConsultResponse);
                                // A consult response with paragraph code 700000 also sets the
                                // third-payer reimbursement instructions in the controller
                                // language.
                                if (activeConsultResponse.getParagraphCode().equals("700000")) {
                                    entry.setInstructionsReimbursement(I18NUtility.getMessageForLanguage(InstructionsForReimbursementEnum.THIRD_PAYER, this.getLanguage()));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Lazily replaces a null list with an empty one, so activate never passes null to the view;
     * the same holds for the three getters below.
     */
    private List<AdministrationRoute> getAdministrationRoutes() {
        if (administrationRoutes == null) {
            administrationRoutes = new ArrayList<>();
        }
        return administrationRoutes;
    }

    @Override
    public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
        // A null may be stored here; the getter then substitutes an empty list at activation.
        this.administrationRoutes = administrationRoutes;
        if (this.isActive()) {
            editMedicationView.setAdministrationRoutes(administrationRoutes);
        }
    }

    private List<AdministrationUnit> getAdministrationUnits() {
        if (administrationUnits == null) {
            administrationUnits = new ArrayList<>();
        }
        return administrationUnits;
    }

    @Override
    public void setAdministrationUnits(final List<AdministrationUnit> administrationUnits) {
        this.administrationUnits = administrationUnits;
        if (this.isActive()) {
            editMedicationView.setAdministrationUnits(administrationUnits);
        }
    }

    private List<Periodicity> getPeriodicities() {
        if (periodicities == null) {
            periodicities = new ArrayList<>();
        }
        return periodicities;
    }

    @Override
    public void setPeriodicities(final List<Periodicity> periodicities) {
        this.periodicities = periodicities;
        if (this.isActive()) {
            editMedicationView.setPeriodicities(periodicities);
        }
    }

    private List<Integer> getAmounts() {
        if (amounts == null) {
            amounts = new ArrayList<>();
        }
        return amounts;
    }

    @Override
    public void setAmounts(final List<Integer> amounts) {
        this.amounts = amounts;
        if (this.isActive()) {
            editMedicationView.setMedicationAmounts(amounts);
        }
    }

    private boolean isFromContactScreen() {
        return fromContactScreen;
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        // The same flag both hides the episode link and enables prescription mode, here and in
        // activate.
        this.fromContactScreen = isFromContactScreen;
        if (this.isActive()) {
            this.editMedicationView.setHideLinkToEpisode(isFromContactScreen);
            this.editMedicationView.setPrescriptionModeEnabled(isFromContactScreen);
        }
    }

    private boolean isFromProposalScreen() {
        return fromProposalScreen;
    }

    @Override
    public void setFromProposalScreen(final boolean isFromProposalScreen) {
        // Not forwarded to the view; activate applies it, so it should be set before activation.
        this.fromProposalScreen = isFromProposalScreen;
    }

    private boolean isMonitoringInProgress() {
        return monitoringInProgress;
    }

    /**
     * Also updates the view's loading mask while active.
     */
    private void setMonitoringInProgress(final boolean monitoringInProgress) {
        this.monitoringInProgress = monitoringInProgress;
        if (this.isActive()) {
            editMedicationView.showMonitoringLoadingMask(monitoringInProgress);
        }
    }

    private boolean isFromMedicationScheme() {
        return isFromMedicationScheme;
    }

    @Override
    public void setFromMedicationScheme(final boolean isFromMedicationScheme) {
        // Only stored; save and onCancel pass it to listeners, and reset sets it back to false.
        this.isFromMedicationScheme = isFromMedicationScheme;
    }
}

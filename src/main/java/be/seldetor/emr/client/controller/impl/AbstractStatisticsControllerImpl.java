/*
 * Drives a statistics screen. A subclass runs the search through executeQuery, and this class
 * keeps the returned patient rows and the user's selection. Batch actions (planned items, episodes
 * with a default health approach, prescriptions, invitation letters and health approach exports)
 * each store the selected patient IDs, open one popup through ActiveControllerHelper and wait for
 * that popup's listener callback. When the callback arrives, a doAsync task loops over the
 * patients, resets and advances a shared progress counter shown by the view, and gathers failing
 * patient IDs in a shared error list. That list is shown as a selection and a dialog, then cleared
 * when the dialog is acknowledged. Most lookups and list setters first check that the context is
 * online; otherwise they go to onOperationPerformedInOfflineMode, which re-enables the view and
 * notifies the listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractStatisticsControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.EpisodePopupController;
import be.seldetor.emr.client.controller.EpisodePopupControllerListener;
import be.seldetor.emr.client.controller.ExportHealthApproachPopupController;
import be.seldetor.emr.client.controller.ExportHealthApproachPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupController;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupController;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.StatisticsExportPopupController;
import be.seldetor.emr.client.controller.StatisticsExportPopupControllerListener;
import be.seldetor.emr.client.controller.StatisticsInvitationPopupController;
import be.seldetor.emr.client.controller.StatisticsInvitationPopupControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EFormsService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.OnlineOnlyConnectionException;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.service.SecurityExclusionService;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.service.StatisticsQueryService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.CreatePrescriptionHelper;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.ResilientFileTransfer;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractStatisticsController;
import be.seldetor.emr.client.view.AbstractStatisticsView;
import be.seldetor.emr.client.view.AbstractStatisticsViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.dto.helena.enums.HelenaStatus;
import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.common.dto.statistics.StatisticsQueryRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.management.StatisticsPreferenceType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.InvitationCode;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.statistics.StatisticsInternalQueries;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.InvalidTemplateException;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Lifecycle;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import com.google.inject.Injector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.util.Pair;

import javax.naming.CommunicationException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import static java.util.logging.Level.INFO;
import static java.util.logging.Level.SEVERE;
import static java.util.logging.Level.WARNING;

/**
 * Acts as the listener of every popup it opens, so popup results flow back into this class.
 * Listeners of type T receive the forwarded lookup requests and notifications such as saved record
 * items, opened patients or exported health approaches.
 */
public abstract class AbstractStatisticsControllerImpl<T extends AbstractStatisticsControllerListener> extends ControllerWithListenersImpl<T>
        implements AbstractStatisticsController<T>, AbstractStatisticsViewListener, PlanningPopupControllerListener,
        StatisticsInvitationPopupControllerListener, CodeLookupControllerListener, StatisticsExportPopupControllerListener,
        ExportHealthApproachPopupControllerListener, MedicationPopupControllerListener, EpisodePopupControllerListener {

    /**
     * The same view handed to the superclass, kept under the statistics view type so its
     * statistics-specific setters can be called directly.
     */
    protected final AbstractStatisticsView statisticsView;
    protected final PlanningPopupController planningPopupController;
    /**
     * Registered as listener in the constructor; its selection and cancel callbacks arrive in
     * onClinicalLabelSelect, onCodeSelect and onCodeLookupCancel.
     */
    protected final CodeLookupController parameterCodeLookupController;
    protected final StatisticsExportPopupController statisticsExportPopupController;
    protected final StatisticsInvitationPopupController statisticsInvitationPopupController;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final ExportHealthApproachPopupController exportHealthApproachPopupController;
    /**
     * Tracks the popup controller that is currently shown. Every popup callback deactivates and
     * resets it before doing its own work, so a later action can activate another popup.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    protected final CreatePrescriptionHelper createPrescriptionHelper;
    protected final PDFCreationService pdfCreationService;
    private final SendInformationToPatientHelper sendInformationToPatientHelper;
    private final HealthApproachHelper healthApproachHelper;
    /**
     * Created lazily by getMedicationPopupController, which also registers this class as its
     * listener; null until the first prescription action.
     */
    protected MedicationPopupController medicationPopupController;
    /**
     * Query currently shown, read through getModel for its internal query ID when exporting health
     * approaches and when building invitation letters.
     */
    protected FXStatisticsQuery statisticsQuery;
    /**
     * Number of patients handled by the running batch task. Each batch resets it to zero and
     * passes every incremented value to updateExportProgress; activate replays the last value.
     */
    protected int exportProgress = 0;
    /**
     * Created lazily by getEpisodePopupController on the first episode action, which also
     * registers this class as its listener.
     */
    private EpisodePopupController episodePopupController;
    /**
     * True while a hierarchy quick search request is outstanding. Together with
     * pendingBCFIQuickSearchKey it keeps at most one request running and searches only the latest
     * waiting key next.
     */
    private boolean quickSearchInProgress;
    /**
     * Latest key typed while a quick search was running; each new key overwrites it, and it is
     * consumed and cleared when the running search returns.
     */
    private String pendingBCFIQuickSearchKey;
    /**
     * Population cached by loadPopulation and passed to the view together with every query result.
     */
    private PopulationResponseDTO populationResponseDTO;
    /**
     * Rows of the last query result. Used to find per-patient data, such as the HelenaStatus and
     * HelenaId values, when sending prescriptions or invitations.
     */
    private List<FXStatisticsResponseDTO> statisticsResponseDTOS;
    /**
     * Patients chosen for the pending batch action. The onAdd methods set it before a popup opens,
     * and the popup's save callback reads it; getSelectedPatients creates it empty when null.
     */
    private List<Long> selectedPatientIDs;
    /**
     * Patients that failed in the last batch task. It is created lazily, filled from background
     * tasks, and set back to null after the error dialog is acknowledged.
     */
    private List<Long> patientIDsInError;

    /**
     * Registers this instance as listener on every injected popup controller up front. The
     * medication and episode popups are not injected here; they are fetched from the injector on
     * first use.
     */
    public AbstractStatisticsControllerImpl(
            Injector injector,
            LocalContext localContext,
            Dialogs dialogService,
            AbstractStatisticsView view,
            PlanningPopupController planningPopupController,
            CodeLookupController codeLookupController,
            StatisticsExportPopupController statisticsExportPopupController,
            StatisticsInvitationPopupController statisticsInvitationPopupController,
            SubContactBehaviourHelper subContactBehaviourHelper,
            PDFCreationService pdfCreationService,
            ExportHealthApproachPopupController exportHealthApproachPopupController,
            CreatePrescriptionHelper createPrescriptionHelper,
            HealthApproachHelper healthApproachHelper,
            SendInformationToPatientHelper sendInformationToPatientHelper) {
        super(injector, localContext, dialogService, view);
        this.statisticsView = view;
        this.createPrescriptionHelper = createPrescriptionHelper;
        this.planningPopupController = planningPopupController;
        parameterCodeLookupController = codeLookupController;
        parameterCodeLookupController.addListener(this);
        this.statisticsExportPopupController = statisticsExportPopupController;
        this.statisticsInvitationPopupController = statisticsInvitationPopupController;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.pdfCreationService = pdfCreationService;
        this.planningPopupController.addListener(this);
        this.statisticsExportPopupController.addListener(this);
        this.statisticsInvitationPopupController.addListener(this);
        this.exportHealthApproachPopupController = exportHealthApproachPopupController;
        this.exportHealthApproachPopupController.addListener(this);
        this.healthApproachHelper = healthApproachHelper;
        this.sendInformationToPatientHelper = sendInformationToPatientHelper;
        // Built here rather than injected because it takes this controller instance as its
        // argument.
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Progress updates and error dialogs are skipped while the controller is inactive. On
        // reactivation, failures left in the error list are shown and the last progress count is
        // pushed to the view again. Example: a run over 10 patients ends while another screen is
        // active, with exportProgress at 10 and two failed IDs; on return the view shows 10 and
        // the error dialog opens.
        if (CollectionUtils.isNotEmpty(getPatientIDsInError())) {
            showPrescriptionError();
        }
        updateExportProgress(exportProgress);
    }

    @Override
    public void onStatisticsInvitationSend(String subject, String content, LetterTemplateBase consent) {
        // The invitation popup is closed before the directory chooser opens. The patient list is
        // the selection stored by the last setSelectedPatients call.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        List<Long> selectedPatients = getSelectedPatients();
        // Chosen on the calling thread, before the background task starts, and passed unchanged
        // down to the letter-sending helper.
        File directory = statisticsView.selectDirectory();
        handleSendInvitationQuery(subject, content, consent, selectedPatients, directory);
    }

    @Override
    public void onStatisticsSearch() {
        // Each search is counted by the tracking service before the subclass query runs, including
        // the reruns triggered after invitations are sent.
        injector.getInstance(MatomoTrackingService.class).trackStatisticsQueryExecuted();
        executeQuery();
    }

    @Override
    public void onStatisticsExportClose() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onStatisticsInvitationPopupClose() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onExportHealthApproachCancel() {
        // Closes the popup and reruns the query so the result list is refreshed, even when nothing
        // was exported.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        executeQuery();
    }

    @Override
    public void onExportHealthApproachCompleted() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        executeQuery();
        // Listeners are told about the export only after executeQuery has been called.
        listeners.forEach(AbstractStatisticsControllerListener::onHealthApproachExported);
    }

    @Override
    public void onBrandQuickSearch(String searchInput) {
        // Offline input produces only the offline notification. Online input is searched by brand
        // in the user's language, and the view gets the result together with the input that
        // produced it.
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            doAsync(
                    () -> injector.getInstance(MedicationLookupService.class).searchByBrand(searchInput, false, context.getUserLanguage()),
                    result -> statisticsView.setBrandSearchResult(searchInput, result));
        }
    }

    @Override
    public void onBrandSearch(String searchInput) {
        // The input is converted to a CNK/CTI key before the online check. When the conversion
        // gives null, nothing happens: no lookup, no view update and no offline notification.
        String key = CnkCtiUtils.toCnkCti(searchInput, null);
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else if (key != null) {
            doAsync(() -> injector.getInstance(ReferenceDataService.class).findProductPackageByCnkCti(Set.of(key), context.getUserLanguage()), result -> {
                // The package map is read with the converted key, but the result and the view call
                // carry the raw input as CNK code. When no package comes back, the view is left
                // unchanged.
                ProductPackage productPackage = result.get(key);
                if (Objects.nonNull(productPackage)) {
                    FXMedicationSearchResult fxMedicationSearchResult = new FXMedicationSearchResult();
                    fxMedicationSearchResult.setName(productPackage.getDescription(context.getUserLanguage()));
                    fxMedicationSearchResult.setCnkCode(searchInput);
                    statisticsView.setBrandResult(searchInput, fxMedicationSearchResult);
                }
            });
        }
    }

    @Override
    public void onStatisticsVaccin() {
        // Each lookup-list request below follows one pattern. Offline, it goes to
        // onOperationPerformedInOfflineMode. Online, the request is forwarded to the listeners and
        // the view is re-enabled right away.
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsVaccin);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsSubstance() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsSubstance);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsContainedSubstance() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsContainedSubstance);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsIndication() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsIndication);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsParameter() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsParameter);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsHierarchy() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsHierarchy);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsCaregivers() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsCaregivers);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsEnrollmentTypes() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsEnrollmentTypes);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsResultUnits() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsResultUnits);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsLabResultParameters() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsLabResultParameters);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsCareTeamPersons() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsCareTeamPersons);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsPathologies() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsPathologies);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsPathologyCodes() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsPathologyCodes);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsCarePlanActivities() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsCarePlanActivities);
            setViewDisable(false);
        }
    }

    @Override
    public void onStatisticsLifecycles() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            listeners.forEach(AbstractStatisticsControllerListener::onStatisticsLifecycles);
            setViewDisable(false);
        }
    }

    @Override
    public void setStatisticsSubstances(List<VOS> pSubstanceList) {
        // Each incoming list below is dropped if the context is offline when it arrives, and the
        // offline notification is raised instead of updating the view.
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsSubstances(pSubstanceList);
        }
    }

    @Override
    public void setStatisticsContainedSubstances(List<Substance> substanceList) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsContainedSubstances(substanceList);
        }
    }

    @Override
    public void setStatisticsVaccins(List<FXVaccinationDetailData> pVaccinationItemList) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsVaccins(pVaccinationItemList);
        }
    }

    @Override
    public void setStatisticsParameters(List<ResultCode> pParameterList) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsParameters(pParameterList);
        }
    }

    @Override
    public void setStatisticsIndications(List<VaccinIndication> indicationList) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsIndications(indicationList);
        }
    }

    @Override
    public void setStatisticsHierachyItems(List<HierarchyItem> pHierarchyList) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsHierarchyItems(pHierarchyList);
        }
    }

    @Override
    public void setStatisticsCaregivers(List<FXUser> caregivers) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsCaregivers(caregivers);
        }
    }

    @Override
    public void setStatisticsEnrollmentTypes(List<EnrollmentType> pEnrollmentTypes) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsEnrollmentTypes(pEnrollmentTypes);
        }
    }

    @Override
    public void setStatisticsResultUnits(List<ResultUnit> pResultUnits) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsResultUnits(pResultUnits);
        }
    }

    @Override
    public void setStatisticsLabResultParameters(List<ResultCode> pLabResultParameters) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsLabResultParameters(pLabResultParameters);
        }
    }

    @Override
    public void setStatisticsCareTeamPersons(List<FXPerson> pCareTeamPersons) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsCareTeamPersons(pCareTeamPersons);
        }
    }

    @Override
    public void setStatisticsPathologies(List<PhysioPathology> pPathologies) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsPathologies(pPathologies);
        }
    }

    @Override
    public void setStatisticsPathologyCodes(List<PhysioPathologyCode> pPathologyCodes) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsPathologyCodes(pPathologyCodes);
        }
    }

    @Override
    public void setStatisticsCarePlanActivities(List<CarePlanActivity> pCarePlanActivities) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsCarePlanActivities(pCarePlanActivities);
        }
    }

    @Override
    public void setStatisticsLifecycles(List<Lifecycle> pLifecycles) {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setStatisticsLifecycles(pLifecycles);
        }
    }

    @Override
    public void onICPC2CodeSearch(String searchInput) {
        // Unlike the other lookups, this search runs without an online check; the view receives
        // the ICPC2 codes found by key or description in the user's language.
        this.doAsync(() -> injector.getInstance(ParameterCodeLookupService.class).findICPC2CodesByKeyAndDescription(searchInput, context.getUserLanguage()),
                result -> statisticsView.setICPC2Codes(result));
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        // The view is re-enabled first, so a screen disabled by an action becomes usable again,
        // and then the listeners are notified.
        setViewDisable(false);
        listeners.forEach(AbstractStatisticsControllerListener::onOperationPerformedInOfflineMode);
    }

    @Override
    public void onSelectThesaurus() {
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            // The lookup controller gets the user's language before it is activated as the current
            // popup.
            parameterCodeLookupController.setLanguage(context.getUserLanguage());
            activeControllerHelper.activateController(parameterCodeLookupController);
        }
    }

    @Override
    public void onClinicalLabelSelect(ClinicalLabel cliniclaLabel) {
        // While offline, the lookup popup stays open and only the offline notification fires.
        // Online, the label is set on the view before the popup is closed.
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setClinicalLabel(cliniclaLabel);
            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();
        }
    }

    @Override
    public void onCodeSelect(ICPC2Code clinicalCode) {
        // Same order as the label selection: an offline selection leaves the popup open; an online
        // one sets the code on the view, then closes the popup.
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            statisticsView.setICPC2Code(clinicalCode);
            activeControllerHelper.deactivateActiveController();
            activeControllerHelper.reset();
        }
    }

    @Override
    public void onCodeLookupCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onPlanningCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onEpisodePopupCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    /**
     * The popup's episode serves as a template. For each selected patient it is cloned, bound to
     * that patient and the patient's record language, saved, and given a default health approach
     * linked through a hidden FILE_UPDATE sub-contact.
     */
    @Override
    public void onEpisodePopupSaved(FXEpisode episode) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        // The selection is read on the calling thread. The result list is created outside the task
        // so the error handler can still report what was saved before a failure.
        List<Long> selectedPatients = getSelectedPatients();
        List<FXPatientRecordItem> createdPatientRecordItems = new ArrayList<>();
        doAsync(
                () -> {
                    exportProgress = 0;
                    resetTaskProgression("statistics.actions.progress", selectedPatients.size());
                    // Example: three patients where the second throws AccessDeniedException. The
                    // first and third each add an episode and a health approach (four items),
                    // progress reaches 2, and the second ID goes into the error list. Any other
                    // exception ends the loop and reaches the error handler below.
                    for (Long patientId : selectedPatients) {
                        try {
                            // A fresh clone per patient, so setting patient and language never
                            // touches the template or the episodes already saved.
                            final FXEpisode clonedEpisode = episode.clone();
                            final FXPatient patient = injector.getInstance(PatientService.class).findById(patientId);
                            clonedEpisode.setPatient(patient);
                            final var language = patient.getRecordLanguage();
                            clonedEpisode.setLanguage(language);
                            var createdEpisode = injector.getInstance(EpisodeService.class).create(clonedEpisode);
                            var createdHealthApproach = injector.getInstance(HealthApproachService.class)
                                    .create(healthApproachHelper.buildDefaultHealthApproach(createdEpisode));
                            // The hidden sub-contact uses the patient's record language, the same
                            // language set on the cloned episode.
                            subContactBehaviourHelper.linkHiddenSubContact(createdHealthApproach, ContactType.FILE_UPDATE, null, language);
                            createdPatientRecordItems.add(createdEpisode);
                            createdPatientRecordItems.add(createdHealthApproach);
                            updateExportProgress(++exportProgress);
                        } catch (final AccessDeniedException e) {
                            LOG.log(Level.WARNING, e.getMessage(), e);
                            getPatientIDsInError().add(patientId);
                        }
                    }
                    return createdPatientRecordItems;
                },
                patientRecordItems -> {
                    // On success the view is re-enabled and the popup's loading mask hidden. The
                    // saved items are then published, and the failed patients are shown as a
                    // selection with the generic error dialog.
                    setViewDisable(false);
                    getEpisodePopupController().hideLoadingMask();
                    listeners.forEach(l -> l.onPatientRecordItemsSaved(patientRecordItems));
                    showPatientIdsInError();
                },
                e -> {
                    // Listeners still receive whatever was created before the failure. A
                    // connection exception only re-enables the view; other errors are logged and
                    // shown, and the view is re-enabled when the dialog closes.
                    listeners.forEach(l -> l.onPatientRecordItemsSaved(createdPatientRecordItems));
                    if (e instanceof OnlineOnlyConnectionException) {
                        setViewDisable(false);
                    } else {
                        logUncaughtException(e);
                        dialogs.error(e, () -> setViewDisable(false));
                    }
                });
    }

    @Override
    public void onTitleChange(String title) {
        // The request carries the statistics metadata with the title as search value. Only an
        // exact, case-sensitive equality with a returned query title marks the title as taken.
        // Example: if typing "Diab" returns a stored query titled "Diabetes", the view is told the
        // title does not exist.
        var statisticsQueryRequest = new StatisticsQueryRequest(context.getStatisticsMetaData());
        statisticsQueryRequest.setTitleSearchValue(title);
        doAsyncOnline(() -> injector.getInstance(StatisticsQueryService.class).findAll(statisticsQueryRequest),
                result -> {
                    try {
                        for (final FXStatisticsQuery fxStatisticsQuery : result) {
                            if (title.equals(fxStatisticsQuery.getTitle())) {
                                statisticsView.setIsTitleExist(true);
                                return;
                            }
                        }
                        statisticsView.setIsTitleExist(false);
                    } catch (final Exception e) {
                        dialogs.error(e, null);
                    }
                }, e -> listeners.forEach(AbstractStatisticsControllerListener::unsupportedOperationInOfflineMode));
    }

    @Override
    public void unsupportedOperationInOfflineMode() {
        listeners.forEach(AbstractStatisticsControllerListener::unsupportedOperationInOfflineMode);
    }

    @Override
    public void setQueryResults(List<FXStatisticsResponseDTO> result) {
        // The rows are stored for later per-patient lookups before they are shown with the cached
        // population, which stays null until loadPopulation or setPopulationResponseDTO has set
        // it.
        setStatisticsResponseDTOS(result);
        statisticsView.setQueryResult(result, getPopulationResponseDTO());
    }

    @Override
    public void save() {
        statisticsView.save();
    }

    @Override
    public void openPatient(long id) {
        listeners.forEach(l -> l.onPatientRecordOpen(id));
    }

    @Override
    public void onExportHealthApproach(List<Long> patientIDs) {
        // The model's internal query ID must name a StatisticsInternalQueries constant;
        // Enum.valueOf throws IllegalArgumentException otherwise.
        openExportHealthApproach(patientIDs, StatisticsInternalQueries.valueOf(getModel().getInternalQueryId()));
    }

    @Override
    public void onBCFISearch(String key) {
        // While a search runs, the key is only remembered. doBCFIQuickSearch picks up the latest
        // remembered key when its response arrives.
        if (quickSearchInProgress) {
            pendingBCFIQuickSearchKey = key;
        } else {
            doBCFIQuickSearch(key);
        }
    }

    @Override
    public void onCreatePrescriptions(final List<FXMedicationEntry> medicationEntries, final PrescriptionPreferenceType preferenceType) {
        // For each patient, the entries are cloned onto that patient, and the clones and the
        // generated prescriptions are linked to health approaches as PRESCRIPTION contacts.
        // Entries and prescriptions are then stored, and the prescriptions are either sent
        // electronically or written as a PDF into the chosen directory.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        final List<Long> patientIDs = getSelectedPatients();
        // The error list is captured now, so the background task and the result callback share one
        // list even if the field is later reset.
        final List<Long> patiendIDsInError = getPatientIDsInError();

        // The directory is chosen before the view is re-enabled and before the task starts; only
        // savePrescription uses it.
        final File directory = statisticsView.selectDirectory();
        setViewDisable(false);
        doAsync(() -> {
                    exportProgress = 0;
                    resetTaskProgression("Statistics.export.progress", patientIDs.size());
                    for (final Long patientId : patientIDs) {

                        final FXStatisticsResponseDTO patientDto = getStatisticsResponseDto(patientId);
                        final FXPatient patient = injector.getInstance(PatientService.class).findById(patientId);
                        final List<FXMedicationEntry> clonedMedicationEntries = medicationEntries.stream()
                                .map(m -> {
                                    // Each patient gets its own clones, so the popup's entries
                                    // keep no patient and are reused unchanged for the next
                                    // patient.
                                    var clone = m.clone();
                                    clone.setPatient(patient);
                                    return clone;
                                })
                                .collect(Collectors.toList());
                        clonedMedicationEntries.forEach(m -> subContactBehaviourHelper.updateLinkedHealthApproaches(m, List.of(),
                                ContactType.PRESCRIPTION));

                        final List<FXPrescription> prescriptions = createPrescriptionHelper
                                .generatePrescriptions(patient, clonedMedicationEntries);
                        prescriptions.forEach(p -> subContactBehaviourHelper.updateLinkedHealthApproaches(p, List.of(),
                                ContactType.PRESCRIPTION));

                        // A copy of the clone list is sent to create. MapIdsVisitor.mapIds then
                        // pairs the submitted entries with the returned ones.
                        final List<FXMedicationEntry> medicationEntriesToCreate = new ArrayList<>(clonedMedicationEntries);
                        final List<FXMedicationEntry> createdMedicationEntries = injector
                                .getInstance(MedicationEntryService.class).create(patient, medicationEntriesToCreate);
                        MapIdsVisitor.mapIds(medicationEntriesToCreate, createdMedicationEntries);
                        List<FXPrescription> createdPrescriptions = injector.getInstance(PrescriptionService.class)
                                .create(patient, prescriptions);
                        try {
                            // Offline, or without an INSS number, the patient gets only a PDF.
                            // Online with an INSS, the prescriptions are first registered through
                            // createAllOnRecipe. If the user has getHelenaEnabled and the
                            // patient's status is not excluded, they are also sent through
                            // HelenaService. A PDF is then written only when there is no domicile
                            // email and the status is inactive. Otherwise a PDF is written.
                            // Example: online, INSS present, feature disabled, so the
                            // prescriptions are registered and saved as a PDF.
                            if (context.isOnline() && StringUtils.isNotEmpty(patient.getPerson().getInss())) {
                                createdPrescriptions = injector.getInstance(PrescriptionService.class)
                                        .createAllOnRecipe(patient, createdPrescriptions);
                                if (context.getUserConfiguration().getHelenaEnabled() && HelenaStatus.isNotExcluded(patientDto.getHelenaStatus())) {
                                    createdPrescriptions = injector.getInstance(HelenaService.class)
                                            .sendPrescriptions(createdPrescriptions, patient, patientDto.getHelenaId());
                                    final FXAddress latestDomicileAddress = FXAddressUtility
                                            .getLatestDomicileAddress(patient.getPerson().getAddresses());
                                    if ((latestDomicileAddress == null || StringUtils.isBlank(latestDomicileAddress.getEmail())) && HelenaStatus
                                            .isInactive(patientDto.getHelenaStatus())) {
                                        savePrescription(directory, patient, createdPrescriptions);
                                    }
                                } else {
                                    savePrescription(directory, patient, createdPrescriptions);
                                }
                            } else {
                                savePrescription(directory, patient, createdPrescriptions);
                            }
                        } catch (final Exception e) {
                            // Any failure inside the branch deletes the prescriptions held at that
                            // moment, which may be those returned by the last successful step. The
                            // patient is logged and marked as failed, and the loop continues.
                            LOG.log(SEVERE, e,
                                    () -> "Something went wrong while creating and uploading prescription for patient [" + patientId
                                            + "]");
                            injector.getInstance(PrescriptionService.class).delete(patient, createdPrescriptions);
                            patiendIDsInError.add(patientId);
                        }

                        // Progress advances for every patient, failed or not, so it always ends at
                        // the selection size when the loop completes.
                        updateExportProgress(++exportProgress);
                    }
                    return null;
                }, result -> {
                    // When inactive, nothing is shown here; activate shows the pending error
                    // dialog later. When active, the view's selection becomes the failed patient
                    // list.
                    if (isActive()) {
                        statisticsView.setSelectedPatients(patiendIDsInError);
                        if (CollectionUtils.isNotEmpty(patiendIDsInError)) {
                            showPrescriptionError();
                        }
                    }
                }
        );
    }

    @Override
    public void onMedicationEntriesCreated(final List<FXMedicationEntry> medicationEntries, final boolean printChronicPainDocument) {
        // not implemented in statistics
    }

    @Override
    public void onStatisticsAdd(StatisticsPreferenceType preferenceType, List<Long> patientIDs) {
        // Routes the chosen action type to the matching popup; any other preference type raises
        // IllegalStateException.
        switch (preferenceType) {
            case PLANNING -> onAddPlanning(patientIDs);
            case PRESCRIPTION -> onAddPrescriptions(patientIDs);
            case EPISODE -> onAddEpisode(patientIDs);
            default -> throw new IllegalStateException("Case not implemented for preference type [%s]".formatted(preferenceType));
        }
    }

    @Override
    public void onMedicationEntryUpdated(final FXMedicationEntry medicationEntry) {
        // Not implemented in statistics controller
    }

    @Override
    public void onMedicationCancel() {
        // Closes and resets the medication popup in one helper call; no prescriptions are created.
        activeControllerHelper.deactivateAndResetActiveController();
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        LOG.log(INFO, "onEHealthCommunicationException");
    }

    @Override
    public void onMedicationStopSaved() {
        LOG.log(INFO, "onMedicationStopSaved");
    }

    @Override
    public void onProposalsCreated(final List<FXMedicationEntry> medicationEntries) {
        // Not implemented in statistics controller
    }

    /**
     * Subclasses run the actual search. It is called on a search request, after a health approach
     * export closes and, through onStatisticsSearch, after invitations are sent.
     */
    protected abstract void executeQuery();

    protected void openExportHealthApproach(final List<Long> patientIDs, final StatisticsInternalQueries internalQuery) {
        // The view stays disabled while the e-form and enrollment type load. It is re-enabled in
        // the success callback or when the unavailable-feature message is closed.
        setViewDisable(true);
        final Language userLanguage = context.getUserLanguage();
        // When the client configuration's getHectorEnabled is false, a message is shown instead
        // and no popup opens.
        if (context.getClientConfigurationData().getHectorEnabled()) {
            doAsync(() -> {
                         // Only FIND_PATIENTS_PRETRAJECT_DIABETIC_WITHOUT_EXPORT_2017 is
                         // supported. It loads a fixed e-form ID and a fixed enrollment type code;
                         // any other query throws IllegalArgumentException inside the background
                         // task, and the popup never opens.
                         if (internalQuery == StatisticsInternalQueries.FIND_PATIENTS_PRETRAJECT_DIABETIC_WITHOUT_EXPORT_2017) {
                             final var EFORMS_PRETRAJECTDIABETIC = "PCT_DM2";
                             final var ENROLLMENT_TYPE_PRETRAJECTDIABETIC = "prediabetesplan";
                             final CatalogueEntry eformsCatalogueEntry = injector.getInstance(EFormsService.class)
                                     .getEformsById(EFORMS_PRETRAJECTDIABETIC, userLanguage);
                             final EnrollmentType enrollmentType = injector.getInstance(LookupService.class)
                                     .findEnrollmentTypeByCode(ENROLLMENT_TYPE_PRETRAJECTDIABETIC);
                             return new Pair<>(eformsCatalogueEntry, enrollmentType);
                         } else {
                             throw new IllegalArgumentException("Unsupported internal query: " + internalQuery);
                         }
                     }, pair -> {
                         setViewDisable(false);
                         // The popup gets patients, form and enrollment type before it is
                         // activated.
                         exportHealthApproachPopupController.setPatientIds(patientIDs);
                         exportHealthApproachPopupController.loadEform(pair.getKey());
                         exportHealthApproachPopupController.setEnrollmentType(pair.getValue());
                         activeControllerHelper.activateController(exportHealthApproachPopupController);
                     }
            );
        } else {
            dialogs.messageKey("letters.new.message.nohector", "fatalError.title", userLanguage,
                    false, result -> setViewDisable(false));
        }
    }

    protected FXStatisticsQuery getModel() {
        return statisticsQuery;
    }

    protected PopulationResponseDTO getPopulationResponseDTO() {
        return populationResponseDTO;
    }

    protected void setPopulationResponseDTO(PopulationResponseDTO populationResponseDTO) {
        this.populationResponseDTO = populationResponseDTO;
    }

    protected void loadPopulation() {
        // The service is called only while no population is cached, on the calling thread. Setting
        // the population to null through setPopulationResponseDTO forces a reload on the next
        // call.
        if (populationResponseDTO == null) {
            populationResponseDTO = injector.getInstance(StatisticsExecutionService.class).getPopulation();
        }

    }

    protected FXStatisticsResponseDTO getStatisticsResponseDto(final long id) {
        // Linear search over the last query rows by patient ID; returns null when the ID is not
        // among them.
        return getStatisticsResponseDTOS().stream().filter(x -> x.getId() == id).findFirst().orElse(null);
    }

    protected List<Long> getSelectedPatients() {
        // Never returns null. The lazily created list is the field itself, so callers that add to
        // it change the stored selection.
        if (selectedPatientIDs == null) {
            selectedPatientIDs = new ArrayList<>();
        }
        return selectedPatientIDs;
    }

    protected void setSelectedPatients(List<Long> patientIDs) {
        selectedPatientIDs = patientIDs;
    }

    protected LetterTemplateBase findLetterTemplateByTitle(List<LetterTemplateBase> letterTemplates, String subject, String subjectFr) {
        // Returns the first template whose title equals either subject, ignoring case. StringUtils
        // comparison tolerates null titles; the result is null when nothing matches.
        return letterTemplates.stream().filter(t -> StringUtils.equalsIgnoreCase(t.getLetterTemplateTitle(), subject) || StringUtils
                .equalsIgnoreCase(t.getLetterTemplateTitle(), subjectFr)).findFirst().orElse(null);
    }

    private void handleSendInvitationQuery(final String subject, final String content, final LetterTemplateBase consent,
                                           final List<Long> selectedIDs, final File directory) {
        // On success, the search is rerun (also counted by the tracking service) and the delivery
        // success message shown if active. On failure, the translated failure text goes to
        // handleSendPatientInformationException and the popup's loading mask is hidden.
        doAsyncOnline(
                () -> {
                    sendStatisticsInvitation(subject, content, consent, selectedIDs, directory);
                    return null;
                }, result -> {
                    onStatisticsSearch();
                    if (isActive()) {
                        statisticsView.setDeliveryReportMessage(I18NUtility.getMessage("Statistics.SendInvite.deliveryReport.success"));
                    }
                }, e -> {
                    handleSendPatientInformationException(e, I18NUtility.getMessage("Statistics.SendInvite.deliveryReport.fail"));
                    statisticsInvitationPopupController.hideLoadingMask();
                }
        );
    }

    private void sendStatisticsInvitation(final String subject, final String content, final LetterTemplateBase consent,
                                          final List<Long> patientIds, final File directory) throws Exception {
        // Each patient is loaded, and only when access is allowed is a letter built, marked as
        // invitation and sent with the row's HelenaStatus and HelenaId. Patients without access
        // count as successes, so they never trigger the partial-failure error.
        final List<Long> successPatients = new ArrayList<>();
        exportProgress = 0;
        resetTaskProgression("Statistics.export.progress", patientIds.size());

        for (final Long patientId : patientIds) {
            FXPatient patient = injector.getInstance(PatientService.class).findById(patientId);
            boolean hasAccessToPatient = injector.getInstance(SecurityExclusionService.class).hasAccessToPatient(patient);
            if (hasAccessToPatient) {
                final FXStatisticsResponseDTO patientDto = getStatisticsResponseDto(patientId);
                final FXLetter letter = sendInformationToPatientHelper.buildNewInformationLetter(patient, context.getUser());

                updateLetterForInvitation(letter);

                final boolean isSuccessfullySend = sendInformationToPatientHelper
                        .sendInformationToPatient(patient, subject, content, consent, directory, context.getUserLanguage(), letter,
                                patientDto.getHelenaStatus(), patientDto.getHelenaId());
                if (isSuccessfullySend) {
                    successPatients.add(patientId);
                }
            } else {
                successPatients.add(patientId);
            }
            updateExportProgress(++exportProgress);
        }

        // Every patient is tried before this check. Example: 5 patients, one without access, three
        // sent, one not sent: 4 successes out of 5, so a CommunicationException carries the
        // partial-failure message to the failure callback.
        if (successPatients.size() != patientIds.size()) {
            throw new CommunicationException(I18NUtility.getMessage("Statistics.SendInvite.deliveryReport.partialfailure"));
        }
    }

    private void handleSendPatientInformationException(Throwable e, String key) {
        // Template errors become an error dialog that re-enables the view. Online errors that are
        // not connection errors go to the shared onFailure handler and put the failure text into
        // the delivery report. Connection errors, or an offline context, take the offline path.
        if (e instanceof InvalidTemplateException) {
            LOG.log(WARNING, "An error occured parsing the template", e);
            dialogs.error(e, () -> setViewDisable(false));
        } else {
            if (context.isOnline() && !Context.isConnectionException(e)) {
                onFailure.response(e);
                if (isActive()) {
                    statisticsView.setDeliveryReportMessage(key);
                }
            } else {
                LOG.log(WARNING, "Trying to", e);
                onOperationPerformedInOfflineMode();
            }
        }
    }

    protected void resetTaskProgression(String message, int total) {
        // Called from background tasks. The update goes through doSync and is dropped while the
        // controller is inactive, which is why activate replays the counter.
        doSync(() -> {
            if (isActive()) {
                statisticsView.resetTaskProgression(message, total);
            }
        });
    }

    protected void updateExportProgress(int progress) {
        // Same rule as resetTaskProgression: only an active controller touches the view; otherwise
        // the value survives only in exportProgress.
        doSync(() -> {
            if (isActive()) {
                statisticsView.updateTaskProgression(progress);
            }
        });
    }

    private void updateLetterForInvitation(FXLetter letter) {
        InvitationCode invitationCode = null;
        final FXStatisticsQuery statisticsQuery = getModel();

        // An invitation code is looked up only when the model has a non-blank internal query ID;
        // otherwise the letter gets a null code. The type is always INVITATION.
        if (statisticsQuery != null && StringUtils.isNotBlank(statisticsQuery.getInternalQueryId())) {
            invitationCode = injector.getInstance(StatisticsQueryService.class)
                    .findInvitationCodeForInternalQuery(statisticsQuery.getInternalQueryId());
        }

        letter.setType(LetterType.INVITATION);
        letter.setInvitationCode(invitationCode);
    }

    protected void showTaskExecutionError() {
        // Generic batch failure dialog. Closing it re-enables the view and clears the error list,
        // so the next run starts with an empty one.
        dialogs.message(
                I18NUtility.getMessage("statistics.actions.error"),
                null,
                false,
                response -> {
                    setViewDisable(false);
                    setPatientIDsInError(null);
                }
        );
    }

    private void showPrescriptionError() {
        // Same acknowledgement behaviour as showTaskExecutionError, with the prescription failure
        // message.
        dialogs.message(
                I18NUtility.getMessage("Statistics.vaccinationprescription.error.failurerecipeorHelena"),
                null,
                false,
                response -> {
                    setViewDisable(false);
                    setPatientIDsInError(null);
                }
        );
    }

    private void savePrescription(File directory, FXPatient patient, List<FXPrescription> createdPrescriptions) throws Exception {
        // The name is the last name, first name and a minute-resolution timestamp in the
        // yyyyMMddHHmm pattern, sanitized by FXLetterUtility with a .pdf extension. The same
        // patient twice within one minute gets the same file name.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        final String prescriptionFile =
                patient.getPerson().getLastName() + "_" + patient.getPerson().getFirstName() + "_" + simpleDateFormat.format(new Date()) + ".pdf";
        File destinationFile = new File(directory, FXLetterUtility.sanitizeFileName(prescriptionFile, ".pdf"));
        File prescriptionsPdf;

        // Online, the registered prescription PDF is fetched and combined with the prescriptions;
        // offline, the PDF is built from the prescriptions alone. The online state is read again
        // here, so it can differ from the one checked by the caller.
        if (context.isOnline()) {
            final File recipePdf = injector.getInstance(PrescriptionService.class)
                    .recipePdf(patient, createdPrescriptions);
            prescriptionsPdf = injector.getInstance(PDFCreationService.class)
                    .createPrescriptionsWithRecipePdf(createdPrescriptions, recipePdf);
        } else {
            prescriptionsPdf = injector.getInstance(PDFCreationService.class)
                    .createPrescriptions(createdPrescriptions);
        }
        ResilientFileTransfer.copyFile(prescriptionsPdf, destinationFile);
    }

    private void doBCFIQuickSearch(String key) {
        // A blank key clears the results without a request and drops the flag. Otherwise, when the
        // response arrives the pending key, if any, is searched next with the flag still set; the
        // flag drops only when no key is waiting. Example: "a" runs while "ab" and then "abc"
        // arrive; when "a" returns, only "abc" is searched.
        quickSearchInProgress = true;

        if (StringUtils.isBlank(key)) {
            statisticsView.setBCFIResults("", new ArrayList<>());
            quickSearchInProgress = false;
        } else {
            doAsync(
                    () -> injector.getInstance(MedicationLookupService.class).searchHierarchyByDescription(key, context.getUserLanguage()),
                    response -> {
                        // Only the getHyr value of each hierarchy is passed to the view, together
                        // with the key that produced the response.
                        statisticsView.setBCFIResults(key, response.stream().map(Hierarchy::getHyr).collect(Collectors.toList()));
                        var pendingKey = pendingBCFIQuickSearchKey;
                        if (pendingKey != null) {
                            pendingBCFIQuickSearchKey = null;
                            doBCFIQuickSearch(pendingKey);
                        } else {
                            quickSearchInProgress = false;
                        }
                    },
                    e -> {
                        quickSearchInProgress = false;
                        pendingBCFIQuickSearchKey = null;
                        onFailure.response(e);
                    });
        }
    }

    private List<FXStatisticsResponseDTO> getStatisticsResponseDTOS() {
        // Never null; empty until setQueryResults stores a result.
        if (statisticsResponseDTOS == null) {
            statisticsResponseDTOS = new ArrayList<>();
        }
        return statisticsResponseDTOS;
    }

    protected void setStatisticsResponseDTOS(List<FXStatisticsResponseDTO> statisticsResponseDTOS) {
        this.statisticsResponseDTOS = statisticsResponseDTOS;
    }

    protected void showPatientIdsInError() {
        // Reads the error list field at call time. The failed patients become the view's
        // selection, and the generic error dialog opens when any failed.
        if (isActive()) {
            statisticsView.setSelectedPatients(getPatientIDsInError());
            if (CollectionUtils.isNotEmpty(getPatientIDsInError())) {
                showTaskExecutionError();
            }
        }
    }

    private void onAddPlanning(final List<Long> patientIDs) {
        // Online only. The selection is stored, then the planning popup opens with a new active,
        // planned item dated now, with a day-month-year mask and the user's confidentiality and
        // language.
        if (!context.isOnline()) {
            onOperationPerformedInOfflineMode();
        } else {
            setSelectedPatients(patientIDs);

            final FXPlannedItem plannedItem = new FXPlannedItem();
            plannedItem.setStatus(StatusType.ACTIVE);
            plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
            plannedItem.setActionDate(new Date());
            plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
            plannedItem.setConfidentiality(context.getUser().getConfidentiality());
            plannedItem.setLanguage(context.getUserLanguage());

            // The popup is activated before the statistics flag and the model are set on it.
            activeControllerHelper.activateController(planningPopupController);
            planningPopupController.setFromStatisticsScreen(true);
            planningPopupController.setModel(plannedItem);

            // Re-enables the view once the popup is open; the selection is read later by the
            // planning save callback.
            setViewDisable(false);
        }
    }

    private void onAddEpisode(final List<Long> patientIDs) {
        // No online check here. The selection is stored and the lazily created episode popup
        // opens; onEpisodePopupSaved reads the selection.
        setSelectedPatients(patientIDs);
        activeControllerHelper.activateController(getEpisodePopupController());
    }

    private void onAddPrescriptions(final List<Long> patientIDs) {
        // No online check here either. The selection is stored before the medication popup opens;
        // onCreatePrescriptions reads it.
        setSelectedPatients(patientIDs);
        activeControllerHelper.activateController(getMedicationPopupController());
    }

    protected List<Long> getPatientIDsInError() {
        // Never null. The returned list is the stored one, so background tasks add failed IDs
        // directly to it until the dialog resets the field.
        if (patientIDsInError == null) {
            patientIDsInError = new ArrayList<>();
        }
        return patientIDsInError;
    }

    private void setPatientIDsInError(List<Long> patientIDsInError) {
        this.patientIDsInError = patientIDsInError;
    }

    private MedicationPopupController getMedicationPopupController() {
        // Created at first use and registered as listener only then, so this controller is added
        // once per instance.
        if (medicationPopupController == null) {
            medicationPopupController = injector.getInstance(MedicationPopupController.class);
            medicationPopupController.addListener(this);
        }
        return medicationPopupController;
    }

    private EpisodePopupController getEpisodePopupController() {
        // Same lazy pattern as the medication popup: fetched from the injector and given this
        // controller as listener once.
        if (episodePopupController == null) {
            episodePopupController = injector.getInstance(EpisodePopupController.class);
            episodePopupController.addListener(this);
        }
        return episodePopupController;
    }
}

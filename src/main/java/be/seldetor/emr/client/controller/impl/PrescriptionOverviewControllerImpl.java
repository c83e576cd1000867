/*
 * Drives a patient's prescription list screen. It binds the PrescriptionOverview view, loads
 * prescriptions page by page through PrescriptionService, and keeps both the full loaded list and
 * a status-filtered list that becomes the view's model. View callbacks and the callbacks of the
 * notification, edit, vision and medication popups all arrive here as listener methods. Most of
 * them run service work through doAsync and then reload the list. Refresh requests made while
 * inactive are remembered by a flag, and a pending flag stops loads from overlapping; activate
 * expects a patient to be set, because the author and sync lookups read its id.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.EditPrescriptionPopupController;
import be.seldetor.emr.client.controller.EditPrescriptionPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupController;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionNotificationPopUpController;
import be.seldetor.emr.client.controller.PrescriptionNotificationPopUpControllerListener;
import be.seldetor.emr.client.controller.PrescriptionOverviewController;
import be.seldetor.emr.client.controller.PrescriptionOverviewControllerListener;
import be.seldetor.emr.client.controller.PrescriptionVisionPopupController;
import be.seldetor.emr.client.controller.PrescriptionVisionPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.PrescriptionStatus;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrescriptionService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.externalServiceSync.ExternalServiceSyncService;
import be.seldetor.emr.client.service.online.sts.STSTokenRequiredException;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionOverview;
import be.seldetor.emr.client.view.PrescriptionOverviewListener;
import be.seldetor.emr.common.dto.request.PaginatedPrescriptionRequest;
import be.seldetor.emr.common.dto.response.ExternalServiceSyncDTO;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.EHealthKeyStoreRequiredException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Implements the view listener and every popup's listener interface, so one object receives all
 * callbacks. eHealth errors and integration requests are forwarded to this controller's own
 * listeners, inherited from the base class.
 */
public class PrescriptionOverviewControllerImpl extends ControllerWithListenersImpl<PrescriptionOverviewControllerListener> implements PrescriptionOverviewController, PrescriptionOverviewListener,
                                                                                                    PrescriptionNotificationPopUpControllerListener,
                                                                                                    EditPrescriptionPopupControllerListener,
                                                                                                    PrescriptionVisionPopupControllerListener,
                                                                                                    MedicationPopupControllerListener {
    /**
     * Tracks which popup controller is currently active, so the edit, vision and cancel flows can
     * deactivate and reset it.
     */
    protected final ActiveControllerHelper activeControllerHelper;
    private final PrescriptionOverview prescriptionOverview;
    private final PrescriptionNotificationPopUpController prescriptionNotificationPopUpController;
    private final EditPrescriptionPopupController editPrescriptionPopupController;
    private final PrescriptionVisionPopupController prescriptionVisionPopupController;

    private final HostServicesDelegate hostServicesDelegate;
    private MedicationPopupController medicationPopupController;
    /**
     * Every unfiltered prescription loaded so far across all pages; onRequestMoreData appends new
     * pages to this same list object.
     */
    private List<FXPrescription> prescriptions;
    /**
     * Either the very same list object as prescriptions (no status filter, or an empty or null
     * list) or a separate filtered copy. onRequestMoreData tells these two cases apart by
     * identity.
     */
    private List<FXPrescription> filteredPrescriptions;
    private FXPatient patient;
    /**
     * The last request sent to findByPatient; it carries the author filter and, after
     * updateWithResults, the paging position used to fetch the next page.
     */
    private PaginatedPrescriptionRequest paginatedRequest;
    private Language language;
    /**
     * Remembers a refresh requested while the controller was inactive. It is cleared as soon as a
     * call finds the controller active, even when a load is already pending and no new one starts.
     */
    private boolean mustRefreshPrescriptions;
    /**
     * True from the start of a findByPatient refresh until its response handler runs; refresh
     * calls made in between are dropped rather than queued.
     */
    private boolean refreshPending;
    /**
     * Null means no status filter; only the view's status toggle sets it.
     */
    private PrescriptionStatusType selectedStatusType;
    private List<FXUser> authors;

    /**
     * Registers itself on the notification and edit popups once, for the object's whole lifetime,
     * whereas the view and vision popup listeners are added in activate and removed in deactivate.
     */
    @Inject
    public PrescriptionOverviewControllerImpl(final Injector injector,
                                              final LocalContext context,
                                              final Dialogs dialogs,
                                              final PrescriptionOverview prescriptionOverview,
                                              final PrescriptionNotificationPopUpController prescriptionNotificationPopUpController,
                                              final EditPrescriptionPopupController editPrescriptionPopupController,
                                              final PrescriptionVisionPopupController prescriptionVisionPopupController,
                                              final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, prescriptionOverview);
        this.prescriptionOverview = prescriptionOverview;
        this.prescriptionNotificationPopUpController = prescriptionNotificationPopUpController;
        this.prescriptionNotificationPopUpController.addListener(this);
        editPrescriptionPopupController.addListener(this);
        this.editPrescriptionPopupController = editPrescriptionPopupController;
        this.prescriptionVisionPopupController = prescriptionVisionPopupController;
        this.hostServicesDelegate = hostServicesDelegate;
        activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        // Re-sends the stored language to the notification and vision popups, which only receive
        // it through setLanguage.
        setLanguage(getLanguage());
        prescriptionOverview.setLanguage(getLanguage());
        prescriptionOverview.setPatient(getPatient());
        prescriptionOverview.setSelectedStatus(getSelectedStatusType());
        // The view gets its language, patient and status before the listener is added and the view
        // is attached; the loads below finish later and reach the view through setters that check
        // isActive.
        prescriptionOverview.addListener(this);
        prescriptionOverview.attach();
        prescriptionVisionPopupController.addListener(this);
        // Always restarts paging from the first page, keeping any author filter held in
        // paginatedRequest.
        refreshPrescriptions(true);
        fetchAuthors();
        fetchPrescriptionSyncInfo();
    }

    @Override
    public void deactivate() {
        // Clears the view's prescriptions, authors and sync info so a later activation does not
        // show stale data; the controller's own lists are kept until the next refresh replaces
        // them.
        prescriptionOverview.detach();
        prescriptionOverview.removeListener(this);
        prescriptionOverview.setSelectedStatus(null);
        prescriptionOverview.setModel(null);
        prescriptionOverview.setPatient(null);
        prescriptionOverview.setLanguage(null);
        prescriptionOverview.setPrescriptionSyncInfo(null);
        prescriptionOverview.setAuthors(new ArrayList<>());
        // Emptying the author ids means the next activation's refresh, which copies these ids,
        // loads without an author restriction.
        paginatedRequest.setAuthorIds(new ArrayList<>());
        prescriptionVisionPopupController.removeListener(this);
        // Re-enables the view whether or not an async load is still in flight.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onNotification() {
        // The checks run in order: a missing eHealth keystore is reported before a missing STS
        // token. With stubbing enabled both checks are skipped and the popup opens without either
        // credential.
        if (context.getUserConfiguration().getEHealthKeyStore() == null && !context.isStubbingEnabled()) {
            listeners.forEach(l -> l.onEHealthCommunicationException(new EHealthKeyStoreRequiredException()));
        } else if (context.getStsToken() == null && !context.isStubbingEnabled()) {
            listeners.forEach(l -> l.onEHealthCommunicationException(new STSTokenRequiredException()));
        } else {
            prescriptionNotificationPopUpController.setPrescription(prescriptionOverview.getSelectedPrescription());
            prescriptionNotificationPopUpController.activate();
        }
    }

    @Override
    public void onPrescriptionStatusChange(PrescriptionStatus status, boolean selected) {
        // Deselecting any status clears the filter entirely, so at most one status filters at a
        // time. For example, selecting REVOKED keeps only prescriptions whose recipe status is
        // REVOKED, and deselecting it shows the full list again.
        PrescriptionStatusType prescriptionStatusType = null;

        if (selected) {
            // Maps each view status to its common status type; NOT_THROUGH_RECIP_E becomes
            // NOT_IN_RECIPE.
            prescriptionStatusType = switch (status) {
                case COLLECTED -> PrescriptionStatusType.COLLECTED;
                case NOT_COLLECTED -> PrescriptionStatusType.NOT_COLLECTED;
                case NOT_THROUGH_RECIP_E -> PrescriptionStatusType.NOT_IN_RECIPE;
                case REVOKED -> PrescriptionStatusType.REVOKED;
                case EXPIRED -> PrescriptionStatusType.EXPIRED;
            };
        }

        setSelectedStatusType(prescriptionStatusType);
        // Filters only the pages already in memory, so the list changes without a reload.
        setFilteredPrescriptions(filterPrescriptions(prescriptionStatusType, getPrescriptions()));
    }


    public List<FXPrescription> getPrescriptions() {
        return prescriptions;
    }

    @Override
    public void setPrescriptions(List<FXPrescription> prescriptions) {
        this.prescriptions = prescriptions;
        setFilteredPrescriptions(filterPrescriptions(getSelectedStatusType(), prescriptions));
    }

    @Override
    public void onHelenaExportRequest(FXPrescription prescription) {
        List<FXPrescription> prescriptionsList = Collections.singletonList(prescription);
        FXPatient patient = prescription.getPatient();
        // The Helena id is looked up on the calling thread, before the background step. A
        // successful send reloads the list; a failure is logged and the error dialog re-enables
        // the view when it closes.
        String helenaId = context.getHelenaIdFor(patient);
        doAsync(
            () -> {
                injector.getInstance(HelenaService.class).sendPrescriptions(prescriptionsList, patient, helenaId);
                return null;
            },
            response -> refreshPrescriptions(true),
            exception -> {
                EMRApp.logException(LOG, exception, Level.SEVERE);
                dialogs.error(exception, () -> setViewDisable(false));
            });
    }

    @Override
    public void onPrintPrescription(FXPrescription prescription) {
        List<FXPrescription> prescriptionsList = Collections.singletonList(prescription);
        doAsync(
                () -> {
                    if (context.isOnline() && StringUtils.isNotEmpty(patient.getPerson().getInss())) {
                        File recipePdf = injector.getInstance(PrescriptionService.class).recipePdf(patient, prescriptionsList);
                        File file = injector.getInstance(PDFCreationService.class).createPrescriptionsWithRecipePdf(prescriptionsList, recipePdf);
                        return Pair.of(Boolean.TRUE, file);
                    } else {
                        File file = injector.getInstance(PDFCreationService.class).createPrescriptions(prescriptionsList);
                        return Pair.of(Boolean.FALSE, file);
                    }
                },
                result -> {
                    File file = result.getValue();
                    if(file != null) {
                        try {
                            // A merged recipe document is printed as a letter; a plain one is
                            // printed as a prescription. Print errors are rethrown unchecked from
                            // the success handler, and a null file prints nothing.
                            if (Boolean.TRUE.equals(result.getKey())) {
                                injector.getInstance(PrinterService.class).printLetter(file);
                            } else {
                                injector.getInstance(PrinterService.class).printPrescription(file);
                            }
                        } catch (IOException | PrinterException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
    }

    @Override
    public void onPdfClicked(FXPrescription prescription) {
        List<FXPrescription> prescriptionsList = List.of(prescription);
        doAsync(
            () -> {
                if (context.isOnline() && StringUtils.isNotEmpty(patient.getPerson().getInss())) {
                    File recipePdf = injector.getInstance(PrescriptionService.class).recipePdf(patient, prescriptionsList);
                    return injector.getInstance(PDFCreationService.class).createPrescriptionsWithRecipePdf(prescriptionsList, recipePdf);
                } else {
                    return injector.getInstance(PDFCreationService.class).createPrescriptions(prescriptionsList);
                }
            },
            file -> {
                if(file != null) {
                    hostServicesDelegate.showDocument(file);
                }
            });
    }

    @Override
    public void onNotificationSend() {
        // Closes the popup and clears its model and prescription, then reloads the list;
        // cancelling does the same cleanup without the reload.
        prescriptionNotificationPopUpController.deactivate();
        prescriptionNotificationPopUpController.setModel(null);
        prescriptionNotificationPopUpController.setPrescription(null);
        refreshPrescriptions(true);
    }

    @Override
    public void onNotificationCancel() {
        prescriptionNotificationPopUpController.deactivate();
        prescriptionNotificationPopUpController.setModel(null);
        prescriptionNotificationPopUpController.setPrescription(null);
    }

    @Override
    public void onDelete() {
        setViewDisable(true);
        // The selection and the patient are captured before the background step, so later
        // selection changes do not affect this delete.
        List<FXPrescription> prescriptions = prescriptionOverview.getSelectedPrescriptions();
        FXPatient patient = getPatient();
        doAsync(
            () -> {
                // Only prescriptions whose recipe status is NOT_COLLECTED are flagged for
                // revocation; the rest are deleted without the flag. The flags are set on the same
                // objects that are then passed to delete.
                prescriptions
                    .stream()
                    .filter(p -> p.getRecipeStatus() == PrescriptionStatusType.NOT_COLLECTED)
                    .forEach(p -> p.setRevokeOnRecipe(true));
                return injector.getInstance(PrescriptionService.class).delete(patient, prescriptions);
            },
            response -> refreshPrescriptions(true));
    }

    @Override
    public void onChangeRecipeVision() {
        final FXPrescription selectedPrescription = prescriptionOverview.getSelectedPrescription();
        // The vision popup opens only for the user who is the prescription's original author, with
        // ids compared through Objects.equals; otherwise the call does nothing.
        if(selectedPrescription != null && Objects.equals(context.getUser().getId(), selectedPrescription.getOriginalAuthor().getId())){
            prescriptionVisionPopupController.setModel(selectedPrescription);
            activeControllerHelper.activateController(prescriptionVisionPopupController);
        }
    }

    @Override
    public void onPrepareIntegratePrescription(FXPrescription prescription) {
        // Details are fetched for the overview's current selection, while listeners receive the
        // prescription argument together with the medication entry. An empty result reloads the
        // list and shows the already-exists message instead.
        FXPrescription selectedPrescription = prescriptionOverview.getSelectedPrescription();
        FXPatient patient = getPatient();
        setViewDisable(true);
        doAsync(
            () -> injector.getInstance(PrescriptionService.class).getPrescriptionMedicationDetails(patient, selectedPrescription),
            medicationEntry -> {
                setViewDisable(false);
                if(medicationEntry.isPresent()) {
                    listeners.forEach(l -> l.onIntegratePrescriptionRequested(prescription, medicationEntry.get()));
                } else {
                    refreshPrescriptions(true);
                    dialogs.messageKey(
                        "Medication.prescriptions.details.integrate.alreadyexists.description",
                        "Medication.prescriptions.details.integrate.alreadyexists.title",
                        getLanguage(),
                        false,
                        null);
                }
            });
    }

    @Override
    public void onPrescriptionAuthorSelectionChanged(List<FXUser> authors) {
        // Builds a new request holding only the chosen author ids, so paging starts from the first
        // page. It becomes paginatedRequest only if a load actually starts; while another load is
        // pending this selection is dropped.
        PaginatedPrescriptionRequest paginatedPrescriptionRequest = new PaginatedPrescriptionRequest();
        paginatedPrescriptionRequest.setAuthorIds(authors.stream().map(FXAbstractEntity::getId).toList());
        refreshPrescriptions(true, paginatedPrescriptionRequest);
    }

    @Override
    public void onSubmit(FXPrescription prescription) {
        FXPatient patient = getPatient();
        doAsync(
            () -> {
                injector.getInstance(PrescriptionService.class).updateRecipeVision(patient, prescription);
                return null;
            },
            response -> {
                // Only a vision explicitly set to FALSE shows the private-flag message; null or
                // TRUE closes the popup without it.
                if (Boolean.FALSE.equals(prescription.getVision())) {
                    dialogs.message(I18NUtility.getMessage("Configuration.prescription.visiflag.private.popup"), "", false, null);
                }
                activeControllerHelper.deactivateActiveController();
                activeControllerHelper.reset();
                refreshPrescriptions(true);
            },
            exception -> {
                // eHealth communication errors re-enable the view and go to listeners; any other
                // error goes to the inherited onFailure handler.
                if (exception instanceof EHealthCommunicationException communicationException) {
                    setViewDisable(false);
                    listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
                } else {
                    onFailure.response(exception);
                }
            });
    }

    /**
     * Medication popup callbacks that this screen ignores; of that popup's events, only cancel
     * changes any state here.
     */
    @Override
    public void onMedicationEntriesCreated(List<FXMedicationEntry> medicationEntries, boolean printChronicPainDocument) {

    }

    @Override
    public void onMedicationEntryUpdated(FXMedicationEntry medicationEntry) {

    }

    @Override
    public void onMedicationCancel() {
        // getMedicationPopupController creates the popup on first use with fromProposalScreen set
        // to true, so cancelling turns it back to false before deactivating.
        getMedicationPopupController().setFromProposalScreen(false);
        getMedicationPopupController().deactivate();
        activeControllerHelper.reset();
    }

    @Override
    public void onEHealthCommunicationException(EHealthCommunicationException exception) {
        listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void onMedicationStopSaved() {

    }

    @Override
    public void onCreatePrescriptions(List<FXMedicationEntry> medicationEntries, PrescriptionPreferenceType prescriptionPreferenceType) {

    }

    @Override
    public void onProposalsCreated(List<FXMedicationEntry> proposals) {

    }

    @Override
    public void onRead(FXPrescription prescription) {
        // Marks every feedback and the prescription itself as read before the update, so the saved
        // object carries the read state; the list is reloaded afterwards.
        prescription.getFeedbacks().forEach(feedback -> feedback.setUnread(false));
        prescription.setFeedbackUnread(false);
        doAsync(
            () -> injector.getInstance(PrescriptionService.class).update(prescription),
            fxPrescription -> refreshPrescriptions(true));
    }

    @Override
    public void onDownloadKmher(final File selectedDirectory, final FXPrescription prescription) {
        setViewDisable(true);
        // The names in the file name come from the current patient, not from the prescription.
        final FXPerson person = getPatient().getPerson();
        doAsync(() -> {
            byte[] kmehr = injector.getInstance(PrescriptionService.class).downloadKmehr(prescription);
            // The file name joins a translated label, the action date as yyyy-MM-dd, the patient's
            // first and last names and the current millisecond time, so repeated downloads of one
            // prescription get distinct names.
            String sb = I18NUtility.getMessage("csvparser.prescription") + "_" +
                DateTimeUtils.formatDate(prescription.getActionDate(), "yyyy-MM-dd") + "_" + person.getFirstName() + "_" + person.getLastName() + "_" + System.currentTimeMillis() +
                ".xml";
            final File file = new File(selectedDirectory, sb);
            FileUtils.writeByteArrayToFile(file, kmehr);
            // The bytes are written on the background thread; the success handler ignores them and
            // only re-enables the view.
            return kmehr;
        }, kmehr -> setViewDisable(false));
    }

    @Override
    public void onEdit() {
        FXPrescription prescription = prescriptionOverview.getSelectedPrescription();
        if (prescription != null) {
            // The popup is activated before it gets its model, and it receives a clone, so edits
            // leave the listed prescription untouched until a save triggers a reload.
            activeControllerHelper.activateController(editPrescriptionPopupController);
            editPrescriptionPopupController.setModel(prescription.clone());
        }
    }

    @Override
    public void onEditPopupSaved(final FXPrescription prescription) {
        // The saved prescription argument is not used; the reload brings the stored version into
        // the list.
        activeControllerHelper.deactivateActiveController();
        refreshPrescriptions(true);
    }

    @Override
    public void onEditPopupCancel() {
        activeControllerHelper.deactivateActiveController();
    }

    @Override
    public void onRequestMoreData() {
        // Patient, request, both lists and the status are captured when the call is made, so the
        // response is appended to the lists that existed when the page was requested.
        FXPatient patient = getPatient();
        PaginatedPrescriptionRequest paginatedRequest = getPaginatedRequest();
        List<FXPrescription> model = getPrescriptions();
        List<FXPrescription> filteredPrescriptions = getFilteredPrescriptions();
        PrescriptionStatusType selectedStatusType = getSelectedStatusType();

        doAsync(
            () -> injector.getInstance(PrescriptionService.class).findByPatient(patient, paginatedRequest),
            (response ->{
                // A response that arrives after the patient was cleared or changed, or after a newer
                // request replaced this one, is dropped.
                // updateWithResults moves the request to the next page and returns the new rows.
                if(getPatient() != null && getPatient() == patient && getPaginatedRequest() == paginatedRequest) {
                    List<FXPrescription> prescriptions = paginatedRequest.updateWithResults(response);
                    model.addAll(prescriptions);
                    List<FXPrescription> filtered = filterPrescriptions(selectedStatusType, prescriptions);
                    // without a status filter the filtered list is the model itself, which already got the new page
                    if (filteredPrescriptions != model) {
                        filteredPrescriptions.addAll(filtered);
                    }
                    if(isActive()){
                        // The view receives only the new filtered rows. If it still needs more,
                        // for example because a status filter left few visible rows, the method
                        // calls itself for the next page and repeats until the view is satisfied.
                        prescriptionOverview.addMoreData(filtered);
                        if (prescriptionOverview.needsMoreData()) {
                            onRequestMoreData();
                        }
                    }
                }
            }));
    }

    @Override
    public void onCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    protected FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if(patient != null) {
            setLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        if(isActive()) {
            prescriptionOverview.setPatient(patient);
        }
        editPrescriptionPopupController.setPatient(patient);
    }

    protected List<FXUser> getAuthors() {
        return authors;
    }

    protected void setAuthors(List<FXUser> authors) {
        // Stored every time but shown only while active; activate does not re-send the stored
        // authors but fetches them again.
        this.authors = authors;
        if (isActive()) {
            prescriptionOverview.setAuthors(authors);
        }
    }

    protected PaginatedPrescriptionRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    protected void setPaginatedRequest(PaginatedPrescriptionRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    protected void setExternalServiceSyncDto(ExternalServiceSyncDTO prescriptionSyncInfo) {
        // Not stored, so a value that arrives while inactive never reaches the view.
        if (isActive()) {
            prescriptionOverview.setPrescriptionSyncInfo(prescriptionSyncInfo);
        }
    }

    protected Language getLanguage() {
        return language;
    }

    protected void setLanguage(Language language) {
        // Both popups always follow the language; the view follows only while active, and activate
        // sets it explicitly.
        this.language = language;
        prescriptionNotificationPopUpController.setLanguage(language);
        prescriptionVisionPopupController.setLanguage(language);
        if (isActive()) {
            prescriptionOverview.setLanguage(language);
        }
    }

    private void refreshPrescriptions(final boolean mustRefresh) {
        // A new request restarts paging at the first page, while the author ids from the last
        // request are carried over.
        PaginatedPrescriptionRequest paginatedPrescriptionRequest = new PaginatedPrescriptionRequest();
        if(getPaginatedRequest() != null) {
            List<Long> authorIds = getPaginatedRequest().getAuthorIds();
            paginatedPrescriptionRequest.setAuthorIds(authorIds);
        }
        refreshPrescriptions(mustRefresh, paginatedPrescriptionRequest);
    }

    private void refreshPrescriptions(final boolean mustRefresh, PaginatedPrescriptionRequest paginatedPrescriptionRequest) {
        // OR-ing keeps a refresh asked for while inactive. For example, a call while inactive sets
        // the flag and returns; the next call while active clears it and starts a load, unless one
        // is already pending, in which case nothing starts.
        mustRefreshPrescriptions |= mustRefresh;
        // if not active we can safely ignore this call, once the controller is activated again, always call refresh.
        // no need to refresh when the refresh is already pending
        if (mustRefreshPrescriptions && isActive()) {
            mustRefreshPrescriptions = false;
            if (!isRefreshPending()) {
                setRefreshPending(true);
                doPrescriptionRefresh(paginatedPrescriptionRequest);
            }
        }
    }

    protected void fetchAuthors() {
        // Runs only while active, because the result is pushed straight to the view.
        if (isActive()) {
            doGetPrescriptionAuthors();
        }
    }

    protected void fetchPrescriptionSyncInfo() {
        if (isActive()) {
            doGetPrescriptionSyncInfo();
        }
    }

    private void doGetPrescriptionAuthors() {
        setViewDisable(true);
        doAsync(
                () -> injector.getInstance(UserService.class).findPrescribersByPatientId(getPatient().getId()),
                prescribers -> {
                    setViewDisable(false);
                    // A null or empty prescriber list leaves the previously set authors in place.
                    if (CollectionUtils.isNotEmpty(prescribers)) {
                        setAuthors(prescribers);
                    }
                });
    }

    private void doGetPrescriptionSyncInfo() {
        setViewDisable(true);
        doAsync(
                () -> injector.getInstance(ExternalServiceSyncService.class).findLatestByPatientIdAndSyncServiceType(getPatient().getId(), SyncServiceType.RECIPE_PRESCRIPTION_SYNC),
                externalServiceSyncDTO -> {
                    setViewDisable(false);
                    if (externalServiceSyncDTO != null) {
                        setExternalServiceSyncDto(externalServiceSyncDTO);
                    }
                });
    }

    private void doPrescriptionRefresh(PaginatedPrescriptionRequest paginatedRequest) {
        setViewDisable(true);
        // The request is stored before it is sent, so onRequestMoreData and later refreshes
        // continue from it.
        setPaginatedRequest(paginatedRequest);
        FXPatient patient = getPatient();
        doAsync(
            () -> injector.getInstance(PrescriptionService.class).findByPatient(patient, paginatedRequest),
            response -> {
                setViewDisable(false);
                // The pending flag is cleared even when the patient has meanwhile been cleared, so
                // later refreshes can start again.
                setRefreshPending(false);
                if (getPatient() != null && getPatient() != patient) {
                    refreshPrescriptions(true);
                } else if(getPatient() != null) {
                    // The first page replaces the whole list; if the view still wants rows,
                    // loading continues through onRequestMoreData.
                    List<FXPrescription> prescriptions = paginatedRequest.updateWithResults(response);
                    setPrescriptions(prescriptions);
                    if (prescriptionOverview.needsMoreData()) {
                        onRequestMoreData();
                    }
                }
            },
            exception -> {
                setRefreshPending(false);
                onFailure.response(exception);
            });
    }

    private List<FXPrescription> filterPrescriptions(PrescriptionStatusType prescriptionStatusType, List<FXPrescription> prescriptions) {
        // Returns the input list itself when no status is set or the list is empty or null, and a
        // new list otherwise. For example, COLLECTED over two rows with statuses COLLECTED and
        // EXPIRED returns a new one-row list; onRequestMoreData relies on this identity
        // difference.
        if (prescriptionStatusType != null && CollectionUtils.isNotEmpty(prescriptions)) {
            return prescriptions.stream().filter(prescription -> prescriptionStatusType == prescription.getRecipeStatus()).collect(Collectors.toList());
        } else {
            return prescriptions;
        }
    }

    private List<FXPrescription> getFilteredPrescriptions() {
        return filteredPrescriptions;
    }

    protected void setFilteredPrescriptions(List<FXPrescription> filteredPrescriptions) {
        this.filteredPrescriptions = filteredPrescriptions;
        // While inactive only the field changes; the view is refilled by the refresh that activate
        // starts.
        if(isActive()){
            prescriptionOverview.setModel(filteredPrescriptions);
        }
    }

    private boolean isRefreshPending() {
        return refreshPending;
    }

    private void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    private PrescriptionStatusType getSelectedStatusType() {
        return selectedStatusType;
    }

    private void setSelectedStatusType(PrescriptionStatusType selectedStatusType) {
        this.selectedStatusType = selectedStatusType;
    }

    private MedicationPopupController getMedicationPopupController() {
        // Created lazily through the injector on first use, registered as listener exactly once,
        // starting with fromProposalScreen true, and reused afterwards.
        if (medicationPopupController == null) {
            final MedicationPopupController popupController = injector.getInstance(MedicationPopupController.class);
            popupController.addListener(this);
            popupController.setFromProposalScreen(true);
            medicationPopupController = popupController;
        }
        return medicationPopupController;
    }
}

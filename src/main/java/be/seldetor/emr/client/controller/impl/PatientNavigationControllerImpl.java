/*
 * Keeps the set of open patient records, one PatientRecordController per patient in the children
 * map, with exactly one of them active and receiving view, shortcut and substitution-contact
 * calls. Opening runs through setPatient, switchActivePatientController and activatePatient, which
 * create or reuse a child controller and activate it only while this controller is itself active.
 * Closing takes several steps, some of them asynchronous: onPatientCloseRequested may first show a
 * medication scheme preview, a confirmation dialog or a Sumehr export. It then reaches
 * closePatientByActionSource and closePatientRecordAndCheckForNextPatient. The fields
 * closeApplicationRequested, patientsToClose, closePatientRequest and pendingClosePatientRequests
 * carry state across these steps, so that closing the application or a list of patients goes one
 * patient at a time.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.CreateExportPatientRecordController;
import be.seldetor.emr.client.controller.ExportVisualisationController;
import be.seldetor.emr.client.controller.ExportVisualisationControllerListener;
import be.seldetor.emr.client.controller.PatientNavigationController;
import be.seldetor.emr.client.controller.PatientNavigationControllerListener;
import be.seldetor.emr.client.controller.PatientRecordController;
import be.seldetor.emr.client.controller.PatientRecordControllerListener;
import be.seldetor.emr.client.controller.VitalinkMedicationSchemeVisualisationController;
import be.seldetor.emr.client.controller.VitalinkMedicationSchemeVisualisationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ImportExportEntryService;
import be.seldetor.emr.client.service.offline.PatientServiceOffline;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PatientNavigationView;
import be.seldetor.emr.client.view.PatientNavigationViewListener;
import be.seldetor.emr.client.view.javafx.FXAIAssistantBrowserContext;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXConflictData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXTask;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.Validate;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registers itself as listener on the view, the export visualisation controller, the Vitalink
 * controller and every child record controller, so callbacks from all of them land in this one
 * object.
 */
public class PatientNavigationControllerImpl extends ControllerWithListenersImpl<PatientNavigationControllerListener> implements PatientNavigationController, ShortcutHandler,
        PatientNavigationViewListener, PatientRecordControllerListener, ExportVisualisationControllerListener,
        VitalinkMedicationSchemeVisualisationControllerListener {

    protected static final Logger LOG = LogManager.getLogger(PatientNavigationControllerImpl.class);

    /**
     * Built once and checked in canExport: automatic Sumehr export on close needs read rights on
     * the medical export module.
     */
    protected static final AccessAttributes MEDICAL_EXPORT_READ = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_EXPORT).crudTypes(CRUDType.READ).build();

    protected final PatientNavigationView patientNavigationView;
    /**
     * Insertion order matters: when closing the application, the next patient is taken from the
     * iterator, so records close from the earliest opened onwards. Lookups rely on FXPatient
     * equality, and the size is compared with the configured maximum of open records.
     */
    protected final Map<FXPatient, PatientRecordController> children = new LinkedHashMap<>();
    protected final ExportVisualisationController exportVisualisationController;
    protected final VitalinkMedicationSchemeVisualisationController vitalinkMedicationSchemeVisualisationController;
    protected final CreateExportPatientRecordController createExportPatientRecordController;
    protected final SumehrExportBehaviourHelper sumehrExportBehaviourHelper;
    protected final AccessManager accessManager;
    protected final ActiveControllerHelper activeControllerHelper;
    /**
     * Holds the ActionSource of a close that was put on hold to show the medication scheme
     * preview, so that the close can resume with the same source once the preview is exported or
     * cancelled.
     */
    private final Map<FXPatient, ActionSource> pendingClosePatientRequests = new HashMap<>();
    private final FXAIAssistantBrowserContext aiAssistantBrowserContext;
    /**
     * Set together with activePatientController in activatePatient and cleared together with it in
     * closePatientRecord.
     */
    private FXPatient activePatient;
    private PatientRecordController activePatientController;
    /**
     * Set by processApplicationClose; while true, every finished close starts the close of the
     * next open record. Any cancelled step resets it to false.
     */
    private boolean closeApplicationRequested;
    /**
     * Filled by closePatients; the closed patient is removed from this same list after each close,
     * so the list handed in must support remove.
     */
    private List<FXPatient> patientsToClose;
    /**
     * A close put on hold while listeners save a substitution contact;
     * continueSubstitutionContactSaved resumes it or drops it.
     */
    private Pair<FXPatient, ActionSource> closePatientRequest;

    @Inject
    public PatientNavigationControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final PatientNavigationView patientNavigationView,
            final ExportVisualisationController exportVisualisationController,
            final CreateExportPatientRecordController createExportPatientRecordController,
            final AccessManager accessManager, final SumehrExportBehaviourHelper sumehrExportBehaviourHelper,
            final VitalinkMedicationSchemeVisualisationController vitalinkMedicationSchemeVisualisationController,
            final FXAIAssistantBrowserContext aiAssistantBrowserContext) {
        super(injector, context, dialogs, patientNavigationView);
        this.patientNavigationView = patientNavigationView;
        this.exportVisualisationController = exportVisualisationController;
        this.accessManager = accessManager;
        this.sumehrExportBehaviourHelper = sumehrExportBehaviourHelper;
        this.aiAssistantBrowserContext = aiAssistantBrowserContext;
        // Registering here routes the preview's export, ignore and cancel results back into the
        // close flow.
        this.exportVisualisationController.addListener(this);

        this.createExportPatientRecordController = createExportPatientRecordController;

        this.vitalinkMedicationSchemeVisualisationController = vitalinkMedicationSchemeVisualisationController;
        this.vitalinkMedicationSchemeVisualisationController.addListener(this);

        // The helper tracks which sub-controller, such as the export or medication preview, is
        // shown on top of the patient records.
        this.activeControllerHelper = new ActiveControllerHelper(this);
    }

    @Override
    public void onPatientSelected(final FXPatient patient) {
        UserActionLogger.logActionOn(patient);
        // Does nothing when the selected patient's controller is already the active one.
        switchActivePatientController(patient);
    }

    @Override
    public void updateOpenedPatientsHomeLinks(final FXPatient patient) {
        // Every open record except the updated patient is asked to refresh its home links, so the
        // other records show the change.
        for (final FXPatient openedPatient : this.children.keySet()) {
            if (!openedPatient.equals(patient)) {
                final PatientRecordController patientRecordController = this.children.get(openedPatient);
                patientRecordController.updateOpenedPatientHomeLinks(openedPatient);
            }
        }
    }

    @Override
    public void onPatientRemoved(final FXPatient patient) {
        PatientRecordController patientRecordController = this.children.get(patient);
        if (patientRecordController != null) {
            syncExportSumehr(patient);
        }
    }

    @Override
    public void onPatientIgnored(final FXPatient patient) {
        // The patient is taken off the export preview, and the record then closes without
        // exporting.
        this.exportVisualisationController.setPatient(null, null, true);
        deactiveCurrentActiveController();
        closePatientRecordAndCheckForNextPatient(patient);
    }

    @Override
    public void onCancel(final FXPatient patient) {
        deactiveCurrentActiveController();
        closePatientRecordAndCheckForNextPatient(patient);
    }

    @Override
    public void onStartPatientExporting(final FXPatient patient, final FXExportPatientRecordsRequest exportPatientRecordsRequest) {
        // Read on the calling thread before the background task starts, so the task does not touch
        // the context itself.
        final String helenaId = this.context.getHelenaIdFor(patient);

        // Both success and failure close the record and move on to the next patient, so a failed
        // export never stops an application close or list close halfway.
        doAsync(() -> {
            this.sumehrExportBehaviourHelper.exportSumehr(patient, exportPatientRecordsRequest, this.patientNavigationView, helenaId);
            return null;
        }, response -> {
            deactiveCurrentActiveController();
            closePatientRecordAndCheckForNextPatient(patient);
        }, exception -> {
            // eHealth communication failures are also passed on to listeners; all other failures
            // are only logged.
            if (exception instanceof EHealthCommunicationException communicationException) {
                this.listeners.forEach(l -> l.onEHealthCommunicationException(communicationException));
            }
            LOG.warn("Failed to export patient [{}]", patient, exception);
            deactiveCurrentActiveController();
            closePatientRecordAndCheckForNextPatient(patient);
        });
    }

    @Override
    public void onPatientMedicationSchemeExported(final FXPatient patient) {
        deactiveCurrentActiveController();
        final PatientRecordController patientRecordController = this.children.get(patient);
        // Clearing the medication dirty flag first stops the repeated onPatientCloseRequested call
        // from opening the preview again, which would loop.
        patientRecordController.resetMedicationChanged();
        ActionSource actionSource = getPendingClosePatientRequests().remove(patient);
        onPatientCloseRequested(patient, actionSource);
    }

    @Override
    public void onPatientMedicationSchemeCancel(final FXPatient patient) {
        deactiveCurrentActiveController();
        final ActionSource actionSource = getPendingClosePatientRequests().remove(patient);
        // Cancelling the preview counts as cancelling the close: the CANCEL result keeps the
        // record open and clears closeApplicationRequested.
        doPatientCloseRequested(patient, actionSource, Dialogs.DialogResult.CANCEL);
    }

    @Override
    public void activate() {
        super.activate();

        // The view gets the open patients and the active one before it is attached and starts
        // sending events here.
        this.patientNavigationView.setOpenPatients(getOpenPatients(), getActivePatient());

        this.patientNavigationView.addListener(this);
        this.patientNavigationView.attach();

        // Restores the active record and whatever sub-controller the helper was showing when this
        // controller was last deactivated.
        activateActivePatient();
        getActiveControllerHelper().activateActiveController();
    }

    @Override
    public void deactivate() {
        // Undoes activate in reverse order; the view's patient list is set to null only after it
        // has been detached.
        getActiveControllerHelper().deactivateActiveController();
        deactivateActivePatient();

        this.patientNavigationView.detach();
        this.patientNavigationView.removeListener(this);
        this.patientNavigationView.setOpenPatients(null, null);

        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // A patient who is already open can always be reopened; a new one only while the
        // configured maximum has not been reached.
        if (canPatientOpen(patient)) {
            // preload the address book entries of the patient
            doAsync(() -> injector.getInstance(AddressService.class).getPatientAddressBookEntries(patient));
            if (isActive()) {
                this.patientNavigationView.setPatient(patient);
            }
            switchActivePatientController(patient);
        } else {
            // When refused, nothing is opened and listeners are told instead.
            this.listeners.forEach(l -> l.onMaximumPatientsReached(patient));
        }
    }

    @Override
    public boolean canPatientOpen(final FXPatient patient) {
        // Example: with a maximum of 3 and 3 records open, reopening one of those 3 returns true
        // and any other patient returns false.
        return this.children.containsKey(patient) || !checkMaximumOpenPatientsReached();
    }

    @Override
    public void onPatientSummaryClosed() {
        // With no active patient, the summary close button does nothing.
        if (getActivePatient() != null) {
            onPatientCloseRequested(getActivePatient(), ActionSource.SUMMARY_CLOSE_BUTTON);
        }
    }

    @Override
    public void onPatientCloseFromRecordPane(final FXPatient patient) {
        onPatientCloseRequested(patient, ActionSource.RECORD_PANE_BUTTON);
    }

    @Override
    public void onPatientCloseFromRecordBar(final FXPatient patient) {
        onPatientCloseRequested(patient, ActionSource.RECORD_BAR_BUTTON);
    }

    /**
     * Three ways to close, tried in order. First, online, with a medication export preference,
     * changed medication and a medical role, the close is put on hold and the Vitalink preview is
     * shown. Second, a record with no changes closes straight away. Third, changed records ask for
     * confirmation first. Patients without an open record are ignored.
     */
    public void onPatientCloseRequested(final FXPatient patient, final ActionSource source) {
        if (this.children.containsKey(patient)) {
            final PatientRecordController patientRecordController = this.children.get(patient);

            if (this.context.isOnline() && PatientExportPreferenceHelper.shouldExportMedication(patient) && patientRecordController.isMedicationDirty()
                    && this.context.hasMedicalRole()) {
                // Stored before the preview is shown, because onPatientMedicationSchemeExported
                // and onPatientMedicationSchemeCancel read it back to resume.
                getPendingClosePatientRequests().put(patient, source);
                syncExportMedicationSchemePreview(patient);
            } else if (!patientRecordController.isDirty()) {
                doPatientCloseRequested(patient, source, Dialogs.DialogResult.OK);
            } else {
                this.dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
                        I18NUtility.getMessage("application.popup.close.confirm.title"), true,
                        dialogResult -> doPatientCloseRequested(patient, source, dialogResult));
            }
        }
    }

    @Override
    public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
        this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
    }

    @Override
    public void processApplicationClose() {
        // Starts a chain with the active patient; closePatientRecordAndCheckForNextPatient then
        // closes the remaining records one after another. With no records open, listeners are told
        // at once.
        if (this.children.size() > 0) {
            setCloseApplicationRequested(true);
            onPatientClosedFromApplication(getActivePatient());
        } else {
            this.listeners.forEach(PatientNavigationControllerListener::onCloseApplicationProcessed);
        }
    }

    @Override
    public boolean checkForOpenedPatients(final FXPatient firstPatient, final FXPatient secondPatient) {
        // Returns true only when neither patient is open, and always true when no records are
        // open. Example: with A open, the pair (A, B) gives false and (B, C) gives true.
        if (this.children.size() > 0) {
            final Set<FXPatient> patients = this.children.keySet();
            return !(patients.contains(firstPatient) || patients.contains(secondPatient));
        }
        return true;
    }

    @Override
    public void onChangeActivePatient(final FXPatient nextPatient) {
        this.listeners.forEach(l -> l.onChangeActivePatient(nextPatient));
    }

    @Override
    public void onOperationPerformedInOfflineMode() {
        // not handled by this controller
    }

    @Override
    public void onSimilarAddressPatientSelected(final FXPatient patient) {
        this.listeners.forEach(l -> l.onSimilarAddressPatientSelected(patient));
    }

    @Override
    public void breakTheGlass() {
        // Only the active record is affected; with no active patient the get returns null and
        // nothing happens.
        final PatientRecordController patientRecordController = this.children.get(getActivePatient());
        if (patientRecordController != null) {
            patientRecordController.breakTheGlass();
        }
    }

    @Override
    public void openPrivacyManagement() {
        final PatientRecordController patientRecordController = this.children.get(getActivePatient());
        if (patientRecordController != null) {
            patientRecordController.openPrivacyManagement();
        }
    }

    @Override
    public void onPatientUpdated(final FXPatient patient) {
        updateOpenedPatientsHomeLinks(patient);
    }

    @Override
    public void onPrintOverview() {
        // Shortcuts reach the active record only if its controller also handles shortcuts; a null
        // controller fails the instanceof test, so with no active patient the key is ignored.
        if (getActivePatientController() instanceof ShortcutHandler shortcutHandler) {
            shortcutHandler.onPrintOverview();
        }
    }

    @Override
    public void onEditShortcutPressed() {
        if (getActivePatientController() instanceof ShortcutHandler shortcutHandler) {
            shortcutHandler.onEditShortcutPressed();
        }
    }

    @Override
    public void onRefresh() {
        if (getActivePatientController() instanceof ShortcutHandler shortcutHandler) {
            shortcutHandler.onRefresh();
        }
    }

    @Override
    public void onSaveShortCutPressed() {
        if (getActivePatientController() instanceof ShortcutHandler shortcutHandler) {
            shortcutHandler.onSaveShortCutPressed();
        }
    }

    @Override
    public void onDeleteShortcutPressed() {
        if (getActivePatientController() instanceof ShortcutHandler shortcutHandler) {
            shortcutHandler.onDeleteShortcutPressed();
        }
    }

    @Override
    public void doRefreshClientConfigurationData(final FXClientConfigurationData clientConfigurationData) {
        // Forwarded only to the active record; other open records are not refreshed here.
        if (getActivePatientController() != null) {
            getActivePatientController().doRefreshClientConfigurationData(clientConfigurationData);
        }
    }

    @Override
    public void onConflicts(final List<FXConflictData> conflictData) {
        // Runs in the background because each conflict patient is looked up by INSS through the
        // offline service. That lookup returns the stored patient, which is the object used as key
        // in children.
        doAsync(() -> {

            // A local set, separate from the patientsToClose field; using a set means a patient
            // with several conflicts is closed once.
            final Set<FXPatient> patientsToClose = new HashSet<>();
            for (final FXConflictData conflict : conflictData) {
                final FXPatient conflictPatient = conflict.getPatient();
                // Conflicts without a patient are skipped, as are patients whose record is not
                // open.
                if (conflictPatient != null) {
                    final FXPatient patient = this.injector.getInstance(PatientServiceOffline.class)
                            .findByINSS(conflictPatient.getPerson().getInss());

                    patientsToClose.add(patient);
                }
            }

            return patientsToClose;

        }, patientsToClose -> {
            patientsToClose.removeIf(p -> !this.children.containsKey(p));
            if (!patientsToClose.isEmpty()) {
                // One dialog covers all affected patients; on OK each one closes through the
                // CONFLICTS path, which skips the save and export checks.
                this.dialogs.message(I18NUtility.getMessage("error.conflict.closerecord"), "", false,
                        confirmationResponse -> {
                            if (confirmationResponse == Dialogs.DialogResult.OK) {
                                for (final FXPatient patient : patientsToClose) {
                                    closePatientByActionSource(patient, ActionSource.CONFLICTS);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public boolean checkMaximumOpenPatientsReached() {
        // The limit comes from a different property in the main context than in a substitution
        // context and defaults to 1. Example: with the property absent, one open record already
        // reaches the maximum.
        final String maximumOpenPatientsKey = this.context.isMainLocalContext() ? "patient.records.maximum" : "patient.records.maximum.substitution";
        return this.children.size() >= Configuration.getIntegerProperty(maximumOpenPatientsKey, 1);
    }

    @Override
    public void onEditMedicationScheme(final FXMedicationEntry data, final FXPatient patient) {
        // The preview sub-controller is closed and the patient shown in the view, then the
        // controller that is active at that moment is asked to edit the entry.
        deactiveCurrentActiveController();
        if (isActive()) {
            this.patientNavigationView.setPatient(patient);
        }
        getActivePatientController().editMedication(data);
    }

    @Override
    public void open(final FXTask task) {
        // Switching first makes sure the task opens in the task patient's own record.
        switchActivePatientController(task.getPatient());
        getActivePatientController().open(task);
    }

    @Override
    public void onOpenPatientRecord(final FXPatient patient) {
        this.listeners.forEach(l -> l.onOpenPatientRecord(patient));
    }

    @Override
    public void openDeliberationContact(final FXTask task) {
        switchActivePatientController(task.getPatient());
        getActivePatientController().openDeliberationContact(task);
    }

    @Override
    public void openFromAgenda(final FXPatient patient) {
        switchActivePatientController(patient);
        getActivePatientController().openFromAgenda();
    }

    @Override
    public void notifyTarificationOpened() {
        // All open records are told, not only the active one.
        for (PatientRecordController patientRecordController : this.children.values()) {
            patientRecordController.notifyTarificationOpened();
        }
    }

    @Override
    public void notifyAgendaOpened() {
        for (PatientRecordController patientRecordController : this.children.values()) {
            patientRecordController.notifyAgendaOpened();
        }
    }

    @Override
    public void setTarifPlusSyncNeeded(final boolean tarifPlusSyncNeeded) {
        // Only physiotherapy record controllers take this flag; the others are skipped.
        this.children.values().stream()
                .filter(PhysioPatientRecordControllerImpl.class::isInstance)
                .map(PhysioPatientRecordControllerImpl.class::cast)
                .forEach(physioPatientRecordController -> physioPatientRecordController.setTarifPlusSyncNeeded(tarifPlusSyncNeeded));
    }

    @Override
    public void onOpenTarifPlusPatientOverview(final FXPatient patient) {
        this.listeners.forEach(l -> l.onOpenTarifPlusPatientOverview(patient));
    }

    @Override
    public void closePatients(final List<FXPatient> patientsToClose) {
        // Only the first patient is closed here; each later one is started from
        // closePatientRecordAndCheckForNextPatient. A null or empty list is stored but closes
        // nothing.
        setPatientsToClose(patientsToClose);
        if (CollectionUtils.isNotEmpty(patientsToClose)) {
            closePatientByActionSource(patientsToClose.get(0), ActionSource.CLOSE_RECORD_POPUP);
        }
    }

    @Override
    public Set<FXPatient> getOpenPatients() {
        // Returns the key set of children, a live view that follows later opens and closes.
        return this.children.keySet();
    }

    @Override
    public void reloadPatientRecordItems(final List<? extends FXPatientRecordItem> patientRecordItems) {
        // Items for patients without an open record are ignored.
        for (FXPatientRecordItem patientRecordItem : patientRecordItems) {
            if (this.children.containsKey(patientRecordItem.getPatient())) {
                PatientRecordController patientRecordController = this.children.get(patientRecordItem.getPatient());
                patientRecordController.reloadPatientRecord(patientRecordItem);
            }
        }
    }

    @Override
    public void hideDeliberationContact(final FXPatient patient) {
        if (this.children.containsKey(patient)) {
            PatientRecordController patientRecordController = this.children.get(patient);
            patientRecordController.hideDeliberationContact();
        }
    }

    @Override
    public void onNewSubstitutionContact(final FXPatient patient, final ContactType contactType) {
        this.listeners.forEach(l -> l.onNewSubstitutionContact(patient, contactType));
    }

    @Override
    public void onEditSubstitutionContact(final FXPatient patient) {
        this.listeners.forEach(l -> l.onEditSubstitutionContact(patient));
    }

    @Override
    public void continueNewSubstitutionContact(final ContactType contactType) {
        // Validate.notNull throws with this message when no record is active, and otherwise
        // returns the controller for the call.
        Validate.notNull(getActivePatientController(), "Active patient controller must not be null").continueNewSubstitutionContact(contactType);
    }

    @Override
    public void continueEditSubstitutionContact() {
        Validate.notNull(getActivePatientController(), "Active patient controller must not be null").continueEditSubstitutionContact();
    }

    @Override
    public void cancelNewSubstitutionContact() {
        Validate.notNull(getActivePatientController(), "Active patient controller must not be null").cancelNewSubstitutionContact();
    }

    @Override
    public void onOpenOwnPatient(final FXPatient patient) {
        this.listeners.forEach(l -> l.onOpenOwnPatient(patient));
    }

    @Override
    public void onSubstitutionContactSaved(final FXContact contact, final boolean withTarifPlusEFact, final boolean withTarifPlusPatient) {
        this.listeners.forEach(l -> l.onSubstitutionContactSaved(contact, withTarifPlusEFact, withTarifPlusPatient));
    }

    @Override
    public void onTaskFinished() {
        this.listeners.forEach(l -> l.onTaskFinished());
    }

    @Override
    public void onOpenTarifPlusCounterCorrection(final FXPatient patient, final FXPhysioApproach physioApproach) {
        this.listeners.forEach(l -> l.onOpenTarifPlusCounterCorrection(patient, physioApproach));
    }

    @Override
    public void onOpenTarifPlusSessionOverview(final FXPatient patient, final FXPhysioPrescription physioPrescription) {
        this.listeners.forEach(l -> l.onOpenTarifPlusSessionOverview(patient, physioPrescription));
    }

    @Override
    public void onOpenTarifPlusSessionOverview(final FXPatient patient, final FXPhysioApproach physioApproach) {
        this.listeners.forEach(l -> l.onOpenTarifPlusSessionOverview(patient, physioApproach));
    }

    @Override
    public void onOpenTarifPlusStatistics(final FXPatient patient) {
        this.listeners.forEach(l -> l.onOpenTarifPlusStatistics(patient));
    }

    @Override
    public void onOpenTarificationToReceive(final FXPatient patient) {
        this.listeners.forEach(l -> l.onOpenTarificationToReceive(patient));
    }

    @Override
    public void onLoadTarificationApplicationSession() {
        this.listeners.forEach(l -> l.onLoadTarificationApplicationSession());
    }

    @Override
    public void onOpenProposal(final FXPatient patient, final Boolean internal) {
        this.listeners.forEach(l -> l.onOpenProposal(patient, internal));
    }

    @Override
    public void continueSubstitutionContactSaved(final FXContact contact, final boolean cancel) {
        // If a close was put on hold to save a substitution contact, this resumes it: a cancel
        // drops the close and stops any application close, otherwise the patient closes with the
        // stored source. Without a paused close, the call goes to the active record.
        Pair<FXPatient, ActionSource> closePatientRequest = getClosePatientRequest();
        if (closePatientRequest != null) {
            setClosePatientRequest(null);
            if (cancel) {
                setCloseApplicationRequested(false);
            } else {
                closePatientByActionSource(closePatientRequest.getKey(), closePatientRequest.getValue());
            }
        } else {
            Validate.notNull(getActivePatientController(), "Active patient controller must not be null").continueSubstitutionContactSaved(contact, cancel);
        }
    }

    @Override
    public void notifyContactsChanged(final FXPatient patient) {
        // Only the patient's own record is notified, and only if it is open.
        PatientRecordController patientRecordController = this.children.get(patient);
        if (patientRecordController != null) {
            patientRecordController.notifyContactsChanged();
        }
    }

    @Override
    public void reloadHealthApproaches() {
        // Every open record reloads, not only the active one.
        this.children.values().forEach(PatientRecordController::reloadHealthApproaches);
    }

    @Override
    public void onRequestLoadRevisionData() {
        getActivePatientController().onRequestReloadRevisionData();
    }

    /**
     * The view is updated first and the record then removed. After that the two close chains move
     * on: during an application close, the first remaining record in opening order is closed next,
     * or listeners learn the application close is done. For a list close, the closed patient is
     * removed from the list and the next one closed, or listeners are told once the list is empty.
     */
    protected void closePatientRecordAndCheckForNextPatient(final FXPatient patient) {
        if (isActive()) {
            this.patientNavigationView.removePatient(patient);
            this.patientNavigationView.modifyRecordPaneOnPatientClosed(patient);
        }
        closePatientRecord(patient);
        if (isCloseApplicationRequested()) {
            if (!this.children.isEmpty()) {
                final FXPatient nextPatient = this.children.keySet().iterator().next();
                onPatientClosedFromApplication(nextPatient);
            } else {
                this.listeners.forEach(PatientNavigationControllerListener::onCloseApplicationProcessed);
            }
        }

        final List<FXPatient> patientsToClose = getPatientsToClose();
        if (CollectionUtils.isNotEmpty(patientsToClose)) {
            // The list is left empty rather than null, so later closes skip this block because
            // isNotEmpty is false.
            patientsToClose.remove(patient);
            if (!patientsToClose.isEmpty()) {
                closePatientByActionSource(patientsToClose.get(0), ActionSource.CLOSE_RECORD_POPUP);
            } else {
                this.listeners.forEach(PatientNavigationControllerListener::onOpenPatientsClosed);
            }
        }
    }

    /**
     * If the closed record is the active one, it is deactivated and the active fields cleared
     * before its controller loses its patient. The patient's context data is then cleared, and
     * listeners are told when the last record has gone.
     */
    protected void closePatientRecord(final FXPatient patient) {
        final PatientRecordController patientRecordController = this.children.get(patient);
        if (patientRecordController != null) {
            LOG.info("Closing record of patient [{}]", patient);

            if (getActivePatientController() == patientRecordController) {
                setActivePatient(null);
                // deactivateActivePatient still sees the old controller here, because the
                // controller field is only cleared on the next line.
                deactivateActivePatient();
                setActivePatientController(null);
            }

            patientRecordController.setPatient(null);
            this.children.remove(patient);

            this.context.clearPatientContext(patient);
            LOG.info("Finished closing of record of patient [{}]", patient);
            if (this.children.isEmpty()) {
                this.listeners.forEach(PatientNavigationControllerListener::onAllPatientRecordClosed);
            }
        }
    }

    protected ActiveControllerHelper getActiveControllerHelper() {
        return this.activeControllerHelper;
    }

    protected PatientRecordController getActivePatientController() {
        return this.activePatientController;
    }

    protected void setActivePatientController(final PatientRecordController activePatientController) {
        this.activePatientController = activePatientController;
    }

    protected FXPatient getActivePatient() {
        return this.activePatient;
    }

    protected void setActivePatient(final FXPatient activePatient) {
        this.activePatient = activePatient;
    }

    protected boolean isCloseApplicationRequested() {
        return this.closeApplicationRequested;
    }

    protected void setCloseApplicationRequested(final boolean closeApplicationRequested) {
        this.closeApplicationRequested = closeApplicationRequested;
    }

    protected List<FXPatient> getPatientsToClose() {
        return this.patientsToClose;
    }

    protected void setPatientsToClose(final List<FXPatient> patientsToClose) {
        this.patientsToClose = patientsToClose;
    }

    protected Pair<FXPatient, ActionSource> getClosePatientRequest() {
        return this.closePatientRequest;
    }

    protected void setClosePatientRequest(final Pair<FXPatient, ActionSource> closePatientRequest) {
        this.closePatientRequest = closePatientRequest;
    }

    protected Map<FXPatient, ActionSource> getPendingClosePatientRequests() {
        return this.pendingClosePatientRequests;
    }

    private void syncExportMedicationSchemePreview(final FXPatient patient) {
        // The patient is set before the helper activates the preview; its result comes back
        // through onPatientMedicationSchemeExported or onPatientMedicationSchemeCancel.
        this.vitalinkMedicationSchemeVisualisationController.setPatient(patient);
        getActiveControllerHelper().activateController(this.vitalinkMedicationSchemeVisualisationController);
    }

    private void syncExportSumehr(final FXPatient patient) {
        // Exports are considered only when the patient context marks the export dirty, the user is
        // not an assistant and canExport holds; otherwise the record closes at once.
        if (this.context.getPatientContext(patient).isDirtyExport() && !this.context.isAssistant() && canExport(patient)) {

            doAsync(() -> this.injector.getInstance(ImportExportEntryService.class)
                    .findLatest(patient, DocumentType.SUMEHR_V2, ImportExportEntryDirection.EXPORT), importExportEntry -> {
                        // A recent Sumehr export that is not out of date means nothing is
                        // exported, and the record just closes.
                        if (importExportEntry != null && !importExportEntry.getOutOfDate()) {
                            closePatientRecordAndCheckForNextPatient(patient);
                        } else if (PatientExportPreferenceHelper.getExportPreferenceType(patient,
                                ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS) != ExportPreferenceType.EXPORT_WITH_PREVIEW
                                && PatientExportPreferenceHelper.getExportPreferenceType(patient, ExportPreferenceSourceType.SUMEHR,
                                        ExportPreferenceDestinationType.HELENA) != ExportPreferenceType.EXPORT_WITH_PREVIEW) {
                            // When neither hubs nor Helena asks for a preview, a full SUMEHR_V2
                            // export runs without asking, and the record closes after it finishes
                            // or fails.
                            final FXExportPatientRecordsRequest exportPatientRecordsRequest = new FXExportPatientRecordsRequest();
                            exportPatientRecordsRequest.setFullExport(true);
                            exportPatientRecordsRequest.setPatientExportType(DocumentType.SUMEHR_V2);
                            onStartPatientExporting(patient, exportPatientRecordsRequest);
                        } else {
                            // Otherwise the preview is shown; the user's choice comes back through
                            // onStartPatientExporting, onPatientIgnored or onCancel, and each of
                            // those closes the record.
                            getActiveControllerHelper().activateController(this.exportVisualisationController);
                            this.exportVisualisationController.setPatient(patient, DocumentType.SUMEHR_V2, true);
                            this.exportVisualisationController.showLastRecordButtons();
                        }
                    });
        } else {
            closePatientRecordAndCheckForNextPatient(patient);
        }
    }

    private boolean canExport(final FXPatient patient) {
        // All of these must hold: online, eHealth preconditions met, at least one of hubs or
        // Helena set to export Sumehr, and read access to medical export.
        return this.context.isOnline() && this.context.checkEHealthPreconditionsWithoutException()
                && (PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS)
                        || PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA))
                && accessManager.hasAccess(MEDICAL_EXPORT_READ);
    }

    private void deactiveCurrentActiveController() {
        final ActiveControllerHelper activeControllerHelper = getActiveControllerHelper();
        // Resetting after deactivating makes the helper forget the sub-controller, so a later
        // activate does not show it again.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    private void activateActivePatient() {
        // Activates without checking isActive first, unlike deactivateActivePatient below.
        if (getActivePatientController() != null) {
            getActivePatientController().activate();
        }
    }

    private void deactivateActivePatient() {
        // Checking isActive avoids deactivating a record that is already inactive.
        if (getActivePatientController() != null && getActivePatientController().isActive()) {
            getActivePatientController().deactivate();
        }
    }

    private void activatePatient(final FXPatient patient) {
        setActivePatient(patient);

        // The first open of a patient gets a new controller from the injector; it receives its
        // patient and this listener only then, so the listener is added once per record.
        if (!this.children.containsKey(patient)) {
            final PatientRecordController patientRecordController = this.injector.getInstance(PatientRecordController.class);
            this.children.put(patient, patientRecordController);

            setActivePatientController(patientRecordController);
            getActivePatientController().setPatient(patient);
            getActivePatientController().addListener(this);
        } else {
            setActivePatientController(this.children.get(patient));
        }

        // While this controller is inactive, the record is only selected; activate() starts it
        // later.
        if (isActive()) {
            getActivePatientController().activate();
        }

        // Listeners are told about the new active patient whether the record was created or
        // reused.
        onChangeActivePatient(getActivePatient());
    }

    private void onPatientClosedFromApplication(final FXPatient patient) {
        onPatientCloseRequested(patient, ActionSource.APPLICATION_CLOSE_BUTTON);
    }

    private void doPatientCloseRequested(final FXPatient patient, final ActionSource source, final Dialogs.DialogResult dialogResult) {
        // OK goes on with the close. Any other result cancels it: the record stays open and any
        // application close stops.
        if (dialogResult == Dialogs.DialogResult.OK) {
            FXContact currentContact = patient.getCurrentContact();
            // In a substitution context, a current contact that is not transient must be saved
            // first: the close is put on hold and listeners are asked to save it, with both flags
            // false. It resumes in continueSubstitutionContactSaved.
            if (!this.context.isMainLocalContext() && currentContact != null && !currentContact.isTransient()) {
                setClosePatientRequest(new Pair<>(patient, source));
                onSubstitutionContactSaved(currentContact, false, false);
            } else {
                closePatientByActionSource(patient, source);
            }
        } else {
            setCloseApplicationRequested(false);
        }
    }

    private void closePatientByActionSource(final FXPatient patient, final ActionSource type) {
        // Done for every source: the patient's current contact is cleared and any AI assistant
        // streaming for the patient's resource id is reset.
        patient.setCurrentContact(null);
        this.aiAssistantBrowserContext.resetStreamingForPatientId(patient.getResourceId());
        switch (type) {
        // These sources go through onPatientRemoved, so the Sumehr export check runs before the
        // record closes.
        case CLOSE_RECORD_POPUP, APPLICATION_CLOSE_BUTTON, SUMMARY_CLOSE_BUTTON, CONTACT_SAVED -> onPatientRemoved(patient);
        // For the record bar, only the view is changed here; this method does not remove the
        // record.
        case RECORD_BAR_BUTTON -> {
            if (isActive()) {
                this.patientNavigationView.modifyRecordBarOnPatientClose(patient);
            }
        }
        // The record pane closes straight away, with no export check and no move to a next
        // patient.
        case RECORD_PANE_BUTTON -> {
            if (isActive()) {
                this.patientNavigationView.removePatient(patient);
                this.patientNavigationView.modifyRecordPaneOnPatientClosed(patient);
            }
            closePatientRecord(patient);
        }
        // Conflicts remove the record first and update the view afterwards, also without export
        // check or move to a next patient.
        case CONFLICTS -> {
            closePatientRecord(patient);
            if (isActive()) {
                this.patientNavigationView.removePatient(patient);
            }
        }
        // Every current ActionSource has a case, so this only fires for a constant added later
        // without one.
        default -> throw new IllegalStateException("No action found for [%s]".formatted(type.name()));
        }
    }

    private void switchActivePatientController(final FXPatient patient) {
        // Three cases: with no active record, the patient is activated. With a different record
        // active, that one is deactivated first. If the patient's record is already active,
        // nothing happens. Example: a patient not yet open gives null from children, which differs
        // from the active controller, so a new record is created.
        if (getActivePatientController() == null) {
            activatePatient(patient);
        } else if (this.children.get(patient) != getActivePatientController()) {
            deactivateActivePatient();
            activatePatient(patient);
        }
    }

    /**
     * Records which UI action started a close; closePatientByActionSource chooses the close path
     * from it.
     */
    enum ActionSource {
        SUMMARY_CLOSE_BUTTON, RECORD_BAR_BUTTON, RECORD_PANE_BUTTON, APPLICATION_CLOSE_BUTTON, CONFLICTS, CLOSE_RECORD_POPUP, CONTACT_SAVED;
    }

}

/*
 * Drives the patient-record export: it fills an export request from the shared FXExportPatientData
 * model and the chosen directory, and runs the export off the UI thread through doAsync. An export
 * either hands a whole patient list to the export service in one call, or walks a resolved list of
 * patient IDs one by one, logging each success to a per-practice file in the export directory so a
 * later run can resume. After the export, any failures are reported, patients are optionally
 * archived, and the subclass is told through onSaveZip. Subclasses supply the document-type list,
 * error, offline and zip hooks, and must call setModel and setSelectedDirectory before
 * onExportPatients.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EHealthCommunicationControllerListener;
import be.seldetor.emr.client.controller.ExportVisualisationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.ExportScopeType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.statistics.QueryType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExportPatientData;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

public abstract class ExportPatientsControllerBase<T extends EHealthCommunicationControllerListener> extends ControllerWithListenersImpl<T> {
    /**
     * Read once from the "enableAdvancedOptions" JVM system property, which counts as true only
     * when its text is "true" in any case; it picks the advanced or the plain document-type lists.
     */
    private static final boolean ADVANCED_OPTIONS;
    /**
     * Per-file size limit in bytes, derived from a megabyte setting; the default of 6 gives 6 *
     * 1024 * 1024 = 6291456.
     */
    private static final long DEFAULT_ATTACHMENT_SIZE_LIMIT;
    protected final ExportVisualisationController exportVisualisationController;
    private final View view;
    private final PatientDetailsHolder patientDetailsHolder = new PatientDetailsHolder();
    private FXExportPatientData model;
    private File selectedDirectory;

    public ExportPatientsControllerBase(final Injector injector, final LocalContext context, final Dialogs dialogs, final View view, ExportVisualisationController exportVisualisationController) {
        super(injector, context, dialogs, view);
        this.exportVisualisationController = exportVisualisationController;
        this.view = view;
    }

    /**
     * Builds the document types the user may choose: the tenant defaults, plus MSD_TAT when the
     * "msdtat.export.manual" property is set. Adding works only because defaultTenantExportTypes
     * returns a mutable copy.
     */
    protected void loadExportableDocumentTypes() {
        List<DocumentType> documentTypes = this.defaultTenantExportTypes();
        if (Configuration.getBooleanProperty("msdtat.export.manual", false)) {
            documentTypes.add(DocumentType.MSD_TAT);
        }

        this.setExportableDocumentTypes(documentTypes);
    }

    protected abstract void setExportableDocumentTypes(List<DocumentType> documentTypes);

    /**
     * Starts an export either for one patient (patient not null) or for every patient in the
     * model. The model, export user and directory are read into locals before the background task
     * starts, so a later setModel or setSelectedDirectory does not change an export already
     * running. The request is filled here on the calling thread; encryption is always off and the
     * size limit starts at the default, though the ID-by-ID path later clears it.
     */
    protected void onExportPatients(final FXExportPatientRecordsRequest request, final FXSearchPatientResponseItem patient) {
        FXExportPatientData model = this.getModel();
        List<FXSearchPatientResponseItem> patientList;
        if (patient != null) {
            patientList = Collections.singletonList(patient);
        } else {
            patientList = model.getPatients();
        }

        request.setPatientExportType(model.getPatientExportType());
        request.setEncryptFiles(false);
        request.setAnonymise(model.getAnonymise());
        request.setReceiver(model.getReceiver());
        request.setMaxFileSize(DEFAULT_ATTACHMENT_SIZE_LIMIT);
        FXUser exportUser = model.getExportUser();
        File selectedDirectory = this.getSelectedDirectory();
        // The background task yields a map of failed patient IDs to their errors; the list-wide
        // path returns an empty map because its single service call either completes or throws.
        this.doAsync(() -> {
            List<Long> patientIds = this.retrievePatientIds(model, patientList);
            Map<Long, Throwable> failedExports;
            if (model.getExportScope() == ExportScopeType.DEFAULT) {
                this.exportPatientsDefaultScope(request, model, patientList, exportUser, selectedDirectory);
                failedExports = new LinkedHashMap<>();
            } else {
                failedExports = this.exportPatientsOtherScope(request, model, exportUser, selectedDirectory, patientIds);
            }

            return failedExports;
        }, (failedExports) -> {
            // With failures, the count is shown first and the follow-up (archiving and onSaveZip)
            // waits until the user closes the message, so it never runs under an open dialog.
            if (!failedExports.isEmpty()) {
                LOG.warning("%d patient export(s) failed for patient ID(s): %s".formatted(failedExports.size(), failedExports.keySet()));
                Language language = this.context.getUserDefaultLanguage();
                this.dialogs.message(I18NUtility.getMessageForLanguage("exportPatients.error.failedExports", language, failedExports.size()), I18NUtility.getMessageForLanguage("exportPatients.error.title", language), language, false, (dialogResult) -> {
                    this.onExportPatientsDone(patient, model, patientList);
                });
            } else {
                this.onExportPatientsDone(patient, model, patientList);
            }

        }, (exception) -> {
            // Failure path: reset and close the preview, clear the view's busy state, then send
            // eHealth errors to the listeners. Otherwise it runs the offline hook when offline, or
            // logs the error and shows a dialog before onError.
            if (this.exportVisualisationController.isActive()) {
                this.exportVisualisationController.setPatient(null, null, true);
                this.exportVisualisationController.deactivate();
            }

            this.view.done();
            if (exception instanceof EHealthCommunicationException) {
                EHealthCommunicationException communicationException = (EHealthCommunicationException)exception;
                this.listeners.forEach((l) -> {
                    l.onEHealthCommunicationException(communicationException);
                });
            } else if (!this.context.isOnline()) {
                this.onOperationPerformedInOfflineMode();
            } else {
                this.logException(exception, Level.SEVERE);
                this.dialogs.error(exception, () -> {
                    // Only a single-patient export shows the preview's loading mask, so only then
                    // is it hidden.
                    if (patient != null) {
                        this.exportVisualisationController.hideLoadingMask();
                    }

                    this.onError();
                });
            }

        });
    }

    /**
     * Does nothing here; called once per patient from the ID-by-ID export loop with a fraction in
     * the range (0, 1] and the ID about to be exported, so a subclass can override it to show
     * progress.
     */
    protected void updateProgressStatus(final double progress, final Long patientId) {
    }

    /**
     * Loads the full patient record in the background and shows it in the preview controller.
     */
    protected void showPatientFile(final FXSearchPatientResponseItem patient, final boolean showSumehrOptions) {
        FXExportPatientData model = this.getModel();
        this.doAsync(() -> this.injector.getInstance(PatientService.class).getPatient(patient), (dbPatient) -> {
            this.exportVisualisationController.activate();
            this.exportVisualisationController.setPatient(dbPatient, model.getPatientExportType(), showSumehrOptions);
            List<FXSearchPatientResponseItem> patients = model.getPatients();
            // Shows the last-record buttons when the patient is the final entry of the model's
            // list. With three patients, index 2 gives 2 + 1 == 3. A patient absent from the list
            // gives -1 + 1 == 0, which matches only an empty list.
            if (patients.indexOf(patient) + 1 == patients.size()) {
                this.exportVisualisationController.showLastRecordButtons();
            }

            this.setViewDisable(false);
        }, (exception) -> {
            // On failure the preview is reset and the view re-enabled; the error is logged in
            // every case, and the offline hook also runs when offline.
            if (this.exportVisualisationController.isActive()) {
                this.exportVisualisationController.setPatient(null, null, showSumehrOptions);
                this.exportVisualisationController.deactivate();
            }

            this.setViewDisable(false);
            if (!this.context.isOnline()) {
                this.onOperationPerformedInOfflineMode();
            }

            this.logException(exception, Level.SEVERE);
        });
    }

    protected FXExportPatientData getModel() {
        return this.model;
    }

    public void setModel(final FXExportPatientData model) {
        this.model = model;
    }

    protected File getSelectedDirectory() {
        return this.selectedDirectory;
    }

    protected void setSelectedDirectory(final File selectedDirectory) {
        this.selectedDirectory = selectedDirectory;
    }

    protected abstract void onError();

    protected abstract void onSaveZip(final FXSearchPatientResponseItem patient);

    protected abstract void onOperationPerformedInOfflineMode();

    /**
     * Reads the IDs recorded by earlier runs, one decimal ID per line; a line that is not a number
     * throws NumberFormatException. A missing file yields an empty, immutable list, so callers
     * copy it before adding.
     */
    protected List<Long> loadAlreadyExportedPatients(final File selectedDirectory) throws IOException {
        File file = this.getAlreadyExportedPatientsFile(selectedDirectory);
        List<Long> alreadyExportedPatientIDs;
        if (file.exists()) {
            List<String> alreadyExportedPatients = this.readLines(file);
            alreadyExportedPatientIDs = alreadyExportedPatients.stream().map((id) -> {
                return Long.parseLong(id);
            }).collect(Collectors.toList());
        } else {
            alreadyExportedPatientIDs = Collections.emptyList();
        }

        return alreadyExportedPatientIDs;
    }

    /**
     * Overwrites the whole file with the given IDs, one per line, so the list passed in must hold
     * every ID that should stay recorded.
     */
    protected void saveAlreadyExportedPatients(final File selectedDirectory, final List<Long> patientIDs) throws IOException {
        File file = this.getAlreadyExportedPatientsFile(selectedDirectory);
        this.writeLines(patientIDs, file);
    }

    /**
     * The progress file sits directly in the export directory and is named after the current
     * practice, so each practice keeps its own resume list there.
     */
    protected File getAlreadyExportedPatientsFile(final File selectedDirectory) {
        return new File(selectedDirectory, this.context.getPractice());
    }

    /**
     * Protected so a subclass can override how the progress file is read and written.
     */
    protected List<String> readLines(final File file) throws IOException {
        return FileUtils.readLines(file);
    }

    protected void writeLines(final List<?> lines, final File file) throws IOException {
        FileUtils.writeLines(file, lines);
    }

    /**
     * List.of over the returned array gives an immutable list; copying it into an ArrayList lets
     * loadExportableDocumentTypes append to it.
     */
    private List<DocumentType> defaultTenantExportTypes() {
        if (this.context.isPhysioTenant()) {
            return new ArrayList<>(List.of(ADVANCED_OPTIONS ? DocumentType.getAdvancedPhysioValues() : DocumentType.getPhysioValues()));
        } else {
            return new ArrayList<>(List.of(ADVANCED_OPTIONS ? DocumentType.getAdvancedValues() : DocumentType.getStandardValues()));
        }
    }

    /**
     * Both branches end in the archive check and onSaveZip; only an export that does not go to the
     * hubs also records the patient and list in patientDetailsHolder.
     */
    private void onExportPatientsDone(final FXSearchPatientResponseItem patient, final FXExportPatientData model, final List<FXSearchPatientResponseItem> patientList) {
        if (model.getExportToHub().getValue()) {
            this.checkToArchiveExportedPatients(model, patientList, patient);
        } else {
            this.patientDetailsHolder.setPatient(patient);
            this.patientDetailsHolder.setPatientList(patientList);
            this.checkToArchiveExportedPatients(model, patientList, patient);
        }

    }

    /**
     * Resolves which patient IDs the export covers from the model's scope: every patient, the
     * result of a stored statistics query, a typed ID list, or the IDs of the given patient list.
     */
    private List<Long> retrievePatientIds(final FXExportPatientData model, final List<FXSearchPatientResponseItem> patientList) {
        List<Long> patientIds;
        switch (model.getExportScope()) {
            case ALL -> {
                patientIds = this.injector.getInstance(PatientService.class).getAllPatientIds();
            }
            case GMD -> {
                // The query date keeps the current month, day and time and takes only the year
                // from the scope setting.
                Calendar exportCal = Calendar.getInstance();
                // field 1 is Calendar.YEAR
                exportCal.set(1, model.getExportScopeDate());
                FXStatisticsQuery query = new FXStatisticsQuery();
                query.setType(QueryType.INTERNAL);
                query.setInternalQueryId("FIND_GMR_PATIENTS");
                query.setQueryDate(exportCal.getTime());
                query.setOnBehalfOfId(model.getExportUser().getId());
                FXStatisticsResponseWrapper queryResults = this.injector.getInstance(StatisticsExecutionService.class).executeQuery(query);
                patientIds = queryResults.getResponses().stream().map((r) -> {
                    return r.getId();
                }).collect(Collectors.toList());
            }
            case PATIENT_IDS -> {
                // The typed list is split on commas followed by any spaces, so "12, 34,56" gives
                // 12, 34 and 56. An empty or non-numeric entry throws NumberFormatException before
                // any patient is exported.
                patientIds = Arrays.stream(model.getExportScopePatientIds().split(",\\s*")).map(Long::parseLong).collect(Collectors.toList());
            }
            default -> {
                patientIds = patientList.stream().map((item) -> {
                    return item.getId();
                }).collect(Collectors.toList());
            }
        }

        LOG.info("Found %d patient records".formatted(patientIds.size()));
        return patientIds;
    }

    /**
     * List-wide export. Sending to the hubs accepts only SUMEHR_V2 and pushes each patient on its
     * own; otherwise the whole list goes to exportPatients in one call with the size limit set.
     */
    private void exportPatientsDefaultScope(final FXExportPatientRecordsRequest request, final FXExportPatientData model, final List<FXSearchPatientResponseItem> patientList, final FXUser exportUser, final File selectedDirectory) throws IOException {
        DocumentType documentType = request.getPatientExportType();
        FXSearchPatientResponseItem searchPatientResponseItem;
        FXPatient dbPatient;
        Iterator<FXSearchPatientResponseItem> patientIterator;
        FXSearchPatientResponseItem pat;
        if (model.getExportToHub().getValue()) {
            if (documentType != DocumentType.SUMEHR_V2) {
                throw new IllegalStateException("Unable to push a non-sumehr export to the hubs");
            }

            patientIterator = patientList.iterator();

            while(patientIterator.hasNext()) {
                searchPatientResponseItem = patientIterator.next();
                dbPatient = this.injector.getInstance(PatientService.class).getPatient(searchPatientResponseItem);
                FXPatient updatedPatient;
                // Before a sumehr is sent, the patient's SUMEHR-to-HUBS preference must be EXPORT;
                // if not, it is set and saved through update. Then the address book entries are
                // fetched, and their result is not used here.
                if (!PatientExportPreferenceHelper.shouldExportSumehrToHubs(dbPatient)) {
                    PatientExportPreferenceHelper.setExportPreferenceType(dbPatient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS, ExportPreferenceType.EXPORT);
                    updatedPatient = this.injector.getInstance(PatientService.class).update(dbPatient);
                    this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(updatedPatient);
                } else {
                    this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(dbPatient);
                }

                this.injector.getInstance(PatientExportService.class).pushSumehr(dbPatient, request);
            }
        } else {
            // Files that are not sumehrs skip the preference step; sumehr files still get it for
            // each patient before the single bulk export.
            if (documentType == DocumentType.SUMEHR_V2) {
                patientIterator = patientList.iterator();

                while(patientIterator.hasNext()) {
                    pat = patientIterator.next();
                    dbPatient = this.injector.getInstance(PatientService.class).getPatient(pat);
                    if (!PatientExportPreferenceHelper.shouldExportSumehrToHubs(dbPatient)) {
                        PatientExportPreferenceHelper.setExportPreferenceType(dbPatient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS, ExportPreferenceType.EXPORT);
                        FXPatient updatedPatient = this.injector.getInstance(PatientService.class).update(dbPatient);
                        this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(updatedPatient);
                    } else {
                        this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(dbPatient);
                    }
                }
            }

            this.injector.getInstance(PatientExportService.class).exportPatients(request, patientList, selectedDirectory, exportUser);
        }

    }

    /**
     * Exports one patient at a time, full and zipped with no size limit, and collects failures
     * instead of stopping at the first one. On resume, IDs already in the progress file are
     * removed first. Without resume the list starts empty, so the file is overwritten with only
     * this run's successes.
     */
    private Map<Long, Throwable> exportPatientsOtherScope(final FXExportPatientRecordsRequest request, final FXExportPatientData model, final FXUser exportUser, final File selectedDirectory, final List<Long> patientIds) throws IOException {
        Map<Long, Throwable> failedExports = new LinkedHashMap<>();
        List<Long> alreadyExportedPatients = new ArrayList<>();
        List<Long> patientIdsToExport = new ArrayList<>(patientIds);
        if (model.getResumeExport()) {
            alreadyExportedPatients.addAll(this.loadAlreadyExportedPatients(selectedDirectory));
            patientIdsToExport.removeAll(alreadyExportedPatients);
        }

        request.setMaxFileSize(null);
        request.setFullExport(true);
        request.setZip(true);
        // Size is taken after resume filtering, so progress counts only the patients left to do;
        // an empty list skips the loop and never divides by zero.
        int size = patientIdsToExport.size();
        int current = 0;
        LOG.info("Exporting %d patient records".formatted(size));
        Iterator<Long> patientIdIterator = patientIdsToExport.iterator();

        while(patientIdIterator.hasNext()) {
            Long patientId = patientIdIterator.next();

            try {
                ++current;
                double currentAsDouble = (double)current;
                // Progress is reported before the export call, so with 3 patients it reports 1/3,
                // 2/3 and 3/3, reaching 1.0 as the last export starts.
                this.updateProgressStatus(currentAsDouble / (double)size, patientId);
                this.injector.getInstance(PatientExportService.class).exportPatient(request, patientId, selectedDirectory, exportUser);
                LOG.info("Patient [%d] exported".formatted(patientId));
                alreadyExportedPatients.add(patientId);
                // The file is rewritten after every success, so an interrupted run loses no
                // finished patient. Failed IDs are never written, so a resumed run tries them
                // again.
                this.saveAlreadyExportedPatients(selectedDirectory, alreadyExportedPatients);
            } catch (Exception exception) {
                String errorMessage = "Exception exporting patient [%d]".formatted(patientId);
                LOG.log(Level.WARNING, errorMessage, exception);
                failedExports.put(patientId, exception);
            }
        }

        return failedExports;
    }

    /**
     * Archives the patients in the given list, which is the single patient or the model's list,
     * not the IDs a scope resolved. onSaveZip is then called right after the archive tasks are
     * handed to doAsync, without waiting for their results.
     */
    private void checkToArchiveExportedPatients(final FXExportPatientData patientData, final List<FXSearchPatientResponseItem> patientList, final FXSearchPatientResponseItem patient) {
        if (patientData.getArchiveExportPatients()) {
            patientList.forEach((p) -> {
                this.archivePatient(p.getId());
            });
        }

        this.onSaveZip(patient);
    }

    /**
     * Loads the patient by ID, marks it archived, saves it and fetches its address book entries,
     * all in the background. Success needs no further step; failure resets the preview, clears the
     * view if there is one, runs the offline hook when offline and logs the error.
     */
    private void archivePatient(final long id) {
        this.doAsync(() -> {
            FXPatient patient = this.injector.getInstance(PatientService.class).findById(id);
            patient.setArchived(true);
            FXPatient updatedPatient = this.injector.getInstance(PatientService.class).update(patient);
            this.injector.getInstance(AddressService.class).getPatientAddressBookEntries(updatedPatient);
            return updatedPatient;
        }, (updatedPatient) -> {
        }, (exception) -> {
            if (this.exportVisualisationController.isActive()) {
                this.exportVisualisationController.setPatient(null, null, true);
                this.exportVisualisationController.deactivate();
            }

            if (this.view != null) {
                this.view.done();
            }

            if (!this.context.isOnline()) {
                this.onOperationPerformedInOfflineMode();
            }

            this.logException(exception, Level.SEVERE);
        });
    }

    static {
        ADVANCED_OPTIONS = Boolean.getBoolean("enableAdvancedOptions");
        DEFAULT_ATTACHMENT_SIZE_LIMIT = (long)(Configuration.getIntegerProperty("attachment.individual.size.limit", 6) * 1024 * 1024);
    }

    /**
     * Holds the last patient and list of an export that did not go to the hubs.
     */
    class PatientDetailsHolder {
        private FXSearchPatientResponseItem patient;
        private List<FXSearchPatientResponseItem> patientList;

        public FXSearchPatientResponseItem getPatient() {
            return this.patient;
        }

        public void setPatient(final FXSearchPatientResponseItem patient) {
            this.patient = patient;
        }

        public List<FXSearchPatientResponseItem> getPatientList() {
            return this.patientList;
        }

        public void setPatientList(final List<FXSearchPatientResponseItem> patientList) {
            this.patientList = patientList;
        }
    }
}

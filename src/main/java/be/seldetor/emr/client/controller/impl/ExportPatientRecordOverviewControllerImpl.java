/*
 * Shows a patient's exported records and lets the user download an entry as a ZIP, view it in the
 * SUMEHR popup, or open its status view. Activation loads the first page of EXPORT entries, and
 * more pages follow while the overview reports that it needs more data. The loadingData flag
 * allows only one fetch at a time, and paginatedRequest carries the paging state from the first
 * page to the later ones. After each load, if any entry is RUNNING or QUEUED, a fixed-rate task
 * reloads the first page until none remains. If no patient is set when activate runs, the pending
 * refresh is used up and nothing loads until refresh() is called.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ExportPatientRecordOverviewController;
import be.seldetor.emr.client.controller.ExportPatientRecordOverviewControllerListener;
import be.seldetor.emr.client.controller.SumehrVisualizePopupController;
import be.seldetor.emr.client.controller.SumehrVisualizePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.ImportExportEntryService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExportPatientRecordOverview;
import be.seldetor.emr.client.view.ExportPatientRecordOverviewListener;
import be.seldetor.emr.client.view.ExportStatusView;
import be.seldetor.emr.client.view.ExportStatusViewListener;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.common.enums.medical.ImportExportStatus;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of the {@link ExportPatientRecordOverviewController} interface.
 *
 */
public class ExportPatientRecordOverviewControllerImpl
        extends ControllerWithListenersImpl<ExportPatientRecordOverviewControllerListener>
        implements ExportPatientRecordOverviewController,
                   ExportPatientRecordOverviewListener,
                   SumehrVisualizePopupControllerListener,
                   ExportStatusViewListener {

    /**
     * Seconds between automatic reloads while some export is still RUNNING or QUEUED.
     */
    private static final long RELOAD_INTERVAL = 5L;

    protected final ExportPatientRecordOverview exportPatientRecordOverview;
    protected final SumehrVisualizePopupController sumehrVisualizePopupController;
    protected final ExportStatusView exportStatusView;
    protected final HostServicesDelegate hostServicesDelegate;
    private final ScheduledExecutorService scheduledExecutorService;

    private FXPatient patient;
    /**
     * Replaced by a new request at each first-page load; later pages reuse the same instance, so
     * each query continues from the previous one.
     */
    private PaginatedRequest paginatedRequest = new PaginatedRequest();
    private Language recordLanguage;
    /**
     * Entries loaded so far: set by the first-page load, extended by each further page, and
     * scanned to decide whether auto-reload stays on.
     */
    private List<FXImportExportEntry> model;
    /**
     * Starts true so the first activate loads data; deactivate sets it again so the next
     * activation reloads.
     */
    private boolean mustRefreshData = true;
    /**
     * Set before each fetch and cleared in its callback, so the view's page requests and the timer
     * never start a second fetch while one is running.
     */
    private boolean loadingData = false;
    /**
     * Null whenever no reload is scheduled; setReloadTimerEnabled relies on this to never schedule
     * the task twice.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Constructor for the {@link ExportPatientRecordOverviewControllerImpl} class.
     *
     * @param injector                       the injector
     * @param context                        the context
     * @param dialogs                        the dialogs
     * @param exportPatientRecordOverview    the export patient record overview
     * @param sumehrVisualizePopupController the sumehr visualize popup controller
     * @param exportStatusView               the export status view
     * @param hostServicesDelegate           the hostServicesDelegate
     * @param scheduledExecutorService       the scheduledExecutorService
     */
    @Inject
    public ExportPatientRecordOverviewControllerImpl(Injector injector,
                                                     LocalContext context,
                                                     Dialogs dialogs,
                                                     ExportPatientRecordOverview exportPatientRecordOverview,
                                                     SumehrVisualizePopupController sumehrVisualizePopupController,
                                                     ExportStatusView exportStatusView,
                                                     HostServicesDelegate hostServicesDelegate,
                                                     ScheduledExecutorService scheduledExecutorService) {
        super(injector, context, dialogs, exportPatientRecordOverview);
        this.exportPatientRecordOverview = exportPatientRecordOverview;
        this.sumehrVisualizePopupController = sumehrVisualizePopupController;
        this.exportStatusView = exportStatusView;
        this.hostServicesDelegate = hostServicesDelegate;
        this.scheduledExecutorService = scheduledExecutorService;
        // The popup listener is registered once for the controller's lifetime, unlike the view
        // listeners, which are added in activate and removed in deactivate.
        sumehrVisualizePopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // deactivate forces the view enabled, so the stored disable state is applied again here.
        updateViewDisable(isViewDisable());
        exportPatientRecordOverview.setRecordLanguage(getRecordLanguage());
        exportStatusView.setRecordLanguage(getRecordLanguage());
        sumehrVisualizePopupController.setRecordLanguage(getRecordLanguage());
        // Loads data only if a refresh is pending, which is the case on first activation and after
        // every deactivate.
        refreshData(false);
        exportPatientRecordOverview.addListener(this);
        exportStatusView.addListener(this);
        exportPatientRecordOverview.attach();
    }

    /**
     * Called when more data is requested.
     */
    @Override
    public void onRequestMoreData() {
        // Patient, model and paging request are held in locals, so the callback appends to the
        // same list and uses the same request that issued the query.
        FXPatient patient = getPatient();
        if (isLoadingData() || patient == null) {
            return;
        }
        setLoadingData(true);
        List<FXImportExportEntry> model = getModel();
        PaginatedRequest paginatedRequest = getPaginatedRequest();
        doAsync(() -> injector.getInstance(ImportExportEntryService.class).findByPatient(patient, ImportExportEntryDirection.EXPORT, paginatedRequest),
                fxImportExportEntries -> {
                    setLoadingData(false);
                    if (getPatient() != null && getPatient() == patient) {
                        // Results go through the request that issued the query before being
                        // appended to the model and the view.
                        List<FXImportExportEntry> importExportEntries = paginatedRequest.updateWithResults(fxImportExportEntries);
                        if (model != null) {
                            model.addAll(importExportEntries);
                        }
                        if (isActive()) {
                            exportPatientRecordOverview.addMoreData(importExportEntries);
                        }
                        // Keeps chaining page requests while the overview still wants data; the
                        // loading flag was cleared above, so the nested call is not rejected.
                        if (isActive() && exportPatientRecordOverview.needsMoreData()) {
                            onRequestMoreData();
                        }
                        // Checked after every page, since a newly loaded page may hold a running
                        // or queued export.
                        checkIfMustAutoReload(patient);
                    }
                });
    }

    @Override
    public void deactivate() {
        exportPatientRecordOverview.detach();
        exportStatusView.removeListener(this);
        exportPatientRecordOverview.removeListener(this);
        // Clearing the view model and flagging a refresh makes the next activate start again from
        // the first page.
        exportPatientRecordOverview.setModel(null);
        setMustRefreshData(true);
        setReloadTimerEnabled(getPatient(), false);
        updateViewDisable(false);
        super.deactivate();
    }

    /**
     * Downloads the zip for the Export Patient Record.
     *
     * @param saveDirectory       the directory in which to save the ZIP
     * @param importExportEntry   the Export Patient Record that needs to be downloaded
     */
    @Override
    public void onExportPatientRecordDownloadZip(File saveDirectory, FXImportExportEntry importExportEntry) {
        // The view stays disabled until the ZIP has been written and opened.
        setViewDisable(true);
        doAsync(
                () -> {
                    // The document stream is copied into a temporary .zip file and closed by
                    // try-with-resources.
                    try (InputStream inputStream = injector.getInstance(ImportExportEntryService.class).findDocument(patient, importExportEntry)) {
                        return FileUtils.createTmpFileWithExtension(".zip", inputStream, true);
                    }
                },
                zipFile -> {
                    // The target name combines document type, patient first and last name
                    // (sanitized together) and the current export timestamp, ending in .zip.
                    File targetFile = formatDocumentTypeFileName(saveDirectory, importExportEntry.getType());
                    // Open the renamed file, or the temporary one if the rename failed
                    hostServicesDelegate.showDocument(zipFile.renameTo(targetFile) ? targetFile : zipFile);
                    setViewDisable(false);
                });
    }

    /**
     * Called when the Export Patient Record visualization is requested.
     *
     * @param importExportEntry the Export Patient Record to be visualized
     */
    @Override
    public void onExportPatientRecordVisualization(FXImportExportEntry importExportEntry) {
        // The popup receives the patient and entry before it is activated, so it opens on this
        // entry.
        sumehrVisualizePopupController.visualizeImportExportSUMEHR(getPatient(), importExportEntry);
        sumehrVisualizePopupController.activate();
    }

    /**
     * Called when the export status is clicked.
     *
     * @param importExportEntry the Export Patient Record for which the status is clicked
     */
    @Override
    public void onExportStatusClicked(FXImportExportEntry importExportEntry) {
        // Clicks that arrive while inactive are ignored, so the status view is never attached over
        // a detached overview.
        if (isActive()) {
            exportStatusView.setModel(importExportEntry);
            exportStatusView.attach();
        }
    }

    /**
     * Called when the Export Status view is closed.
     */
    @Override
    public void onExportStatusViewClose() {
        if (isActive()) {
            exportStatusView.detach();
            setViewDisable(false);
        }
    }

    /**
     * Called when the sumehr visualize popup is closed
     */
    @Override
    public void onSumehrVisualizePopupClose() {
        sumehrVisualizePopupController.deactivate();
    }

    @Override
    public void refresh() {
        refreshData(true);
    }

    /**
     * Enables or disables a timer for the export patient records. The timer is
     * used to reload the latest export status of the different patient records.
     *
     * @param patient the patient whose records are reloaded
     * @param enabled if true enables the timers otherwise disables it.
     */
    protected void setReloadTimerEnabled(FXPatient patient, boolean enabled) {
        // cancel(false) lets a reload already in progress finish; clearing the handle lets a later
        // enable schedule a new task.
        if (scheduledFuture != null && !enabled) {
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }

        if (scheduledFuture == null && enabled) {
            // The initial delay is zero, so the first reload runs at once. Later ticks come every
            // RELOAD_INTERVAL seconds and skip when a fetch is in progress. The patient is
            // captured when the task is scheduled.
            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    doSync(() -> {
                        if (!isLoadingData()) {
                            loadInitData(patient);
                        }
                    });
                }
            }, 0, RELOAD_INTERVAL, TimeUnit.SECONDS);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            exportPatientRecordOverview.setRecordLanguage(recordLanguage);
            exportStatusView.setRecordLanguage(recordLanguage);
        }
        // The popup always gets the language, while the views only get it when active; activate
        // pushes it to them otherwise.
        sumehrVisualizePopupController.setRecordLanguage(getRecordLanguage());
    }

    private void loadInitData(FXPatient patient) {

        if (isLoadingData() || patient == null) {
            return;
        }

        setLoadingData(true);
        // A fresh paging request restarts from the first page, and setModel below replaces the
        // list instead of appending to it.
        paginatedRequest = new PaginatedRequest();
        setViewDisable(true);
        doAsync(() -> injector.getInstance(ImportExportEntryService.class).findByPatient(patient, ImportExportEntryDirection.EXPORT, paginatedRequest),
                fxImportExportEntries -> {
                    setLoadingData(false);
                    setViewDisable(false);
                    // The loading and disable flags are always reset, but results are dropped if
                    // the patient was cleared or changed or the controller was deactivated meanwhile.
                    if (getPatient() != null && getPatient() == patient && isActive()) {
                        List<FXImportExportEntry> importExportEntries = paginatedRequest.updateWithResults(fxImportExportEntries);
                        setModel(importExportEntries);
                        if (exportPatientRecordOverview.needsMoreData()) {
                            onRequestMoreData();
                        }
                        checkIfMustAutoReload(patient);
                    }
                });
    }

    private void checkIfMustAutoReload(FXPatient patient) {
        // Any single RUNNING or QUEUED entry turns the timer on. A null or empty model, or one
        // whose entries all have other statuses, turns it off.
        boolean enableReload = false;
        List<FXImportExportEntry> model = getModel();
        if (model != null) {
            for (FXImportExportEntry entry : model) {
                if (entry.getStatus() == ImportExportStatus.RUNNING || entry.getStatus() == ImportExportStatus.QUEUED) {
                    enableReload = true;
                }
            }
        }
        setReloadTimerEnabled(patient, enableReload);
    }

    private boolean isLoadingData() {
        return loadingData;
    }

    private void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    private void refreshData(boolean mustRefresh) {
        // The flag is sticky. refresh() while inactive sets it, and the next activate's
        // refreshData(false) still sees it and loads.
        mustRefreshData = mustRefreshData || mustRefresh;
        if (isActive() && mustRefreshData) {
            mustRefreshData = false;
            loadInitData(getPatient());
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        if (patient != this.patient) {
            setReloadTimerEnabled(patient, false);
        }
        this.patient = patient;
        if (patient != null) {
            // The record language comes from the patient's context; a null patient keeps the
            // previous language.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private File formatDocumentTypeFileName(File directory, DocumentType documentType) {
        // Reads the current patient's name, so it needs a patient to be set.
        String basename = "%s_%s_%s".formatted(documentType.getName(), patient.getPerson().getFirstName(), patient.getPerson().getLastName());
        String filename = "%s_%s.%s".formatted(IOUtils.sanitizeFileName(basename), DateTimeUtils.toExportTimestamp(new Date()), "zip");
        return FileUtils.getFile(directory, filename);
    }

    private List<FXImportExportEntry> getModel() {
        return model;
    }

    private void setModel(List<FXImportExportEntry> model) {
        this.model = model;
        if (isActive()) {
            // The model is always stored, but it only reaches the view while active; deactivate
            // clears the view model separately.
            exportPatientRecordOverview.setModel(model);
        }
    }

    private void setMustRefreshData(boolean mustRefreshData) {
        this.mustRefreshData = mustRefreshData;
    }

    private PaginatedRequest getPaginatedRequest() {
        return paginatedRequest;
    }
}

/*
 * Shows a patient's imported records as an overview that fills itself page by page and refreshes
 * itself while imports are still in progress. On activation the view gets the cached list of
 * IMPORT entries, or an async first-page fetch is started through ImportExportEntryService. When a
 * page arrives, further pages are requested for as long as the active view asks for more. After
 * each fetch, the entries are scanned: a fixed-rate timer reloads the first page while any entry
 * is RUNNING or QUEUED, and the timer is cancelled once none are. A single loadingData flag is
 * shared by all three fetch paths, so only one request is ever in flight.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ImportPatientRecordOverviewController;
import be.seldetor.emr.client.controller.ImportPatientRecordOverviewControllerListener;
import be.seldetor.emr.client.controller.SumehrVisualizePopupController;
import be.seldetor.emr.client.controller.SumehrVisualizePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ImportExportEntryService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ImportPatientRecordOverview;
import be.seldetor.emr.client.view.ImportPatientRecordOverviewListener;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.common.enums.medical.ImportExportStatus;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;

public class ImportPatientRecordOverviewControllerImpl
        extends ControllerWithListenersImpl<ImportPatientRecordOverviewControllerListener>
        implements ImportPatientRecordOverviewController, ImportPatientRecordOverviewListener,
                SumehrVisualizePopupControllerListener
{
    /**
     * Seconds between automatic reloads; it is the period passed to scheduleAtFixedRate, and the
     * first run starts with no delay.
     */
    private static final long RELOAD_INTERVAL = 5L;

    protected final ImportPatientRecordOverview importPatientRecordOverview;
    protected final SumehrVisualizePopupController sumehrVisualizePopupController;

    private final ScheduledExecutorService scheduledExecutorService;

    // context
    private FXPatient patient;
    /**
     * Kept so it can be pushed to the view on every activate and to the popup controller whenever
     * it changes.
     */
    private Language recordLanguage;
    // cache
    private List<FXImportExportEntry> model;
    // paginating
    private PaginatedRequest paginatedRequest = new PaginatedRequest();
    // fetch control
    private boolean mustRefreshData = true;
    /**
     * Guard shared by the initial load, page loads and the reload timer. Each fetch sets it before
     * going async and clears it first thing in its callback.
     */
    private boolean loadingData = false;
    // auto reloading
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Registers with the popup controller once, for the controller's whole life. The overview view
     * listener, by contrast, is added and removed with each activate and deactivate.
     */
    @Inject
    public ImportPatientRecordOverviewControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
            ImportPatientRecordOverview importPatientRecordOverview,
            SumehrVisualizePopupController sumehrVisualizePopupController,
            ScheduledExecutorService scheduledExecutorService)
    {
        super(injector, context, dialogs, importPatientRecordOverview);
        this.importPatientRecordOverview = importPatientRecordOverview;
        this.sumehrVisualizePopupController = sumehrVisualizePopupController;
        this.scheduledExecutorService = scheduledExecutorService;
        sumehrVisualizePopupController.addListener(this);
    }

    @Override
    public void activate()
    {
        super.activate();
        updateViewDisable(isViewDisable());
        importPatientRecordOverview.setRecordLanguage(getRecordLanguage());
        // A non-empty cached list is shown again without refetching; an empty or null one starts a
        // fresh first-page load for the current patient.
        final List<FXImportExportEntry> model = getModel();
        if (CollectionUtils.isNotEmpty(model))
        {
            importPatientRecordOverview.setModel(model);
            checkIfMustAutoReload(getPatient());
        }
        else
        {
            loadInitData(getPatient());
        }
        importPatientRecordOverview.addListener(this);
        importPatientRecordOverview.attach();
    }

    @Override
    public void deactivate()
    {
        importPatientRecordOverview.detach();
        importPatientRecordOverview.removeListener(this);
        // Clears only the view; the controller's cached list stays, so the next activate
        // redisplays it.
        importPatientRecordOverview.setModel(null);
        setReloadTimerEnabled(getPatient(), false);
        updateViewDisable(false);
        super.deactivate();
    }

    /*
     * --------------------- ImportPatientRecordOverviewListener ---------------------
     */
    @Override
    public void onRequestMoreData()
    {
        final FXPatient patient = getPatient();
        // Skips the request while any fetch is running or when no patient is set, so repeated
        // requests from the view can't stack up.
        if (isLoadingData() || patient == null)
        {
            return;
        }
        setLoadingData(true);
        // The list and the pagination object are captured now, and the callback appends to this
        // exact list even if a later initial load has replaced the cached one.
        final List<FXImportExportEntry> model = getModel();
        final PaginatedRequest paginatedRequest = getPaginatedRequest();
        doAsync(() ->
        {
            return injector.getInstance(ImportExportEntryService.class).findByPatient(patient, ImportExportEntryDirection.IMPORT, paginatedRequest);
        }, (fxImportExportEntries) ->
        {
            // Cleared before the chained call below; otherwise the recursive onRequestMoreData
            // would return at once.
            setLoadingData(false);
            if (patient == getPatient())
            {
                final List<FXImportExportEntry> importExportEntries = paginatedRequest.updateWithResults(fxImportExportEntries);
                if (model != null)
                {
                    model.addAll(importExportEntries);
                }
                if (isActive())
                {
                    importPatientRecordOverview.addMoreData(importExportEntries);
                }
                // Keeps fetching page after page while the active view still reports it needs
                // more, for example when the first pages don't fill the visible area.
                if (isActive() && importPatientRecordOverview.needsMoreData())
                {
                    onRequestMoreData();
                }
                // activate reload after a request if needed
                checkIfMustAutoReload(patient);
            }
        });
    }

    @Override
    public void refreshOverview()
    {
        // Always forces a reload; see refreshData for what happens while inactive.
        refreshData(true);
    }

    @Override
    public void onExportPatientRecordVisualization(final FXImportExportEntry data)
    {
        if (isActive())
        {
            sumehrVisualizePopupController.activate();
            // Opens the popup and hands it the current patient and the chosen entry.
            sumehrVisualizePopupController.visualizeImportExportSUMEHR(getPatient(), data);
        }
    }

    /*
     * --------------------- SumehrVisualizePopup ---------------------
     */
    @Override
    public void onSumehrVisualizePopupClose()
    {
        if (isActive())
        {
            sumehrVisualizePopupController.deactivate();
        }
    }

    /*
     * --------------------- Context ---------------------
     */
    protected Language getRecordLanguage()
    {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage)
    {
        this.recordLanguage = recordLanguage;
        // The view gets the language only while active; activate pushes it anyway, so a change
        // made while inactive is not lost.
        if (isActive())
        {
            importPatientRecordOverview.setRecordLanguage(recordLanguage);
        }
        // always update sub
        sumehrVisualizePopupController.setRecordLanguage(recordLanguage);
    }

    /*
     * --------------------- Scheduled reload helpers ---------------------
     */

    private void setReloadTimerEnabled(FXPatient patient, boolean enabled)
    {
        // cancel the running reload task when reloading gets disabled
        if (scheduledFuture != null && !enabled)
        {
            // cancel(false) lets a reload already in progress finish but stops further runs.
            // Nulling the field lets a later enable schedule a new task.
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }
        // create new reload task if needed
        if (scheduledFuture == null && enabled)
        {
            // With an initial delay of 0, the first reload runs straight away, then every
            // RELOAD_INTERVAL seconds. The task keeps using the patient passed when it was created
            // until it is cancelled.
            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new TimerTask()
            {
                @Override
                public void run()
                {
                    // The reload goes through doSync rather than running directly on the executor
                    // thread, and it is skipped while another fetch holds the loading flag.
                    doSync(() ->
                    {
                        // only reload if no other fetch is running
                        if (!isLoadingData())
                        {
                            loadInitData(patient);
                        }
                    });
                }
            }, 0, RELOAD_INTERVAL, TimeUnit.SECONDS);
        }
    }

    /*
     * --------------------- Data management ---------------------
     */
    private void loadInitData(final FXPatient patient)
    {
        if (isLoadingData())
        {
            return;
        }
        setLoadingData(true);
        // A new PaginatedRequest restarts paging from the first page; later onRequestMoreData
        // calls continue from this object.
        paginatedRequest = new PaginatedRequest();
        setViewDisable(true);
        doAsync(() ->
        {
            return injector.getInstance(ImportExportEntryService.class).findByPatient(patient, ImportExportEntryDirection.IMPORT,
                    paginatedRequest);
        }, (fxImportExportEntries) ->
        {
            setLoadingData(false);
            // Results that arrive after deactivation or after the patient was cleared or changed are
            // dropped, but the view is re-enabled in every case.
            if (patient != null && getPatient() == patient && isActive())
            {
                final List<FXImportExportEntry> importExportEntries = paginatedRequest.updateWithResults(fxImportExportEntries);
                // Replaces the cached list with the first page; later pages are appended to this
                // list by onRequestMoreData.
                setModel(importExportEntries);
                // load more data if the view asks for it
                if (importPatientRecordOverview.needsMoreData())
                {
                    onRequestMoreData();
                }
                // activate if job is running in the background
                checkIfMustAutoReload(patient);
            }
            setViewDisable(false);
        });
    }

    private boolean isLoadingData()
    {
        return loadingData;
    }

    private void setLoadingData(boolean loadingData)
    {
        this.loadingData = loadingData;
    }

    private FXPatient getPatient()
    {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient)
    {
        if (this.patient != patient)
        {
            setReloadTimerEnabled(this.patient, false);
            setModel(null);
        }
        this.patient = patient;
        if (patient != null)
        {
            // Stores the patient's record language; no fetch is started here.
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
    }

    private List<FXImportExportEntry> getModel()
    {
        return model;
    }

    private void setModel(List<FXImportExportEntry> model)
    {
        this.model = model;
        if (isActive())
        {
            importPatientRecordOverview.setModel(model);
        }
    }

    /**
     * Scans every cached entry, including appended pages. For example, if only the last of three
     * entries is QUEUED, enableReload ends true and the timer is started or kept. Once no entry is
     * RUNNING or QUEUED, or the model is null, the timer is cancelled.
     */
    private void checkIfMustAutoReload(final FXPatient patient)
    {
        boolean enableReload = false;
        final List<FXImportExportEntry> model = getModel();
        if (model != null)
        {
            for (final FXImportExportEntry entry : model)
            {
                if (entry.getStatus() == ImportExportStatus.RUNNING || entry.getStatus() == ImportExportStatus.QUEUED)
                {
                    enableReload = true;
                }
            }
        }
        setReloadTimerEnabled(patient, enableReload);
    }

    private void refreshData(boolean mustRefresh)
    {
        // A refresh requested while inactive is remembered. It is carried out, and the flag reset,
        // by the next refreshData call made while active.
        mustRefreshData = mustRefreshData || mustRefresh;
        if (isActive() && mustRefreshData)
        {
            mustRefreshData = false;
            loadInitData(getPatient());
        }
    }

    private PaginatedRequest getPaginatedRequest()
    {
        return paginatedRequest;
    }
}

/*
 * Drives the audit log overview. It listens to its own view, runs the audit log search and the CSV
 * export as background tasks through doAsync, and pushes the results back into the view. The
 * criteria from the latest searchAuditLog call are kept in searchData, and onExport builds its
 * request from them, so a search has to run before an export. Both flows end by hiding the loading
 * mask on the controller's listeners and calling done on the view. Offline failures are reported
 * to listeners instead of raising an error dialog.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AuditOverviewController;
import be.seldetor.emr.client.controller.AuditOverviewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.AuditOverview;
import be.seldetor.emr.client.view.AuditOverviewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXAuditSearchData;
import be.seldetor.emr.common.dto.request.SearchAuditEntryRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.IOUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.logging.Level;

public class AuditOverviewControllerImpl
extends ControllerWithListenersImpl<AuditOverviewControllerListener>
implements AuditOverviewController, AuditOverviewListener {
    protected final AuditOverview auditOverview;

    /**
     * Last criteria passed to searchAuditLog, null until the first search. The search task reads
     * this field when it runs, not when it was queued.
     */
    private FXAuditSearchData searchData;

    @Inject
    public AuditOverviewControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AuditOverview auditOverview) {
        super(injector, context, dialogs, auditOverview);
        this.auditOverview = auditOverview;
        // Registered once for the controller's whole life; activate and deactivate only attach and
        // detach the view and leave this registration in place.
        auditOverview.addListener(this);
    }

    // ---------------------------------------------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------------------------------------------

    @Override
    public void activate() {
        super.activate();
        auditOverview.attach();
    }

    @Override
    public void deactivate() {
        // Detaches before the base deactivation, the reverse of the order used in activate.
        auditOverview.detach();
        super.deactivate();
    }

    // ---------------------------------------------------------------------------------------------
    // VIEW LISTENER
    // ---------------------------------------------------------------------------------------------

    @Override
    public void searchAuditLog(FXAuditSearchData model) {
        // Stored first because the background supplier reads the criteria back through
        // getSearchData rather than from the parameter.
        setSearchData(model);

        // Tracked before the query starts, so failed searches are counted too.
        injector.getInstance(MatomoTrackingService.class).trackLoggingJournalSearched();
        doAsync(() -> {
                    return injector.getInstance(AuditLogService.class).findAuditEntries(getSearchData().mapToRequest());
                },
                searchAuditResponse -> {
                    auditOverview.setModel(searchAuditResponse.getAuditEntries(), searchAuditResponse.getCount());
                    onDone();
                },
                exception -> {
                    // Offline failures skip the error dialog and finish at once; any other failure
                    // is logged, and the view is only finished once the user closes the dialog.
                    if(exception instanceof UnsupportedOfflineException) {
                        onOperationPerformedInOfflineMode();
                        onDone();
                    }else {
                        logException(exception, Level.SEVERE);
                        dialogs.error(exception, this::onDone);
                    }
                });
    }

    @Override
    public void onExport(final File selectedDirectory) {
        // Show loading mask
        listeners.forEach(l -> l.showLoadingMask(I18NUtility.getMessage("contact.journal.export.loadingmask")));

        injector.getInstance(MatomoTrackingService.class).trackLoggingJournalExported();

        // Built on the calling thread from the stored search criteria, then given its delimiter
        // inside the task.
        SearchAuditEntryRequest request = getSearchData().mapToRequest();

        doAsync(() -> {
                    // Pick the CSV delimiter based on the locale's decimal separator
                    DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
                    // Uses the default locale: where the decimal separator is ',' (numbers written
                    // as 3,5), fields are split with ';' so decimals stay in one column; otherwise
                    // they are split with ','.
                    char decimal = formatSymbols.getDecimalSeparator();
                    if(decimal == ',') {
                        request.setDelimiter(";");
                    }else {
                        request.setDelimiter(",");
                    }

                    // The file name is 'Log_' plus the export timestamp of the current moment,
                    // followed by '.csv'.
                    final StringBuilder exportFileNameBuilder = new StringBuilder("Log_"+DateTimeUtils.toExportTimestamp(new Date()));

                    exportFileNameBuilder.append(".csv");


                    // Both the server stream and the file are closed by try-with-resources even if
                    // the copy fails, and the exception then reaches the failure handler below.
                    try(InputStream stream = injector.getInstance(AuditLogService.class).findAuditEntriesCSV(request); // Retrieve export from server
                            FileOutputStream fileOutputStream = new FileOutputStream(selectedDirectory+"//"+exportFileNameBuilder);) {

                        IOUtils.copyToOutputStream(stream, fileOutputStream);
                    }
                    // Only the written file matters, so the task yields no value.
                    return null;
                },
                value -> {
                    // Same two steps as onDone.
                    listeners.forEach(l -> l.hideLoadingMask());
                    auditOverview.done();
                },
                value -> {
                    if(value instanceof UnsupportedOfflineException) {
                        onOperationPerformedInOfflineMode();
                        onDone();
                    }else {
                        logException(value, Level.SEVERE);
                        dialogs.error(value, this::onDone);
                    }
                });
    }

    @Override
    public void refresh() {
        // Only resets the view; searchData keeps the last criteria, so an export after refresh
        // still uses them.
        auditOverview.resetOverView();
    }

    // ---------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // ---------------------------------------------------------------------------------------------

    public FXAuditSearchData getSearchData() {
        return searchData;
    }

    public void setSearchData(FXAuditSearchData searchData) {
        this.searchData = searchData;
    }

    private void onOperationPerformedInOfflineMode() {
        listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
    }

    /**
     * Shared end of both flows: clears the loading mask on every listener and marks the view done.
     */
    private void onDone() {
        listeners.forEach(l -> l.hideLoadingMask());
        auditOverview.done();
    }

}

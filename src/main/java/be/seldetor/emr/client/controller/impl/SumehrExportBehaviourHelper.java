/*
 * Exports a patient's Sumehr to up to three destinations: pushed to hubs, written to a chosen
 * directory, or sent through Helena. exportSumehr runs the three steps in that fixed order, and
 * each step decides from the export preferences whether it applies. A failure in one step does not
 * stop the others. Callers must be off the JavaFX application thread, because doSync blocks while
 * the directory chooser runs on it.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.HasDirectoryChooser;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;

import org.apache.commons.collections.CollectionUtils;
import org.glassfish.jersey.internal.util.Producer;

public class SumehrExportBehaviourHelper {
    private static final Logger LOG = Logger.getLogger(SumehrExportBehaviourHelper.class.getName());

    protected final Injector injector;
    protected final LocalContext context;

    @Inject
    public SumehrExportBehaviourHelper(final Injector injector, final LocalContext context) {
        this.injector = injector;
        this.context = context;
    }

    public void exportSumehr(final FXPatient patient, final FXExportPatientRecordsRequest request, final HasDirectoryChooser view, final String helenaId) {
        this.runExports(Arrays.asList(
                () -> exportToHubIfNeeded(patient, request),
                () -> exportToFileIfNeeded(patient, request, view),
                () -> exportToHelenaIfNeeded(patient, request, helenaId)
        ));
    }

    /**
     * Runs the producer on the JavaFX application thread and blocks until it finishes, then
     * returns its value. It must not be called from the FX thread itself, because get() would wait
     * on a task queued behind the current one. A RuntimeException from the task is rethrown as is,
     * other failures are wrapped, and interruption becomes an IllegalStateException.
     */
    protected <T> T doSync(final Producer<T> producer) {
        final FutureTask<T> futureTask = new FutureTask<>(producer);
        Platform.runLater(futureTask);
        try {
            return futureTask.get();
        } catch (InterruptedException e) {
            throw new IllegalStateException("Task execution was interrupted.", e);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            } else {
                throw new RuntimeException(e.getLocalizedMessage(), e);
            }
        }
    }

    private void exportToHubIfNeeded(final FXPatient patient, final FXExportPatientRecordsRequest request) {
        // Hub export applies if either the request's preference or the patient's stored preference
        // asks for Sumehr to hubs.
        if (PatientExportPreferenceHelper.shouldExport(request.getExportPreference(), ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS)
                || PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS)) {
            this.injector.getInstance(PatientExportService.class).pushSumehr(patient, request);
        }
    }

    private void exportToFileIfNeeded(final FXPatient patient, final FXExportPatientRecordsRequest request, final HasDirectoryChooser view) {
        // File export is skipped whenever hub export applies or the patient's preference asks for
        // Helena. A file is written only when neither of those is chosen.
        if (PatientExportPreferenceHelper.shouldExport(request.getExportPreference(), ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS) ||
                PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS) ||
                PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA)) {
            return;
        }

        if (view == null) {
            throw new IllegalArgumentException("View is required for selecting an outputDirectory.");
        }

        final Path outputDirectory = doSync(view::selectDirectory);
        // A null directory from the chooser ends the step without exporting or raising anything.
        if (outputDirectory == null) {
            return;
        }

        //create result
        FXSearchPatientResponseItem responseItem = new FXSearchPatientResponseItem();
        // The export service takes search-result items, so a single item is built from the
        // patient's ids and names.
        responseItem.setId(patient.getId());
        responseItem.setLocalId(patient.getLocalId());
        responseItem.setFirstName(patient.getPerson().getFirstName());
        responseItem.setLastName(patient.getPerson().getLastName());

        try {
            this.injector.getInstance(PatientExportService.class).exportPatients(request, Collections.singletonList(responseItem), outputDirectory.toFile(), null);
        } catch (IOException ioe) {
            // The checked IOException is wrapped so that runExports, which only catches
            // RuntimeException, can collect it.
            throw new IllegalStateException(ioe);
        }

    }

    private void exportToHelenaIfNeeded(final FXPatient patient, final FXExportPatientRecordsRequest request, final String helenaId) {
        // Helena export needs both the patient's preference and the context reporting Helena as
        // available for this patient. The request's preference is not consulted here.
        if (PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HELENA) &&
                this.context.isHelenaAvailableFor(patient)) {
            this.injector.getInstance(HelenaService.class).sendSumehr(request, patient, helenaId);
        }
    }

    private void runExports(final List<Runnable> exports) {
        // Every export runs even if an earlier one threw. Each RuntimeException is kept, while
        // successful steps map to null and are filtered out.
        List<RuntimeException> exportExceptions = exports.stream()
                .map(export -> {
                    try {
                        export.run();
                        return null;
                    } catch (RuntimeException e) {
                        return e;
                    }
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        if (CollectionUtils.isNotEmpty(exportExceptions)) {
            // Example: if the hub push and the Helena send both fail, both exceptions are logged
            // as warnings and the hub's is thrown. With a single failure nothing is logged here,
            // and that exception is thrown.
            if (exportExceptions.size() > 1) {
                exportExceptions.forEach(exception -> LOG.log(Level.WARNING, "Multiple exceptions during export",
                        exception));
            }
            //Throw first exception in case 1 or more.
            throw exportExceptions.get(0);
        }
    }
}

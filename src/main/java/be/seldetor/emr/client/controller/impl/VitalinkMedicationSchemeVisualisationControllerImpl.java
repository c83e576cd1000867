/*
 * Shows a patient's medication scheme and handles the user's actions on it: printing or opening it
 * as a PDF, editing entries, stopping medications, and exporting to the hub and Helena before the
 * patient is closed. setPatient starts an async load through loadMedicationScheme, and setModel
 * hands the built scheme data to the view whenever the controller is active. The stop dialog and
 * the invalid-scheme popup are child controllers; this class listens to both, and their callbacks
 * finish the flows that this class starts. Most actions disable the view while their doAsync work
 * runs and re-enable it in the completion callback. Every export path, whether it succeeds, fails
 * or is skipped, ends by telling listeners onPatientMedicationSchemeExported.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicationStopController;
import be.seldetor.emr.client.controller.MedicationStopControllerListener;
import be.seldetor.emr.client.controller.VitalinkInvalidMedicationSchemePopupController;
import be.seldetor.emr.client.controller.VitalinkInvalidMedicationSchemePopupControllerListener;
import be.seldetor.emr.client.controller.VitalinkMedicationSchemeVisualisationController;
import be.seldetor.emr.client.controller.VitalinkMedicationSchemeVisualisationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HelenaService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.MedicationSchemeService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.service.VitalinkService;
import be.seldetor.emr.client.utils.PatientExportPreferenceHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VitalinkMedicationSchemeVisualisationView;
import be.seldetor.emr.client.view.VitalinkMedicationSchemeVisualisationViewListener;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PageOrientation;
import be.seldetor.emr.common.enums.management.SyncMessage;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationScheme;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeRowData;
import be.seldetor.emr.dto.javafx.FXMedicationSchemeSubRowData;
import be.seldetor.emr.dto.javafx.FXMedicationTypeSchemeData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.MedicationSchemeDataVisitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;

public class VitalinkMedicationSchemeVisualisationControllerImpl extends ControllerWithListenersImpl<VitalinkMedicationSchemeVisualisationControllerListener> implements VitalinkMedicationSchemeVisualisationController, VitalinkMedicationSchemeVisualisationViewListener, MedicationStopControllerListener, VitalinkInvalidMedicationSchemePopupControllerListener {

    protected final VitalinkMedicationSchemeVisualisationView view;
    private final MedicationStopController medicationStopController;
    private final VitalinkService vitalinkService;
    private final PDFCreationService pdfCreationService;
    private final VitalinkInvalidMedicationSchemePopupController vitalinkInvalidMedicationSchemePopupController;
    private final HostServicesDelegate hostServicesDelegate;
    /**
     * Patient whose scheme is shown; it stays set after setPatient(null), while the model keeps
     * the last loaded scheme.
     */
    private FXPatient patient;
    /**
     * Filled lazily by getLanguage on first use and never refreshed afterwards.
     */
    private Language language;
    /**
     * Last scheme data built by loadMedicationScheme; the Helena export reads its patient sync and
     * medication ids.
     */
    private FXMedicationSchemeData model;

    @Inject
    public VitalinkMedicationSchemeVisualisationControllerImpl(
            final Injector injector, final LocalContext context, final Dialogs dialogs, final VitalinkMedicationSchemeVisualisationView view, final MedicationStopController medicationStopController,
            final HostServicesDelegate hostServicesDelegate, final VitalinkService vitalinkService, final PDFCreationService pdfCreationService, final VitalinkInvalidMedicationSchemePopupController vitalinkInvalidMedicationSchemePopupController) {
        super(injector, context, dialogs, view);
        this.view = view;
        this.medicationStopController = medicationStopController;
        this.hostServicesDelegate = hostServicesDelegate;
        this.vitalinkService = vitalinkService;
        this.pdfCreationService = pdfCreationService;
        this.vitalinkInvalidMedicationSchemePopupController = vitalinkInvalidMedicationSchemePopupController;
        // Child listeners are registered once for the controller's lifetime, while the view
        // listener is added and removed with each activate/deactivate.
        this.medicationStopController.addListener(this);
        this.vitalinkInvalidMedicationSchemePopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        // The stored model is pushed before attach because setModel only updates the view while
        // the controller is active.
        view.setModel(getModel());
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        view.detach();
        view.removeListener(this);
        // Teardown runs in the reverse order of activate, so the view holds no model or listener
        // once it is detached.
        view.setModel(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onExportAndNextClicked() {
        synchroniseMedicationSchemeAndClosePatient(getPatient());
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        medicationStopController.setPatient(patient);
        // A null patient only clears the patient; the previous model stays in place and no load
        // starts.
        if (patient != null) {
            loadMedicationScheme(patient);
        }
    }

    @Override
    public void onMedicationSchemeSyncChange(final FXMedicationSchemeRowData medicationRow) {
        doAsync(
                () -> {
                    // The entry is cloned so the row's own entry stays untouched until the update
                    // succeeds; the row then takes the entry returned by the service.
                    FXMedicationEntry medicationEntry = medicationRow.getMedicationEntry().clone();
                    medicationEntry.setDisableVitalinkSync(medicationRow.isDisableVitalinkSync());
                    return injector.getInstance(MedicationEntryService.class).update(medicationEntry);
                },
                response -> {
                    setViewDisable(false);
                    medicationRow.setMedicationEntry(response);
                }
        );
    }

    @Override
    public void onMedicationSchemeEdit(final FXMedicationSchemeRowData rowData) {
        listeners.forEach(l -> l.onEditMedicationScheme(rowData.getMedicationEntry(), getPatient()));
    }

    @Override
    public void onMedicationStopEdit(final FXMedicationSchemeRowData rowData, final FXMedicationSchemeSubRowData subRowData) {
        // The view stays disabled until onMedicationStopCancel re-enables it, or until
        // onMedicationStopSave reloads the scheme and the load completes.
        view.disable();
        // The stop dialog gets a one-element list with a clone of the row's entry, so edits it
        // makes do not reach the displayed row.
        medicationStopController.setMedicationEntries(Collections.singletonList(rowData.getMedicationEntry().clone()));
        medicationStopController.activate();
    }

    @Override
    public void onCancel() {
        listeners.forEach(l -> l.onPatientMedicationSchemeCancel(getPatient()));
    }

    @Override
    public void onMedicationSchemePrint(final FXMedicationSchemeData model, final TemporalityType medicationSchemePart) {
        // If no part selected, do a global print
        if (medicationSchemePart == null) {
            printOrOpenMedicationScheme(model, true);
        } else {
            // A clone is trimmed so the displayed model keeps all three parts; for example, ACUTE
            // prints a copy whose chronic and one-shot data are null.
            FXMedicationSchemeData modelCopy = model.clone();
            // remove all data on the part we do not want to print
            switch (medicationSchemePart) {
                case CHRONIC:
                    modelCopy.setAcuteMedicationsData(null);
                    modelCopy.setOneShotMedicationsData(null);
                    break;
                case ACUTE:
                    modelCopy.setChronicMedicationsData(null);
                    modelCopy.setOneShotMedicationsData(null);
                    break;
                case ONESHOT:
                    modelCopy.setChronicMedicationsData(null);
                    modelCopy.setAcuteMedicationsData(null);
                    break;
                default:
                    // Any TemporalityType value other than the three parts above is rejected here.
                    throw new IllegalStateException("No medication scheme part defined for [%s]".formatted(medicationSchemePart));
            }
            printOrOpenMedicationScheme(modelCopy, true);
        }

    }

    @Override
    public void onMedicationSchemePdf(final FXMedicationSchemeData model) {
        printOrOpenMedicationScheme(model, false);
    }

    @Override
    public void onMedicationStopSave(final FXPatient patient) {
        medicationStopController.setMedicationEntries(null);
        medicationStopController.deactivate();
        // Reloading brings the stops into the view, and the load's completion re-enables the view
        // that onMedicationStopEdit disabled.
        loadMedicationScheme(patient);
    }

    @Override
    public void onMedicationStopCancel() {
        medicationStopController.setMedicationEntries(null);
        medicationStopController.deactivate();
        setViewDisable(false);
    }

    @Override
    public void onCancelInvalidMedicationSchemePopup() {
        vitalinkInvalidMedicationSchemePopupController.deactivate();
        setViewDisable(false);
        // Closing the popup skips the Helena push but still reports the patient as exported, so
        // the close-patient flow goes on.
        listeners.forEach(l -> l.onPatientMedicationSchemeExported(patient));
    }

    @Override
    public void onForcePushCompleted(final boolean success) {
        // The Helena push runs only after a successful force push and only when the patient's
        // preferences allow it; unlike the normal sync path, it runs directly here and not inside
        // doAsync.
        if (success && shouldExportToHelena(patient)) {
            FXMedicationSchemeData model = getModel();
            String helenaId = context.getHelenaIdFor(patient);
            pushMedicationSchemeToHelena(patient, true, getMedicationIdsForHelena(model), model, helenaId);
        }

        setViewDisable(false);
        vitalinkInvalidMedicationSchemePopupController.deactivate();
        listeners.forEach(l -> l.onPatientMedicationSchemeExported(patient));
    }

    /**
     * Exports the scheme to whichever destinations the patient's preferences enable, then lets
     * listeners close the patient. If neither destination applies, listeners are told at once. If
     * the client is offline or the eHealth preconditions fail, the view is re-enabled and
     * listeners are told without any export. Otherwise the hub sync runs first and its validation
     * result decides the next step. An unsuccessful result opens the invalid-scheme popup, whose
     * callbacks end the flow. A null or successful result leads to the Helena push, which runs in
     * a second doAsync.
     */
    protected void synchroniseMedicationSchemeAndClosePatient(final FXPatient patient) {
        boolean hub = PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HUBS);
        boolean helena = shouldExportToHelena(patient);
        // The model and Helena id are read before the async work starts, so the lambdas below use
        // these captured values.
        FXMedicationSchemeData model = getModel();
        String helenaId = context.getHelenaIdFor(patient);

        if (hub || helena) {
            setViewDisable(true);
            if (context.isOnline() && context.checkEHealthPreconditionsWithoutException(patient)) {
                LOG.info("Synchronising medication scheme.");
                doAsync(
                        () -> {
                            if (hub) {
                                try {
                                    MedicationSchemeValidationResult medicationSchemeValidationResult = vitalinkService.synchroniseMedication(patient, null);
                                    LOG.info("Synchronised medication scheme with Hub");
                                    return medicationSchemeValidationResult;
                                } catch (Exception exception) {
                                    LOG.log(Level.WARNING, "Synchronisation of medication scheme with Hub failed", exception);
                                }
                            }
                            // Null is also returned when hub export is disabled, which sends the
                            // flow straight to the Helena branch.
                            return null;
                        },
                        result -> {
                            if (result != null && !result.isSuccessful()) {
                                // The popup is told it was opened while closing the patient; its
                                // cancel or force-push callback then reports the export.
                                vitalinkInvalidMedicationSchemePopupController.setOnClosePatient(true);
                                vitalinkInvalidMedicationSchemePopupController.setOnShowRules(false);
                                vitalinkInvalidMedicationSchemePopupController.setPatient(model.getPatient());
                                vitalinkInvalidMedicationSchemePopupController.setValidationReport(result);
                                vitalinkInvalidMedicationSchemePopupController.activate();
                            } else {
                                doAsync(() -> {
                                    if (helena) {
                                        // The helena argument is always true at this point because
                                        // of the check just above it.
                                        pushMedicationSchemeToHelena(patient, helena, getMedicationIdsForHelena(model), model, helenaId);
                                    }
                                    return null;
                                }, Void -> {
                                    setViewDisable(false);
                                    listeners.forEach(l -> l.onPatientMedicationSchemeExported(patient));
                                });
                            }
                        }
                );
            } else {
                setViewDisable(false);
                listeners.forEach(l -> l.onPatientMedicationSchemeExported(patient));
            }
        } else {
            listeners.forEach(l -> l.onPatientMedicationSchemeExported(patient));
        }
    }

    /**
     * Caches the user language on first call; later calls return the cached value even if the
     * context's language changes.
     */
    private Language getLanguage() {
        if (language == null) {
            language = context.getUserLanguage();
        }
        return language;
    }

    /**
     * Builds the display model for a patient asynchronously. Author and language are read on the
     * calling thread before the work starts. The fetched scheme is translated into the user's
     * language and walked by MedicationSchemeDataVisitor to produce the scheme data. The scheme's
     * patient sync is copied onto that data so the Helena export can later read its external
     * version. The view stays disabled until setModel runs in the completion callback.
     */
    private void loadMedicationScheme(final FXPatient patient) {
        FXUser author = context.getOnBehalfof();
        Language language = getLanguage();
        setViewDisable(true);
        doAsync(
                () -> {
                    FXMedicationScheme scheme = injector.getInstance(MedicationSchemeService.class).findMedicationScheme(patient);
                    FXPatientSync patientSync = scheme.getPatientSync();

                    // A VITALINK_ERROR_OTHER sync state is only logged with its message and error
                    // log; loading still goes ahead.
                    if (patientSync != null && patientSync.getMessage() == SyncMessage.VITALINK_ERROR_OTHER) {
                        StringBuilder errorMessage = new StringBuilder("Detected medication scheme sync state was in error.\n");
                        errorMessage.append("Message: ").append(patientSync.getErrorMessage()).append("\n");
                        errorMessage.append("Error log: ").append(patientSync.getErrorLog());

                        LOG.warning(errorMessage.toString());
                    }

                    injector.getInstance(MedicationLookupService.class).translateMedicationScheme(scheme, language);
                    MedicationSchemeDataVisitor visitor = new MedicationSchemeDataVisitor(patient, author, language);
                    scheme.acceptNested(visitor);
                    FXMedicationSchemeData schemeData = visitor.getSchemeData();
                    schemeData.setPatientSync(patientSync);
                    return schemeData;
                },
                medicationSchemeData -> {
                    setViewDisable(false);
                    setModel(medicationSchemeData);
                }
        );
    }

    private FXMedicationSchemeData getModel() {
        return model;
    }

    /**
     * Stores the model and pushes it to the view only while active; otherwise activate pushes it
     * later.
     */
    protected void setModel(final FXMedicationSchemeData model) {
        this.model = model;
        if (isActive()) {
            view.setModel(model);
        }
    }

    private boolean shouldExportToHelena(final FXPatient patient) {
        return PatientExportPreferenceHelper.shouldExport(patient, ExportPreferenceSourceType.MEDICATION_SCHEMA, ExportPreferenceDestinationType.HELENA);
    }

    private void pushMedicationSchemeToHelena(final FXPatient patient, final boolean helena, final List<Long> medicationIds, final FXMedicationSchemeData model, final String helenaId) {
        // Nothing is uploaded when the scheme has no medication ids. Errors in PDF creation or
        // upload are logged and swallowed, so callers always go on to notify their listeners.
        if (helena && CollectionUtils.isNotEmpty(medicationIds)) {
            try {
                // The upload carries the PDF bytes of the full model passed in, together with the
                // ids of its medication entries.
                File file = pdfCreationService.createMedicationSchemeData(model, getLanguage());

                // Falls back to version "1" when no sync information is known
                String externalVersion = Optional.ofNullable(model.getPatientSync()).map(FXPatientSync::getExternalVersion).orElse("1");
                injector.getInstance(HelenaService.class).uploadMedications(
                        patient,
                        medicationIds,
                        Files.readAllBytes(file.toPath()),
                        externalVersion,
                        helenaId
                );
                LOG.info("Synchronised medication scheme with Helena");
            } catch (Exception exception) {
                LOG.log(Level.WARNING, "Synchronisation of medication scheme with Helena failed", exception);
            }
        }
    }

    /**
     * Generates the PDF for the given model; doPrint true sends it to the printer in landscape,
     * false opens it through the host services. When no file is produced, nothing is printed or
     * opened, and the view is re-enabled in either case.
     */
    private void printOrOpenMedicationScheme(final FXMedicationSchemeData model, final boolean doPrint) {
        setViewDisable(true);
        doAsync(
                () -> {
                    File file = injector.getInstance(PDFCreationService.class).createMedicationSchemeData(model, getLanguage());
                    if (file != null) {
                        if (doPrint) {
                            injector.getInstance(PrinterService.class).printLetter(file, PageOrientation.LANDSCAPE);
                        } else {
                            hostServicesDelegate.showDocument(file);
                        }
                    }
                    return null;
                },
                nothing -> setViewDisable(false)
        );
    }

    /**
     * Collects the entry ids from the acute, chronic and one-shot parts, in that order. A null
     * part counts as empty, rows without an entry are skipped, and duplicate ids are kept. For
     * example, two acute rows (one without an entry), null chronic data and one one-shot row give
     * two ids.
     */
    private List<Long> getMedicationIdsForHelena(final FXMedicationSchemeData model) {
        List<Long> medicationIds = new ArrayList<>();
        Optional.ofNullable(model.getAcuteMedicationsData()).map(FXMedicationTypeSchemeData::getMedications).orElse(new ArrayList<>())
                .stream().filter(row -> row.getMedicationEntry() != null)
                .forEach(o -> medicationIds.add(o.getMedicationEntry().getId()));
        Optional.ofNullable(model.getChronicMedicationsData()).map(FXMedicationTypeSchemeData::getMedications).orElse(new ArrayList<>())
                .stream().filter(row -> row.getMedicationEntry() != null)
                .forEach(o -> medicationIds.add(o.getMedicationEntry().getId()));
        Optional.ofNullable(model.getOneShotMedicationsData()).map(FXMedicationTypeSchemeData::getMedications).orElse(new ArrayList<>())
                .stream().filter(row -> row.getMedicationEntry() != null)
                .forEach(o -> medicationIds.add(o.getMedicationEntry().getId()));
        return medicationIds;
    }

}

/*
 * Walks the user through a list of patients one at a time, so that for each patient an eForm is
 * filled in and sent and a matching health approach is stamped as exported. setPatientIds loads
 * the patients asynchronously into a queue, and selectNextPatient polls that queue, hands the
 * patient to the embedded eForm browser and recomputes progress. setEnrollmentType and
 * setCurrentPatient both call loadHealthApproach, which picks the health approach to update. When
 * the browser reports a sent letter, updateHealthApproach saves the export and then either moves
 * to the next patient or tells listeners the run is complete. Setters push state into the view
 * only while active, and activate replays the stored state.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EFormBrowserController;
import be.seldetor.emr.client.controller.EFormBrowserControllerListener;
import be.seldetor.emr.client.controller.ExportHealthApproachPopupController;
import be.seldetor.emr.client.controller.ExportHealthApproachPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.LetterDocumentService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ExportHealthApproachPopupView;
import be.seldetor.emr.client.view.ExportHealthApproachPopupViewListener;
import be.seldetor.emr.common.dto.eforms.CatalogueEntry;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Listens both to its own view (send, skip, cancel, eForm choice) and to the eForm browser, whose
 * letter callbacks drive the patient loop.
 */
public class ExportHealthApproachPopupControllerImpl extends ControllerWithListenersImpl<ExportHealthApproachPopupControllerListener>
        implements ExportHealthApproachPopupController, ExportHealthApproachPopupViewListener, EFormBrowserControllerListener {

    private final ExportHealthApproachPopupView exportHealthApproachPopupView;
    private final EFormBrowserController eFormBrowserController;
    private final ActiveControllerHelper activeControllerHelper;
    private final SubContactBehaviourHelper subContactBehaviourHelper;

    /**
     * Holds the patients still to process. The current patient has already been polled out, so an
     * empty queue means the current patient is the last one.
     */
    private Queue<FXPatient> patients;
    private FXPatient currentPatient;
    private FXHealthApproach currentHealthApproach;
    private CatalogueEntry catalogueEntry;
    private EnrollmentType enrollmentType;
    /**
     * Progress, its text and the skip flag are kept here so that activate can replay them after
     * deactivate has blanked the view.
     */
    private double progress;
    private String progressText;
    private boolean hideSkipButton;
    /**
     * The total comes from the loaded patient list, not from the number of ids asked for. The
     * index is 1-based once the first patient is selected.
     */
    private int patientsSize;
    private int currentPatientIndex;

    @Inject
    public ExportHealthApproachPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
                                                   final ExportHealthApproachPopupView view, final EFormBrowserController eFormBrowserController,
                                                   final SubContactBehaviourHelper subContactBehaviourHelper) {
        super(injector, context, dialogs, view);
        this.exportHealthApproachPopupView = view;
        this.eFormBrowserController = eFormBrowserController;
        // The browser listener is not removed in deactivate, so loading, error and send callbacks
        // still reach this controller while it is inactive.
        this.eFormBrowserController.addListener(this);
        this.activeControllerHelper = new ActiveControllerHelper(this);
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    @Override
    public void activate() {
        super.activate();
        // Applies a disable state that was set while inactive, for example during the asynchronous
        // patient load.
        updateViewDisable(isViewDisable());
        exportHealthApproachPopupView.addListener(this);
        exportHealthApproachPopupView.attach();
        exportHealthApproachPopupView.setPatient(getCurrentPatient());
        exportHealthApproachPopupView.setProgress(getProgress());
        exportHealthApproachPopupView.setProgressText(getProgressText());
        exportHealthApproachPopupView.hideSkipButton(isHideSkipButton());
        exportHealthApproachPopupView.setEnrollmentType(getEnrollmentType());
        eFormBrowserController.hideButtonsForExport();
        // The eForm browser is shown as the single child controller inside this popup.
        activeControllerHelper.initActiveController(eFormBrowserController);
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Tears down in the reverse order of activate and blanks the view, but the controller
        // fields are kept for the next activation.
        activeControllerHelper.deactivateActiveController();
        exportHealthApproachPopupView.setEnrollmentType(null);
        exportHealthApproachPopupView.hideSkipButton(false);
        exportHealthApproachPopupView.setProgressText(null);
        exportHealthApproachPopupView.setProgress(0);
        exportHealthApproachPopupView.setPatient(null);
        exportHealthApproachPopupView.detach();
        exportHealthApproachPopupView.removeListener(this);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatientIds(final List<Long> patientIds) {
        // Resets the queue and counters first so that a second call does not mix two runs. With
        // null or empty ids nothing is loaded and the previous current patient stays set.
        getPatients().clear();
        setCurrentPatientIndex(0);
        setPatientsSize(0);

        if (CollectionUtils.isNotEmpty(patientIds)) {
            setViewDisable(true);
            // The view stays disabled until the lookup returns. The callback fills the queue,
            // records the total and selects the first patient, which moves the index from 0 to 1.
            doAsync(() -> injector.getInstance(PatientService.class).findByIds(patientIds),
                    patients -> {
                        setViewDisable(false);
                        Queue<FXPatient> patientQueue = getPatients();
                        patientQueue.addAll(patients);
                        setPatientsSize(patients.size());
                        selectNextPatient();
                    });
        }
    }

    @Override
    public void loadEform(final CatalogueEntry catalogueEntry) {
        setCatalogueEntry(catalogueEntry);
        // The entry is stored even when no patient is selected yet, so that setCurrentPatient can
        // load the form later.
        loadEform(catalogueEntry, getCurrentPatient());
    }

    @Override
    public void onCancel() {
        // Clears every piece of run state before notifying listeners, so a later setPatientIds
        // starts from scratch.
        eFormBrowserController.reset();
        setCurrentPatient(null);
        setCatalogueEntry(null);
        setCurrentHealthApproach(null);
        setEnrollmentType(null);
        setPatientsSize(0);
        setCurrentPatientIndex(0);
        getPatients().clear();
        listeners.forEach(ExportHealthApproachPopupControllerListener::onExportHealthApproachCancel);
    }

    @Override
    public void onSend() {
        // The view is re-enabled only by updateHealthApproach's callback or by onEformError.
        setViewDisable(true);
        eFormBrowserController.sendEform();
        eFormBrowserController.onLetterSend();
    }

    @Override
    public void onSkip() {
        // Skipping leaves the current health approach without an export date. On the last patient
        // poll returns null and nothing changes, which is why calculateProgress hides the skip
        // button there.
        selectNextPatient();
    }

    @Override
    public void onLetterCreated(final FXLetter fxLetter) {
        // Both letter callbacks lead to the same save of the current health approach, which must
        // already have been chosen by loadHealthApproach.
        updateHealthApproach(getCurrentHealthApproach(), fxLetter);
    }

    @Override
    public void onEformDocumentSend(final FXLetter letter, final boolean isFromContactScreen) {
        updateHealthApproach(getCurrentHealthApproach(), letter);
    }

    @Override
    public void onEformsLoading() {
        setViewDisable(true);
    }

    @Override
    public void onEformsLoadingDone() {
        setViewDisable(false);
    }

    @Override
    public void onEformError() {
        setViewDisable(false);
    }

    void loadHealthApproach(final EnrollmentType enrollmentType, final FXPatient patient) {
        if (enrollmentType != null && patient != null) {
            // Health approaches exported on or after this fixed cutoff are left out, and ones with
            // no export date always qualify.
            Date exportDate = new GregorianCalendar(2017, 8, 1).getTime(); // 01/09/2017
            doAsync(() -> {
                List<FXHealthApproach> healthApproaches = injector.getInstance(HealthApproachService.class).findByPatient(patient);
                // A health approach matches when its title equals the enrollment type's NL, FR or
                // EN title, ignoring case. The matches are sorted by ACTION_DATE_COMPARATOR and
                // the first one becomes the one that send updates.
                return healthApproaches
                        .stream()
                        .filter(ha -> enrollmentType.getTitleNL().equalsIgnoreCase(ha.getTitle())
                                || enrollmentType.getTitleFR().equalsIgnoreCase(ha.getTitle())
                                || enrollmentType.getTitleEN().equalsIgnoreCase(ha.getTitle()))
                        .filter(ha -> ha.getExportDate() == null || ha.getExportDate().before(exportDate))
                        .sorted(FXEntityUtils.ACTION_DATE_COMPARATOR)
                        .collect(Collectors.toList());
            }, healthApproaches -> {
                setCurrentHealthApproach(CollectionUtils.isNotEmpty(healthApproaches) ? healthApproaches.get(0) : null);
            });
        }
    }

    /**
     * The queue is created lazily so that every caller gets a non-null queue, including onCancel
     * before any load.
     */
    protected Queue<FXPatient> getPatients() {
        if (patients == null) {
            patients = new ConcurrentLinkedQueue<>();
        }
        return patients;
    }

    protected void setPatients(final Queue<FXPatient> patients) {
        this.patients = patients;
    }

    protected FXHealthApproach getCurrentHealthApproach() {
        return currentHealthApproach;
    }

    protected void setCurrentHealthApproach(final FXHealthApproach currentHealthApproach) {
        this.currentHealthApproach = currentHealthApproach;
    }

    private EnrollmentType getEnrollmentType() {
        return enrollmentType;
    }

    @Override
    public void setEnrollmentType(final EnrollmentType enrollmentType) {
        this.enrollmentType = enrollmentType;
        if (isActive()) {
            exportHealthApproachPopupView.setEnrollmentType(enrollmentType);
        }
        // Re-selects the health approach for the current patient; this does nothing until both the
        // type and the patient are set.
        loadHealthApproach(enrollmentType, getCurrentPatient());
    }

    private void loadEform(final CatalogueEntry catalogueEntry, final FXPatient patient) {
        if (catalogueEntry != null && patient != null) {
            eFormBrowserController.setEFormTypeWithLanguage(catalogueEntry, context.getUserLanguage(), false);
        }
    }

    private void calculateProgress() {
        int currentPatientIndex = getCurrentPatientIndex();
        int totalPatientsSize = getPatientsSize();
        // For 3 patients, the first selection gives index 1, progress 1/3 and the text "1/3". The
        // total is never 0 here because this is only reached after a successful poll.
        setProgress((1.0 / ((double) totalPatientsSize)) * currentPatientIndex);
        setProgressText(currentPatientIndex + "/" + totalPatientsSize);
        // The skip button is hidden on the last patient (index 3 of 3), where there is nothing
        // left to skip to.
        setHideSkipButton(currentPatientIndex == totalPatientsSize);
    }

    private void updateHealthApproach(final FXHealthApproach healthApproach, final FXLetter letter) {
        // The export date and its mask are set on the in-memory object before the asynchronous
        // save, so the service receives them.
        if (healthApproach != null) {
            healthApproach.setExportDate(new Date());
            healthApproach.setExportDateMask(DateMaskEnum.DDMMYYYY);
        }
        doAsync(() -> {
            // The updated health approach returned by the service is the one linked to the letter.
            if (healthApproach != null) {
                FXHealthApproach updatedHealthApproach  = injector.getInstance(HealthApproachService.class).update(healthApproach);
                subContactBehaviourHelper.updateLinkedHealthApproaches(letter, Collections.singletonList(updatedHealthApproach), ContactType.DOCUMENT_PROCESSING);
            }
            FXLetter updatedLetter = injector.getInstance(LetterService.class).update(letter);
            // Each document is pointed at the letter returned by the update before it is saved
            // itself.
            for (FXLetterDocument letterDocument : letter.getDocuments()) {
                letterDocument.setLetter(updatedLetter);
                injector.getInstance(LetterDocumentService.class).update(letterDocument);
            }
            return updatedLetter;
        }, response -> {
            setViewDisable(false);
            // An empty queue means the patient just handled was the last one.
            if (getPatients().isEmpty()) {
                listeners.forEach(ExportHealthApproachPopupControllerListener::onExportHealthApproachCompleted);
            } else {
                selectNextPatient();
            }
        });
    }

    private void selectNextPatient() {
        // The browser is reset before the queue is polled, so the form is cleared even when no
        // patient is left.
        eFormBrowserController.reset();
        Queue<FXPatient> patients = getPatients();
        FXPatient nextPatient = patients.poll();
        if (nextPatient != null) {
            setCurrentPatient(nextPatient);
            setCurrentPatientIndex(getCurrentPatientIndex() + 1);
            calculateProgress();
        }
    }

    private FXPatient getCurrentPatient() {
        return currentPatient;
    }

    protected void setCurrentPatient(final FXPatient currentPatient) {
        this.currentPatient = currentPatient;
        // The browser receives the patient before loadEform reloads the chosen form for that
        // patient.
        eFormBrowserController.setPatient(currentPatient);
        if (isActive()) {
            exportHealthApproachPopupView.setPatient(currentPatient);
        }
        loadEform(getCatalogueEntry(), currentPatient);
        loadHealthApproach(getEnrollmentType(), currentPatient);
    }

    private double getProgress() {
        return progress;
    }

    private void setProgress(final double progress) {
        this.progress = progress;
        if (isActive()) {
            exportHealthApproachPopupView.setProgress(progress);
        }
    }

    private String getProgressText() {
        return progressText;
    }

    private void setProgressText(final String progressText) {
        this.progressText = progressText;
        if (isActive()) {
            exportHealthApproachPopupView.setProgressText(progressText);
        }
    }

    private boolean isHideSkipButton() {
        return hideSkipButton;
    }

    private void setHideSkipButton(final boolean hideSkipButton) {
        this.hideSkipButton = hideSkipButton;
        if (isActive()) {
            exportHealthApproachPopupView.hideSkipButton(hideSkipButton);
        }
    }

    private CatalogueEntry getCatalogueEntry() {
        return catalogueEntry;
    }

    private void setCatalogueEntry(final CatalogueEntry catalogueEntry) {
        this.catalogueEntry = catalogueEntry;
    }

    private int getPatientsSize() {
        return patientsSize;
    }

    protected void setPatientsSize(final int totalPatients) {
        this.patientsSize = totalPatients;
    }

    private int getCurrentPatientIndex() {
        return currentPatientIndex;
    }

    protected void setCurrentPatientIndex(final int currentPatientIndex) {
        this.currentPatientIndex = currentPatientIndex;
    }
}

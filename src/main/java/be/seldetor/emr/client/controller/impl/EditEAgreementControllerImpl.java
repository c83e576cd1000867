/*
 * Drives the screen for editing one e-agreement. It fills an EAgreementView with the patient
 * context, the agreement and its history of states, and hands claim handling to a ClaimController
 * whose events it receives as a listener. Callers set the patient and agreement before activate.
 * activate pushes that state to the view, fetching the states in the background when none are
 * cached. deactivate saves the history selection and empties the view, so a later activate can
 * restore it. Document opens and downloads read content through AgreementServiceV2, and outcomes
 * are forwarded to the AgreementControllerImpl listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.ClaimController;
import be.seldetor.emr.client.controller.ClaimControllerListener;
import be.seldetor.emr.client.controller.EditEAgreementController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.utils.EAgreementUtils;
import be.seldetor.emr.client.utils.fxagreementv2.FXEAgreementStateMapper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EAgreementView;
import be.seldetor.emr.client.view.EditEAgreementViewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.SelectionModelHelper;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.dto.agreement.EAgreementState;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.stage.FileChooser;

@SuppressWarnings("java:S110") // Inheritance tree of classes should not be too deep
public class EditEAgreementControllerImpl extends ControllerWithListenersImpl<AgreementControllerImpl> implements EditEAgreementController,
        EditEAgreementViewListener, ClaimControllerListener {

    private final EAgreementView eAgreementView;
    private final HostServicesDelegate hostServicesDelegate;
    private final ClaimController claimController;
    private FXPatient patient;
    private FXEAgreement eAgreement;
    /**
     * Cached states ordered newest first; null means not loaded yet, which makes activate fetch
     * them.
     */
    private List<FXEAgreementState> eAgreementStates;
    /**
     * State currently open in the history view, compared by identity in onHistoryItemSelected.
     */
    private FXEAgreementState selectedHistoryItem;
    /**
     * Selection captured from the view on deactivate and reapplied on the next activate.
     */
    private SelectionState historySelectionState;

    @Inject
    public EditEAgreementControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
            final EAgreementView eAgreementView, final HostServicesDelegate hostServicesDelegate,
            final ClaimController claimController) {
        super(injector, context, dialogs, eAgreementView);
        this.eAgreementView = eAgreementView;
        this.hostServicesDelegate = hostServicesDelegate;
        this.claimController = claimController;
        // Registered once, in the constructor, so claim events reach this controller even while it
        // is inactive.
        this.claimController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // The patient must already be set, because the patient context is looked up from it.
        eAgreementView.setPatientContext(context.getPatientContext(patient));
        eAgreementView.setEAgreement(eAgreement);
        // Null states mean setEAgreement reset the cache, so the history is fetched; otherwise the
        // cached list, the open item and the selection are restored with no service call.
        if (eAgreementStates == null) {
            loadEAgreementStates(eAgreement.getResourceId());
        } else {
            eAgreementView.setEAgreementStates(eAgreementStates);
            if (selectedHistoryItem != null) {
                eAgreementView.openHistoryItem(selectedHistoryItem);
            }
            eAgreementView.setHistorySelectionState(historySelectionState);
        }
        // Reapplies the stored disabled flag, so a disable set by a document fetch that has not
        // finished still holds after reactivation.
        updateViewDisable(isViewDisable());
        eAgreementView.addListener(this);
        eAgreementView.attach();
        // The claim controller is activated last, after the view is filled and attached.
        claimController.activate();
    }

    @Override
    public void deactivate() {
        // Teardown runs in the reverse order of activate: claim controller first, then the view.
        claimController.deactivate();
        eAgreementView.detach();
        eAgreementView.removeListener(this);
        // Read before the history item is closed and the states are cleared, so the selection the
        // user had is what gets restored.
        historySelectionState = eAgreementView.getHistorySelectionState();
        eAgreementView.closeHistoryItem();
        eAgreementView.setEAgreementStates(null);
        eAgreementView.setEAgreement(null);
        eAgreementView.setPatientContext(null);
        // Enables the view without touching the controller's own flag, which activate reapplies.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        // Forwarded so the claim controller works on the same patient.
        claimController.setPatient(patient);
    }

    @Override
    public void setEAgreement(final FXEAgreement eAgreement, final ClaimType claimType) {
        // Switching agreements drops the cached states, the open item and the saved selection, so
        // the next activate reloads history for the new agreement.
        seteAgreement(eAgreement);
        claimController.setClaimType(claimType);
        this.eAgreementStates = null;
        this.selectedHistoryItem = null;
        this.historySelectionState = null;
    }

    @Override
    public void reloadPrescriptions() {
        claimController.reloadPrescriptions();
    }

    @Override
    public void onCancel() {
        // Clears the agreement and claim type before listeners hear of the cancel.
        setEAgreement(null, null);
        listeners.forEach(l -> l.onEditEAgreementCancel());
    }

    @Override
    public void onHistoryItemSelected(final FXEAgreementState historyItem) {
        // Choosing the already open item toggles it closed and empties the view selection; any
        // other item replaces the open one.
        if (selectedHistoryItem == historyItem) {
            eAgreementView.closeHistoryItem();
            eAgreementView.setHistorySelectionState(new SelectionModelHelper.FXSelectionState(null, List.of()));
            selectedHistoryItem = null;
        } else {
            eAgreementView.openHistoryItem(historyItem);
            selectedHistoryItem = historyItem;
        }
    }

    @Override
    public void onOpenPrescriptionDocument(final UUID stateResourceId, final UUID prescriptionResourceId) {
        // The view stays disabled until the fetch ends; both the success and the failure callbacks
        // re-enable it.
        setViewDisable(true);
        doAsync(
                () -> injector.getInstance(AgreementServiceV2.class).getPrescriptionContent(patient, eAgreement.getResourceId(),
                        stateResourceId, prescriptionResourceId),
                inputStream -> {
                    setViewDisable(false);
                    // The content is written to a temporary .pdf file, which the host services
                    // delegate then shows.
                    File file = FileUtils.createTmpFileWithExtension(".pdf", inputStream, true);
                    hostServicesDelegate.showDocument(file);
                },
                exception -> {
                    LOG.log(Level.SEVERE, "Could not open prescription document", exception);
                    setViewDisable(false);
                });
    }

    @Override
    public void onOpenAttachmentDocument(final UUID stateResourceId, final UUID attachmentResourceId) {
        setViewDisable(true);
        // Same flow as onOpenPrescriptionDocument, but for an attachment of the given state.
        doAsync(() -> injector.getInstance(AgreementServiceV2.class).getAttachmentContent(patient, eAgreement.getResourceId(), stateResourceId,
                attachmentResourceId), inputStream -> {
                    setViewDisable(false);
                    File file = FileUtils.createTmpFileWithExtension(".pdf", inputStream, true);
                    hostServicesDelegate.showDocument(file);
                }, exception -> {
                    LOG.log(Level.SEVERE, "Could not open attachment document", exception);
                    setViewDisable(false);
                });
    }

    @Override
    public void onDownloadStateContent(final UUID stateResourceId) {
        // Unlike the document opens, the fetch and the file copy run on the calling thread.
        FileChooser fileChooser = new FileChooser();
        fileChooser.setInitialFileName("State_" + stateResourceId + ".zip");
        File file = fileChooser.showSaveDialog(null);
        // A null result means the save dialog was cancelled, so nothing is fetched.
        if (file == null) {
            return;
        }
        // try-with-resources closes the service stream; REPLACE_EXISTING overwrites a file the
        // user chose again.
        try (InputStream in = injector.getInstance(AgreementServiceV2.class).getStateContent(patient, eAgreement.getResourceId(),
                stateResourceId)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LOG.log(Level.SEVERE, "Error while saving file", e);
            dialogs.error(e, null, "Error while saving file");
            // On failure the error dialog is shown and the success message is skipped.
            return;
        }
        dialogs.messageKey("physio.agreement.eagreement.edit.download.ok", null, patient.getRecordLanguage(), false, null);
    }

    @Override
    public void onPrescriptionsUpdated() {
        listeners.forEach(AgreementControllerImpl::onPrescriptionsUpdated);
    }

    @Override
    public void onClaimSent(final EAgreement eAgreement) {
        // The sent agreement's physio approach id is resolved against the patient's health
        // approaches, so listeners receive the approach object itself.
        FXPhysioApproach healthApproach = EAgreementUtils.getPhysioApproach(context.getPatientContext(patient).getHealthApproaches(),
                eAgreement.getPhysioApproachResourceId());
        listeners.forEach(l -> l.onEagreementRequestSent(healthApproach));
    }

    @Override
    public void onClaimSentFailed() {
        // After a failed send the history is fetched again and, if active, the newest state is
        // opened.
        loadEAgreementStates(eAgreement.getResourceId());
    }

    /**
     * Private one-argument setter used by setEAgreement; it touches the view only while active,
     * because activate pushes the agreement otherwise.
     */
    private void seteAgreement(final FXEAgreement eAgreement) {
        this.eAgreement = eAgreement;
        claimController.seteAgreement(eAgreement);
        if (isActive()) {
            eAgreementView.setEAgreement(eAgreement);
        }
    }

    private void loadEAgreementStates(final UUID resourceId) {
        doAsync(() -> injector.getInstance(AgreementServiceV2.class).findAllStatesByResourceId(patient, resourceId), states -> {
            // A reply for an agreement that is no longer the current one is dropped.
            if (eAgreement == null || !Objects.equals(resourceId, eAgreement.getResourceId())) {
                return;
            }
            // Sorted by date in descending order so index 0 is the most recent state, which
            // openFirstHistoryItem relies on.
            eAgreementStates = states.stream().sorted(Comparator.comparing(EAgreementState::getDate).reversed())
                    .map(eAgreementState -> injector.getInstance(FXEAgreementStateMapper.class).map(eAgreementState))
                    .collect(Collectors.toList());
            // When inactive the list is only cached, and activate shows it later.
            if (isActive()) {
                eAgreementView.setEAgreementStates(eAgreementStates);
                openFirstHistoryItem();
            }
        });
    }

    private void openFirstHistoryItem() {
        // An empty history leaves nothing open and no selection set.
        if (!eAgreementStates.isEmpty()) {
            eAgreementView.openHistoryItem(eAgreementStates.get(0));
            selectedHistoryItem = eAgreementStates.get(0);
            // Selection index 0 matches the item just opened.
            eAgreementView.setHistorySelectionState(new SelectionModelHelper.FXSelectionState(0, List.of()));
        }
    }

}

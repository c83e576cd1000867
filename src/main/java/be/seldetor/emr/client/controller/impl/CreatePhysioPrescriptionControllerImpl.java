/*
 * Drives creation of a new physiotherapy prescription. On activation it pushes the controller's
 * prepared state into CreatePhysioPrescriptionView, and on deactivation it clears that state
 * again. A save copies the physio approach's confidentiality, or the user's if no matching
 * approach is found, then runs savePrescription in the background. savePrescription creates the
 * prescription and, as best effort, activates the approach and saves the holder and prescriber as
 * contact persons, turning failures of those steps into warnings instead of errors. The
 * claim-complete path saves the same way, then sends a claim and deletes the new prescription if
 * the claim is rejected. After a failed save the prescription's letter is replaced with a new
 * instance when the stored letter has a revision.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionController;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.utils.ContactPersonHelper;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreatePhysioPrescriptionView;
import be.seldetor.emr.client.view.CreatePhysioPrescriptionViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.agreement.ImmutableClaimCompleteResource;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.PayerException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * The view is given as a type argument, so the inherited view field is already typed as
 * CreatePhysioPrescriptionView.
 */
public class CreatePhysioPrescriptionControllerImpl
        extends AbstractPhysioPrescriptionControllerImpl<CreatePhysioPrescriptionControllerListener, CreatePhysioPrescriptionView>
        implements CreatePhysioPrescriptionController, CreatePhysioPrescriptionViewListener {

    @Inject
    public CreatePhysioPrescriptionControllerImpl(final Injector injector, final LocalContext context,
                                                  final Dialogs dialogs,
                                                  final CreatePhysioPrescriptionView createPhysioPrescriptionView,
                                                  final PDFCreationService pdfCreationService,
                                                  final SubContactBehaviourHelper subContactBehaviourHelper,
                                                  final CodeLookupController codeLookupController,
                                                  final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                                  final HostServicesDelegate hostServicesDelegate,
                                                  final ContactPersonHelper contactPersonHelper,
                                                  final DocumentPopupController documentPopupController) {
        super(injector, context, dialogs, pdfCreationService, codeLookupController,
                customLibraryDocumentPopupController, createPhysioPrescriptionView,
                subContactBehaviourHelper, hostServicesDelegate, contactPersonHelper, documentPopupController);
    }

    @Override
    public void activate() {
        // The parent activates first, because every value pushed below is read from state the
        // parent holds.
        super.activate();
        updateViewDisable(isViewDisable());
        view.setRecordLanguage(getRecordLanguage());
        view.setEpisodes(getEpisodes());
        view.setPhysioApproaches(getPhysioApproaches());
        view.setSelectedClinicalLabel(getSelectedClinicalLabel());
        view.setSelectedICPC2Code(getSelectedICPC2Code());
        view.setModel(getModel());
        view.setSelectedHolderType(getSelectedHolderType());
        view.setIsFixedPhysioApproach(isFixedPhysioApproach());
        view.setIsLetterMandatory(isLetterMandatory());
        view.setMinimumStartDate(getMinimumStartDate());
        view.setIsExtendPrescriptionFlow(isExtendFlow());
        view.setEAgreement(getEAgreement());
        // The listener is added before attach, so events fired during attachment reach this
        // controller.
        view.addListener(this);
        view.attach();
    }

    @Override
    public void deactivate() {
        // Mirrors activate in reverse: detach, unhook, clear the view's references to the model
        // and lookup lists, re-enable, and deactivate the parent last.
        view.detach();
        view.removeListener(this);
        view.setModel(null);
        view.setSelectedICPC2Code(null);
        view.setSelectedClinicalLabel(null);
        view.setPhysioApproaches(null);
        view.setEAgreement(null);
        view.setEpisodes(null);
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Blocks the view until the cancel decision is made. onClose always re-enables it,
        // whatever the answer.
        setViewDisable(true);

        if (isDirty()) {
            dialogs.messageKey("application.physio.cancel.confirm", "application.popup.close.confirm.title",
                    getRecordLanguage(), true, this::onClose);
        } else {
            onClose(Dialogs.DialogResult.OK);
        }
    }

    /**
     * Public and free of view calls because it runs through doAsync, off the UI thread. It throws
     * only if the service's create call fails, and doAsync then routes that to the failure
     * callback. Failures after creation only add warnings, so a created prescription is always
     * returned.
     */
    public SaveActionResult savePrescription() {
        FXPhysioPrescription prescription = getModel();
        FXPatient patient = getPatient();
        List<FXLibraryDocumentData> libraryDocuments = getLibraryDocuments();

        setPrescriptionData(prescription);
        // A null library-document list is stored as an empty list, so the prescription never
        // carries null here.
        prescription.setLibraryDocuments(Optional.ofNullable(libraryDocuments)
                .orElse(new ArrayList<>()));

        // The service is fetched from the injector on each call. The returned object, not the
        // submitted one, becomes the result.
        FXPhysioPrescription created = injector.getInstance(PhysioPrescriptionService.class).create(prescription);

        FXPhysioApproach physioApproach;
        List<String> warnings = new ArrayList<>();
        // If the approach cannot be activated, the approach from the created prescription is used
        // for the contact-person step and a warning is added, but saving continues.
        try {
            physioApproach = setPhysioApproachStatusToActive(patient, created.getPhysioApproach());
        } catch (Exception e) {
            physioApproach = created.getPhysioApproach();
            warnings.add(I18NUtility.getMessageForLanguage("physioPrescription.new.warnings.setApproachToActive",
                    getRecordLanguage()));
        }

        // Holder and prescriber share one try block. If the holder step throws, the prescriber is
        // not saved and only one contact-person warning is added.
        try {
            // The addresses entered on the submitted prescription are copied onto the returned
            // holder and prescriber before each is saved as a contact person.
            created.getHolder().setAddresses(prescription.getHolder().getAddresses());
            // The holder is saved with 52L and false, and the prescriber with null and the
            // prescription's foreigner-doctor flag.
            contactPersonHelper.saveAsContactPerson(created.getHolder(), patient,
                    physioApproach, getRecordLanguage(), 52L, false);
            created.getPrescriber().setAddresses(prescription.getPrescriber().getAddresses());
            contactPersonHelper.saveAsContactPerson(created.getPrescriber(), patient,
                    physioApproach, getRecordLanguage(), null, created.getForeignerDoctor());
        } catch (Exception e) {
            warnings.add(I18NUtility.getMessageForLanguage("physioPrescription.new.warnings.saveContactPerson",
                    getRecordLanguage()));
        }

        SaveActionResult saveActionResult = new SaveActionResult();
        saveActionResult.created = created;
        saveActionResult.warnings = warnings;

        return saveActionResult;
    }

    @Override
    public void onPhysioPrescriptionSave() {
        setViewDisable(true);
        FXPhysioPrescription prescription = getModel();
        FXPatient patient = getPatient();

        // Looks up the prescription's approach among getPhysioApproaches() through Revisions and
        // takes the first match.
        Optional<FXPhysioApproach> currentPhysioApproach = Revisions.of(prescription.getPhysioApproach()).in(getPhysioApproaches())
                .stream()
                .findFirst();

        if (currentPhysioApproach.isPresent()) {
            // set confidentiality of the prescription to that of the physio approach
            prescription.setConfidentiality(currentPhysioApproach.get().getConfidentiality());
        } else {
            // set confidentiality to that of the current user
            prescription.setConfidentiality(context.getUser().getConfidentiality());
        }

        // On success the view is re-enabled and the model cleared before listeners hear about the
        // result. With warnings, they hear about it only after the warnings dialog closes. On
        // failure the model is kept and its letter revision corrected, so the user can retry.
        doAsync(this::savePrescription,
                saveActionResult -> {
                    setViewDisable(false);
                    setModel(null);
                    if (saveActionResult.hasWarnings()) {
                        handlePrescriptionWarnings(saveActionResult);
                    } else {
                        listeners.forEach(l -> l.onPhysioPrescriptionCreated(saveActionResult.created));
                    }
                }, exception -> {
                    correctRevisionOfPrescriptionLetters(patient, prescription);
                    onFailure.response(exception);
                });
    }

    @Override
    public void onClaimComplete() {
        // A claim needs an attached letter. Without one only a message is shown and nothing is
        // saved or disabled.
        if (getModel().getLetter() == null) {
            dialogs.message(I18NUtility.getMessageForLanguage("physio.agreement.claimcomplete.validation.attachment",
                    getRecordLanguage()),
                    null, false, null);
        } else {
            setViewDisable(true);
            FXPatient patient = getPatient();
            FXPhysioPrescription prescription = getModel();
            doAsync(this::savePrescription,
                    saveActionResult -> {
                        // On this path the view is re-enabled and the model cleared only when
                        // there are no warnings. With warnings, listeners are notified after the
                        // dialog and no claim is sent.
                        if (saveActionResult.hasWarnings()) {
                            handlePrescriptionWarnings(saveActionResult);
                        } else {
                            setViewDisable(false);
                            setModel(null);
                            try {
                                // The claim refers to the new prescription by its origId, so it
                                // can only be sent after savePrescription has returned it.
                                injector.getInstance(AgreementServiceV2.class).claimComplete(patient,
                                        ImmutableClaimCompleteResource.builder().prescriptionOrigId(saveActionResult.created.getOrigId()).build());
                            } catch (HTTPException | PayerException e) {
                                // A rejected claim undoes the save: the created prescription is
                                // deleted, the letter revision corrected, the error message shown,
                                // and the return skips the listener notification.
                                injector.getInstance(PhysioPrescriptionService.class).delete(saveActionResult.created);
                                correctRevisionOfPrescriptionLetters(patient, prescription);
                                dialogs.message(e.getMessage(), null, false, null);
                                return;
                            }

                            listeners.forEach(l -> l.onPhysioPrescriptionCreated(saveActionResult.created));
                        }
                    }, exception -> {
                        correctRevisionOfPrescriptionLetters(patient, prescription);
                        onFailure.response(exception);
                    });
        }
    }

    /**
     * Any dialog result re-enables the view. Only OK resets the controller and tells listeners
     * that creation was cancelled, and other results leave the entered data in place.
     */
    private void onClose(final Dialogs.DialogResult value) {
        setViewDisable(false);
        if (Dialogs.DialogResult.OK == value) {
            reset();
            listeners.forEach(CreatePhysioPrescriptionControllerListener::onNewPhysioPrescriptionCancel);
        }
    }

    private void handlePrescriptionWarnings(final SaveActionResult saveActionResult) {
        // For warnings A and B the text is the translated header, then ":\n\n- A\n\n- B".
        String message = new StringBuilder()
                .append(I18NUtility.getMessageForLanguage("physioPrescription.new.warnings", getRecordLanguage()))
                .append(":")
                .append("\n")
                .append("\n")
                .append(saveActionResult.warnings
                        .stream()
                        .map(warning -> "- " + warning)
                        .collect(Collectors.joining("\n\n")))
                .toString();

        // Listeners receive the created prescription whatever button closes the dialog, so
        // warnings never stop the creation from being reported.
        dialogs.message(message, null, false,
                result -> listeners.forEach(l -> l.onPhysioPrescriptionCreated(saveActionResult.created)));
    }

    /**
     * Does nothing when the prescription has no letter. Otherwise it loads the current stored
     * letter, and if that has a revision, replaces the prescription's letter with a new instance
     * built with its documents, so a retry works from that copy.
     */
    private void correctRevisionOfPrescriptionLetters(final FXPatient patient, final FXPhysioPrescription prescription) {
        if (prescription.getLetter() != null) {
            FXLetter currentLetter = injector.getInstance(LetterService.class).findCurrent(patient, prescription.getLetter());
            if (currentLetter.getRevision() != null) {
                FXLetter clonedLetter = FXLetterUtility.newInstanceWithDocuments(currentLetter);
                prescription.setLetter(clonedLetter);
            }
        }
    }

    /**
     * Loads the current version of the approach and writes an update only when its status is not
     * already ACTIVE. It returns the updated approach, or the loaded one if no update was needed.
     * Exceptions reach savePrescription, which turns them into a warning.
     */
    private FXPhysioApproach setPhysioApproachStatusToActive(final FXPatient patient, final FXPhysioApproach physioApproach) {
        FXPhysioApproach current = injector.getInstance(PhysioApproachService.class).findCurrent(patient, physioApproach);
        if (current.getStatus() != StatusType.ACTIVE) {
            current.setStatus(StatusType.ACTIVE);
            return injector.getInstance(PhysioApproachService.class).update(current);
        }
        return current;
    }

    /**
     * Carries the outcome of savePrescription from the background task to the UI callbacks: the
     * created prescription plus any warning texts.
     */
    private class SaveActionResult {

        private FXPhysioPrescription created;
        private List<String> warnings;

        public boolean hasWarnings() {
            // Both a null list and an empty list count as no warnings.
            return CollectionUtils.isNotEmpty(warnings);
        }
    }
}

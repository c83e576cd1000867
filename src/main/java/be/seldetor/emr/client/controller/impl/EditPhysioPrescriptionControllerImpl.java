/*
 * Edits an existing physiotherapy prescription and keeps its view in step with the controller's
 * state. On activate the controller fills the view, turns on edit mode, registers itself as the
 * view's listener and attaches the view; deactivate undoes this in reverse and clears the view's
 * data. Save and claim-complete both capture the current model, patient and library documents.
 * They then run the update through the prescription service in doAsync and report the result to
 * the controller's listeners. Cancel asks for confirmation only when the model is dirty.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.EditPhysioPrescriptionController;
import be.seldetor.emr.client.controller.EditPhysioPrescriptionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.utils.ContactPersonHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPhysioPrescriptionView;
import be.seldetor.emr.client.view.EditPhysioPrescriptionViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.agreement.ImmutableClaimCompleteResource;
import be.seldetor.emr.common.exceptions.PayerException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Optional;

/**
 * Serves as both controller and view listener, so it receives view events only between activate
 * and deactivate.
 */
public class EditPhysioPrescriptionControllerImpl extends
        AbstractPhysioPrescriptionControllerImpl<EditPhysioPrescriptionControllerListener, EditPhysioPrescriptionView>
        implements EditPhysioPrescriptionController, EditPhysioPrescriptionViewListener {

    /**
     * Forwards every dependency unchanged to the superclass, whose argument order differs from
     * this signature.
     */
    @Inject
    public EditPhysioPrescriptionControllerImpl(final Injector injector,
                                                final LocalContext context,
                                                final Dialogs dialogs,
                                                final EditPhysioPrescriptionView editPhysioPrescriptionView,
                                                final PDFCreationService pdfCreationService,
                                                final SubContactBehaviourHelper subContactBehaviourHelper,
                                                final CodeLookupController codeLookupController,
                                                final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                                final HostServicesDelegate hostServicesDelegate,
                                                final ContactPersonHelper contactPersonHelper,
                                                final DocumentPopupController documentPopupController) {
        super(injector, context, dialogs, pdfCreationService, codeLookupController, customLibraryDocumentPopupController, editPhysioPrescriptionView, subContactBehaviourHelper,
                hostServicesDelegate, contactPersonHelper, documentPopupController);
    }

    @Override
    public void activate() {
        super.activate();
        updateViewDisable(isViewDisable());
        this.view.setRecordLanguage(getRecordLanguage());
        this.view.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        this.view.setEpisodes(getEpisodes());
        this.view.setPhysioApproaches(getPhysioApproaches());
        this.view.setSelectedClinicalLabel(getSelectedClinicalLabel());
        this.view.setSelectedICPC2Code(getSelectedICPC2Code());
        this.view.setModel(getModel());
        this.view.setSelectedHolderType(getSelectedHolderType());
        // Edit mode is always set to true here, unlike the values above, which come from
        // controller state.
        this.view.setIsEditMode(true);
        this.view.setIsFixedPhysioApproach(isFixedPhysioApproach());
        this.view.setIsLetterMandatory(isLetterMandatory());
        this.view.setMinimumStartDate(getMinimumStartDate());
        this.view.setIsExtendPrescriptionFlow(isExtendFlow());

        // The listener is added and the view attached only after every setter has run, so the view
        // is complete before it is shown.
        this.view.addListener(this);
        this.view.attach();
    }

    @Override
    public void deactivate() {
        // Detaching and unregistering come first, so clearing the values below cannot reach this
        // controller as view events.
        this.view.detach();
        this.view.removeListener(this);
        this.view.setModel(null);
        this.view.setSelectedICPC2Code(null);
        this.view.setSelectedClinicalLabel(null);
        this.view.setEpisodes(null);
        this.view.setPhysioApproaches(null);
        // Leaves the view enabled, so a later activation does not inherit a disabled state from an
        // unfinished save or cancel.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        // Blocks input while the confirmation dialog is open; onClose re-enables the view whatever
        // the answer.
        setViewDisable(true);
        if (isDirty()) {
            dialogs.messageKey("application.physio.cancel.confirm", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> onClose(value));
        } else {
            // A clean model counts as a confirmed close, so it resets and notifies listeners at
            // once.
            onClose(Dialogs.DialogResult.OK);
        }
    }

    @Override
    public void onPhysioPrescriptionSave() {
        setViewDisable(true);
        // Model, patient and documents are read here, before doAsync, so the background update
        // works on these references.
        FXPhysioPrescription prescription = getModel();
        FXPatient patient = getPatient();
        List<FXLibraryDocumentData> libraryDocuments = getLibraryDocuments();
        doAsync(() -> updatePrescription(prescription, patient, libraryDocuments),
                response -> {
                    setViewDisable(false);
                    // The model is cleared before listeners are told, so none of them sees the
                    // edited prescription as still open.
                    setModel(null);
                    this.listeners.forEach(l -> l.onPhysioPrescriptionUpdated(response));
                });
    }

    @Override
    public void onClaimComplete() {
        // A claim needs an attached letter; without one, only a message is shown and nothing is
        // saved or sent.
        if (getModel().getLetter()==null) {
            dialogs.message(I18NUtility.getMessageForLanguage("physio.agreement.claimcomplete.validation.attachment", getRecordLanguage()),
                    null,
                    false,
                    null);
            return;
        }
        FXPhysioPrescription prescription = getModel();
        FXPatient patient = getPatient();
        List<FXLibraryDocumentData> libraryDocuments = getLibraryDocuments();

        doAsync(
                () -> updatePrescription(prescription, patient, libraryDocuments),
                result -> {
                    // The claim is sent only after the update succeeds, keyed by the origId of the
                    // prescription the service returned.
                    injector.getInstance(AgreementServiceV2.class).claimComplete(patient,
                            ImmutableClaimCompleteResource.builder().prescriptionOrigId(result.getOrigId()).build());
                    setViewDisable(false);
                    setModel(null);
                    this.listeners.forEach(l -> l.onPhysioPrescriptionUpdated(result));
                },
                exception -> {
                    // A PayerException's own message is shown to the user; every exception, this
                    // one included, is then passed to onFailure.
                    if (exception instanceof PayerException) {
                        dialogs.message(((PayerException) exception).getMessage(),
                                null,
                                false,
                                null);
                    }
                    onFailure.response(exception);
                });

    }

    /**
     * The view is re-enabled for any answer, but only OK resets the state and tells listeners the
     * edit was cancelled, so other answers keep the edits.
     */
    private void onClose(final Dialogs.DialogResult value) {
        setViewDisable(false);
        if (Dialogs.DialogResult.OK == value) {
            reset();
            this.listeners.forEach(EditPhysioPrescriptionControllerListener::onEditPhysioPrescriptionCancel);
        }
    }

    private FXPhysioPrescription updatePrescription(final FXPhysioPrescription prescription,
                                                    final FXPatient patient,
                                                    final List<FXLibraryDocumentData> libraryDocuments) {
        // Copies the controller's current edit state into the prescription before it is sent to
        // the service.
        setPrescriptionData(prescription);
        // A null document list leaves the prescription's own library documents unchanged.
        Optional.ofNullable(libraryDocuments).ifPresent(prescription::setLibraryDocuments);
        // From here on, the prescription returned by the service is used, not the argument, for
        // contact persons and for the result.
        FXPhysioPrescription updated = injector.getInstance(PhysioPrescriptionService.class).update(prescription);
        FXPhysioApproach physioApproach = updated.getPhysioApproach();
        // The holder and the prescriber are both saved as contact persons of the patient for the
        // same approach. The holder call passes 52L and false; the prescriber call passes null and
        // the prescription's foreigner-doctor flag.
        contactPersonHelper.saveAsContactPerson(updated.getHolder(), patient, physioApproach, getRecordLanguage(), 52L, false);
        contactPersonHelper.saveAsContactPerson(updated.getPrescriber(), patient, physioApproach, getRecordLanguage(), null, updated.getForeignerDoctor());
        return updated;
    }

}

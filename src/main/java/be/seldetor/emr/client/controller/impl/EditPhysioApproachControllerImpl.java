/*
 * Runs the edit screen for an existing physiotherapy approach. activate fills the view from the
 * inherited model: pathologies, episodes, payment options, memo codes, e-agreements, codes and
 * confidentialities. It then registers this controller as the view's listener, attaches the view,
 * and checks whether the approach still exists in the patient context. deactivate undoes this: it
 * detaches, unregisters and clears every view field. View events such as expanding the
 * work-accident or payment panels, cancelling and saving start asynchronous service calls, and the
 * view is disabled until each call returns. A save ends in onSaveDone, which may first update the
 * episode status before saveDone resets the controller and notifies listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CreateInsurabilityPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.EditPhysioApproachController;
import be.seldetor.emr.client.controller.EditPhysioApproachControllerListener;
import be.seldetor.emr.client.controller.PhysioPathologySituationCodeController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.utils.ContactPersonHelper;
import be.seldetor.emr.client.utils.MemoCodeHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPhysioApproachView;
import be.seldetor.emr.client.view.EditPhysioApproachViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.util.CarePlanActivityContactLocationUtil;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXWorkAccident;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * Acts as both controller and view listener: activate registers this instance on the view, so the
 * on... methods below receive the view's events only while the controller is active.
 */
public class EditPhysioApproachControllerImpl extends
        AbstractPhysioApproachControllerImpl<EditPhysioApproachControllerListener, EditPhysioApproachViewListener>
        implements EditPhysioApproachController, EditPhysioApproachViewListener {

    /**
     * Typed as the edit view so that edit-only calls such as setIsEditMode, setEAgreements and
     * setPaymentOptionsLoadingHasFailed can be made; the same instance is also handed to the
     * superclass.
     */
    private final EditPhysioApproachView editPhysioApproachView;

    @Inject
    public EditPhysioApproachControllerImpl(
            final Injector injector,
            final LocalContext context,
            final Dialogs dialogs,
            final EditPhysioApproachView editPhysioApproachView,
            final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
            final HostServicesDelegate hostServicesDelegate,
            final CodeLookupController codeLookupController,
            final PDFCreationService pdfCreationService,
            final SubContactBehaviourHelper subContactBehaviourHelper,
            final ContactPersonHelper contactPersonHelper,
            final CreateInsurabilityPopupController createInsurabilityPopupController,
            final AccessManager accessManager,
            final LookupService lookupService,
            final DocumentPopupController documentPopupController,
            final PhysioPathologySituationCodeController physioPathologySituationCodeController) {
        // The superclass takes lookupService before createInsurabilityPopupController, which is
        // not the order of this constructor's parameters; keep that order when arguments change.
        super(injector, context, dialogs, editPhysioApproachView, customLibraryDocumentPopupController, hostServicesDelegate,
                codeLookupController, pdfCreationService, subContactBehaviourHelper, contactPersonHelper, lookupService,
                createInsurabilityPopupController, accessManager, documentPopupController,
                physioPathologySituationCodeController);

        this.editPhysioApproachView = editPhysioApproachView;
    }

    @Override
    public void activate() {
        // Superclass activation runs first; every value pushed to the view below is read through
        // inherited getters.
        super.activate();

        // Reapplies the stored disable flag to the view; deactivate always leaves the view
        // enabled, so a flag still set by a pending load would otherwise be lost.
        updateViewDisable(isViewDisable());
        editPhysioApproachView.setRecordLanguage(getRecordLanguage());
        editPhysioApproachView.selectPathology(getSelectedPathology());
        // With no pathology chosen, the view receives null instead of an activity list.
        editPhysioApproachView
                .setCarePlanActivities(getModel().getPhysioPathology() == null ? null :
                        getModel().getPhysioPathology().getCarePlanActivities());
        editPhysioApproachView
                .setContactLocationTypes(CarePlanActivityContactLocationUtil.getContactLocationTypes(getModel().getCarePlanActivity()));
        editPhysioApproachView.setEpisodes(getEpisodes());
        editPhysioApproachView.selectEpisode(getExistingEpisode());

        // A new episode is created only when none is held yet; on later activations the existing
        // one is shown again, so data already entered for it is kept.
        if (getNewEpisode() == null) {
            createNewEpisode();
        } else {
            editPhysioApproachView.setNewEpisode(getNewEpisode());
        }

        editPhysioApproachView.setDisabledPhysioPathologies(getDisabledPhysioPathologies());
        editPhysioApproachView.setInstitutions(getInstitutions());
        editPhysioApproachView.setPaymentOptions(getPaymentOptions());
        editPhysioApproachView.setMemoCodeForPhysioApproach(getMemoCodesForPhysioApproach());
        editPhysioApproachView.setEAgreements(getEAgreements());
        // The boolean picks the target: false for the approach's own clinical label and ICPC-2
        // code, true for the prescription's; deactivate clears both pairs the same way.
        editPhysioApproachView.setSelectedClinicalLabel(getSelectedClinicalLabel(), false);
        editPhysioApproachView.setSelectedICPC2Code(getSelectedICPC2Code(), false);
        editPhysioApproachView.setSelectedClinicalLabel(getSelectedClinicalLabelPrescription(), true);
        editPhysioApproachView.setSelectedICPC2Code(getSelectedICPC2CodePrescription(), true);
        editPhysioApproachView.setIsEditMode(true);

        // Re-selects the model's pathology through the setter after the view already has its
        // pathology lists.
        if (getModel().getPhysioPathology() != null) {
            setSelectedPathology(getModel().getPhysioPathology());
        }

        // The confidentiality choices depend on the user's roles and on whether this is the main
        // local context.
        editPhysioApproachView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));

        // The model is set after all lists and selections are in place, and the prescription after
        // the model.
        editPhysioApproachView.setModel(getModel());
        editPhysioApproachView.setPrescription(getPhysioPrescription());
        editPhysioApproachView.hideNoPrescriptionOption(getHideNoPrescriptionOption());
        editPhysioApproachView.setSelectedHolderType(getSelectedHolderType());

        // The listener is added before attach, and loadLookupData runs only once the view is
        // attached.
        editPhysioApproachView.addListener(this);
        editPhysioApproachView.attach();
        loadLookupData();

        // The approach counts as deleted when no revision of it is left in the patient context
        final boolean physioApproachIsDeleted = context
                .getPatientContext(getPatient())
                .getHealthApproaches().stream()
                .noneMatch(physioApproach -> Revisions.areRevisions(physioApproach, getModel()));

        // Informational dialog with no title key and no confirm choice; whatever the result, every
        // listener gets onPhysioApproachIsDeleted.
        if (physioApproachIsDeleted) {
            dialogs.messageKey("careapproach.physio.edit.deletedCareApproach", null, getRecordLanguage(),
                    false,
                    dialogResult -> listeners.forEach(l -> l.onPhysioApproachIsDeleted()));
        }
    }

    @Override
    public void deactivate() {
        // Detaching and removing the listener come first, so the many setters below cannot deliver
        // view events back into this controller.
        editPhysioApproachView.detach();
        editPhysioApproachView.removeListener(this);
        editPhysioApproachView.setSelectedHolderType(null);
        editPhysioApproachView.hideNoPrescriptionOption(false);
        editPhysioApproachView.setPrescription(null);
        editPhysioApproachView.setModel(null);
        // E-agreements are reset to an empty list, while most other fields are reset to null.
        editPhysioApproachView.setEAgreements(Collections.emptyList());
        editPhysioApproachView.setSelectedClinicalLabel(null, false);
        editPhysioApproachView.setSelectedICPC2Code(null, false);
        editPhysioApproachView.setSelectedClinicalLabel(null, true);
        editPhysioApproachView.setSelectedICPC2Code(null, true);
        editPhysioApproachView.setNewEpisode(null);
        editPhysioApproachView.setPaymentOptions(null);
        editPhysioApproachView.setWorkAccident(null);
        editPhysioApproachView.setInstitutions(null);
        editPhysioApproachView.selectEpisode(null);
        editPhysioApproachView.setEpisodes(null);
        editPhysioApproachView.setCarePlanActivities(null);
        editPhysioApproachView.setContactLocationTypes(null);
        editPhysioApproachView.setPhysioPathologyCodes(null, null);
        editPhysioApproachView.selectPathology(null);
        editPhysioApproachView.setPhysioPathologies(null);
        editPhysioApproachView.setRecordLanguage(null);

        // Leaves the view enabled for the next activation, which reapplies the stored flag anyway.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onWorkAccidentExpanded() {
        // The work accident is loaded only when its panel is expanded, not in activate.
        final FXPhysioApproach physioApproach = getModel();
        loadWorkAccident(physioApproach);
    }

    @Override
    public void onCancelPhysioApproach() {
        // A dirty model needs confirmation; only OK cancels, and any other result leaves the edit
        // open. A clean model is cancelled at once.
        if (getModel().getDirty()) {
            dialogs.messageKey("application.physio.cancel.confirm", "application.popup.close.confirm.title",
                    getRecordLanguage(),
                    true, dialogResult -> {
                        if (dialogResult == Dialogs.DialogResult.OK) {
                            doCancel();
                        }
                    });
        } else {
            doCancel();
        }
    }

    @Override
    public void onPaymentExpand() {
        // Health insurances are loaded before the payment options of the current model.
        loadHealthInsurances();
        final FXPhysioApproach physioApproach = getModel();
        loadPaymentOptions(physioApproach);
    }

    @Override
    public void onSave() {
        // The inherited save flow eventually reaches onSaveDone or continueSaveWithAgreement
        // below.
        saveHealthApproach();
    }

    @Override
    public void reloadPrescription() {
        // Does nothing when no model is held, for example after deactivate.
        final FXPhysioApproach model = getModel();
        if (model != null) {
            loadPrescription(model);
        }
    }

    @Override
    public void refresh() {
        // Model, payment options, work accident and patient are captured before the async call, so
        // the callback acts on the state as it was when refresh was called.
        final FXPhysioApproach physioApproach = getModel();
        final FXPaymentOptions paymentOptions = getPaymentOptions();
        final FXWorkAccident workAccident = getWorkAccident();
        final FXPatient patient = getPatient();

        doAsync(() -> injector.getInstance(PhysioApproachService.class).findCurrent(patient, physioApproach),
                current -> {
                    // A null result leaves the current model and panels untouched.
                    if (current != null) {
                        setModel(current);

                        // Payment options and the work accident are reloaded only if they were
                        // loaded before, so panels that were never expanded stay unloaded; memo
                        // codes are always reloaded.
                        if (paymentOptions != null) {
                            loadPaymentOptions(current);
                        }

                        if (workAccident != null) {
                            loadWorkAccident(current);
                        }

                        loadMemoCodesForPhysioApproach(current);
                    }
                });
    }

    @Override
    public void setConsultativeExamination(final boolean consultativeExamination) {
        editPhysioApproachView.setConsultativeExamination(consultativeExamination);
    }

    @Override
    protected List<PhysioPathology> filterPathologies(final FXPhysioApproach model, final List<PhysioPathology> physioPathologies) {
        // Keeps a pathology if it is offered or is the model's current one, then drops outdated
        // ones unless current. For example, an offered but outdated pathology is removed, while
        // the current pathology survives even when it is neither offered nor up to date. A null
        // model or list gives an empty immutable list.
        if (model != null && physioPathologies != null) {
            return physioPathologies.stream()
                    .filter(physioPathology -> isPathologyOffered(physioPathology) || isCurrentPathology(model, physioPathology))
                    .filter(physioPathology -> !Boolean.TRUE.equals(physioPathology.getOutdated()) || isCurrentPathology(model, physioPathology))
                    .collect(Collectors.toList());
        }

        return List.of();
    }

    private boolean isCurrentPathology(final FXPhysioApproach model, final PhysioPathology physioPathology) {
        // Matches by id, so each listed pathology needs a non-null id; false when the model has no
        // pathology.
        return model.getPhysioPathology() != null && physioPathology.getId().equals(model.getPhysioPathology().getId());
    }

    @Override
    protected void onSaveDone(final FXPhysioApproach physioApproach, final FXEAgreement eAgreement, final FXAgreement agreement) {
        final FXPatient patient = getPatient();
        doAsync(() -> injector.getInstance(PhysioApproachService.class).findActiveByEpisode(patient, physioApproach.getEpisode()),
                response -> {
                    if (CollectionUtils.isNotEmpty(response) && physioApproach.getStatus() != StatusType.ACTIVE) {
                        saveDone();
                    } else {
                        final FXEpisode episode = physioApproach.getEpisode();
                        updateEpisodeStatus(episode, physioApproach.getStatus());
                    }
                });
    }

    @Override
    protected void continueSaveWithAgreement(final FXPhysioApproach physioApproach) {
        onSaveDone(physioApproach, null, null);
    }

    @Override
    protected List<MemoCode> loadMemoCodes() {
        // Memo codes come from MemoCodeHelper, not from a service call on the model.
        return injector.getInstance(MemoCodeHelper.class).findAllMemoCodes(false);
    }

    /**
     * The view is disabled during the load and re-enabled on both success and failure. A null
     * result keeps any earlier work accident, while an exception clears it and the
     * has-work-accident flag.
     */
    private void loadWorkAccident(final FXPhysioApproach physioApproach) {
        setViewDisable(true);

        doAsync(() -> injector.getInstance(PhysioApproachService.class).getWorkAccident(physioApproach),
                workAccident -> {
                    setViewDisable(false);
                    if (workAccident != null) {
                        setWorkAccident(workAccident);
                        setHasWorkAccident(true);
                    }
                },
                exception -> {
                    setViewDisable(false);
                    setWorkAccident(null);
                    setHasWorkAccident(false);
                });
    }

    /**
     * Resets before notifying, so listeners see a controller already cleared.
     */
    private void doCancel() {
        reset();
        listeners.forEach(l -> l.onEditCancel());
    }

    /**
     * A result that is null, or that has no at-the-expense-of value, is shown as a failed load
     * instead of being set.
     */
    private void loadPaymentOptions(final FXPhysioApproach physioApproach) {
        setViewDisable(true);

        doAsync(() -> injector.getInstance(PhysioApproachService.class).getPaymentOptions(physioApproach),
                paymentOptions -> {
                    setViewDisable(false);
                    if (paymentOptions != null && paymentOptions.getAtTheExpenseOf() != null) {
                        setPaymentOptions(paymentOptions);
                    } else {
                        editPhysioApproachView.setPaymentOptionsLoadingHasFailed(true);
                    }
                });
    }

    /**
     * Reloads the latest episode from EpisodeService before changing its status, then updates it;
     * findCurrent must return an episode here. saveDone runs only after the update returns.
     */
    private void updateEpisodeStatus(final FXEpisode episode, final StatusType status) {
        final FXPatient patient = getPatient();

        doAsync(() -> {
            final EpisodeService episodeService = injector.getInstance(EpisodeService.class);
            final FXEpisode current = episodeService.findCurrent(patient, episode);

            current.setStatus(status);
            return episodeService.update(current);
        }, response -> {
            saveDone();
        });
    }

    /**
     * Ends every successful save: re-enables the view, resets, then sends onPhysioApproachUpdated
     * to all listeners.
     */
    private void saveDone() {
        setViewDisable(false);
        reset();
        listeners.forEach(l -> l.onPhysioApproachUpdated());
    }

    @Override
    protected List<EAgreement> loadEAgreements() {
        // An approach without e-agreement use gives an empty list and no service call; a model
        // must be held.
        if (!getModel().getUsesEAgreement()) {
            return Collections.emptyList();
        }

        return injector.getInstance(AgreementServiceV2.class).findByPhysioApproach(getPatient(), getModel());
    }
}

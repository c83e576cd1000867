/*
 * Drives the form that creates a new physiotherapy approach for the current patient. activate
 * restores or creates the episode, approach model and payment options, and pushes them to the view
 * along with pathology, code, prescription and institution data. It then registers as listener,
 * attaches the view and loads lookups; deactivate detaches and nulls every value it set. onSave
 * copies the episode's confidentiality onto the approach and calls the base saveHealthApproach.
 * The overridden hooks continueSaveWithAgreement and onSaveDone finish the save: they create an
 * eAgreement in the background when the approach uses one, or otherwise build a classic agreement
 * when a pathology code is needed. They then reset the form and notify listeners. Two feature
 * flags decide at creation whether a new approach uses eAgreements.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CreateInsurabilityPopupController;
import be.seldetor.emr.client.controller.CreatePhysioApproachController;
import be.seldetor.emr.client.controller.CreatePhysioApproachControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.PhysioPathologySituationCodeController;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.ContactPersonHelper;
import be.seldetor.emr.client.utils.FXAgreementUtility;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.MemoCodeHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.fxagreementv2.FXEAgreementMapper;
import be.seldetor.emr.client.view.CreatePhysioApproachView;
import be.seldetor.emr.client.view.CreatePhysioApproachViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.util.CarePlanActivityContactLocationUtil;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.Clock;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Serves as both the controller and the view's listener; it registers itself in activate and
 * unregisters in deactivate.
 */
public class CreatePhysioApproachControllerImpl extends AbstractPhysioApproachControllerImpl<CreatePhysioApproachControllerListener, CreatePhysioApproachViewListener> implements CreatePhysioApproachController, CreatePhysioApproachViewListener {

    private final CreatePhysioApproachView createPhysioApproachView;
    private final Clock clock;

    @Inject
    public CreatePhysioApproachControllerImpl(final Injector injector,
                                              final LocalContext context,
                                              final Dialogs dialogs,
                                              final CreatePhysioApproachView view,
                                              final CodeLookupController codeLookupController,
                                              final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                              final HostServicesDelegate hostServicesDelegate,
                                              final PDFCreationService pdfCreationService,
                                              final SubContactBehaviourHelper subContactBehaviourHelper,
                                              final ContactPersonHelper contactPersonHelper,
                                              final CreateInsurabilityPopupController createInsurabilityPopupController,
                                              final AccessManager accessManager,
                                              final LookupService lookupService,
                                              final DocumentPopupController documentPopupController,
                                              final PhysioPathologySituationCodeController physioPathologySituationCodeController,
                                              final Clock clock) {
        super(injector,
                context,
                dialogs,
                view,
                customLibraryDocumentPopupController,
                hostServicesDelegate,
                codeLookupController,
                pdfCreationService,
                subContactBehaviourHelper,
                contactPersonHelper,
                lookupService,
                createInsurabilityPopupController,
                accessManager,
                documentPopupController,
                physioPathologySituationCodeController);
        this.createPhysioApproachView = view;
        this.clock = clock;
    }

    @Override
    public void activate() {
        super.activate();

        // Re-applies the stored disabled state on every activation, so a view disabled during a
        // save stays disabled when shown again.
        updateViewDisable(isViewDisable());
        createPhysioApproachView.setRecordLanguage(getRecordLanguage());
        createPhysioApproachView.selectPathology(getSelectedPathology());
        createPhysioApproachView.setEpisodes(getEpisodes());
        createPhysioApproachView.selectEpisode(getExistingEpisode());
        // A new episode is created only when none survives from an earlier activation; an existing
        // one is sent back to the view unchanged.
        if (getNewEpisode() == null) {
            createNewEpisode();
        } else {
            createPhysioApproachView.setNewEpisode(getNewEpisode());
        }

        // The boolean picks the target: false for the approach's own clinical label and ICPC2
        // code, true for the prescription's.
        createPhysioApproachView.setSelectedClinicalLabel(getSelectedClinicalLabel(), false);
        createPhysioApproachView.setSelectedICPC2Code(getSelectedICPC2Code(), false);
        createPhysioApproachView.setSelectedClinicalLabel(getSelectedClinicalLabelPrescription(), true);
        createPhysioApproachView.setSelectedICPC2Code(getSelectedICPC2CodePrescription(), true);

        // Without a model, the pathology-dependent lists are cleared and the first certificate
        // date is hidden before a new approach is built. With a model, the care plan activities
        // come from its pathology, the contact location types from its care plan activity, and its
        // pathology is selected again.
        if (getModel() == null) {
            createPhysioApproachView.setPhysioPathologyCodes(null, null);
            createPhysioApproachView.setCarePlanActivities(null);
            createPhysioApproachView.setContactLocationTypes(null);
            createPhysioApproachView.setFirstCertificateDateVisible(false);
            createPhysioApproach();
        } else {
            createPhysioApproachView.setCarePlanActivities(getModel().getPhysioPathology() == null ? null : getModel().getPhysioPathology().getCarePlanActivities());
            createPhysioApproachView.setContactLocationTypes(CarePlanActivityContactLocationUtil.getContactLocationTypes(getModel().getCarePlanActivity()));
            createPhysioApproachView.setModel(getModel());
            if (getModel().getPhysioPathology() != null) {
                setSelectedPathology(getModel().getPhysioPathology());
            }
        }

        createPhysioApproachView.setInstitutions(getInstitutions());

        // Payment options follow the same pattern as the episode: they are built once, then reused
        // across activations.
        if (getPaymentOptions() == null) {
            createPaymentOptions();
        } else {
            createPhysioApproachView.setPaymentOptions(getPaymentOptions());
        }
        createPhysioApproachView.setMemoCodeForPhysioApproach(getMemoCodesForPhysioApproach());
        // Create mode always shows an empty eAgreement list, matching loadEAgreements below.
        createPhysioApproachView.setEAgreements(Collections.emptyList());
        createPhysioApproachView.setDisabledPhysioPathologies(getDisabledPhysioPathologies());

        createPhysioApproachView.setPrescription(getPhysioPrescription());
        createPhysioApproachView.hideNoPrescriptionOption(getHideNoPrescriptionOption());
        createPhysioApproachView.setSelectedHolderType(getSelectedHolderType());

        // Tells the view it is in create mode rather than edit mode.
        createPhysioApproachView.setIsEditMode(false);
        createPhysioApproachView.addListener(this);
        createPhysioApproachView.attach();

        loadLookupData();
    }

    @Override
    public void deactivate() {
        // Detaching and unregistering come first, so none of the resets below reaches this
        // controller. Then every value pushed in activate is cleared, so the next activation
        // starts from nothing.
        createPhysioApproachView.detach();
        createPhysioApproachView.removeListener(this);

        createPhysioApproachView.setSelectedHolderType(null);
        createPhysioApproachView.hideNoPrescriptionOption(false);
        createPhysioApproachView.setModel(null);
        createPhysioApproachView.setPrescription(null);

        createPhysioApproachView.setSelectedClinicalLabel(null, false);
        createPhysioApproachView.setSelectedICPC2Code(null, false);
        createPhysioApproachView.setSelectedClinicalLabel(null, true);
        createPhysioApproachView.setSelectedICPC2Code(null, true);

        createPhysioApproachView.setNewEpisode(null);
        createPhysioApproachView.setPaymentOptions(null);
        createPhysioApproachView.setWorkAccident(null);
        createPhysioApproachView.setInstitutions(null);
        createPhysioApproachView.selectEpisode(null);
        createPhysioApproachView.setEpisodes(null);
        createPhysioApproachView.setCarePlanActivities(null);
        createPhysioApproachView.setPhysioPathologyCodes(null, null);
        createPhysioApproachView.setContactLocationTypes(null);
        createPhysioApproachView.selectPathology(null);
        createPhysioApproachView.setPhysioPathologies(null);
        createPhysioApproachView.setRecordLanguage(null);

        // The disabled state is cleared before the base class is deactivated.
        updateViewDisable(false);

        super.deactivate();
    }

    @Override
    public void onCancelPhysioApproach() {
        // The form is reset before listeners hear of the cancel, so no half-entered data is left
        // behind.
        reset();
        listeners.forEach(CreatePhysioApproachControllerListener::onCreateCancel);
    }

    @Override
    public void onPaymentExpand() {
        // Health insurances are loaded only when the payment section is expanded, not during
        // activate.
        loadHealthInsurances();
    }

    @Override
    public void onSave() {
        // Requires the model to have an episode; createPhysioApproach always assigns the new
        // episode, so a freshly built approach has one as long as createNewEpisode ran first.
        getModel().setConfidentiality(getModel().getEpisode().getConfidentiality());
        saveHealthApproach();
    }

    @Override
    public void refresh() {
        // The order matters: createPhysioApproach reads getNewEpisode, so the episode must be
        // created before the approach.
        reset();
        createNewEpisode();
        createPhysioApproach();
        createPaymentOptions();
        createWorkAccident();
    }

    @Override
    public void onWorkAccidentExpanded() {
        //nothing to do
    }

    @Override
    public void onHolderSelected(final PrescriptionHolderType holderType) {
        // Only OTHER_HOLDER shows the first certificate date. For any other holder the date and
        // its mask are cleared on the prescription, so a hidden value is never saved. In every
        // case the base class then handles the selection.
        if (holderType == PrescriptionHolderType.OTHER_HOLDER) {
            createPhysioApproachView.setFirstCertificateDateVisible(true);
        } else {
            createPhysioApproachView.setFirstCertificateDateVisible(false);
            FXPhysioPrescription physioPrescription = getPhysioPrescription();
            if (physioPrescription != null) {
                physioPrescription.setFirstAttestDate(null);
                physioPrescription.setFirstAttestDateMask(null);
            }
        }
        super.onHolderSelected(holderType);
    }

    @Override
    public void onPatientRecordItemCreated() {

    }

    /**
     * Builds the default approach: normal type, active status, today's action date at day
     * precision, the patient's record language, the user's confidentiality and the new episode.
     */
    void createPhysioApproach() {
        FXPhysioApproach physioApproach = new FXPhysioApproach();
        physioApproach.setApproachType(HealthApproachType.NORMAL);
        physioApproach.setActionDate(Date.from(clock.instant()));
        physioApproach.setActionDateMask(DateMaskEnum.DDMMYYYY);
        physioApproach.setPatient(getPatient());
        physioApproach.setLanguage(getRecordLanguage());
        physioApproach.setConfidentiality(context.getUser().getConfidentiality());
        physioApproach.setContactLocationType(null);
        physioApproach.setStatus(StatusType.ACTIVE);
        physioApproach.setEpisode(getNewEpisode());

        // eAgreement use needs both flags. When both are on, the pathology appearance date also
        // defaults to today.
        if (context.isFeatureFlagEnabled("emrserver.physio.eagreement") && context.isFeatureFlagEnabled("emrserver.physio.eagreement.enableActions")) {
            physioApproach.setUsesEAgreement(true);
            physioApproach.setPathologyAppearanceDate(Date.from(clock.instant()));
            physioApproach.setPathologyAppearanceDateMask(DateMaskEnum.DDMMYYYY);
        }

        setModel(physioApproach);

        // A newly built approach is always editable.
        setEditAllowed(true);
    }

    @Override
    protected void onSaveDone(final FXPhysioApproach physioApproach, final FXEAgreement eAgreement, final FXAgreement agreement) {
        // Receives at most one agreement: continueSaveWithAgreement passes either the eAgreement,
        // the classic agreement or neither.
        setViewDisable(false);
        reset();
        listeners.forEach(l -> l.onPhysioApproachCreated(physioApproach, eAgreement, agreement));
    }

    @Override
    protected void continueSaveWithAgreement(final FXPhysioApproach physioApproach) {
        final FXPatient patient = getPatient();

        // The background task calls AgreementServiceV2 only when the approach uses eAgreements.
        // Otherwise it yields null, which sends control to the classic branch. For example, with
        // both flags on and a mapped result, onSaveDone gets the eAgreement and a null agreement.
        // With the flags off and a pathology that needs a code, it gets a newly built FXAgreement
        // instead.
        this.doAsync(() -> physioApproach.getUsesEAgreement() ? createEAgreement(patient, physioApproach) : null, eAgreement -> {
            if (eAgreement != null) {
                onSaveDone(physioApproach, eAgreement, null);
            } else {
                if (FXHealthApproachUtility.needsPhysioPathologyCode(physioApproach)) {
                    FXAgreement agreement = FXAgreementUtility.createNewAgreement(patient, context, injector, physioApproach);
                    onSaveDone(physioApproach, null, agreement);
                } else {
                    onSaveDone(physioApproach, null, null);
                }
            }
        }, exception -> {
            // On failure the approach is put back as the model, so the form keeps what was
            // entered, and the shared handler then reports the error.
            setModel(physioApproach);
            onFailure.response(exception);
        });
    }

    @Override
    protected List<PhysioPathology> filterPathologies(final FXPhysioApproach model, final List<PhysioPathology> physioPathologies) {
        // Removes pathologies whose outdated flag is exactly TRUE; a null flag counts as current.
        // It also drops those isPathologyOffered rejects. A null input gives an immutable empty
        // list.
        if (physioPathologies != null) {
            return physioPathologies.stream()
                    .filter(p -> !Boolean.TRUE.equals(p.getOutdated()))
                    .filter(this::isPathologyOffered)
                    .collect(Collectors.toList());
        } else {
            return List.of();
        }
    }

    @Override
    protected void setPhysioPathologyCodes(final List<PhysioPathologyCode> physioPathologyCodes) {
        // The input must not be null, because stream is called on it directly. The base class
        // receives a new list with the same codes in the same order.
        List<PhysioPathologyCode> activePhysioPathologyCodes = physioPathologyCodes.stream().collect(Collectors.toList());
        super.setPhysioPathologyCodes(activePhysioPathologyCodes);
    }

    @Override
    protected List<MemoCode> loadMemoCodes() {
        // MemoCodeHelper is fetched from the injector on each load rather than kept as a field.
        return injector.getInstance(MemoCodeHelper.class).findAllMemoCodes(true);
    }

    private FXEAgreement createEAgreement(final FXPatient patient, final FXPhysioApproach physioApproach) {
        // The eAgreement is created on the server from the patient and the approach's id, so the
        // approach must already have an id.
        EAgreement eAgreement = injector.getInstance(AgreementServiceV2.class).create(patient, physioApproach.getId());
        return injector.getInstance(FXEAgreementMapper.class).map(eAgreement);
    }

    @Override
    protected List<EAgreement> loadEAgreements() {
        // Create mode never loads existing eAgreements.
        return Collections.emptyList();
    }
}

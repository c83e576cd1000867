/*
 * Drives the creation of a new health approach and its enrollment: a save request from the view
 * starts a chain of asynchronous checks and dialogs before a care plan is stored. Save first looks
 * up an enrollment type from the title. When the type is current, it validates the promotor,
 * confirms the GMR relation, warns about an existing enrollment and checks refusal consent, and
 * each step continues only when its dialog is confirmed. Every path ends in
 * beforeSaveHealthApproach, which may first send an eVax transmission through a popup controller
 * and saves only once that popup closes without error. Cancelling any dialog re-enables the view,
 * and the eVax error flag survives deactivation so it is shown again on activation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.bindings.evax.pcc.EVaxFlagConstants;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CreateHealthApproachController;
import be.seldetor.emr.client.controller.CreateHealthApproachControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.EVaxPCCPopupController;
import be.seldetor.emr.client.controller.EVaxPCCPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.EnrollmentService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXLibraryDocumentUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ConsentDialog;
import be.seldetor.emr.client.view.ConsentDialogListener;
import be.seldetor.emr.client.view.CreateHealthApproachView;
import be.seldetor.emr.client.view.CreateHealthApproachViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EnrollmentExistsDialog;
import be.seldetor.emr.client.view.EnrollmentExistsDialogListener;
import be.seldetor.emr.client.view.GmrRelationDialog;
import be.seldetor.emr.client.view.GmrRelationDialogListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Listens to its own view, three dialogs and two popup controllers, so each callback below is one
 * step in the save chain or in popup handling.
 */
public class CreateHealthApproachControllerImpl
    extends AbstractEditHealthApproachControllerImpl<CreateHealthApproachControllerListener, CreateHealthApproachViewListener>
    implements CreateHealthApproachController,
               CreateHealthApproachViewListener,
               ConsentDialogListener,
               GmrRelationDialogListener,
               EnrollmentExistsDialogListener,
               CodeLookupControllerListener,
               CustomLibraryDocumentPopupControllerListener,
               EVaxPCCPopupControllerListener,
               EVaxFlagConstants,
               MedicationMonitoringOverviewPopupControllerListener {

    protected final CreateHealthApproachView createHealthApproachView;

    protected final GmrRelationDialog gmrRelationDialog;

    protected final EnrollmentExistsDialog enrollmentExistsDialog;

    protected final HealthApproachHelper healthApproachHelper;

    protected final AccessManager accessManager;

    protected final EVaxPCCPopupController eVaxPCCPopupController;

    private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;

    /**
     * Set to true only when the eVax popup closes with an error; deactivate does not reset it, so
     * activate shows it again.
     */
    private boolean showEvaxError;


    @Inject
    public CreateHealthApproachControllerImpl(final Injector injector,
                                              final LocalContext context,
                                              final Dialogs dialogs,
                                              final CreateHealthApproachView createHealthApproachView,
                                              final ConsentDialog consentDialog,
                                              final GmrRelationDialog gmrRelationDialog,
                                              final EnrollmentExistsDialog enrollmentExistsDialog,
                                              final SubContactBehaviourHelper subContactBehaviourHelper,
                                              final LookupService lookupService,
                                              final CodeLookupController parameterCodeLookupController,
                                              final ParameterCodeLookupService parameterCodeLookupService,
                                              final HealthPagesIntegrationHelper healthPagesHelper,
                                              final HealthApproachHelper healthApproachHelper,
                                              final AccessManager accessManager,
                                              final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                              final HostServicesDelegate hostServicesDelegate,
                                              final EVaxPCCPopupController eVaxPCCPopupController,
                                              final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController) {
        super(injector,
              context,
              dialogs,
              createHealthApproachView,
              consentDialog,
              subContactBehaviourHelper,
              lookupService,
              parameterCodeLookupController,
              parameterCodeLookupService,
              healthPagesHelper,
              customLibraryDocumentPopupController,
              hostServicesDelegate);
        this.createHealthApproachView = createHealthApproachView;
        this.gmrRelationDialog = gmrRelationDialog;
        this.enrollmentExistsDialog = enrollmentExistsDialog;
        this.healthApproachHelper = healthApproachHelper;
        this.accessManager = accessManager;
        this.eVaxPCCPopupController = eVaxPCCPopupController;
        // The popup listeners are registered once for the controller's lifetime, unlike the view
        // and dialog listeners, which activate adds and deactivate removes.
        eVaxPCCPopupController.addListener(this);
        this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
        medicationMonitoringOverviewPopupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Re-applies an eVax error recorded while inactive, because setShowEvaxError only updates
        // the view when active.
        createHealthApproachView.showEVaxError(isShowEvaxError());
        loadMedicationMonitoring();
        createHealthApproachView.addListener(this);
        enrollmentExistsDialog.addListener(this);
        gmrRelationDialog.addListener(this);
        createHealthApproachView.attach();
        activeControllerHelper.activateActiveController();
    }

    @Override
    public void deactivate() {
        // Tears down in reverse order of activate: the active popup first, then the view and the
        // listeners.
        activeControllerHelper.deactivateActiveController();
        createHealthApproachView.detach();
        gmrRelationDialog.removeListener(this);
        enrollmentExistsDialog.removeListener(this);
        createHealthApproachView.removeListener(this);
        // Hides the error in the view only; the showEvaxError field keeps its value for the next
        // activate.
        createHealthApproachView.showEVaxError(false);
        super.deactivate();
    }

    @Override
    public void onCancel() {
        FXHealthApproach healthApproach = getHealthApproach();
        // Asks for confirmation only when the approach has unsaved edits; a null or clean approach
        // is cancelled at once.
        if (healthApproach != null && healthApproach.getDirty()) {
            dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, dialogResult -> {
                switch (dialogResult) {
                    case OK:
                        for (CreateHealthApproachControllerListener listener : listeners) {
                            listener.onHealthApproachCreateCancel();
                        }
                        break;
                    case CANCEL:
                        // Declining the confirmation keeps the user editing, so the view is
                        // re-enabled; any other dialog result changes nothing.
                        setViewDisable(false);
                        break;
                    default:
                        break;
                }
            });
        } else {
            listeners.forEach(l -> l.onHealthApproachCreateCancel());
        }
    }


    @Override
    public void onSave() {
        // Title and language are captured before doAsync, so the background lookup uses the values
        // present at save time.
        final String title = getHealthApproach().getTitle();
        final Language recordLanguage = getRecordLanguage();
        doAsync(() -> lookupService.findEnrollmentType(title, recordLanguage), enrollmentType -> {
            setEnrollmentType(enrollmentType);
            // A missing or outdated type skips the promotor, GMR, existing-enrollment and consent
            // checks and goes straight to beforeSaveHealthApproach.
            if (enrollmentType != null && !enrollmentType.isOutdated()) {
                // The holder set by buildNewEnrollment is the on-behalf-of person; a failed
                // validation stops the save and re-enables the view.
                if (!validatePromotor(enrollmentType, getEnrollment().getHolder())) {
                    // View calls are guarded by isActive because this callback may arrive after
                    // deactivate.
                    if (isActive()) {
                        createHealthApproachView.setPromotorNotSetError();
                    }
                    setViewDisable(false);
                    return;
                }
                if (isActive()) {
                    createHealthApproachView.clearPromotorNotSetError();
                }
                FXEnrollment enrollment = getEnrollment();
                enrollment.setTypeCode(enrollmentType.getCode());
                // The description is looked up in the record language, so the stored value matches
                // the language of the record.
                final String typeValue = lookupService.getEnrollmentDescriptionByCode(enrollmentType.getCode(), recordLanguage);
                enrollment.setTypeValue(typeValue);
                // Continues the chain: GMR relation first, then existing enrollment, then refusal
                // consent.
                checkGMDContactPerson();
            } else {
                beforeSaveHealthApproach();
            }
        });
    }

    @Override
    public void onConsentDialogCreate() {
        super.onConsentDialogCreate();
        // Consent is the last dialog in the chain; confirming it moves on to the eVax step or
        // straight to the save.
        beforeSaveHealthApproach();
    }

    @Override
    public void onGmrRelationDialogCancel() {
        setViewDisable(false);
        gmrRelationDialog.detach();
    }

    @Override
    public void onGmrRelationDialogCreate() {
        gmrRelationDialog.detach();
        // Confirming the dialog continues exactly as if the active GMR had matched.
        checkEnrollment();
    }

    @Override
    public void onEnrollmentExistsDialogCancel() {
        setViewDisable(false);
        enrollmentExistsDialog.detach();
    }

    @Override
    public void onEnrollmentExistsDialogCreate() {
        enrollmentExistsDialog.detach();
        // Proceeds despite an existing enrollment of the same type.
        checkRefusalConsent();
    }

    @Override
    public void refresh() {
        // Replaces both models with fresh defaults; the enrollment starts empty and is filled by
        // buildNewEnrollment.
        setHealthApproach(buildNewHealthApproach(), false);
        setEnrollment(buildNewEnrollment(new FXEnrollment()));
    }

    @Override
    public void onICPC2AndIBUICodeSelection(final String icpc2Code, final String ibuiCode) {
        // A new code selection refreshes both the suggested library documents and the medication
        // monitoring data.
        loadAssociatedLibraryDocumentsForICPC2AndIBUICode(icpc2Code, ibuiCode);
        loadMedicationMonitoring();
    }

    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
        // Points the popup at the current episode and preselects the clicked entry before it
        // becomes the active controller.
        medicationMonitoringOverviewPopupController.setModel(getHealthApproach().getEpisode());
        medicationMonitoringOverviewPopupController.select(responseEntry);
        activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPatient(final FXPatient patient) {
        super.setPatient(patient);
        // Both popups hold their own patient, so they are updated each time the patient changes
        // here.
        medicationMonitoringOverviewPopupController.setPatient(patient);
        eVaxPCCPopupController.setPatient(patient);
    }

    @Override
    public void onMedicationMonitoringBack() {
        // Undoes onMonitoringEntryClicked: clears the episode model, then deactivates the popup
        // and resets the helper.
        medicationMonitoringOverviewPopupController.setModel(null);
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onOpenLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        openLibraryDocuments(libraryDocuments, List.of());
    }


    @Override
    public void save() {
        // Does nothing while inactive, because the view is detached then.
        if (isActive()) {
            createHealthApproachView.save();
        }
    }

    @Override
    public void showUnsavedInformationPopup() {
    }

    @Override
    public void onSendEVaxPCC(final int flag) {
        FXPatient patient = getPatient();
        // The asserts run only with assertions enabled; otherwise a null patient or person fails
        // with a NullPointerException on the next line.
        assert patient != null;
        FXPerson person = patient.getPerson();
        assert person != null;
        // Without an INSS no transmission is attempted and nothing is saved; closing the message
        // re-enables the view.
        if (StringUtils.isEmpty(person.getInss())) {
            // the patient needs an INSS
            dialogs.messageKey("vaccination.eVax.popup.error.insz",
                               "vaccination.eVax.popup.error.insz.title",
                               getRecordLanguage(),
                               false,
                               dialogResult -> {
                                   setViewDisable(false);
                               });
        } else {
            //send to EVax and doesn't save if the transmission fails
            eVaxPCCPopupController.setFlag(flag);
            // The popup is made active before sending, so its close callbacks,
            // onEVaxPCCPopupClosed or onEVaxPCCPopupClosedWithEVaxError, decide whether the save
            // happens.
            activeControllerHelper.activateController(eVaxPCCPopupController);
            eVaxPCCPopupController.sendToEVax();
        }
    }

    @Override
    public boolean validateEVaxAddresses(final int flag) {
        // The flag selects whose address must be complete: 0 needs a WORK address on the logged-in
        // user, 1 a DOMICILE address on the patient, and any other flag fails validation.
        switch (flag) {
            case 0:
                // health worker
                return FXAddressUtility.isAddressFilledIn(context.getUser().getPerson().getAddresses(), AddressType.WORK);
            case 1:
                // patient
                return FXAddressUtility.isAddressFilledIn(getPatient().getPerson().getAddresses(), AddressType.DOMICILE);
            default:
                return false;
        }
    }

    @Override
    public void onEVaxPCCPopupClosed() {
        // A successful transmission closes the popup and then saves the approach.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        saveHealthApproach();
    }

    @Override
    public void onEVaxPCCPopupClosedWithEVaxError() {
        // After an eVax error the approach is not saved; the error is recorded and shown instead.
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setShowEvaxError(true);
        setViewDisable(false);
    }

    @Override
    protected void beforeSaveHealthApproach() {
        // The sent flag selects the path: null or 5 saves directly, while any other value, such as
        // 0 or 1, first goes through onSendEVaxPCC with that flag.
        Integer eVaxPCCFlag = getHealthApproach().getEVaxFlagSent();
        if (eVaxPCCFlag != null && eVaxPCCFlag.intValue() != 5) {
            onSendEVaxPCC(eVaxPCCFlag);
        } else {
            saveHealthApproach();
        }
    }

    @Override
    protected void saveHealthApproachDone(final FXHealthApproach savedHealthApproach) {
        // Re-enables the view before the patient check, so it is enabled even when no listener is
        // notified.
        setViewDisable(false);
        if (getPatient() == null) {
            return;
        }
        // Listeners receive the approach returned by the service, not the edited model.
        listeners.forEach(l -> l.onHealthApproachCreated(savedHealthApproach));
    }

    private void checkGMDContactPerson() {
        final FXPatient patient = getPatient();
        // With no patient the chain stops here without a dialog.
        if (patient == null) {
            return;
        }
        final Language recordLanguage = getRecordLanguage();
        doAsync(() -> injector.getInstance(ContactPersonService.class).findActiveGMRForPatient(patient), contactPerson -> {
            // The GMR counts only when it is the person the user acts on behalf of, compared by
            // id; a missing GMR also opens the dialog.
            if (contactPerson != null && contactPerson.getPerson().getId().equals(context.getOnBehalfof().getPerson().getId())) {
                checkEnrollment();
            } else {
                if (isActive()) {
                    // The chain resumes from onGmrRelationDialogCreate or ends in
                    // onGmrRelationDialogCancel.
                    gmrRelationDialog.attach();
                    gmrRelationDialog.setRecordLanguage(recordLanguage);
                }
            }
        });
    }

    private void checkEnrollment() {
        final FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }
        final FXEnrollment enrollment = getEnrollment();
        final Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
            // Without a type code no lookup runs, and the null result counts as no existing
            // enrollment, so the consent check follows.
            if (enrollment != null && enrollment.getTypeCode() != null) {
                return injector.getInstance(EnrollmentService.class).find(patient, enrollment.getTypeCode());
            }
            return null;
        }, enrollments -> {
            // If the controller was deactivated in the meantime, neither the dialog nor the
            // consent check runs and the chain stops.
            if (isActive()) {
                if (CollectionUtils.isNotEmpty(enrollments)) {
                    enrollmentExistsDialog.attach();
                    enrollmentExistsDialog.setRecordLanguage(recordLanguage);
                } else {
                    checkRefusalConsent();
                }
            }
        });
    }

    private void saveHealthApproach() {
        FXHealthApproach healthApproach = getHealthApproach();
        FXEpisode episode = getHealthApproach().getEpisode();
        // A transient episode takes the approach's action date and mask, so both are created with
        // the same date.
        if (episode != null && episode.isTransient()) {
            episode.setActionDate(getHealthApproach().getActionDate());
            episode.setActionDateMask(getHealthApproach().getActionDateMask());
        }
        FXEnrollment enrollment = getEnrollment();
        FXPatient patient = getPatient();
        doAsync(() -> {
            // bind the health approach to an active consult
            FXContact currentContact = subContactBehaviourHelper.useContact(patient, ContactType.CONSULT);
            // useContact runs inside the async task, using the patient, approach and enrollment
            // captured on the calling thread.
            return injector.getInstance(HealthApproachService.class).createHealthApproachCarePlan(patient, currentContact, healthApproach, enrollment);
        }, (createdHealthApproach) -> saveHealthApproachDone(createdHealthApproach));
    }

    private FXHealthApproach buildNewHealthApproach() {
        FXHealthApproach healthApproach = new FXHealthApproach();
        // Defaults: today with a day-month-year mask, normal type, active status, and the user's
        // confidentiality and record language.
        healthApproach.setActionDate(new Date());
        healthApproach.setActionDateMask(DateMaskEnum.DDMMYYYY);
        healthApproach.setPatient(getPatient());
        healthApproach.setApproachType(HealthApproachType.NORMAL);
        healthApproach.setStatus(StatusType.ACTIVE);
        healthApproach.setConfidentiality(context.getUser().getConfidentiality());
        healthApproach.setLanguage(getRecordLanguage());
        return healthApproach;
    }

    /**
     * Fills the given enrollment in place and returns it; the holder is the on-behalf-of person,
     * which onSave later checks with validatePromotor.
     */
    private FXEnrollment buildNewEnrollment(final FXEnrollment enrollment) {
        enrollment.setPatient(getPatient());
        enrollment.setActionDate(new Date());
        enrollment.setActionDateMask(DateMaskEnum.DDMMYYYY);
        enrollment.setStatus(StatusType.ACTIVE);
        enrollment.setConfidentiality(context.getUser().getConfidentiality());
        enrollment.setTypeCode(enrollment.getTypeCode());
        enrollment.setTypeValue(enrollment.getTypeValue());
        enrollment.setHolder(context.getOnBehalfof().getPerson());
        enrollment.setLanguage(getRecordLanguage());
        return enrollment;
    }

    private void loadAssociatedLibraryDocumentsForICPC2AndIBUICode(final String icpc2Code, final String ibuiCode) {
        FXHealthApproach healthApproach = getHealthApproach();
        Language recordLanguage = getRecordLanguage();
        // With no approach or episode there is nowhere to store the documents, so nothing is
        // loaded.
        if (healthApproach == null) {
            return;
        }
        FXEpisode episode = healthApproach.getEpisode();
        if (episode == null) {
            return;
        }
        doAsync(() -> {
            // look for associated library documents
            if (!context.isPhysioTenant()) {
                return FXLibraryDocumentUtility.findDocumentsByIcpc2AndIbui(injector, icpc2Code, ibuiCode, recordLanguage);
            } else {
                return FXLibraryDocumentUtility.findDocumentsByIcpc2(injector, icpc2Code, recordLanguage);
            }
        }, libraryDocuments -> episode.setLibraryDocuments(libraryDocuments));
    }

    private boolean isShowEvaxError() {
        return showEvaxError;
    }

    private void setShowEvaxError(final boolean showEvaxError) {
        // The field is always stored; the view is updated only when active, and activate applies
        // the value otherwise.
        this.showEvaxError = showEvaxError;
        if (isActive()) {
            createHealthApproachView.showEVaxError(showEvaxError);
        }
    }
}

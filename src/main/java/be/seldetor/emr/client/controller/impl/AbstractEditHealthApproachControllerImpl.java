/*
 * Drives the screen that edits one health approach record. It holds the model, patient,
 * enrollment, candidate episodes, lookup selections and consent state in fields. Each setter
 * pushes its value to the view only while the controller is active; activate() replays every field
 * into the view and deactivate() clears the view again. A title change looks up an enrollment type
 * in the background and uses it to pick or build the linked episode, show or hide the export date
 * and set a default end date. Saving runs through subclass hooks: checkRefusalConsent, then
 * checkForAgreedConsent, then beforeSaveHealthApproach, then checkForConsent, the consent and
 * enrollment calls and finally saveHealthApproachDone.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractEditHealthApproachController;
import be.seldetor.emr.client.controller.AbstractEditHealthApproachControllerListener;
import be.seldetor.emr.client.controller.CodeLookupController;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.EnrollmentService;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.FXEpisodeUtility;
import be.seldetor.emr.client.utils.ParameterCodeUtils;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.AbstractEditHealthApproachView;
import be.seldetor.emr.client.view.AbstractEditHealthApproachViewListener;
import be.seldetor.emr.client.view.ConsentDialog;
import be.seldetor.emr.client.view.ConsentDialogListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.DefaultCareElementForCareApproach;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import com.google.inject.Injector;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

/**
 * Receives its own view's events, consent dialog events and code lookup results as a listener, and
 * forwards outcomes to listeners of type T. Subclasses supply the two save hooks and start the
 * consent chain.
 */
public abstract class AbstractEditHealthApproachControllerImpl<T extends AbstractEditHealthApproachControllerListener, VT extends AbstractEditHealthApproachViewListener> extends ControllerWithLibraryDocumentsImpl<T> implements AbstractEditHealthApproachController, AbstractEditHealthApproachViewListener, ConsentDialogListener, CodeLookupControllerListener {

    /**
     * Counts medication monitoring requests. Each loadMedicationMonitoring call increments it, so
     * a callback can tell whether a newer request has started since its own.
     */
    private int medicationMonitoringEvaluationRequest;

    protected final AbstractEditHealthApproachView<VT> abstractEditHealthApproachView;
    protected final ConsentDialog consentDialog;
    protected final SubContactBehaviourHelper subContactBehaviourHelper;
    protected final LookupService lookupService;
    protected final ParameterCodeLookupService parameterCodeLookupService;
    protected final CodeLookupController parameterCodeLookupController;
    protected final HealthPagesIntegrationHelper healthPagesHelper;

    /**
     * These three values are kept so activate() can restore the medication monitoring box. Their
     * setters also push the values to the view while the controller is active.
     */
    protected boolean showOrHideMedicationMonitoringBox;
    protected boolean medicationMonitoringLoadingMask;
    protected FXEpisode updateMedicationMonitoringBox;

    private FXEnrollment enrollment;
    private FXHealthApproach healthApproach;
    private Language recordLanguage;
    private EnrollmentType enrollmentType;
    private ConsentValueType consentValueType;
    private FXPatient patient;
    private FXConsent refusalConsent;
    private FXConsent agreedConsent;
    /**
     * Starts as an empty list, so an activation before any setEpisodes call hands the view an
     * empty list rather than null. setEpisodes may still store null.
     */
    private List<FXEpisode> episodes = new ArrayList<>();
    /**
     * While a clinical label search runs, only the newest key typed is remembered here. Each new
     * key overwrites the one before it.
     */
    private boolean quickSearchInProgress;
    private String pendingQuickSearchKey;
    /**
     * Promotor searches are coalesced in the same way as the clinical label search above.
     */
    private boolean quickPromotorSearchInProgress;
    private String pendingPromotorQuickSearchKey;
    /**
     * Becomes true only in the success callback of loadEnrollmentTypes. Until then, every
     * activation requests the list again.
     */
    private boolean enrollmentsLoaded = false;
    private boolean promotorNotSetError;
    private List<EnrollmentType> enrollments;
    private boolean displayExportDate;
    private ClinicalLabel selectedClinicalLabel;
    private ICPC2Code selectedICPC2Code;
    private boolean fromAlert;

    /**
     * Registers with the parameter code lookup controller once, for the whole lifetime of this
     * object. deactivate() does not remove that registration, unlike the consent dialog
     * registration.
     */
    public AbstractEditHealthApproachControllerImpl(final Injector injector, final LocalContext context,
                                                    final Dialogs dialogs,
                                                    final AbstractEditHealthApproachView<VT> abstractEditHealthApproachView,
                                                    final ConsentDialog consentDialog,
                                                    final SubContactBehaviourHelper subContactBehaviourHelper,
                                                    final LookupService lookupService,
                                                    final CodeLookupController parameterCodeLookupController,
                                                    final ParameterCodeLookupService parameterCodeLookupService,
                                                    final HealthPagesIntegrationHelper healthPagesHelper,
                                                    CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
                                                    HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, abstractEditHealthApproachView, customLibraryDocumentPopupController, hostServicesDelegate);
        this.abstractEditHealthApproachView = abstractEditHealthApproachView;
        this.consentDialog = consentDialog;
        this.subContactBehaviourHelper = subContactBehaviourHelper;

        this.parameterCodeLookupController = parameterCodeLookupController;
        this.lookupService = lookupService;
        this.parameterCodeLookupService = parameterCodeLookupService;
        this.healthPagesHelper = healthPagesHelper;
        parameterCodeLookupController.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // Re-applies the disabled state kept by the superclass, because deactivate() forced the
        // view back to enabled.
        updateViewDisable(isViewDisable());

        abstractEditHealthApproachView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));

        abstractEditHealthApproachView.setRecordLanguage(getRecordLanguage());
        abstractEditHealthApproachView.updateMedicationMonitoringBox(getUpdateMedicationMonitoringBox());
        abstractEditHealthApproachView.showOrHideMedicationMonitoringBox(isShowOrHideMedicationMonitoringBox());
        abstractEditHealthApproachView.setMedicationMonitoringLoadingMask(isMedicationMonitoringLoadingMask());
        abstractEditHealthApproachView.setEpisodes(getEpisodes());
        // The enrollment type list is fetched on the first activation only. Later activations
        // reuse the cached list.
        if (!enrollmentsLoaded) {
            loadEnrollmentTypes();
        } else {
            abstractEditHealthApproachView.setEnrollments(getEnrollments());
        }
        abstractEditHealthApproachView.setSelectedClinicalLabel(getSelectedClinicalLabel());
        abstractEditHealthApproachView.setSelectedICPC2Code(getSelectedICPC2Code());
        abstractEditHealthApproachView.setEnrollmentModel(getEnrollment());
        // The model is pushed after the enrollments, episodes, selections and enrollment model are
        // already in the view.
        abstractEditHealthApproachView.setModel(getHealthApproach(), isFromAlert());

        if (isPromotorNotSetError()) {
            abstractEditHealthApproachView.setPromotorNotSetError();
        } else {
            abstractEditHealthApproachView.clearPromotorNotSetError();
        }
        abstractEditHealthApproachView.displayExportDate(isDisplayExportDate());
        // Only the active controller listens to the shared consent dialog; deactivate() removes
        // this listener first.
        consentDialog.addListener(this);
    }

    @Override
    public void deactivate() {
        // Clears the view in roughly the reverse order of activate(). The controller's fields stay
        // untouched, so the next activate() can restore the same state.
        consentDialog.removeListener(this);
        abstractEditHealthApproachView.displayExportDate(false);
        abstractEditHealthApproachView.clearPromotorNotSetError();
        abstractEditHealthApproachView.setModel(null, false);
        abstractEditHealthApproachView.setEnrollmentModel(null);
        abstractEditHealthApproachView.setSelectedICPC2Code(null);
        abstractEditHealthApproachView.setSelectedClinicalLabel(null);
        abstractEditHealthApproachView.setEnrollments(null);
        abstractEditHealthApproachView.setEpisodes(null);
        abstractEditHealthApproachView.setMedicationMonitoringLoadingMask(false);
        abstractEditHealthApproachView.showOrHideMedicationMonitoringBox(false);
        abstractEditHealthApproachView.updateMedicationMonitoringBox(null);
        // Only the view is re-enabled. The stored disabled flag is kept and is re-applied on the
        // next activation.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public boolean isDirty() {
        FXHealthApproach healthApproach = getHealthApproach();
        return healthApproach != null && healthApproach.getDirty();
    }

    @Override
    public FXHealthApproach getHealthApproach() {
        return healthApproach;
    }

    @Override
    public void setHealthApproach(final FXHealthApproach healthApproach, final boolean fromAlert) {
        this.healthApproach = healthApproach;
        this.fromAlert = fromAlert;
        if (isActive()) {
            abstractEditHealthApproachView.setModel(healthApproach, fromAlert);
        }
        setPromotorNotSetError(false);
    }

    @Override
    public void resetModel() {
        setHealthApproach(null, false);
        setEnrollment(null);
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        parameterCodeLookupController.setPatient(patient);
    }

    @Override
    public void onPromotorSearch(final String key) {
        LOG.entering(AbstractEditEpisodeControllerImpl.class.getName(), "onPromotorSearch");

        if (quickPromotorSearchInProgress) {
            pendingPromotorQuickSearchKey = key;
            return;
        }
        quickPromotorSearchInProgress = true;
        doPromotorQuickSearch(key);
    }

    public FXEnrollment getEnrollment() {
        return enrollment;
    }

    @Override
    public void setEnrollment(final FXEnrollment enrollment) {
        final FXPatient patient = getPatient();
        if (enrollment != null && !patient.equals(enrollment.getPatient())) {
            throw new IllegalArgumentException("Enrollment patient not set to " + patient + " but " + enrollment.getPatient());
        }
        // Assigned before the title logic below, so the work started by onTitleChange already sees
        // this enrollment.
        this.enrollment = enrollment;
        final FXHealthApproach healthApproach = getHealthApproach();
        if (healthApproach != null && StringUtils.isEmpty(healthApproach.getTitle()) && enrollment != null
            && !StringUtils.isEmpty(enrollment.getTypeValue())) {
            healthApproach.setTitle(enrollment.getTypeValue());
            onTitleChange(enrollment.getTypeValue());
        }
    }

    @Override
    public void onSelectThesaurus() {
        activeControllerHelper.activateController(parameterCodeLookupController);
    }

    @Override
    public void onClinicalLabelSelect(final ClinicalLabel clinicalLabel) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setSelectedClinicalLabel(clinicalLabel);
    }

    @Override
    public void onCodeSelect(final ICPC2Code icpc2Code) {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
        setSelectedICPC2Code(icpc2Code);
    }

    @Override
    public void onCodeLookupCancel() {
        activeControllerHelper.deactivateActiveController();
        activeControllerHelper.reset();
    }

    @Override
    public void onConsentDialogCancel() {
        consentDialog.detach();
        setViewDisable(false);
    }

    @Override
    public void onConsentDialogCreate() {
        consentDialog.detach();
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        LOG.entering(AbstractEditHealthApproachControllerImpl.class.getName(), "onClinicalLabelSearch");

        // Same coalescing as onPromotorSearch, using the clinical label flags.
        if (quickSearchInProgress) {
            pendingQuickSearchKey = key;
            return;
        }
        quickSearchInProgress = true;
        doClinicalLabelSearch(key);
    }

    @Override
    public void onTitleChange(final String title) {
        List<FXEpisode> existingEpisodes = getEpisodes();
        FXHealthApproach model = getHealthApproach();
        Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
                    final EnrollmentType enrollmentType = lookupService.findEnrollmentType(title, recordLanguage);

                    if (enrollmentType != null && !enrollmentType.isOutdated()) {
                        List<FXEpisode> episodesByEnrollmentCode = injector.getInstance(EpisodeService.class).findByEnrollmentCode(getPatient(), enrollmentType.getCode());

                        DefaultCareElementForCareApproach defaultCareElement = lookupService.findDefaultCareElementForCareApp(enrollmentType.getCode(), recordLanguage);

                        // Case with no episode on record for the code. An already loaded episode
                        // is reused when its title equals the new title ignoring case, equals the
                        // default care element title, or shares any non-null default code. For
                        // example, a default ICPC2 code K matching an episode's icpc2Code K makes
                        // that clause false, so the episode is not skipped and is returned.
                        if (episodesByEnrollmentCode.isEmpty()) {
                            if (existingEpisodes != null) {
                                for (FXEpisode fxEpisode : existingEpisodes) {
                                    if (!fxEpisode.getTitle().equalsIgnoreCase(title)
                                            && !defaultCareElement.getTitle().equals(fxEpisode.getTitle())
                                            && (defaultCareElement.getIBUICode() == null || !defaultCareElement.getIBUICode().equals(fxEpisode.getIbuiCode()))
                                            && (defaultCareElement.getICD10Code() == null || !defaultCareElement.getICD10Code().equals(fxEpisode.getIcd10Code()))
                                            && (defaultCareElement.getICPC2Code() == null || !defaultCareElement.getICPC2Code().equals(fxEpisode.getIcpc2Code()))) {
                                        continue;
                                    }
                                    return new AbstractMap.SimpleImmutableEntry<>(enrollmentType, fxEpisode);
                                }
                            }
                            // No candidate matched, so a new episode is built from the default
                            // care element.
                            FXEpisode defaultEpisode = buildNewEpisode();
                            // buildNewEpisode already sets ACTIVE. Only the three screening codes
                            // change the status to NOT_PRESENT.
                            if (!"breastcancerscreening".equals(enrollmentType.getCode())
                                    && !"cervicalcancerscreening".equals(enrollmentType.getCode())
                                    && !"colorectalcancerscreening".equals(enrollmentType.getCode())) {
                                defaultEpisode.setStatus(StatusType.ACTIVE);
                            } else {
                                defaultEpisode.setStatus(StatusType.NOT_PRESENT);
                            }
                            defaultEpisode.setIbuiCode(defaultCareElement.getIBUICode());
                            defaultEpisode.setIcd10Code(defaultCareElement.getICD10Code());
                            defaultEpisode.setIcpc2Code(defaultCareElement.getICPC2Code());
                            // A null default title becomes an empty string.
                            defaultEpisode.setTitle(StringUtils.defaultString(defaultCareElement.getTitle()));
                            return new AbstractMap.SimpleImmutableEntry<>(enrollmentType, defaultEpisode);
                        } else {
                            // Case with episodes on record for the code. Loaded episodes are
                            // matched on the default care element only, not on the typed title. If
                            // none matches, the first episode returned by the service is used.
                            if (existingEpisodes != null) {
                                for (FXEpisode fxEpisode : existingEpisodes) {
                                    if (!defaultCareElement.getTitle().equals(fxEpisode.getTitle())
                                            && (defaultCareElement.getIBUICode() == null || !defaultCareElement.getIBUICode().equals(fxEpisode.getIbuiCode()))
                                            && (defaultCareElement.getICD10Code() == null || !defaultCareElement.getICD10Code().equals(fxEpisode.getIcd10Code()))
                                            && (defaultCareElement.getICPC2Code() == null || !defaultCareElement.getICPC2Code().equals(fxEpisode.getIcpc2Code()))) {
                                        continue;
                                    }
                                    return new AbstractMap.SimpleImmutableEntry<>(enrollmentType, fxEpisode);
                                }
                            }
                            return new AbstractMap.SimpleImmutableEntry<>(enrollmentType, episodesByEnrollmentCode.get(0));
                        }
                    }
                    return  new AbstractMap.SimpleImmutableEntry<EnrollmentType, FXEpisode>(null, null);
                },
                (value) -> {
            // Only a found type replaces the model's episode. Export date visibility and the
            // default end date are re-evaluated on every call, even when nothing was found.
            if (value.getKey() != null) {
                FXEpisode episode = value.getValue();
                model.setEpisode(episode);
            }
            showExportDate(value.getKey());
            showDefaultEndDate(value.getKey());
        });
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        this.episodes = episodes;
        if (isActive()) {
            abstractEditHealthApproachView.setEpisodes(episodes);
        }
    }

    @Override
    public void onCreateEpisode() {
        healthApproach.setEpisode(buildNewEpisode());
        fromAlert = false;
        if (isActive()) {
            abstractEditHealthApproachView.setModel(healthApproach, false);
        }
    }

    @Override
    public void onLinkEpisode() {
        healthApproach.setEpisode(null);
        fromAlert = false;
        if (isActive()) {
            abstractEditHealthApproachView.setModel(healthApproach, false);
        }
    }

    public List<EnrollmentType> getEnrollments() {
        return enrollments;
    }

    public void setEnrollments(final List<EnrollmentType> enrollments) {
        this.enrollments = enrollments;
        if (isActive()) {
            abstractEditHealthApproachView.setEnrollments(enrollments);
        }
    }

    public boolean isDisplayExportDate() {
        return displayExportDate;
    }

    public void setDisplayExportDate(final boolean displayExportDate) {
        this.displayExportDate = displayExportDate;
        if (isActive()) {
            abstractEditHealthApproachView.displayExportDate(displayExportDate);
        }
    }

    public ClinicalLabel getSelectedClinicalLabel() {
        return selectedClinicalLabel;
    }

    public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
        this.selectedClinicalLabel = selectedClinicalLabel;
        if (isActive()) {
            abstractEditHealthApproachView.setSelectedClinicalLabel(selectedClinicalLabel);
        }
    }

    public ICPC2Code getSelectedICPC2Code() {
        return selectedICPC2Code;
    }

    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        this.selectedICPC2Code = selectedICPC2Code;
        if (isActive()) {
            abstractEditHealthApproachView.setSelectedICPC2Code(selectedICPC2Code);
        }
    }

    protected boolean isFromAlert() {
        return fromAlert;
    }

    protected void loadEnrollmentTypes() {
        // Sorts with outdated types last. Boolean.compare puts false before true, and List.sort is
        // stable. For example, [A outdated, B, C outdated, D] becomes [B, D, A, C]. The loaded
        // flag is set only in this success callback.
        doAsync(() -> lookupService.getEnrollmentTypeList(),
                (enrollments) -> {
                    setViewDisable(false);
                    enrollments.sort((enr1, enr2) -> Boolean.compare(enr1.isOutdated(), enr2.isOutdated()));
                    setEnrollments(enrollments);
                    enrollmentsLoaded = true;
                });
    }

    protected void showExportDate(final EnrollmentType enrollmentType) {
        // The export date is shown only for these four care approach codes, compared ignoring
        // case. Any other type, or null, hides it.
        if (enrollmentType != null && (CareApproachType.CAREPLAN_CKD.getCode().equalsIgnoreCase(enrollmentType.getCode())
                || CareApproachType.CAREPLAN_DIABETES.getCode().equalsIgnoreCase(enrollmentType.getCode())
                    || CareApproachType.PRE_DIABETES_PLAN.getCode().equalsIgnoreCase(enrollmentType.getCode())
                || CareApproachType.START_TRAJECTORY_DIABETES.getCode().equalsIgnoreCase(enrollmentType.getCode()))) {
            setDisplayExportDate(true);
        } else {
            setDisplayExportDate(false);
        }
    }

    /**
     * Does nothing without a type or a model. A stored record (local id above 0) that already has
     * an end date keeps it; otherwise the end date is derived from the action date.
     */
    protected void showDefaultEndDate(final EnrollmentType enrollmentType) {
        FXHealthApproach healthApproach = getHealthApproach();
        if (enrollmentType == null || healthApproach == null) {
            return;
        }
        if (healthApproach.getEndDate() == null || healthApproach.getLocalId() <=0) {
            if (CareApproachType.CAREPLAN_CKD.getCode().equalsIgnoreCase(enrollmentType.getCode())
                || CareApproachType.CAREPLAN_DIABETES.getCode().equalsIgnoreCase(enrollmentType.getCode())) {
                // The CKD and diabetes plans get addYearToDate(actionDate, 4).
                healthApproach.setEndDate(DateTimeUtils.addYearToDate(healthApproach.getActionDate(), 4));
            } else if (CareApproachType.GMR_PLUS.getCode().equalsIgnoreCase(enrollmentType.getCode())) {
                // GMR_PLUS ends on the date returned by getLastDayOfYearToProvidedDate for the
                // action date.
                healthApproach.setEndDate(DateTimeUtils.getLastDayOfYearToProvidedDate(healthApproach.getActionDate()));
            } else {
                // Other types clear the end date, even one typed into a record that has not been
                // stored yet.
                healthApproach.setEndDate(null);
            }
        }

    }

    protected EnrollmentType getEnrollmentType() {
        return enrollmentType;
    }

    protected void setEnrollmentType(final EnrollmentType enrollmentType) {
        this.enrollmentType = enrollmentType;
    }

    protected FXConsent getRefusalConsent() {
        return refusalConsent;
    }

    protected void setRefusalConsent(final FXConsent refusalConsent) {
        this.refusalConsent = refusalConsent;
    }

    protected FXConsent getAgreedConsent() {
        return agreedConsent;
    }

    protected void setAgreedConsent(final FXConsent agreedConsent) {
        this.agreedConsent = agreedConsent;
    }

    protected ConsentValueType getConsentValueType() {
        return consentValueType;
    }

    protected void setConsentValueType(final ConsentValueType consentValueType) {
        this.consentValueType = consentValueType;
    }

    /**
     * A promotor is required only when an enrollment type is set. With no type, any promotor,
     * including none, passes.
     */
    protected boolean validatePromotor(final EnrollmentType enrollmentType, final FXPerson promotor) {
        return enrollmentType == null || promotor != null;
    }

    /**
     * Called once consent checks are done, or at once when there is no enrollment type. Subclasses
     * continue the save from here.
     */
    protected abstract void beforeSaveHealthApproach();

    /**
     * The last step of every save path in this class.
     */
    protected abstract void saveHealthApproachDone(final FXHealthApproach healthApproach);

    /**
     * Starts the consent part of a save. Without a patient nothing happens and
     * beforeSaveHealthApproach is not reached. The consent value type is reset first, so a stale
     * value from an earlier save cannot leak in. If a denial exists for the enrollment code, the
     * first one found is kept, marked DENIED and the consent dialog is opened; in that case
     * beforeSaveHealthApproach is not called here.
     */
    protected void checkRefusalConsent() {
        FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }
        EnrollmentType enrollmentType = getEnrollmentType();
        if (enrollmentType == null) {
            beforeSaveHealthApproach();
            return;
        }
        setConsentValueType(null);
        Language recordLanguage = getRecordLanguage();
        doAsync(() -> {
                    SearchConsentsRequest request = new SearchConsentsRequest();
                    request.setCodedContent(enrollmentType.getCode());
                    request.setConsentType(ConsentValueType.DENIED);

                    List<FXConsent> consents = injector.getInstance(ConsentService.class).find(patient, request);
                    if (consents != null && !consents.isEmpty()) {
                        return consents.get(0);
                    }
                    return null;
                },
                (consent) -> {
                    setRefusalConsent(consent);
                    if (consent != null) {
                        setConsentValueType(ConsentValueType.DENIED);
                        consentDialog.attach();
                        consentDialog.setRecordLanguage(recordLanguage);
                    } else {
                        checkForAgreedConsent();
                    }
                });
    }

    /**
     * Reached from checkRefusalConsent only after the enrollment type is known to be non-null,
     * which the background call relies on. This step always ends in beforeSaveHealthApproach; the
     * value type is AGREED when a consent was found, and otherwise stays as it was (null when
     * reached from checkRefusalConsent).
     */
    protected void checkForAgreedConsent() {
        FXPatient patient = getPatient();
        if (patient == null) {
            return;
        }
        EnrollmentType enrollmentType = getEnrollmentType();
        doAsync(() -> {
                    SearchConsentsRequest request = new SearchConsentsRequest();
                    request.setCodedContent(enrollmentType.getCode());
                    request.setConsentType(ConsentValueType.AGREED);

                    List<FXConsent> consents = injector.getInstance(ConsentService.class).find(patient, request);
                    if (consents != null && !consents.isEmpty()) {
                        return consents.get(0);
                    }
                    return null;
                },
                (consent) -> {
                    setAgreedConsent(consent);
                    if (consent != null) {
                        setConsentValueType(ConsentValueType.AGREED);
                    }
                    beforeSaveHealthApproach();
                });
    }

    /**
     * Chooses the consent step after the model is saved. AGREED goes to updateConsent, which
     * updates that consent. DENIED deletes the denial and then creates a new agreement. Any other
     * value creates an agreement. With no value, an enrollment holder still triggers a new
     * agreement; otherwise the save finishes at once.
     */
    protected void checkForConsent(final FXHealthApproach healthApproach) {
        ConsentValueType consentValueType = getConsentValueType();
        FXEnrollment enrollment = getEnrollment();
        if (consentValueType != null) {
            switch (consentValueType) {
                case AGREED:
                    updateConsent(getAgreedConsent(), healthApproach);
                    break;
                case DENIED:
                    FXConsent denialConsent = getRefusalConsent();
                    updateDenialAndNewConsent(denialConsent, healthApproach);
                    break;
                default:
                    createConsent(buildConsent(ConsentValueType.AGREED, getEnrollmentType()), healthApproach);
            }
        } else if (enrollment != null && enrollment.getHolder() != null) {
            createConsent(buildConsent(ConsentValueType.AGREED, getEnrollmentType()), healthApproach);
        } else {
            saveHealthApproachDone(healthApproach);
        }
    }

    /**
     * Requires an enrollment. It takes the saved record's action date, mask and end date, is
     * created when transient and updated otherwise, and the returned enrollment goes to the
     * listeners before the save finishes.
     */
    protected void createEnrollment(final FXHealthApproach savedHealthApproach) {
        FXEnrollment enrollment = getEnrollment();
        doAsync(() -> {
                    subContactBehaviourHelper.linkHiddenSubContact(enrollment, savedHealthApproach);
                    enrollment.setActionDate(savedHealthApproach.getActionDate());
                    enrollment.setActionDateMask(savedHealthApproach.getActionDateMask());
                    enrollment.setEndDate(savedHealthApproach.getEndDate());
                    if (enrollment.isTransient()) {
                        return injector.getInstance(EnrollmentService.class).create(enrollment);
                    } else {
                        return injector.getInstance(EnrollmentService.class).update(enrollment);
                    }
                },
                (updatedEnrollment) -> {
                    listeners.forEach(l -> l.onEnrollmentCreated(updatedEnrollment));
                    saveHealthApproachDone(savedHealthApproach);
                });
    }

    /**
     * Resets the value type after creating the consent, so a later save starts clean. The callback
     * reads getEnrollment().getHolder(), so an enrollment must be set for this step.
     */
    protected void createConsent(final FXConsent consent, final FXHealthApproach createdHealthApproach) {
        doAsync(() -> {
                    subContactBehaviourHelper.linkHiddenSubContact(consent, createdHealthApproach);
                    injector.getInstance(ConsentService.class).create(consent);
                    return null;
                },
                (Void) -> {
                    setConsentValueType(null);
                    if (getEnrollment().getHolder() != null) {
                        createEnrollment(createdHealthApproach);
                    } else {
                        saveHealthApproachDone(createdHealthApproach);
                    }
                });
    }

    /**
     * Updates the given consent for the current patient, linking its hidden sub-contact without a
     * health approach. It then follows the same holder check as createConsent.
     */
    protected void updateConsent(final FXConsent consent, final FXHealthApproach savedHealthApproach) {
        doAsync(() -> {
                    consent.setPatient(getPatient());
                    subContactBehaviourHelper.linkHiddenSubContact(consent, null);
                    injector.getInstance(ConsentService.class).update(consent);
                    return null;
                },
                (Void) -> {
                    setConsentValueType(null);
                    if (getEnrollment().getHolder() != null) {
                        createEnrollment(savedHealthApproach);
                    } else {
                        saveHealthApproachDone(savedHealthApproach);
                    }
                });
    }

    /**
     * Deletes the denial, then creates a fresh agreement for the current enrollment type through
     * createConsent, which finishes the chain.
     */
    protected void updateDenialAndNewConsent(final FXConsent consent, final FXHealthApproach createdHealthApproach) {
        doAsync(() -> {
                    consent.setPatient(getPatient());
                    subContactBehaviourHelper.linkHiddenSubContact(consent, null);
                    injector.getInstance(ConsentService.class).delete(consent);
                    return null;
                },
                (Void) -> {
                    EnrollmentType enrollmentType = getEnrollmentType();
                    createConsent(buildConsent(ConsentValueType.AGREED, enrollmentType), createdHealthApproach);
                });
    }

    /**
     * Stamped with the current time at day precision, ACTIVE status, the user's confidentiality
     * and the record language. Requires a non-null enrollment type for its code.
     */
    protected FXConsent buildConsent(final ConsentValueType consentValueType, final EnrollmentType enrollmentType) {
        FXConsent consent = new FXConsent();
        consent.setCodedContent(enrollmentType.getCode());
        consent.setValue(consentValueType);
        consent.setPatient(getPatient());
        consent.setActionDate(new Date());
        consent.setActionDateMask(DateMaskEnum.DDMMYYYY);
        consent.setStatus(StatusType.ACTIVE);
        consent.setConfidentiality(context.getUser().getConfidentiality());
        consent.setLanguage(getRecordLanguage());
        return consent;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    /**
     * Also set from setPatient, using the patient's context. The background searches read this
     * value when they start.
     */
    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            abstractEditHealthApproachView.setRecordLanguage(recordLanguage);
        }
    }

    protected boolean isShowOrHideMedicationMonitoringBox() {
        return showOrHideMedicationMonitoringBox;
    }

    protected void setShowOrHideMedicationMonitoringBox(final boolean showOrHideMedicationMonitoringBox) {
        this.showOrHideMedicationMonitoringBox = showOrHideMedicationMonitoringBox;
        if (isActive()) {
            abstractEditHealthApproachView.showOrHideMedicationMonitoringBox(showOrHideMedicationMonitoringBox);
        }
    }

    protected boolean isMedicationMonitoringLoadingMask() {
        return medicationMonitoringLoadingMask;
    }

    /**
     * Turned on at the start of loadMedicationMonitoring and off in every callback that still
     * applies.
     */
    protected void setMedicationMonitoringLoadingMask(final boolean medicationMonitoringLoadingMask) {
        this.medicationMonitoringLoadingMask = medicationMonitoringLoadingMask;
        if (isActive()) {
            abstractEditHealthApproachView.setMedicationMonitoringLoadingMask(medicationMonitoringLoadingMask);
        }
    }

    protected boolean isPromotorNotSetError() {
        return promotorNotSetError;
    }

    /**
     * The flag and the view's error marker are kept in step while active; activate() re-applies
     * the flag.
     */
    protected void setPromotorNotSetError(final boolean promotorNotSetError) {
        this.promotorNotSetError = promotorNotSetError;
        if (isActive()) {
            if (promotorNotSetError) {
                abstractEditHealthApproachView.setPromotorNotSetError();
            } else {
                abstractEditHealthApproachView.clearPromotorNotSetError();
            }
        }
    }

    /**
     * Hides the box and stops when hideMonitoring says so. Otherwise it shows the box with a
     * loading mask and loads the data through one of two paths, chosen by a feature flag.
     */
    protected void loadMedicationMonitoring() {
        FXHealthApproach healthApproach = getHealthApproach();
        FXEpisode episode = healthApproach != null ? healthApproach.getEpisode() : null;
        if (FXEpisodeUtility.hideMonitoring(context, episode)) {
            setShowOrHideMedicationMonitoringBox(false);
            return;
        }

        // States the expectation that a null episode was already handled by hideMonitoring above.
        // It is checked only when assertions are enabled.
        assert episode != null;
        setShowOrHideMedicationMonitoringBox(true);
        setMedicationMonitoringLoadingMask(true);
        // Only the response to the most recent request may update the view
        int evaluationRequest = ++medicationMonitoringEvaluationRequest;

        // With the flag on, the server's evaluation goes straight to the view. A callback applies
        // only if its request number is still the latest. For example, calls 1 and 2 made in quick
        // succession leave the counter at 2, so a late reply to call 1 is ignored.
        if (context.isFeatureFlagEnabled("emrserver.health.medication.monitoring")) {
            doAsync(() -> injector.getInstance(EpisodeService.class).evaluateCondition(episode.getPatient(), episode),
                    evaluation -> {
                        if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                            abstractEditHealthApproachView.updateMedicationMonitoringEvaluation(evaluation);
                            setShowOrHideMedicationMonitoringBox(true);
                            setMedicationMonitoringLoadingMask(false);
                        }
                    },
                    error -> {
                        LOG.log(Level.WARNING, error.getMessage(), error);
                        if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                            setMedicationMonitoringLoadingMask(false);
                            setShowOrHideMedicationMonitoringBox(false);
                        }
                    });
        } else {
            // Without the flag, the patient's ACTIVE medication entries are sent with the episode
            // to monitorEpisode. This path checks isActive and the request counter.
            doAsync(() -> {
                List<StatusType> statusTypes = new ArrayList<>();
                statusTypes.add(StatusType.ACTIVE);
                List<FXMedicationEntry> entries = injector.getInstance(MedicationEntryService.class).findByStatuses(episode.getPatient(), statusTypes);

                FXMedicationMonitoringEpisodeRequest request = new FXMedicationMonitoringEpisodeRequest();
                request.setEpisode(episode);
                request.setMedicationEntries(entries);
                return injector.getInstance(EpisodeService.class).monitorEpisode(episode.getPatient(), request);
            }, (FXMedicationMonitoringResponse response) -> {
                // The response is stored on the episode even when inactive, so it stays with that
                // episode.
                episode.setMedicationMonitoringResponse(response);
                if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                    setUpdateMedicationMonitoringBox(episode);
                    setShowOrHideMedicationMonitoringBox(true);
                    setMedicationMonitoringLoadingMask(false);
                }
            }, (error) -> {
                LOG.log(Level.WARNING, error.getMessage(), error);
                if (evaluationRequest == medicationMonitoringEvaluationRequest && isActive()) {
                    setMedicationMonitoringLoadingMask(false);
                    setShowOrHideMedicationMonitoringBox(false);
                }
            });
        }
    }

    /**
     * The language is read before the background call. Up to 30 entries from the local and health
     * pages address books are turned into persons. A pending key starts the next search while the
     * in-progress flag stays true; the flag is cleared only when nothing is pending. A failure
     * drops any pending key and clears the flag, so the next key starts a new search.
     */
    private void doPromotorQuickSearch(final String key) {
        Language language = getRecordLanguage();
        doAsync(() -> {
            AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
            PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
            request.setSearchQuery(key);
            request.setMaxResults(30);
            request.setLanguage(language);
            List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
            return healthPagesHelper.convertAddressBookEntryToPerson(contacts);
        },
                persons -> {
                    if (isActive()) {
                        abstractEditHealthApproachView.setHealthPagesContacts(persons);
                    }
                    String pendingKey = pendingPromotorQuickSearchKey;
                    if (pendingKey != null) {
                        pendingPromotorQuickSearchKey = null;
                        doPromotorQuickSearch(pendingKey);
                    } else {
                        quickPromotorSearchInProgress = false;
                    }
                },
                exception -> {
                    pendingPromotorQuickSearchKey = null;
                    quickPromotorSearchInProgress = false;
                    logException(exception, Level.SEVERE);
                });
    }

    /**
     * Requires a patient with a person, whose gender narrows the search. The response carries the
     * maximum result count, so the view can tell when results may be cut off. Pending keys are
     * chained as for promotor searches, and failures are passed to onFailure after the search
     * state is cleared.
     */
    private void doClinicalLabelSearch(final String key) {
        Language patientLanguage = getRecordLanguage();
        doAsync(() -> {
                    List<ClinicalLabel> clinicalLabels = injector
                            .getInstance(ClinicalLabelService.class)
                            .quickSearch(patientLanguage, key, patient.getPerson().getGender());

                    ClinicalLabelSearchResponse searchResponse = new ClinicalLabelSearchResponse();
                    searchResponse.setClinicalLabels(clinicalLabels);
                    searchResponse.setMaxSearchResults(ParameterCodeUtils.MAX_CLINICAL_LABEL_SEARCH_RESULTS);
                    return searchResponse;
                },
                (response) -> {
                    if (isActive()) {
                        abstractEditHealthApproachView.setClinicalLabelSearchResponse(response, patientLanguage);
                    }
                    String pendingKey = pendingQuickSearchKey;
                    if (pendingKey != null) {
                        pendingQuickSearchKey = null;
                        doClinicalLabelSearch(pendingKey);
                    } else {
                        quickSearchInProgress = false;
                    }
                },
                value -> {
                    pendingQuickSearchKey = null;
                    quickSearchInProgress = false;
                    onFailure.response(value);
                });
    }

    /**
     * A new episode for the current patient, which may be null, stamped with the current time to
     * the second, ACTIVE status, the user's confidentiality and the record language. onTitleChange
     * changes the status and codes afterwards.
     */
    private FXEpisode buildNewEpisode() {
        FXEpisode episode = new FXEpisode();
        episode.setPatient(getPatient());
        episode.setActionDate(new Date());
        episode.setActionDateMask(DateMaskEnum.DDMMYYYYHHMMSS);
        episode.setStatus(StatusType.ACTIVE);
        episode.setConfidentiality(context.getUser().getConfidentiality());
        episode.setLanguage(getRecordLanguage());
        return episode;
    }

    private FXEpisode getUpdateMedicationMonitoringBox() {
        return updateMedicationMonitoringBox;
    }

    /**
     * Protected, so subclasses can push an episode to the box; the getter is private and used by
     * activate().
     */
    protected void setUpdateMedicationMonitoringBox(final FXEpisode episode) {
        this.updateMedicationMonitoringBox = episode;
        if (isActive()) {
            abstractEditHealthApproachView.updateMedicationMonitoringBox(episode);
        }
    }

}

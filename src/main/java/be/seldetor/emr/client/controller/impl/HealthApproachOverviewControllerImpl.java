/*
 * Drives the health approach overview screen for one patient. It keeps the patient's health
 * approaches, their enrollments and care teams, the status and episode filters, the selection and
 * the contact-screen button state. Setters store each value first and pass it to the view only
 * while the controller is active, so activate() can replay the whole stored state onto the view
 * and deactivate() can blank it. Slow work runs through doAsync with the view disabled until the
 * callback enables it again: loading enrollments and care teams, filtering by episode, updating,
 * deleting and printing. Selecting a health approach decides which popup controller, or which
 * listener event, the contact-screen button opens; a popup left open at deactivation is reopened
 * at the next activation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CarePlanCKDPopupController;
import be.seldetor.emr.client.controller.CarePlanCKDPopupControllerListener;
import be.seldetor.emr.client.controller.CarePlanDiabetesPopupController;
import be.seldetor.emr.client.controller.CarePlanDiabetesPopupControllerListener;
import be.seldetor.emr.client.controller.DiabetesPassPopupController;
import be.seldetor.emr.client.controller.DiabetesPassPopupControllerListener;
import be.seldetor.emr.client.controller.HealthApproachOverviewController;
import be.seldetor.emr.client.controller.HealthApproachOverviewControllerListener;
import be.seldetor.emr.client.controller.HealthApproachParameterPopupController;
import be.seldetor.emr.client.controller.HealthApproachParameterPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.EnrollmentService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.NotificationStatusService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.HealthApproachOverview;
import be.seldetor.emr.client.view.HealthApproachOverviewListener;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.NotificationType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Controller handling the interaction between the overview and details tables of the Health approach screens
 */
public class HealthApproachOverviewControllerImpl extends ControllerWithListenersImpl<HealthApproachOverviewControllerListener> implements HealthApproachOverviewController,
        HealthApproachOverviewListener, DiabetesPassPopupControllerListener, CarePlanDiabetesPopupControllerListener, CarePlanCKDPopupControllerListener, HealthApproachParameterPopupControllerListener {

    /**
     * View driven by this controller; the setters below only forward values to it while isActive()
     * is true, so stored state and view state can differ while inactive.
     */
    private final HealthApproachOverview healthApproachOverview;

    private final LookupService lookupService;

    private final PDFCreationService pdfCreationService;
    private final SubContactBehaviourHelper subContactBehaviourHelper;
    private final DiabetesPassPopupController diabetesPassPopupController;
    private final CarePlanDiabetesPopupController carePlanDiabetesPopupController;
    private final CarePlanCKDPopupController carePlanCKDPopupController;

    /**
     * Ordering applied in place by setHealthApproaches: status order first, then the most recent
     * action date first.
     */
    private final Comparator<FXHealthApproach> healthApproachComparator;

    private final HealthApproachParameterPopupController healthApproachParameterPopupController;

    private final AccessManager accessManager;
    private final HostServicesDelegate hostServiceDelegate;

    /**
     * Unfiltered list as last given to setHealthApproaches, already sorted; null until the first
     * call.
     */
    private List<FXHealthApproach> healthApproaches;
    private List<FXEpisode> episodes;
    private FXHealthApproach selectedHealthApproach;
    /**
     * Enrollment that onOpenContactScreen opens. onHealthApproachSelected sets it to the last
     * matching enrollment of the selection or clears it, and onSubContactItemUpdated replaces it
     * when a popup saves an enrollment.
     */
    private FXEnrollment selectedHealthApproachEnrollment;
    private FXPatient patient;
    private Language recordLanguage;
    /**
     * Pending refresh request: refreshHealthApproaches ORs requests into it, so a request made
     * while inactive is kept and runs at the next activate(); it is reset once a load has been
     * started.
     */
    private boolean mustRefreshData;

    /**
     * Type of the popup that was open at the last deactivation; read once by the next activation
     * and then cleared.
     */
    private CareApproachType activePopupWindow;
    /**
     * Combined with each approach's enrollments in updateNotificationNeededFlags to decide which
     * approaches get a notification flag.
     */
    private boolean newGmrPlusAvailable;

    /**
     * Enrollments per health approach, filled by refreshHealthApproaches and replaced by an empty
     * map whenever the list changes. Keys are the FXHealthApproach objects themselves, so lookups
     * rely on their equals and hashCode.
     */
    private Map<FXHealthApproach, List<FXEnrollment>> enrollmentsByHealthApproach = new HashMap<>();
    /**
     * Lazily filled cache of active care team members per approach, written by
     * loadCareTeamsForHealthApproach and emptied by setHealthApproaches.
     */
    private Map<FXHealthApproach, List<FXContactPerson>> careteamsByHealthApproach = new HashMap<>();

    private StatusType selectedStatus;
    /**
     * List shown instead of healthApproaches while a status or episode filter applies; null means
     * no filter result is held.
     */
    private List<FXHealthApproach> filteredHealthApproaches;

    private boolean displayExportDate;

    /**
     * Contact-screen button state (shown flag, title, type), kept so activate() can restore the
     * button exactly as last computed.
     */
    private boolean contactScreenFlag;
    private String buttonTitle;
    private CareApproachType contactScreenType;

    /**
     * Care team of the selected approach, as last pushed to the view.
     */
    private List<FXContactPerson> careTeams;
    private FXEpisode selectedEpisode;
    /**
     * View selection captured in deactivate() and handed back to the view in activate().
     */
    private SelectionState selectionState;

    /**
     * Registers this controller with the four popup controllers here, once, so their save, cancel
     * and update callbacks reach it for its whole lifetime and not only while the screen is
     * active.
     */
    @Inject
    public HealthApproachOverviewControllerImpl(final Injector injector,
                                                final LocalContext context,
                                                final Dialogs dialogs,
                                                final PDFCreationService pdfCreationService,
                                                final HealthApproachOverview healthApproachOverview,
                                                final SubContactBehaviourHelper subContactBehaviourHelper,
                                                final LookupService lookupService,
                                                final DiabetesPassPopupController diabetesPassPopupController,
                                                final CarePlanDiabetesPopupController carePlanDiabetesPopupController,
                                                final CarePlanCKDPopupController carePlanCKDPopupController,
                                                final HealthApproachParameterPopupController healthApproachParameterPopupController,
                                                final AccessManager accessManager,
                                                final HostServicesDelegate hostServiceDelegate) {
        super(injector, context, dialogs, healthApproachOverview);

        this.healthApproachOverview = healthApproachOverview;

        this.pdfCreationService = pdfCreationService;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
        this.lookupService = lookupService;
        this.diabetesPassPopupController = diabetesPassPopupController;
        this.carePlanDiabetesPopupController = carePlanDiabetesPopupController;
        this.carePlanCKDPopupController = carePlanCKDPopupController;
        this.healthApproachParameterPopupController = healthApproachParameterPopupController;
        this.accessManager = accessManager;
        this.hostServiceDelegate = hostServiceDelegate;

        diabetesPassPopupController.addListener(this);
        carePlanDiabetesPopupController.addListener(this);
        carePlanCKDPopupController.addListener(this);
        healthApproachParameterPopupController.addListener(this);

        // Example: two ACTIVE approaches with action dates on day 10 and day 5 of a month sort day
        // 10 first; an approach of a status earlier in status order sorts before both, whatever
        // its date.
        this.healthApproachComparator = new Comparator<FXHealthApproach>() {

            @Override
            public int compare(FXHealthApproach ha1, FXHealthApproach ha2) {
                // A missing action date is replaced by a fixed very early date, so undated
                // approaches sort after dated ones of the same status.
                Date startDate1 = checkForNull(ha1.getActionDate());
                Date startDate2 = checkForNull(ha2.getActionDate());

                // 1° comparison: status
                int result1 = ha1.getStatus().compareTo(ha2.getStatus());
                if (result1 != 0) {
                    return result1;
                }

                // 2° comparison: most recent action date first
                int result2 = startDate1.after(startDate2) ? -1 : (startDate1.before(startDate2) ? 1 : 0);
                if (result2 != 0) {
                    return result2;
                }

                // Ties in both status and date compare equal; List.sort is stable, so such
                // approaches keep their incoming relative order.
                return 0;
            }

            private Date checkForNull(Date date) {
                return date == null ? DateTimeUtils.buildDateFromString("01/01/1900") : date;

            }
        };
    }

    @Override
    public void activate() {
        // Base activation runs first; everything below replays the state stored while inactive.
        super.activate();

        // Pushes the disabled flag that may have been set while inactive, for example by an async
        // load still running.
        updateViewDisable(isViewDisable());

        // Passing false requests nothing new; it only runs a load that was requested while
        // inactive and is still pending.
        refreshHealthApproaches(false);
        healthApproachOverview.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
        healthApproachOverview.setRecordLanguage(getRecordLanguage());
        healthApproachOverview.setEnrollmentsByHealthApproach(getEnrollmentsByHealthApprach());
        healthApproachOverview.setSelectedStatus(getSelectedStatus());
        healthApproachOverview.setSelectedEpisode(getSelectedEpisode());

        // The unfiltered list is shown only when neither filter is set; otherwise the stored
        // filter result is shown, which may still be null while an episode lookup is running.
        if (selectedStatus == null && selectedEpisode == null) {
            healthApproachOverview.setModel(getHealthApproaches());
        } else {
            healthApproachOverview.setModel(getFilteredHealthApproaches());
        }

        healthApproachOverview.setSelectionState(getSelectionState());
        healthApproachOverview.displayExportDate(isDisplayExportDate());
        healthApproachOverview.displayContactScreenButton(isContactScreenFlag(), getButtonTitle(), getContactScreenType());
        healthApproachOverview.setCareTeams(getCareTeams());
        healthApproachOverview.setEpisodes(getEpisodes());
        // The listener is added and the view attached only after all state has been pushed, so
        // view callbacks see the restored values.
        healthApproachOverview.addListener(this);
        healthApproachOverview.attach();
        // Reopens any popup closed by the last deactivate().
        activatePopupController(true);
    }

    @Override
    public void deactivate() {
        // Popups are closed first, while the selected enrollment is still set, because recording
        // an open parameter popup reads its type from that enrollment.
        activatePopupController(false);
        healthApproachOverview.detach();
        // Selection is captured before the model is cleared below, since clearing the model would
        // lose it.
        setSelectionState(healthApproachOverview.getSelectionState());
        healthApproachOverview.removeListener(this);
        // The view is reset field by field; the controller keeps its own fields, so the next
        // activate() can restore them.
        healthApproachOverview.setSelectedStatus(null);
        healthApproachOverview.setSelectedEpisode(null);
        healthApproachOverview.setModel(null);
        healthApproachOverview.displayExportDate(false);
        healthApproachOverview.displayContactScreenButton(false, null, null);
        healthApproachOverview.setCareTeams(null);
        healthApproachOverview.setEpisodes(null);
        healthApproachOverview.setEnrollmentsByHealthApproach(null);
        // Re-enables the view for whatever screen uses it next; the controller's own disabled flag
        // stays as it was.
        updateViewDisable(false);
        super.deactivate();
    }

    @Override
    public void onHealthApproachStatusChange(StatusType status, boolean selected) {
        // Status filtering is synchronous, so any disabled state is lifted at once.
        setViewDisable(false);

        // The status is kept only while its box is checked; unchecking clears it.
        setSelectedStatus(selected ? status : null);
        // Filters the whole list, not the episode result. Example: statuses ACTIVE, STOPPED,
        // ACTIVE with ACTIVE checked give the two ACTIVE entries, which then pass through
        // filterNonDefault.
        List<FXHealthApproach> resultList = filterHealthApproachesByStatus(getHealthApproaches(), status, selected);
        List<FXHealthApproach> filteredHealthApproaches = FXHealthApproachUtility.filterNonDefault(resultList);
        // On uncheck this stores null and, while active, pushes a null model, which the next lines
        // replace with the full list.
        setFilteredHealthApproaches(selected ? filteredHealthApproaches : null);

        if (!selected && isActive()) {
            healthApproachOverview.setModel(getHealthApproaches());
        }
    }

    @Override
    public void onFilterByCareElements(FXEpisode episode, StatusType status, boolean selected) {
        // The episode is stored as given, so a null episode also clears the episode filter.
        setSelectedEpisode(episode);
        setSelectedStatus(selected ? status : null);

        // No episode clears both filters and shows the full list through filterNonDefault.
        if (getSelectedEpisode() == null) {
            setFilteredHealthApproaches(null);
            setSelectedStatus(null);
            setViewDisable(false);

            if (isActive()) {
                healthApproachOverview.setModel(FXHealthApproachUtility.filterNonDefault(getHealthApproaches()));
            }
        } else {
            // An episode requires a service lookup, so the view stays disabled until the result
            // arrives.
            setViewDisable(true);
            // Captured for the background task, because the field can change before the task runs.
            FXEpisode filteredEpisode = getSelectedEpisode();

            doAsync(
                    () -> injector.getInstance(HealthApproachService.class).findByEpisode(filteredEpisode),
                    healthApproaches -> {
                        // The view is enabled again whether or not the result is then used.
                        setViewDisable(false);

                        // The result is kept only if the currently selected episode has the same
                        // origId or localOrigId as the episode the lookup was made for; a
                        // cleared or changed selection drops it.
                        FXEpisode selectedEpisode = getSelectedEpisode();
                        // ignore the result if another episode has been selected in the meantime
                        if (selectedEpisode != null && (
                                (selectedEpisode.getOrigId() != null && selectedEpisode.getOrigId().equals(filteredEpisode.getOrigId())) ||
                                        (selectedEpisode.getLocalOrigId() != null && selectedEpisode.getLocalOrigId().equals(filteredEpisode.getLocalOrigId())))) {
                            // The status filter is applied to the episode's approaches, not to the
                            // full list.
                            List<FXHealthApproach> resultList = filterHealthApproachesByStatus(healthApproaches, status, selected);
                            setSelectedStatus(selected ? status : null);
                            setFilteredHealthApproaches(FXHealthApproachUtility.filterNonDefault(resultList));
                        }
                    });
        }
    }

    @Override
    public void onEditHealthApproach(final FXHealthApproach healthApproach) {
        // Editing is handled by the outer listeners; this controller changes no state.
        listeners.forEach(l -> l.onHealthApproachEdit(healthApproach));
    }

    @Override
    public void onUpdateHealthApproach(final FXHealthApproach healthApproach) {
        // Disabled until the update and the listener reload have run.
        setViewDisable(true);

        // Background task: finds the first consent and the first enrollment among the approach's
        // sub-contact items, updates the approach, then relinks and updates the two items.
        doAsync(() -> {
            FXConsent consent = null;

            // Sub-contacts and their items are sets, so "first" means first in iteration order.
            Set<FXSubContact> contacts = healthApproach.getSubContacts();

            for (FXSubContact subContact : contacts) {
                Set<FXSubContactItem> subContactItems = subContact.getSubContactItems();

                for (FXSubContactItem subContactItem : subContactItems) {
                    if (subContactItem instanceof FXConsent) {
                        // Cloned so that relinking and status changes are made on a copy, not on
                        // the item held by the approach passed in.
                        consent = (FXConsent) subContactItem.clone();
                        break;
                    }
                }

                // Stops at the first sub-contact that holds a consent.
                if (consent != null) {
                    break;
                }
            }

            FXEnrollment enrollment = null;

            // Same search as above, this time for an enrollment.
            for (FXSubContact subContact : contacts) {
                Set<FXSubContactItem> subContactItems = subContact.getSubContactItems();

                for (FXSubContactItem subContactItem : subContactItems) {
                    if (subContactItem instanceof FXEnrollment) {
                        enrollment = (FXEnrollment) subContactItem.clone();
                        break;
                    }
                }

                if (enrollment != null) {
                    break;
                }
            }

            // The approach is saved first, and the instance returned by the service is the one the
            // consent and enrollment are linked to.
            FXHealthApproach fxHealthApproach = injector.getInstance(HealthApproachService.class).update(healthApproach);
            if (consent != null) {
                subContactBehaviourHelper.linkHiddenSubContact(consent, fxHealthApproach);
                injector.getInstance(ConsentService.class).update(consent);
            }

            if (enrollment != null) {
                // The enrollment takes the saved approach's status; an approach saved as ACTIVE
                // makes its enrollment ACTIVE.
                enrollment.setStatus(fxHealthApproach.getStatus());

                subContactBehaviourHelper.linkHiddenSubContact(enrollment, fxHealthApproach);
                injector.getInstance(EnrollmentService.class).update(enrollment);
            }
            // The callback changes no local list; it only enables the view and asks listeners to
            // reload health approaches.
            return null;
        }, nothing -> {
            setViewDisable(false);
            listeners.forEach(HealthApproachOverviewControllerListener::onLoadHealthApproaches);
        });
    }

    @Override
    public void displayExportDate(FXHealthApproach overviewData) {
        // A null selection leaves the export-date flag as it was.
        if (overviewData == null) {
            return;
        }

        // The approach title is looked up as an enrollment type in the user's language, not the
        // record language.
        EnrollmentType enrollmentType = lookupService.findEnrollmentType(overviewData.getTitle(), context.getUserLanguage());

        // Only the CAREPLAN_CKD, CAREPLAN_DIABETES, PRE_DIABETES_PLAN and
        // START_TRAJECTORY_DIABETES types show the export date; an unknown title gives false.
        setDisplayExportDate(enrollmentType != null && (CareApproachType.CAREPLAN_CKD.getCode().equalsIgnoreCase(enrollmentType.getCode()) ||
                CareApproachType.CAREPLAN_DIABETES.getCode().equalsIgnoreCase(enrollmentType.getCode()) ||
                CareApproachType.PRE_DIABETES_PLAN.getCode().equalsIgnoreCase(enrollmentType.getCode()) ||
                CareApproachType.START_TRAJECTORY_DIABETES.getCode().equalsIgnoreCase(enrollmentType.getCode())));
    }

    @Override
    public void onOpenContactScreen(FXHealthApproach model) {
        // Relies on onHealthApproachSelected having set the enrollment and on the care team cache
        // holding this approach; the asserts only run when assertions are enabled.
        assert getSelectedHealthApproachEnrollment() != null;
        assert careteamsByHealthApproach.get(model) != null;
        final List<FXContactPerson> careteam = careteamsByHealthApproach.get(model);
        // The popups receive a clone, so their edits reach this controller only through
        // onSubContactItemUpdated.
        final FXEnrollment enrollment = getSelectedHealthApproachEnrollment().clone();

        // An enrollment type code with no matching CareApproachType opens nothing.
        final CareApproachType type = CareApproachType.getTypeByCode(enrollment.getTypeCode());

        if (type != null) {
            switch (type) {
                case DIABETES_PASS:
                    // Each care popup is activated and then given the enrollment, the care team
                    // and the approach.
                    diabetesPassPopupController.activate();
                    diabetesPassPopupController.setEnrollment(enrollment);
                    diabetesPassPopupController.setCareteam(careteam);
                    diabetesPassPopupController.setHealthApproach(model);
                    break;
                case CAREPLAN_DIABETES:
                    carePlanDiabetesPopupController.activate();
                    carePlanDiabetesPopupController.setEnrollment(enrollment);
                    carePlanDiabetesPopupController.setCareteam(careteam);
                    carePlanDiabetesPopupController.setHealthApproach(model);
                    break;
                case CAREPLAN_CKD:
                    carePlanCKDPopupController.activate();
                    carePlanCKDPopupController.setEnrollment(enrollment);
                    carePlanCKDPopupController.setCareteam(careteam);
                    carePlanCKDPopupController.setHealthApproach(model);
                    break;
                case GMR_PLUS:
                    // GMR_PLUS has no popup here; the outer listeners open its details.
                    listeners.forEach(listener -> listener.onOpenGMRPlusDetails(model, enrollment));
                    break;
                case PRE_DIABETES_PLAN:
                    // The parameter popup gets its title and parameter set before activation; FR
                    // selects the French set, and any other record language, null included,
                    // selects the NL set.
                    healthApproachParameterPopupController.setTitle(model.getTitle());
                    healthApproachParameterPopupController.loadParameters(getRecordLanguage() == Language.FR ? ParametersUtility.PRE_TRAJECT_DIABETES_FR : ParametersUtility.PRE_TRAJECT_DIABETES_NL);
                    healthApproachParameterPopupController.activate();
                    break;
                case START_TRAJECTORY_DIABETES:
                    healthApproachParameterPopupController.setTitle(model.getTitle());
                    healthApproachParameterPopupController.loadParameters(getRecordLanguage() == Language.FR ? ParametersUtility.START_TRAJECTORY_DIABETES_FR : ParametersUtility.START_TRAJECTORY_DIABETES_NL);
                    healthApproachParameterPopupController.activate();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onHealthApproachSelected(final FXHealthApproach healthApproach) {
        // The selection is stored and pushed even when null, but a null selection returns before
        // the button and care team are recomputed, so both keep their previous state.
        setSelectedHealthApproach(healthApproach);
        if (healthApproach == null) {
            return;
        }

        // Viewing a flagged approach clears its notification, subject to the role check in
        // updateNotificationDone.
        if (healthApproach.getNotificationNeeded()) {
            updateNotificationDone(healthApproach);
        }

        final Map<FXHealthApproach, List<FXEnrollment>> enrollmentsByHealthApprach = getEnrollmentsByHealthApprach();
        // Enrollments are missing until refreshHealthApproaches has finished; with none, no
        // contact-screen button is offered.
        List<FXEnrollment> enrollments = enrollmentsByHealthApprach != null ? enrollmentsByHealthApprach.get(healthApproach) : null;
        boolean contactScreenFlag = false;
        CareApproachType contactScreenType = null;
        String buttonTitle = null;

        final Language language = getRecordLanguage();
        // The loop does not stop at a match, so the last matching enrollment wins: GMR_PLUS then
        // CAREPLAN_CKD leave the CKD button and the CKD enrollment.
        if (CollectionUtils.isNotEmpty(enrollments)) {
            for (FXEnrollment enrollment : enrollments) {
                CareApproachType type = CareApproachType.getTypeByCode(enrollment.getTypeCode());
                if (type != null) {
                    switch (type) {
                        case DIABETES_PASS:
                            buttonTitle = I18NUtility.getMessageForLanguage("contact.new.diabetespasstemplate", language);
                            contactScreenType = CareApproachType.DIABETES_PASS;
                            contactScreenFlag = true;
                            setSelectedHealthApproachEnrollment(enrollment);
                            break;
                        case CAREPLAN_DIABETES:
                            buttonTitle = I18NUtility.getMessageForLanguage("careapproach.overview.carepathdiabetes.button", language);
                            contactScreenType = CareApproachType.CAREPLAN_DIABETES;
                            contactScreenFlag = true;
                            setSelectedHealthApproachEnrollment(enrollment);
                            break;
                        case CAREPLAN_CKD:
                            buttonTitle = I18NUtility.getMessageForLanguage("careapproach.overview.carepathckd.button", language);
                            contactScreenType = CareApproachType.CAREPLAN_CKD;
                            contactScreenFlag = true;
                            setSelectedHealthApproachEnrollment(enrollment);
                            break;
                        case GMR_PLUS:
                            buttonTitle = I18NUtility.getMessageForLanguage("careapproach.overview.gmrplus.button", language);
                            contactScreenType = CareApproachType.GMR_PLUS;
                            contactScreenFlag = true;
                            setSelectedHealthApproachEnrollment(enrollment);
                            break;
                        case PRE_DIABETES_PLAN:
                            // Parameter-based types need READ access to the MEDICAL_PARAMETER
                            // domain; without it they are skipped and any earlier match stays.
                            if (accessManager.hasAccess(new AccessAttributesBuilder()
                                    .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
                                    .crudTypes(CRUDType.READ)
                                    .build())) {
                                buttonTitle = I18NUtility.getMessageForLanguage("careapproach.overview.preplandiabetes.button", language);
                                contactScreenType = CareApproachType.PRE_DIABETES_PLAN;
                                contactScreenFlag = true;
                                setSelectedHealthApproachEnrollment(enrollment);
                            }
                            break;
                        case START_TRAJECTORY_DIABETES:
                            if (accessManager.hasAccess(new AccessAttributesBuilder()
                                    .moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
                                    .crudTypes(CRUDType.READ)
                                    .build())) {
                                buttonTitle = I18NUtility.getMessageForLanguage("careapproach.overview.starttrajectorydiabetes.button", language);
                                contactScreenType = CareApproachType.START_TRAJECTORY_DIABETES;
                                contactScreenFlag = true;
                                setSelectedHealthApproachEnrollment(enrollment);
                            }
                            break;
                    }
                }
            }
        }

        // Cleared when nothing matched, so onOpenContactScreen can never use an enrollment from a
        // previous selection.
        if (!contactScreenFlag) {
            setSelectedHealthApproachEnrollment(null);
        }

        setDisplayContactScreenButton(contactScreenFlag, buttonTitle, contactScreenType);

        // A cached care team is shown at once; otherwise the previous care team stays visible
        // until the async load completes.
        List<FXContactPerson> careteam = careteamsByHealthApproach.get(healthApproach);
        if (careteam != null) {
            setCareTeams(careteam);
        } else {
            loadCareTeamsForHealthApproach(healthApproach);
        }
    }

    @Override
    public void onSubContactItemCreated(FXSubContactItem subContactItem) {
        // Created items are passed on unchanged to the outer listeners.
        for (HealthApproachOverviewControllerListener listener : listeners) {
            listener.onSubContactItemCreated(subContactItem);
        }
    }

    @Override
    public void onSubContactItemUpdated(FXSubContactItem subContactItem) {
        // An enrollment saved by a popup replaces the selected enrollment and is not passed to the
        // listeners; every other item type is.
        if (subContactItem instanceof FXEnrollment) {
            final FXEnrollment enrollment = (FXEnrollment) subContactItem;
            setSelectedHealthApproachEnrollment(enrollment);
        } else {
            for (HealthApproachOverviewControllerListener listener : listeners) {
                listener.onSubContactItemUpdated(subContactItem);
            }
        }
    }

    public List<FXEpisode> getEpisodes() {
        return episodes;
    }

    @Override
    public void setEpisodes(final List<FXEpisode> episodes) {
        // Stored always, pushed only while active; activate() pushes the stored value.
        this.episodes = episodes;

        if (isActive()) {
            healthApproachOverview.setEpisodes(episodes);
        }
    }

    public List<FXHealthApproach> getHealthApproaches() {
        return healthApproaches;
    }

    @Override
    public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // Sorts the caller's list in place; a null or empty list is stored unsorted.
        if (CollectionUtils.isNotEmpty(healthApproaches)) {
            healthApproaches.sort(healthApproachComparator);
        }
        this.healthApproaches = healthApproaches;
        // Both caches are keyed by approach objects of the previous list, so they are replaced
        // with empty maps.
        this.careteamsByHealthApproach = new HashMap<>();
        setEnrollmentsByHealthApproach(new HashMap<>());

        if (healthApproaches != null) {
            // Requests a reload of enrollments; it runs now if active, otherwise at the next
            // activate().
            refreshHealthApproaches(true);
        }

        if (isActive()) {
            // The sorted list is shown at once; the refresh callback sets the model again once
            // enrollments are loaded.
            healthApproachOverview.setModel(healthApproaches);
        }
    }

    @Override
    public void refreshHealthApproaches(boolean mustRefresh) {
        // The background task and its callback work on this snapshot, even if the list is replaced
        // before they run.
        final List<FXHealthApproach> healthApproachesList = getHealthApproaches();
        // OR keeps an earlier request pending, so a false argument never cancels one.
        mustRefreshData |= mustRefresh;

        // Inactive, or with no list yet, the request stays pending in mustRefreshData.
        if (mustRefreshData && isActive() && healthApproachesList != null) {
            setViewDisable(true);
            doAsync(
                    () -> {
                        Map<FXHealthApproach, List<FXEnrollment>> enrollments = new HashMap<>();

                        for (FXHealthApproach healthApproach : healthApproachesList) {
                            // One service call per approach, made one after another on the
                            // background thread.
                            List<FXEnrollment> enrollment = injector.getInstance(EnrollmentService.class).findByHealthApproach(healthApproach);
                            enrollments.put(healthApproach, enrollment);
                        }

                        return enrollments;
                    },
                    enrollments -> {
                        setViewDisable(false);

                        // Reloading discards any status or episode filter, both in the view and in
                        // the stored fields.
                        clearFilters();
                        updateNotificationNeededFlags();

                        // The model is only pushed once a patient is set.
                        if (getPatient() != null && isActive()) {
                            healthApproachOverview.setModel(healthApproachesList);
                        }

                        // Stores the freshly loaded map and pushes it to the view while active.
                        setEnrollmentsByHealthApproach(enrollments);

                        // The details pane is redrawn so it shows the new enrollments of the
                        // current selection.
                        if (getSelectedHealthApproach() != null && isActive()) {
                            healthApproachOverview.updateDetailsPane(getSelectedHealthApproach());
                        }
                    }
            );

            // the refresh has been started, no need to refresh data again
            mustRefreshData = false;
        }
    }

    @Override
    public void reloadHealthApproaches() {
        // Only notifies the outer listeners; no local state changes here.
        listeners.forEach(HealthApproachOverviewControllerListener::onLoadHealthApproaches);
    }

    @Override
    public void reloadParameters() {
        listeners.forEach(HealthApproachOverviewControllerListener::onLoadParameters);
    }

    @Override
    public void reloadHealthApproachCareTeams() {
        // Unlike selection, this skips the cache and loads again, overwriting the cached entry.
        FXHealthApproach healthApproach = getSelectedHealthApproach();

        if (healthApproach != null) {
            loadCareTeamsForHealthApproach(healthApproach);
        }
    }

    @Override
    public void onPrintOverview() {
        // Disabled until the PDF has been created and opened.
        setViewDisable(true);

        // Prints the full unfiltered list, even while a filter is shown.
        final List<FXHealthApproach> healthApproaches = getHealthApproaches();

        doAsync(
                () -> pdfCreationService.createHealthApproaches(healthApproaches, getPatient()),
                file -> {
                    setViewDisable(false);

                    // The created file is handed to the host services to open.
                    hostServiceDelegate.showDocument(file);
                }
        );
    }

    @Override
    public void onEditShortcutPressed() {
        // Does nothing when no row is selected.
        if (healthApproachOverview.getSelectedRecord() != null) {
            onEditHealthApproach(healthApproachOverview.getSelectedRecord());
        }
    }

    @Override
    public void onDeleteHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        // The confirmation text uses the record language.
        final Language recordLanguage = getRecordLanguage();

        dialogs.messageKey("careapproach.delete.confirmation", null, recordLanguage, true, response -> {
            if (response == Dialogs.DialogResult.OK) {
                setViewDisable(true);

                // Copied so that the removals below never touch the caller's list.
                final List<FXHealthApproach> healthApproachesToDelete = new ArrayList<>(healthApproaches);

                doAsync(
                        () -> {
                            final Iterator<FXHealthApproach> iterator = healthApproachesToDelete.iterator();
                            while (iterator.hasNext()) {
                                final FXHealthApproach healthApproach = iterator.next();

                                // Each approach's enrollments are deleted before the approach
                                // itself.
                                final List<FXEnrollment> enrollmentsByHealthApproach = injector.getInstance(EnrollmentService.class).findByHealthApproach(healthApproach);
                                enrollmentsByHealthApproach.forEach(enrollment -> injector.getInstance(EnrollmentService.class).delete(enrollment));

                                injector.getInstance(HealthApproachService.class).delete(healthApproach);
                                // Removes the processed approach from the copy, so the copy
                                // shrinks to empty on success.
                                iterator.remove();
                            }

                            return null;
                        },
                        nothing -> {
                            setViewDisable(false);
                            listeners.forEach(HealthApproachOverviewControllerListener::onLoadHealthApproaches);
                        }
                );
            } else {
                // A declined confirmation only resets the disabled flag.
                setViewDisable(false);
            }
        });
    }

    @Override
    public void delete() {
        // Only an attached view is asked to delete its selection.
        if (isActive()) {
            healthApproachOverview.delete();
        }
    }

    @Override
    public void setNewGmrPlusAvailable(boolean available) {
        // Recomputes all flags from the enrollments currently loaded.
        this.newGmrPlusAvailable = available;
        updateNotificationNeededFlags();
    }

    @Override
    public void onHealthApproachParameterCancel() {
        deactivateHealthApproachParameters();
    }

    @Override
    public void onParametersSaved(FXParameterGroup parameterGroup) {
        // The popup is closed before the listeners hear of the saved group.
        deactivateHealthApproachParameters();
        listeners.forEach(l -> l.onParametersSaved(parameterGroup));
    }

    @Override
    public void onRunLabRequest(String executablePath) {
        // Forwarded unchanged to the outer listeners.
        listeners.forEach(l -> l.onRunLabRequest(executablePath));
    }

    public FXEpisode getSelectedEpisode() {
        return selectedEpisode;
    }

    public void setSelectedEpisode(final FXEpisode selectedEpisode) {
        // Stored always, pushed only while active.
        this.selectedEpisode = selectedEpisode;

        if (isActive()) {
            healthApproachOverview.setSelectedEpisode(selectedEpisode);
        }
    }

    public SelectionState getSelectionState() {
        return selectionState;
    }

    /**
     * Only stored; activate() hands it to the view.
     */
    public void setSelectionState(SelectionState selectionState) {
        this.selectionState = selectionState;
    }

    protected void setCareteamsByHealthApproach(final Map<FXHealthApproach, List<FXContactPerson>> careteamsByHealthApproach) {
        this.careteamsByHealthApproach = careteamsByHealthApproach;
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(Language recordLanguage) {
        // Stored always, pushed only while active.
        this.recordLanguage = recordLanguage;

        if (isActive()) {
            healthApproachOverview.setRecordLanguage(recordLanguage);
        }
    }

    private FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The record language is taken from the patient context only for a non-null patient;
        // clearing the patient keeps the previous language.
        this.patient = patient;
        if (patient != null) {
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        // All four popups always receive the patient, null included.
        this.diabetesPassPopupController.setPatient(patient);
        this.carePlanDiabetesPopupController.setPatient(patient);
        this.carePlanCKDPopupController.setPatient(patient);
        this.healthApproachParameterPopupController.setPatient(patient);
    }

    /**
     * Returns a new list in every case: empty for a null input, a copy of all entries when
     * selected is false, and the entries whose status equals status when selected is true, in
     * which case status must be non-null.
     */
    private List<FXHealthApproach> filterHealthApproachesByStatus(final List<FXHealthApproach> healthApproaches, final StatusType status, final boolean selected) {
        List<FXHealthApproach> resultList = new ArrayList<>();

        if (healthApproaches != null) {
            if (selected) {
                final List<FXHealthApproach> filteredByStatus = healthApproaches.stream().filter(group -> status.equals(group.getStatus())).toList();
                resultList.addAll(filteredByStatus);
            } else {
                resultList.addAll(healthApproaches);
            }
        }
        return resultList;
    }

    private void loadCareTeamsForHealthApproach(final FXHealthApproach healthApproach) {
        doAsync(
                () -> {
                    // Loads the patient's ACTIVE contact persons for this approach, then calls the
                    // address service for each person, all on the background thread.
                    List<FXContactPerson> careTeam = injector.getInstance(ContactPersonService.class).findByStatus(getPatient(), StatusType.ACTIVE, healthApproach);
                    careTeam.forEach(contactPerson -> injector.getInstance(AddressService.class).getContactPersonAddressBookEntries(contactPerson));
                    return careTeam;
                },
                contactPersons -> {
                    // A result arriving after the patient was cleared is dropped; otherwise it is
                    // cached under the approach it was requested for and pushed as the current
                    // care team while that approach is still selected.
                    if (getPatient() != null) {
                        careteamsByHealthApproach.put(healthApproach, contactPersons);
                        if (healthApproach.equals(getSelectedHealthApproach())) {
                            setCareTeams(contactPersons);
                        }
                    }
                }
        );
    }

    private FXEnrollment getSelectedHealthApproachEnrollment() {
        return selectedHealthApproachEnrollment;
    }

    /**
     * Protected so subclasses can set the enrollment the contact-screen button opens.
     */
    protected void setSelectedHealthApproachEnrollment(final FXEnrollment enrollment) {
        this.selectedHealthApproachEnrollment = enrollment;
    }

    private FXHealthApproach getSelectedHealthApproach() {
        return selectedHealthApproach;
    }

    private void setSelectedHealthApproach(FXHealthApproach selectedHealthApproach) {
        // Stored always, pushed only while active.
        this.selectedHealthApproach = selectedHealthApproach;

        if (isActive()) {
            healthApproachOverview.setSelectedHealthApproach(selectedHealthApproach);
        }
    }

    private void clearFilters() {
        // The view's filter controls are reset only while active; the stored filters are reset
        // always.
        if (isActive()) {
            healthApproachOverview.clearFilters();
        }
        // While active this pushes a null model, which the refresh callback replaces right after.
        setFilteredHealthApproaches(null);
        setSelectedStatus(null);
    }

    /**
     * At most one popup is remembered; when several are open, the first match in this order wins.
     */
    private void activatePopupController(final boolean activate) {
        // on deactivation, close the open popup and remember it so it can be reopened on activation
        if (!activate) {
            // the diabetes pass overview must be closed
            if (diabetesPassPopupController.isActive()) {
                diabetesPassPopupController.deactivate();
                activePopupWindow = CareApproachType.DIABETES_PASS;
                // the diabetes care path overview must be closed
            } else if (carePlanDiabetesPopupController.isActive()) {
                carePlanDiabetesPopupController.deactivate();
                activePopupWindow = CareApproachType.CAREPLAN_DIABETES;
                // the ckd care path overview must be closed
            } else if (carePlanCKDPopupController.isActive()) {
                carePlanCKDPopupController.deactivate();
                activePopupWindow = CareApproachType.CAREPLAN_CKD;
            } else if (healthApproachParameterPopupController.isActive()) {
                deactivateHealthApproachParameters();

                // The parameter popup serves two types, so its type is read from the selected
                // enrollment, which must be set while that popup is open.
                FXEnrollment enrollment = getSelectedHealthApproachEnrollment().clone();
                activePopupWindow = CareApproachType.getTypeByCode(enrollment.getTypeCode());
                // no special screen is activated
            } else {
                activePopupWindow = null;
            }
        } else {
            if (activePopupWindow == CareApproachType.DIABETES_PASS) {
                diabetesPassPopupController.activate();
            } else if (activePopupWindow == CareApproachType.CAREPLAN_DIABETES) {
                carePlanDiabetesPopupController.activate();
            } else if (activePopupWindow == CareApproachType.CAREPLAN_CKD) {
                carePlanCKDPopupController.activate();
            } else if (activePopupWindow == CareApproachType.PRE_DIABETES_PLAN || activePopupWindow == CareApproachType.START_TRAJECTORY_DIABETES) {
                healthApproachParameterPopupController.activate();
            }

            // Cleared so that a later activation without an open popup reopens nothing.
            activePopupWindow = null;
        }
    }

    // flags the GMR+ health approaches when a new GMR+ is available
    private void updateNotificationNeededFlags() {
        // Flags are set on the approach objects that key this map, so approaches without loaded
        // enrollments keep their current flag.
        final Map<FXHealthApproach, List<FXEnrollment>> healthApproaches = getEnrollmentsByHealthApprach();
        boolean newGmrPlusAvailable = this.newGmrPlusAvailable;

        if (healthApproaches != null) {
            for (Map.Entry<FXHealthApproach, List<FXEnrollment>> entry : healthApproaches.entrySet()) {
                // True when any enrollment of the approach has type GMR_PLUS.
                boolean gmrPlusHealthApproach = entry.getValue().stream().anyMatch(enrollment -> {
                    return CareApproachType.GMR_PLUS.equals(CareApproachType.getTypeByCode(enrollment.getTypeCode()));
                });
                // Example: a new one available and enrollments CAREPLAN_CKD and GMR_PLUS give
                // true; when none is available every approach in the map is cleared.
                entry.getKey().setNotificationNeeded(newGmrPlusAvailable && gmrPlusHealthApproach);
            }
        }
    }

    private void updateNotificationDone(final FXHealthApproach healthApproach) {
        // Only users with the CAREGIVER or GP_IN_TRAINING role clear the notification; for others
        // the flag stays set.
        if (FXUserUtility.hasRoleInList(context.getUser(), RoleType.CAREGIVER, RoleType.GP_IN_TRAINING)) {
            // The local flag is cleared at once, before the service has recorded it.
            healthApproach.setNotificationNeeded(false);

            // Captured so the callback can tell whether the same patient is still loaded.
            final FXPatient patient = getPatient();
            doAsync(
                    () -> {
                        injector.getInstance(NotificationStatusService.class).markNotificationDone(patient, NotificationType.GMR_PLUS);
                        return null;
                    },
                    nothing -> {
                        // Reference comparison: listeners are told only if the very same patient
                        // object is still current.
                        if (patient == getPatient()) {
                            listeners.forEach(l -> l.onNewGMrPlusNotificationDone(healthApproach));
                        }
                    }
            );
        }
    }

    private Map<FXHealthApproach, List<FXEnrollment>> getEnrollmentsByHealthApprach() {
        return enrollmentsByHealthApproach;
    }

    private void setEnrollmentsByHealthApproach(Map<FXHealthApproach, List<FXEnrollment>> enrollmentsByHealthApproach) {
        // Stored always, pushed only while active.
        this.enrollmentsByHealthApproach = enrollmentsByHealthApproach;

        if (isActive()) {
            healthApproachOverview.setEnrollmentsByHealthApproach(enrollmentsByHealthApproach);
        }
    }

    private void deactivateHealthApproachParameters() {
        // Shared by cancel, save and deactivation so each closes the parameter popup the same way.
        healthApproachParameterPopupController.deactivate();
    }

    private StatusType getSelectedStatus() {
        return selectedStatus;
    }

    private void setSelectedStatus(StatusType selectedStatus) {
        // Stored always, pushed only while active.
        this.selectedStatus = selectedStatus;

        if (isActive()) {
            healthApproachOverview.setSelectedStatus(selectedStatus);
        }
    }

    private List<FXHealthApproach> getFilteredHealthApproaches() {
        return filteredHealthApproaches;
    }

    private void setFilteredHealthApproaches(final List<FXHealthApproach> filteredHealthApproaches) {
        // Any value, null included, becomes the view's model while active.
        this.filteredHealthApproaches = filteredHealthApproaches;

        if (isActive()) {
            healthApproachOverview.setModel(filteredHealthApproaches);
        }
    }

    private boolean isDisplayExportDate() {
        return displayExportDate;
    }

    private void setDisplayExportDate(boolean displayExportDate) {
        // Stored always, pushed only while active.
        this.displayExportDate = displayExportDate;

        if (isActive()) {
            healthApproachOverview.displayExportDate(displayExportDate);
        }
    }

    private void setDisplayContactScreenButton(boolean contactScreenFlag, String buttonTitle, CareApproachType contactScreenType) {
        // All three values are stored together so activate() restores a consistent button.
        this.contactScreenFlag = contactScreenFlag;
        this.buttonTitle = buttonTitle;
        this.contactScreenType = contactScreenType;

        if (isActive()) {
            healthApproachOverview.displayContactScreenButton(contactScreenFlag, buttonTitle, contactScreenType);
        }
    }

    private boolean isContactScreenFlag() {
        return contactScreenFlag;
    }

    private String getButtonTitle() {
        return buttonTitle;
    }

    private CareApproachType getContactScreenType() {
        return contactScreenType;
    }

    private List<FXContactPerson> getCareTeams() {
        return careTeams;
    }

    private void setCareTeams(List<FXContactPerson> careTeams) {
        // Stored always, pushed only while active.
        this.careTeams = careTeams;

        if (isActive()) {
            healthApproachOverview.setCareTeams(careTeams);
        }
    }

}

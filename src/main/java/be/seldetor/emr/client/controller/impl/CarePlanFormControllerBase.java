/*
 * Abstract controller that loads care-plan data for a patient's health approach and hands it to a
 * CarePlanFormView. Setting a health approach shows a loading mask and clears old state.
 * showContactScreenParts then sorts the screen's medical parts by domain and access rights,
 * fetches parameter, lab and GMR contact data in one service call, and builds one reminder per
 * care approach from the planned items. Its result callback stores the contact person and
 * reminders and sends onStopLoadingMask to match the onStartLoadingMask sent earlier. Each setter
 * pushes its value to the view only while the controller is active, and activate replays all
 * cached state before attaching the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.CarePlanFormController;
import be.seldetor.emr.client.controller.CarePlanFormControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.CarePlanDataService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CarePlanFormView;
import be.seldetor.emr.client.view.CarePlanFormViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.ContactScreenPartMedical;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.dto.javafx.FXCarePlanDataRequest;
import be.seldetor.emr.dto.javafx.FXCarePlanDataResponse;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This abstract class is responsible to load the data correctly for the view.
 *
 * @param <T>  The listener type of this controller
 * @param <VT> The listener type of the view associated with this controller
 */

public abstract class CarePlanFormControllerBase<T extends CarePlanFormControllerListener, VT extends CarePlanFormViewListener> extends ContactScreenFormControllerBase<T> implements CarePlanFormController<T>, CarePlanFormViewListener {

    /**
     * Typed with VT, so subclasses can reach their own view listener type; the same instance is
     * also passed to the superclass.
     */
    protected final CarePlanFormView<VT> view;
    protected final AccessManager accessManager;

    /**
     * Flat, de-duplicated list of the reminder items built in the async callback of
     * showContactScreenParts; it is never null after that callback runs.
     */
    private List<FXPlannedItem> reminders;
    private FXContactPerson gmrContactPerson;
    private String careGiverDescription;

    /**
     * One single-entry map per care approach, keyed by a message key, in the order the planning
     * parts appear; the view receives this shape through setReminders.
     */
    private List<Map<String, FXPlannedItem>> listPlannedItems;

    /**
     * Everything except accessManager goes to the superclass; accessManager is kept here for the
     * per-domain checks in showContactScreenParts.
     */
    @Inject
    public CarePlanFormControllerBase(Injector injector, LocalContext context, Dialogs dialogs, CarePlanFormView<VT> view, LookupService lookupService, ParameterCodeLookupService parameterCodeLookupService, SubContactBehaviourHelper subContactBehaviourHelper, AssentRefusalPopupController assentRefusalPopupController, AccessManager accessManager, HealthPagesIntegrationHelper healthPagesHelper, ContactScreenUtility contactScreenUtility, CustomLibraryDocumentPopupController customLibraryDocumentPopupController, HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, view, lookupService, parameterCodeLookupService, subContactBehaviourHelper, assentRefusalPopupController, healthPagesHelper, contactScreenUtility, customLibraryDocumentPopupController, hostServicesDelegate);
        this.view = view;
        this.accessManager = accessManager;
    }

    @Override
    public void setHealthApproach(FXHealthApproach healthApproach) {
        // Precondition: setEnrollment must be called first, or the health approach is rejected
        // before any state changes.
        if (getEnrollment() == null) {
            throw new IllegalStateException("Enrollment must be set");
        }
        super.setHealthApproach(healthApproach);
        showLoadingMask();
        // Listeners are told loading has started; the matching onStopLoadingMask is sent at the
        // end of the showContactScreenParts callback.
        listeners.forEach(CarePlanFormControllerListener::onStartLoadingMask);
        // Old data is cleared before checkForPlannedItems starts loading, so results for the
        // previous health approach are not mixed with the new ones.
        clean();
        super.checkForPlannedItems(healthApproach);
    }

    @Override
    public void setEnrollment(FXEnrollment enrollment) {
        super.setEnrollment(enrollment);
        if (isActive()) {
            view.setEnrollment(enrollment);
        }
    }

    /**
     * The cached contact person, care giver description and reminder maps are pushed to the view
     * before attach, because setters called while inactive did not reach the view.
     */
    @Override
    public void activate() {
        super.activate();
        view.setGMRContactAndHealthApproach(getHealthApproach(), getGmrContactPerson());
        view.setCareGiverDescription(getCareGiverDescription());
        view.setReminders(getListPlannedItems());
        view.attach();
    }

    @Override
    public void deactivate() {
        // Detaches first, then clears the view so the next activation starts from empty values.
        view.detach();
        view.setReminders(null);
        view.setGMRContactAndHealthApproach(null, null);
        view.setCareGiverDescription(null);
        super.deactivate();
    }

    @Override
    public FXContactPerson getGmrContactPerson() {
        return gmrContactPerson;
    }

    /**
     * The view is refreshed only while active; otherwise the value waits for activate.
     */
    public void setGmrContactPerson(FXContactPerson gmrContactPerson) {
        this.gmrContactPerson = gmrContactPerson;
        if (isActive()) {
            view.setGMRContactAndHealthApproach(getHealthApproach(), gmrContactPerson);
        }
    }

    @Override
    public List<FXPlannedItem> getReminders() {
        return reminders;
    }

    public void setReminders(List<FXPlannedItem> reminders) {
        this.reminders = reminders;
    }

    @Override
    public void onValidationSuccess() {
        checkParametersRefusal();
    }

    /**
     * Builds one reminder per care approach named by the PLANNING parts. Each part's specification
     * value is looked up as a CareApproachPlanning, and planned items in the PLANNED lifecycle are
     * matched to it. The earliest item by action date becomes the reminder; when nothing matches,
     * a new item is built from the planning. Example: parts A and B, where two planned items match
     * A and none match B, give a list of two maps, one holding A's earliest item and one holding a
     * new item for B dated now.
     */
    protected List<Map<String, FXPlannedItem>> loadReminders(List<ContactScreenPartMedical> medicalParts) {
        FXPatient patient = getPatient();
        Language language = context.getUserLanguage();

        Map<String, CareApproachPlanning> caMap = new LinkedHashMap<>();
        Map<String, List<FXPlannedItem>> careApproachMap = new LinkedHashMap<>();

        // Init an empty list per care approach so each one gets a reminder, even without planned items
        for (ContactScreenPartMedical medicalPart : medicalParts) {
            // Picks the FR or NL value by user language; any other language falls back to EN.
            // Duplicate values collapse into one map entry, so a care approach appears only once.
            String key = (language == Language.FR) ? medicalPart.getSpecificationValueFR() : (language == Language.NL) ? medicalPart.getSpecificationValueNL() : medicalPart.getSpecificationValueEN();
            careApproachMap.put(key, new ArrayList<>());
        }

        // Collect the planned items matching each care approach
        for (ContactScreenPartMedical medicalPart : medicalParts) {
            String specificationValue = (language == Language.FR) ? medicalPart.getSpecificationValueFR() : (language == Language.NL) ? medicalPart.getSpecificationValueNL() : medicalPart.getSpecificationValueEN();
            CareApproachPlanning careApproachPlanning = lookupService.findCareApproachPlanningByID(specificationValue);

            caMap.put(specificationValue, careApproachPlanning);

            for (FXPlannedItem plannedItem : getHealthApproachPlannedItems()) {
                // Only items still in the PLANNED lifecycle are considered, so completed or
                // cancelled items never become reminders.
                if (plannedItem.getStatusLifecycle() == StatusLifecycleType.PLANNED) {
                    // When the planning has both a title code and a code type, matching uses them:
                    // the code is compared case-insensitively and the type exactly. Otherwise the
                    // titles are compared case-insensitively.
                    if (careApproachPlanning.getTitleCode() != null && careApproachPlanning.getTitleCodeType() != null) {
                        if (plannedItem.getTitleCode() != null && plannedItem.getTitleCode().equalsIgnoreCase(careApproachPlanning.getTitleCode()) && plannedItem.getTitleCodeType() != null && plannedItem.getTitleCodeType().equals(careApproachPlanning.getTitleCodeType())) {
                            careApproachMap.get(specificationValue).add(plannedItem);
                        }
                    } else if (careApproachPlanning.getTitle().equalsIgnoreCase(plannedItem.getTitle())) {
                        careApproachMap.get(specificationValue).add(plannedItem);
                    }
                }
            }
        }

        List<Map<String, FXPlannedItem>> remindersPlannedItems = new ArrayList<>();

        for (Map.Entry<String, List<FXPlannedItem>> mapEntry : careApproachMap.entrySet()) {
            String specValue = mapEntry.getKey();
            List<FXPlannedItem> plannedItemsList = mapEntry.getValue();
            CareApproachPlanning careApproachPlanning = caMap.get(specValue);
            HashMap<String, FXPlannedItem> titleAndPlannedItemMap = new HashMap<>();

            FXPlannedItem plannedItem;

            // With no match, a new reminder is derived from the planning, dated now, set ACTIVE
            // and PLANNED.
            if (plannedItemsList.isEmpty()) {
                setCareApproachPlanningTitle(careApproachPlanning);
                plannedItem = FXPlannedItemUtility.mapCareApproachPlanningToPlannedItem(careApproachPlanning, patient, context);
                plannedItem.setActionDate(new Date());

                plannedItem.setStatus(StatusType.ACTIVE);
                plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
            } else {
                // Sorts the matched items with ACTION_DATE_COMPARATOR and keeps the first one.
                Collections.sort(plannedItemsList, FXEntityUtils.ACTION_DATE_COMPARATOR);
                plannedItem = plannedItemsList.get(0);
            }

            // The key joins a fixed prefix with the planning id, for example id 7 gives
            // "careapproach.reminders.ckd.7".
            titleAndPlannedItemMap.put("careapproach.reminders.ckd." + careApproachPlanning.getId(), plannedItem);
            remindersPlannedItems.add(titleAndPlannedItemMap);
        }


        return remindersPlannedItems;
    }

    /**
     * Loads lookup data only on the first pass, tracked by the inherited isLookUpLoaded flag; once
     * it is loaded, the parts are shown directly.
     */
    protected void checkLookUpData() {
        if (!isLookUpLoaded) {
            loadLookUpData();
        } else {
            showContactScreenParts();
        }
    }

    protected String getCareGiverDescription() {
        return careGiverDescription;
    }

    /**
     * The view is updated immediately only while active; activate pushes the cached value later.
     */
    protected void setCareGiverDescription(String careGiverDescription) {
        this.careGiverDescription = careGiverDescription;
        if (isActive()) {
            view.setCareGiverDescription(this.careGiverDescription);
        }
    }

    /**
     * Patient and health approach must both be set, or an IllegalStateException is thrown before
     * any lookup. The enrollment type and care approach planning are resolved synchronously from
     * the health approach title. The slower data loading goes through doAsync, whose second lambda
     * receives the ContactScreenPartsResult returned by the first.
     */
    @Override
    protected void showContactScreenParts() {
        FXPatient patient = getPatient();
        if (patient == null) {
            throw new IllegalStateException("Patient must be set");
        }
        FXHealthApproach healthApproach = getHealthApproach();
        if (healthApproach == null) {
            throw new IllegalStateException("HealthApproach must be set");
        }

        List<ContactScreenPart> contactScreenParts = getContactScreenParts();

        // The health approach title selects the enrollment type, which in turn selects the care
        // approach planning stored on the controller.
        EnrollmentType enrollmentType = lookupService.findEnrollmentType(healthApproach.getTitle());
        setEnrollmentType(enrollmentType);
        setCareApproachPlanning(lookupService.findCareApproachPlanningByCareApproach(enrollmentType));

        if (isActive()) {
            view.setEnrollment(getEnrollment());
            view.setModel(contactScreenParts);
        }
        doAsync(() -> {
            List<ContactScreenPartMedical> medicalParts = new ArrayList<>();
            List<Long> parameterSetIds = new ArrayList<>();
            boolean loadReminders = false;
            FXCarePlanDataRequest request = new FXCarePlanDataRequest();

            for (ContactScreenPart part : contactScreenParts) {
                ContactScreenPartMedical medicalPart = part.getContactScreenPartMedical();
                if (medicalPart != null) {
                    // Here the record language picks the specification value, with EN used for any
                    // language other than NL or FR.
                    String specificationValue = (getRecordLanguage() == Language.NL) ? medicalPart.getSpecificationValueNL() : (getRecordLanguage() == Language.FR) ? medicalPart.getSpecificationValueFR() : medicalPart.getSpecificationValueEN();
                    switch (medicalPart.getDomain()) {
                        case PARAMETERS:
                            // Parameter sets are requested only when the user holds read, create
                            // and update on both medical parameters and medical planning. The
                            // specification value must be numeric, or Long.parseLong throws
                            // NumberFormatException.
                            if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PARAMETER)
                                    .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build()) && accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                                    .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                Long parameterSetId = Long.parseLong(specificationValue);
                                parameterSetIds.add(parameterSetId);
                            }
                            break;
                        case ADMINISTRATIVEDETAILS:
                            // Asks the service for the GMR contact person only when the user can
                            // read contact persons.
                            if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON).crudTypes(CRUDType.READ).allCrudRequired(true).build())) {
                                request.setNeedGMRContactPerson(true);
                            }
                            break;
                        case PLANNING:
                            // Planning parts feed loadReminders only with read, create and update
                            // on medical planning; domains not listed here are ignored.
                            if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_PLANNING)
                                    .crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build())) {
                                loadReminders = true;
                                medicalParts.add(medicalPart);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }


            request.setParameterSetIds(parameterSetIds);
            // A single service call returns parameter groups and entries, lab results and the
            // optional GMR contact person for the patient.
            FXCarePlanDataResponse response = injector.getInstance(CarePlanDataService.class).findGMRPlusData(getPatient(), request);

            // Entries are appended to the inherited collections, which clean() empties when a new
            // health approach is set.
            getParameterGroupEntries().addAll(response.getParameterGroupEntries());
            getLabResultEntries().addAll(response.getLabResultEntries());

            processParameterGroups(parameterSetIds, response.getParameterGroups());

            List<Map<String, FXPlannedItem>> listPlannedItems;
            if (loadReminders) {
                listPlannedItems = loadReminders(medicalParts);
            } else {
                // Null means no reminders were requested; the callback then keeps the previous
                // listPlannedItems.
                listPlannedItems = null;
            }

            return new ContactScreenPartsResult(listPlannedItems, response.getGmrContactPerson());

        }, value -> {
            // Re-enables the view once the background result arrives.
            setViewDisable(false);
            setGmrContactPerson(value.getGmrContactPerson());
            Set<FXPlannedItem> reminders = new LinkedHashSet<>();
            if (value.getListPlannedItems() != null) {
                // The maps are flattened into a LinkedHashSet, so an item appearing under several
                // keys is kept once, in first-seen order.
                value.getListPlannedItems().stream().map(Map::values).forEach(reminders::addAll);
                setListPlannedItems(value.getListPlannedItems());
            }
            // Set on every completion; when no reminders were loaded it becomes an empty list, not
            // null.
            setReminders(new ArrayList<>(reminders));

            // This check requires only read on contact persons, without allCrudRequired, and runs
            // only while active; it reapplies the inherited careTeams.
            if (accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT_PERSON).crudTypes(CRUDType.READ).build()) && isActive()) {
                setCareTeams(careTeams);
            }
            listeners.forEach(CarePlanFormControllerListener::onStopLoadingMask);

        });
    }

    /**
     * For each requested set id, the lookup set is fetched and response groups are selected whose
     * title equals the set title, ignoring case. Clones of these groups go into the inherited
     * backup list before processParameters receives the originals, the set id and the code links.
     */
    protected void processParameterGroups(List<Long> parameterSetIds, List<FXParameterGroup> parameterGroups) {
        for (Long parameterSetId : parameterSetIds) {
            List<FXParameterGroup> parameterGroupsForSet = new ArrayList<>();
            BuiltInParameterSet parameterSet = injector.getInstance(LookupService.class).findParameterSetById(parameterSetId);
            for (FXParameterGroup parameterGroup : parameterGroups) {
                if (parameterGroup.getTitle().equalsIgnoreCase(parameterSet.getTitle())) {
                    parameterGroupsForSet.add(parameterGroup);
                }
            }
            List<BuiltInParameterCodeSetLink> parameterCodeSetLinks = injector.getInstance(LookupService.class).findByParameterSetID(parameterSetId);
            // Links without a parameter code are removed from the returned list itself through the
            // iterator, so processParameters only sees links that carry a code.
            Iterator<BuiltInParameterCodeSetLink> itr = parameterCodeSetLinks.iterator();
            while (itr.hasNext()) {
                BuiltInParameterCodeSetLink codeSet = itr.next();
                if (codeSet.getParameterCode() == null) {
                    itr.remove();
                }
            }
            if (!parameterGroups.isEmpty()) {
                for (FXParameterGroup parameterGroup : parameterGroupsForSet) {
                    if (parameterGroup != null) {
                        getParameterGroupsBackup().add(parameterGroup.clone());
                    }
                }
            }

            processParameters(parameterGroupsForSet, parameterSetId, parameterCodeSetLinks);
        }
    }

    protected List<Map<String, FXPlannedItem>> getListPlannedItems() {
        return listPlannedItems;
    }

    /**
     * Pushes the maps to the view at once when active; otherwise activate passes them on.
     */
    protected void setListPlannedItems(List<Map<String, FXPlannedItem>> listPlannedItems) {
        this.listPlannedItems = listPlannedItems;
        if (isActive()) {
            view.setReminders(listPlannedItems);
        }
    }

    /**
     * Immutable carrier that brings the reminder maps, which may be null, and the GMR contact
     * person from the background step to the result callback.
     */
    protected static class ContactScreenPartsResult {
        private final List<Map<String, FXPlannedItem>> listPlannedItems;
        private final FXContactPerson gmrContactPerson;

        public ContactScreenPartsResult(List<Map<String, FXPlannedItem>> listPlannedItems, FXContactPerson gmrContactPerson) {
            this.listPlannedItems = listPlannedItems;
            this.gmrContactPerson = gmrContactPerson;
        }

        public List<Map<String, FXPlannedItem>> getListPlannedItems() {
            return listPlannedItems;
        }

        public FXContactPerson getGmrContactPerson() {
            return gmrContactPerson;
        }
    }
}

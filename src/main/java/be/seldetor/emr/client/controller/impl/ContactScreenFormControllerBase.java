/*
 * Keeps the shared state of a contact-screen form controller and pushes it to a
 * ContactScreenFormView. Setters store a value and forward it to the view only while isActive() is
 * true. activate() replays the stored state onto the view and deactivate() clears the view, so
 * state set while inactive is kept for later. Planned items of a health approach are fetched in
 * the background, grouped per parameter set and rolled forward to their next date, after which
 * subclasses build parameter groups that live in parameterGroupsMap and are filled page by page
 * through LoadAdditionalParameterEntriesCallBack. Before parameters are used further, the result
 * codes with entered values are checked against denied consents, and that check may open the
 * refusal popup whose outcome comes back through onContinue or onPopupCancel to subclass hooks.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.AssentRefusalPopupControllerListener;
import be.seldetor.emr.client.controller.ContactScreenFormController;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.utils.FXLookupDataContainer;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ContactScreenFormView;
import be.seldetor.emr.client.view.ContactScreenFormViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.request.SearchConsentsRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.enums.medical.SpecificationCodeType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.ContactScreenPart;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.logging.Level;

import javafx.util.Callback;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Base implementation for the form controllers in the contact screen.
 * </p>
 * <p>
 * This handles loading data, binding it to the view and checking refusals for the parameter sets of the contact screen.
 * </p>
 */
public abstract class ContactScreenFormControllerBase<T> extends ControllerWithLibraryDocumentsImpl<T>
		implements ContactScreenFormController<T>, AssentRefusalPopupControllerListener, ContactScreenFormViewListener {

	/**
	 * Popup that lists denied consents; this controller registers itself as its listener in the
	 * constructor, so the popup's continue and cancel events arrive in onContinue and
	 * onPopupCancel.
	 */
	protected final AssentRefusalPopupController assentRefusalPopupController;

	protected final LookupService lookupService;

	protected final ParameterCodeLookupService parameterCodeLookupService;

	protected final SubContactBehaviourHelper subContactBehaviourHelper;

	protected final HealthPagesIntegrationHelper healthPagesHelper;

	protected final ContactScreenUtility contactScreenUtility;

	protected final ContactScreenFormView view;

	/**
	 * Exposed through getParameterGroupsBackup and emptied by clean(); nothing in this class adds
	 * to it.
	 */
	private final Set<FXParameterGroup> parameterGroupsBackUp = new HashSet<>();

	/**
	 * Per parameter set id, the ordered groups of that set, each mapped to its entries keyed by
	 * result code id. A group's value stays null until its page is loaded by
	 * updateParameterGroups. Insertion order matters, because updateParameterGroups and
	 * filterParamGroup turn the keys into index positions.
	 */
	private final Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> parameterGroupsMap = new LinkedHashMap<>();

	/**
	 * Code set links per parameter set id, stored next to parameterGroupsMap so
	 * initParameterGroups can bind both to the view again on activate.
	 */
	private final Map<Long, List<BuiltInParameterCodeSetLink>> parameterCodeSetLinkMap = new LinkedHashMap<>();

	/**
	 * Clones of planned items that checkForEachPlannedItem marked as completed, collected for a
	 * later update; emptied by clean().
	 */
	private final List<FXPlannedItem> completedParamSetPlannedItems = new ArrayList<>();

	private final List<FXParameterGroupEntry> parameterGroupEntries = new ArrayList<>();

	/**
	 * When this list is not empty, updateParameterGroups filters it per parameter set instead of
	 * asking LabResultEntryService.
	 */
	private final List<FXLabResultEntry> labResultEntries = new ArrayList<>();

	protected List<FXContactPerson> careTeams;

	/**
	 * Becomes true when loadLookUpData finishes, whether the lookups succeeded or failed.
	 */
	protected boolean isLookUpLoaded = false;

	/**
	 * Name of the module that opened the refusal popup, read by onContinue to pick the follow-up
	 * hook; only checkParametersRefusal sets it here, to "parameter".
	 */
	private String consentPopupOpendFor = "";

	private FXPatient patient;

	private FXHealthApproach healthApproach;

	private FXEnrollment enrollment;

	private Language recordLanguage;

	private List<FXPlannedItem> healthApproachPlannedItems;

	/**
	 * Planned items per parameter set id, built by checkForPlannedItems. processParametersPart
	 * treats index 0 of each list as the current item and the last element as the first one.
	 */
	private Map<Long, List<FXPlannedItem>> plannedItemsMap;

	private List<ContactScreenPart> contactScreenParts;

	private List<FXContactPerson> patientContactPersons;

	/**
	 * Value computed by FXParametersUtility.getLastHeightAfter18 and set in the background by
	 * calculatePreviousHeight.
	 */
	private String previousHeight;

	private FXLookupDataContainer lookupData;

	private EnrollmentType enrollmentType;

	private List<CareApproachPlanning> careApproachPlanning;

	@Inject
	public ContactScreenFormControllerBase(
			final Injector injector, final LocalContext context, final Dialogs dialogs, final ContactScreenFormView view,
			final LookupService lookupService, final ParameterCodeLookupService parameterCodeLookupService,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final AssentRefusalPopupController assentRefusalPopupController,
			final HealthPagesIntegrationHelper healthPagesHelper,
			final ContactScreenUtility contactScreenUtility,
			final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
			final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, view, customLibraryDocumentPopupController, hostServicesDelegate);
		this.lookupService = lookupService;
		this.view = view;;
		this.healthPagesHelper = healthPagesHelper;
		this.parameterCodeLookupService = parameterCodeLookupService;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.assentRefusalPopupController = assentRefusalPopupController;
		// Registration happens once, at construction, so popup events reach this controller
		// whether or not it is active.
		this.assentRefusalPopupController.addListener(this);
		this.contactScreenUtility = contactScreenUtility;
	}

	/**
	 * Replays the stored state onto the view in a fixed order: disable flag and record language,
	 * then patient, enrollment, care teams and planning, then the screen parts model, then contact
	 * persons and parameter groups.
	 */
	@Override
	public void activate() {
		super.activate();

		updateViewDisable(isViewDisable());
		view.setRecordLanguage(getRecordLanguage());

		view.setPatient(getPatient());
		view.setEnrollmentType(getEnrollmentType());
		view.setEnrollment(getEnrollment());
		view.setCareTeams(getCareTeams());
		view.setCareApproachPlanning(getCareApproachPlanning());

		view.setModel(getContactScreenParts());

		// Contact persons are fetched again on every activation rather than reused from an earlier
		// call.
		loadContactPersons();

		// Binds the groups already held in parameterGroupsMap, with any entries loaded earlier, so
		// paging continues with data gathered while inactive.
		initParameterGroups();

		view.setPreviousHeight(getPreviousHeight());
	}

	/**
	 * Clears everything activate pushed, including one initParameterGroups call with nulls per
	 * known parameter set, and re-enables the view before the superclass runs. The controller's
	 * own fields are kept, so the next activate can restore them.
	 */
	@Override
	public void deactivate() {
		view.setPatient(null);
		view.setModel(null);
		view.setEnrollmentType(null);
		view.setEnrollment(null);
		view.setCareTeams(null);
		view.setCareApproachPlanning(null);
		view.setPatientContactPersons(null);

		if (MapUtils.isNotEmpty(parameterGroupsMap)) {
			for (final long parameterSetId : parameterGroupsMap.keySet()) {
				view.initParameterGroups(parameterSetId, null, null, null);
			}
		}
		view.setPreviousHeight(null);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public FXPatient getPatient() {
		return patient;
	}

	/**
	 * Also derives the record language from the patient's context, which relabels every group and
	 * entry in parameterGroupsMap; a null patient leaves the previous language in place. The popup
	 * controller always receives the patient, null included, even while this controller is
	 * inactive.
	 */
	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}

		if (isActive()) {
			view.setPatient(patient);
		}

		assentRefusalPopupController.setPatient(patient);
	}

	@Override
	public Map<Long, List<FXPlannedItem>> getPlannedItemsMap() {
		return plannedItemsMap;
	}

	public void setPlannedItemsMap(final Map<Long, List<FXPlannedItem>> plannedItemsMap) {
		this.plannedItemsMap = plannedItemsMap;
	}

	@Override
	public Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> getParameterGroupsMap() {
		return parameterGroupsMap;
	}

	public List<FXPlannedItem> getHealthApproachPlannedItems() {
		return healthApproachPlannedItems;
	}

	public void setHealthApproachPlannedItems(final List<FXPlannedItem> healthApproachPlannedItems) {
		this.healthApproachPlannedItems = healthApproachPlannedItems;
	}

	/**
	 * Deletes each consent selected in the refusal popup in the background, linking its hidden
	 * sub-contact with null before the delete, then runs the follow-up hook for the module in
	 * consentPopupOpendFor. The name is compared ignoring case, and a name matching none of the
	 * three runs no hook. An empty selection deletes nothing but still runs the hook.
	 */
	@Override
	public void onContinue(final List<FXConsent> selectedConsents) {

		doAsync(() -> {
			for (final FXConsent consent : selectedConsents) {
				subContactBehaviourHelper.linkHiddenSubContact(consent, null);
				injector.getInstance(ConsentService.class).delete(consent);
			}
			return null;
		}, value -> {
			if ("parameter".equalsIgnoreCase(consentPopupOpendFor)) {
				onAfterParametersConsentCheck();
			} else if ("vaccination".equalsIgnoreCase(consentPopupOpendFor)) {
				onAfterVaccinationConsentCheck();
			} else if ("treatment".equalsIgnoreCase(consentPopupOpendFor)) {
				onAfterTreatmentConsentCheck();
			}
		});
	}

	@Override
	public void onPopupCancel() {
		onAfterConsentPopupCancel();
	}

	public FXHealthApproach getHealthApproach() {
		return healthApproach;
	}

	@Override
	public void setHealthApproach(final FXHealthApproach healthApproach) {
		this.healthApproach = healthApproach;
	}

	public FXEnrollment getEnrollment() {
		return enrollment;
	}

	@Override
	public void setEnrollment(final FXEnrollment enrollment) {
		this.enrollment = enrollment;
	}

	@Override
	public Set<FXParameterGroup> getParameterGroupsBackup() {
		return parameterGroupsBackUp;
	}

	public List<FXParameterGroupEntry> getParameterGroupEntries() {
		return parameterGroupEntries;
	}

	public List<FXLabResultEntry> getLabResultEntries() {
		return labResultEntries;
	}

	@Override
	public List<FXPlannedItem> getCompletedParamSetPlannedItems() {
		return completedParamSetPlannedItems;
	}

	/**
	 * showLoadingMask and done form a pair that disable and re-enable the view through
	 * setViewDisable.
	 */
	@Override
	public void showLoadingMask() {
		setViewDisable(true);
	}

	/**
	 * An inactive form always fails validation, as the view is then not consulted.
	 */
	@Override
	public boolean validateForm() {
		return isActive() && view.validate();
	}

	@Override
	public void done() {
		setViewDisable(false);
	}

	public List<FXContactPerson> getCareTeams() {
		return careTeams;
	}

	/**
	 * Stores the result of cloneItems, so a null list stays null; the view is only updated while
	 * active, and activate() pushes getCareTeams() later.
	 */
	public void setCareTeams(final List<FXContactPerson> careTeams) {
		this.careTeams = cloneItems(careTeams);
		if (isActive()) {
			view.setCareTeams(this.careTeams);
		}
	}

	/**
	 * Empties the parameter and lab result entry lists; parameterGroupsMap is left as it is, see
	 * clean() for that.
	 */
	@Override
	public void clearEntries() {
		getParameterGroupEntries().clear();
		getLabResultEntries().clear();
	}

	/**
	 * Returns a new empty list rather than null while inactive, so callers can iterate without a
	 * null check.
	 */
	@Override
	public List<FXContactPerson> getSelectedContactPersons() {
		if (isActive()) {
			return view.getSelectedCareTeam();
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * Binds every parameter set in parameterGroupsMap to the view with its stored code set links
	 * and a new paging callback per set. Nothing happens while inactive or when the map is empty.
	 */
	protected void initParameterGroups() {
		final Map<Long, Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>> parameterGroupsMap =
				getParameterGroupsMap();

		if (MapUtils.isNotEmpty(parameterGroupsMap)) {
			for (final long parameterSetId : parameterGroupsMap.keySet()) {
				final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroupMap = parameterGroupsMap
						.get(parameterSetId); // Parameter groups
				final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks =
						getParameterCodeSetLinkMap().get(parameterSetId); // mapping for block/parameter result code

				if (isActive()) {
					view.initParameterGroups(parameterSetId, parameterGroupMap,
							new LoadAdditionalParameterEntriesCallBack(parameterSetId), parameterCodeSetLinks);
				}
			}
		}
	}

	protected Map<Long, List<BuiltInParameterCodeSetLink>> getParameterCodeSetLinkMap() {
		return parameterCodeSetLinkMap;
	}

	protected List<ContactScreenPart> getContactScreenParts() {
		return contactScreenParts;
	}

	protected void setContactScreenParts(final List<ContactScreenPart> contactScreenParts) {
		this.contactScreenParts = contactScreenParts;
	}

	/**
	 * Replaces any earlier groups of this parameter set with the given ones, each set to the
	 * record language. The groups and links are stored even while inactive, so activate() can bind
	 * them later. Every call ends by starting a new previous-height query when a patient is set.
	 */
	protected void setParameterGroupsToView(
			final List<FXParameterGroup> parameterGroups, final long parameterSetId,
			final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
		// register each group of the parameter set without entries yet
		final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroupsMap = new LinkedHashMap<>();
		for (final FXParameterGroup group : parameterGroups) {
			group.setLanguage(getRecordLanguage());
			parameterGroupsMap.put(group, null);
		}
		getParameterGroupsMap().put(parameterSetId, parameterGroupsMap);
		getParameterCodeSetLinkMap().put(parameterSetId, parameterCodeSetLinks);

		if (isActive()) {
			view.initParameterGroups(parameterSetId, parameterGroupsMap,
					new LoadAdditionalParameterEntriesCallBack(parameterSetId), parameterCodeSetLinks);
		}

		calculatePreviousHeight();
	}

	/**
	 * Called from the checkForPlannedItems result callback, after plannedItemsMap has been
	 * replaced.
	 */
	protected abstract void onPlannedItemsFetched();

	protected abstract void onSubContactItemUpdated(final FXSubContactItem subContactItem);

	/**
	 * Runs after the parameter refusal check, either at once when no denied consent matches or
	 * after the user continues in the popup and the selected consents are deleted.
	 */
	protected abstract void onAfterParametersConsentCheck();

	/**
	 * Empty by default; onContinue calls it when the popup was opened for "vaccination".
	 */
	protected void onAfterVaccinationConsentCheck() {
	}

	/**
	 * Empty by default; onContinue calls it when the popup was opened for "treatment".
	 */
	protected void onAfterTreatmentConsentCheck() {
	}

	/**
	 * Runs when the refusal popup is cancelled; no consent is deleted in that case.
	 */
	protected abstract void onAfterConsentPopupCancel();

	/**
	 * Drops all parameter groups, the backup set and the queued completed items;
	 * parameterCodeSetLinkMap and plannedItemsMap stay as they are.
	 */
	protected void clean() {
		getParameterGroupsMap().clear();
		getParameterGroupsBackup().clear();
		getCompletedParamSetPlannedItems().clear();
	}

	/**
	 * Chains two background steps. The first fetches the health approach's planned items and
	 * stores them. The second groups them per parameter set and rolls due items forward, and only
	 * then are plannedItemsMap set and onPlannedItemsFetched called. Code reading
	 * getPlannedItemsMap() should wait for that hook, since the map is replaced, not merged.
	 */
	protected void checkForPlannedItems(final FXHealthApproach healthApproach) {
		doAsync(
				() -> injector.getInstance(PlannedItemService.class).findByHealthApproach(healthApproach),
				plannedItems -> {
					setHealthApproachPlannedItems(plannedItems);
					doAsync(
							() -> { // map planned items per parameter set
								final Map<Long, List<FXPlannedItem>> itemsMap =
										processParametersPlannedItemsForScreen(healthApproach, plannedItems);
								// calculate next planning based on current date
								itemsMap.entrySet().stream().map(Map.Entry::getValue).forEach(this::checkForEachPlannedItem);
								return itemsMap;
							},
							itemsMap -> {
								setPlannedItemsMap(itemsMap);
								onPlannedItemsFetched();
							});
				}
		);
	}

	/**
	 * Fills a missing or empty title from the title code: for SPECIALISATION the speciality
	 * description, French when the record language is FR and Dutch otherwise; for PARAMETERSET the
	 * set's title; any other type gets an empty string. An existing title is never overwritten. A
	 * title code that is not numeric makes Long.parseLong throw NumberFormatException.
	 */
	protected void setCareApproachPlanningTitle(final CareApproachPlanning careApproachPlanning) {
		if (careApproachPlanning.getTitle() == null || careApproachPlanning.getTitle().isEmpty()) {
			String title = "";
			if (careApproachPlanning.getTitleCodeType() == TitleCodeType.SPECIALISATION) {
				final LookupSpeciality speciality =
						lookupService.findSpecialityById(Long.parseLong(careApproachPlanning.getTitleCode()));
				title = getRecordLanguage() == Language.FR ? speciality.getDescriptionFR() :
						speciality.getDescriptionNL();
			} else if (careApproachPlanning.getTitleCodeType() == TitleCodeType.PARAMETERSET) {
				final BuiltInParameterSet ps = lookupService.findParameterSetById(
						Long.parseLong(careApproachPlanning.getTitleCode()));
				title = ps.getTitle();
			}
			careApproachPlanning.setTitle(title);
		}
	}

	/**
	 * Returns a new list holding clone() of each item in the same order, or null for a null input;
	 * the unchecked cast assumes clone() returns the item's own type.
	 */
	protected <R extends FXRecordItem> List<R> cloneItems(final List<R> items) {
		if (items == null) {
			return null;
		}

		final List<R> clonedList = new ArrayList<>();
		for (final R fxRecordItem : items) {
			clonedList.add((R) fxRecordItem.clone());
		}
		return clonedList;
	}

	/**
	 * Combines the saved groups of one parameter set with its planning, and needs plannedItemsMap
	 * to hold a non-empty list for that id. Index 0 is the current item and the last element the
	 * first. With items [C, B, A], current is C and first is A. With only [C], both would be the
	 * same object, so the first becomes a clone of C dated at the health approach's action date,
	 * leaving C's date untouched. The groups built here reach the view through doSync and
	 * setParameterGroupsToView. The input list, or a new empty list for null, is what is returned.
	 */
	protected List<FXParameterGroup> processParametersPart(
			List<FXParameterGroup> parameterGroups, final long parameterSetId,
			final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
		final Map<Long, List<FXPlannedItem>> plannedItemsMap = getPlannedItemsMap();
		if (parameterGroups == null) { // no saved data for this parameter set
			parameterGroups = new ArrayList<>();
		}
		final BuiltInParameterSet parameterSet = injector.getInstance(LookupService.class)
				.findParameterSetById(parameterSetId);
		final List<FXPlannedItem> plannedItemsList = plannedItemsMap.get(parameterSetId);
		assert !plannedItemsList.isEmpty();
		FXPlannedItem currentPlannedItem = plannedItemsList.get(0);
		FXPlannedItem firstPlannedItem = plannedItemsList.get(plannedItemsList.size() - 1);
		if (currentPlannedItem == firstPlannedItem) {
			firstPlannedItem = currentPlannedItem.clone();
			firstPlannedItem.setActionDate(getHealthApproach().getActionDate());
		}

		final List<FXParameterGroup> parameterGroupsList = ContactScreenUtility.processParameterGroupsByPlanning(
				parameterGroups, parameterSet.getTitle(), firstPlannedItem, currentPlannedItem, getPatient(),
				context.getUser().getConfidentiality());

		doSync(() -> setParameterGroupsToView(parameterGroupsList, parameterSetId, parameterCodeSetLinks));
		return parameterGroups;
	}

	/**
	 * Loads entries for the groups at positions fromIndex to toIndex, both inclusive, of one
	 * parameter set, as requested by the view's paging callback. Parameter and lab result entries
	 * are fetched for the date window of those groups, mapped per group position and per result
	 * code, sorted, written back into parameterGroupsMap and then sent to the view. The data is
	 * stored even while inactive.
	 */
	protected void updateParameterGroups(final long parameterSetId, final int fromIndex, final int toIndex) {
		assert (fromIndex <= toIndex);
		// fetch new data
		final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroups =
				parameterGroupsMap.get(parameterSetId);
		// A range lying wholly outside the groups, such as -3..-1 or 10..12 with 10 groups, sends
		// an empty map to the view and queries nothing.
		if (toIndex < 0 || fromIndex >= parameterGroups.size()) {
			if (isActive()) {
				view.updateParameterGroups(parameterSetId, Collections.emptyMap());
			}
			return;
		}
		// Clamping example with 10 groups: the range -2..20 becomes 0..9.
		final int adaptedFromIndex = Math.max(fromIndex, 0);
		final int adaptedToIndex = Math.min(toIndex, parameterGroups.size() - 1);

		assert (adaptedFromIndex <= adaptedToIndex);
		final List<FXParameterGroup> keyList = new ArrayList<>(parameterGroups.keySet());

		// The window runs from the action date of the first requested group to that of the group
		// after the last one, open at the start for index 0 and at the end for the last group.
		// With 10 groups and range 3..5, startDate is group 3's date and endDate group 6's; for
		// 0..9 both are null.
		final Date startDate = adaptedFromIndex == 0 ? null : keyList.get(adaptedFromIndex).getActionDate();
		final Date endDate =
				adaptedToIndex == parameterGroups.size() - 1 ? null : keyList.get(adaptedToIndex + 1).getActionDate();
		final FXParameterSetSearchRequest searchRequest =
				buildParameterSetSearchRequest(parameterSetId, startDate, endDate);

		List<FXParameterGroupEntry> parameterGroupEntries =
				injector.getInstance(ParameterGroupEntryService.class).findByParameterSet(getPatient(), searchRequest);

		List<FXLabResultEntry> labResultEntries;
		if (getLabResultEntries().isEmpty() && adaptedFromIndex != 0 && adaptedToIndex != 1) {
			// we need to search again only if lab result entries are not previously loaded and page index 0 and 1 are not called
			labResultEntries = injector.getInstance(LabResultEntryService.class)
					.findByParameterSet(getPatient(), searchRequest);
		} else {
			labResultEntries = getLabResultEntriesForParameterSet(parameterSetId);
		}
		// Lab results are turned into parameter group entries in the record language and merged
		// into the same list, so both sources are grouped and sorted together below.
		final List<FXParameterGroupEntry> labResultParameterGroupEntries =
				contactScreenUtility.convertToParameterGroupEntries(labResultEntries, getRecordLanguage(),
						context.getUser().getConfidentiality());

		parameterGroupEntries.addAll(labResultParameterGroupEntries);
		final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks =
				injector.getInstance(LookupService.class).findByParameterSetID(parameterSetId);
		final Map<Integer, Map<Long, List<FXParameterGroupEntry>>> newData = new HashMap<>();
		// map parameter by group and index
		final Map<Integer, List<FXParameterGroupEntry>> intermediateMap =
				ContactScreenUtility.mapParameterEntriesByParameterGroup(parameterGroupEntries, keyList);
		for (int toAdd = adaptedFromIndex; toAdd <= adaptedToIndex; toAdd++) {
			newData.put(toAdd, ContactScreenUtility.mapParameterEntriesByResultCode(intermediateMap.get(toAdd),
					parameterCodeSetLinks));
		}
		ContactScreenUtility.sortParameterGroupEntriesInUpdateMap(newData, parameterCodeSetLinks, getPatient(),
				context.getUser().getConfidentiality(), getRecordLanguage());
		final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroupMapMap =
				getParameterGroupsMap().get(parameterSetId);
		// Each loaded page is written back at the same position, turning the group's null
		// placeholder into its entries; filterParamGroup and setRecordLanguage later read these
		// values. Putting on an existing key keeps the LinkedHashMap order.
		if (MapUtils.isNotEmpty(parameterGroupMapMap)) {
			final List<FXParameterGroup> modelKeysList = new ArrayList<>(parameterGroupMapMap.keySet());
			for (final Integer index : newData.keySet()) {
				final FXParameterGroup key = modelKeysList.get(index);
				parameterGroupMapMap.put(key, newData.get(index));
			}
		}

		if (isActive()) {
			view.updateParameterGroups(parameterSetId, newData);
		}
	}

	/**
	 * Collects the result code id of every entry with a non-empty value, taking only the first
	 * entry per result code of each loaded group, and asks ConsentService for the patient's DENIED
	 * parameter consents on those codes with general consents included. Any match opens the
	 * refusal popup for "parameter"; otherwise onAfterParametersConsentCheck runs at once. With no
	 * values entered the search still runs with an empty code set.
	 */
	protected void checkParametersRefusal() {

		final ArrayList<FXParameterGroup> paramGroups = filterParamGroup();

		doSync(() -> {
			final Set<FXParameterGroupEntry> parameterGroupEntries = new HashSet<>();

			paramGroups.stream().map(FXParameterGroup::getParameterGroupEntries)
					.forEach(parameterGroupEntries::addAll);

			final Set<String> specificationCodeValues = new HashSet<>();
			for (final FXParameterGroupEntry entry : parameterGroupEntries) {
				final FXResultValue resultValue = (FXResultValue) entry.getEntry();
				if (resultValue != null) {
					final ResultCode resultCode = resultValue.getResultCode();
					final String value = resultValue.getValue();
					if (resultCode != null && !StringUtils.isEmpty(value)) {
						specificationCodeValues.add(String.valueOf(resultCode.getId()));
					}
				}
			}
			final SearchConsentsRequest searchConsentRequest = new SearchConsentsRequest();
			searchConsentRequest.setSpecificationCodeValues(specificationCodeValues);
			searchConsentRequest.setConsentType(ConsentValueType.DENIED);
			searchConsentRequest.setSpecificationCodeType(SpecificationCodeType.PARAMETER);
			searchConsentRequest.setIncludeGeneralConsent(true);
			final Set<FXConsent> consents =
					new HashSet<>(injector.getInstance(ConsentService.class).find(patient, searchConsentRequest));
			if (!consents.isEmpty()) {
				assentRefusalPopupController.setConsents(consents);
				assentRefusalPopupController.setModule("parameter");
				// Set before activate() so that onContinue knows which hook to run once the popup
				// reports back.
				consentPopupOpendFor = "parameter";
				assentRefusalPopupController.activate();
			} else {
				onAfterParametersConsentCheck();
			}
		});
	}

	protected abstract List<FXParameterGroup> processParameters(
			final List<FXParameterGroup> parameterGroups, final long parameterSetId,
			final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks);

	/**
	 * Starts every lookup as its own future, then a further background task waits on each with
	 * get() and packs the results into one FXLookupDataContainer. On success the container is
	 * stored; on failure the third callback logs the exception, stores null and shows an error.
	 * Both paths set isLookUpLoaded and call showContactScreenParts, so subclasses must handle
	 * getLookupData() returning null. The record language is read once here, so a change during
	 * loading does not affect lookups already started.
	 */
	protected void loadLookUpData() {
		final Language language = getRecordLanguage();

		final Future<List<String>> relationsCall =
				doAsync(() -> Collections.singletonList(
						I18NUtility.getMessageForLanguage("careapproach.overview.Careteam", language))
				);
		final Future<List<CountryNationality>> countryNationalitiesCall =
				doAsync(() -> lookupService.findAllCountryNationalities(language));
		final Future<CountryNationality> belgiumDescCall = doAsync(lookupService::getBelgium);
		final Future<String> belgiumStringCall = doAsync(() -> lookupService.getBelgiumString(language));
		final Future<List<ZipCity>> zipCitiesCall = doAsync(lookupService::getAllZipCity);
		final Future<List<LookupSpeciality>> specialitiesCall = doAsync(lookupService::getCompleteSpecialityList);
		final Future<String> caregiverDescriptionCall = doAsync(
				() -> lookupService.findProfessionDescriptionById(3L, language)
		);
		final Future<List<String>> dayPeriodCall = doAsync(
				() -> injector.getInstance(MedicationLookupService.class).getAllDayPeriodDescriptions(language)
		);

		final Future<String> approvedCaregiverCall =
				doAsync(() ->
						I18NUtility.getMessageForLanguage("careapproach.overview.Careteam", language)
				);
		final Future<String> notApprovedCaregiverCall =
				doAsync(() ->
						I18NUtility.getMessageForLanguage("careapproach.overview.Careteam", language)
				);

		doAsync(() -> {
			final FXLookupDataContainer lookupDataContainer = new FXLookupDataContainer();
			// Each get() blocks this task until its lookup ends; an exception there ends the task
			// and leads to the failure callback.
			lookupDataContainer.setRelations(new ArrayList<>(relationsCall.get()));
			lookupDataContainer.setCountries(new ArrayList<>(countryNationalitiesCall.get()));
			lookupDataContainer.setBelgium(belgiumDescCall.get());
			lookupDataContainer.setBelgiumString(belgiumStringCall.get());
			lookupDataContainer.setZipCities(new ArrayList<>(zipCitiesCall.get()));
			lookupDataContainer.setSpecialities(new ArrayList<>(specialitiesCall.get()));
			lookupDataContainer.setCareGiverDescription(caregiverDescriptionCall.get());
			lookupDataContainer.setDayPeriodList(new ArrayList<>((dayPeriodCall.get())));
			lookupDataContainer.setApprovedCaregiverDescription(approvedCaregiverCall.get());
			lookupDataContainer.setNotApprovedCaregiverDescription(notApprovedCaregiverCall.get());
			return lookupDataContainer;
		}, result -> {
			setLookupData(result);
			isLookUpLoaded = true;
			showContactScreenParts();
		}, value -> {
			logException(value, Level.SEVERE);
			setLookupData(null);
			dialogs.error(value, null);
			isLookUpLoaded = true;
			showContactScreenParts();
		});
	}

	/**
	 * Called after lookup loading ends, whether it succeeded or not.
	 */
	protected abstract void showContactScreenParts();

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	/**
	 * Passes the language to every group and, where a group's page is loaded, to each entry of it;
	 * groups whose value is still null only have the group itself updated.
	 */
	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		getParameterGroupsMap().keySet().forEach(
				key -> getParameterGroupsMap().get(key).keySet().forEach(pg -> pg.setLanguage(recordLanguage)));

		for (final Long setId : getParameterGroupsMap().keySet()) {
			final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> entryMap =
					getParameterGroupsMap().get(setId);
			for (final FXParameterGroup group : entryMap.keySet()) {
				group.setLanguage(recordLanguage);
				final Map<Long, List<FXParameterGroupEntry>> longListMap = entryMap.get(group);
				if (longListMap != null) {
					for (final Long resultCodeKey : longListMap.keySet()) {
						longListMap.get(resultCodeKey).forEach(entry -> entry.setLanguage(recordLanguage));
					}
				}
			}
		}
		if (isActive()) {
			view.setRecordLanguage(recordLanguage);
		}
	}

	protected List<FXContactPerson> getPatientContactPersons() {
		return patientContactPersons;
	}

	/**
	 * While inactive the list is only stored; activate() fetches contact persons again instead of
	 * pushing this value.
	 */
	protected void setPatientContactPersons(final List<FXContactPerson> patientContactPersons) {
		this.patientContactPersons = patientContactPersons;
		if (isActive()) {
			view.setPatientContactPersons(patientContactPersons);
		}
	}

	protected String getPreviousHeight() {
		return previousHeight;
	}

	/**
	 * activate() pushes the stored value, so a height computed while inactive is not lost.
	 */
	protected void setPreviousHeight(final String previousHeight) {
		this.previousHeight = previousHeight;
		if (isActive()) {
			view.setPreviousHeight(previousHeight);
		}
	}

	protected FXLookupDataContainer getLookupData() {
		return lookupData;
	}

	/**
	 * Receives null when loadLookUpData failed.
	 */
	protected void setLookupData(final FXLookupDataContainer lookupData) {
		this.lookupData = lookupData;

		if (isActive()) {
			view.setLookupData(lookupData);
		}
	}

	protected EnrollmentType getEnrollmentType() {
		return enrollmentType;
	}

	/**
	 * activate() pushes the stored value to the view.
	 */
	protected void setEnrollmentType(final EnrollmentType enrollmentType) {
		this.enrollmentType = enrollmentType;

		if (isActive()) {
			view.setEnrollmentType(enrollmentType);
		}
	}

	protected List<CareApproachPlanning> getCareApproachPlanning() {
		return careApproachPlanning;
	}

	protected void setCareApproachPlanning(final List<CareApproachPlanning> careApproachPlanning) {
		this.careApproachPlanning = careApproachPlanning;

		if (isActive()) {
			view.setCareApproachPlanning(careApproachPlanning);
		}
	}

	/**
	 * Skipped when no patient is set, leaving previousHeight as it was. Otherwise the most recent
	 * entry per result code is fetched in the background and the height derived from it is stored
	 * through setPreviousHeight.
	 */
	private void calculatePreviousHeight() {
		final FXPatient patient = getPatient();
		// calculate previous height from the most recent entries per result code
		if (patient != null) {
			doAsync(() -> injector.getInstance(ParameterGroupEntryService.class).findMostRecentGroupedByResultCode(
							patient),
					resultCodes -> setPreviousHeight(FXParametersUtility.getLastHeightAfter18(patient, resultCodes)));
		}

	}

	/**
	 * For each care approach planning of the approach's enrollment type that is in the record
	 * language and targets a parameter set, gathers the planned items with that parameter set
	 * code. If the patient has none, one PLANNED item is created from the planning, dated at the
	 * next date calculated from the health approach's action date and now; otherwise the items are
	 * sorted with ACTION_DATE_COMPARATOR. An unknown enrollment type or empty planning yields an
	 * empty map, and keys keep planning order.
	 */
	private Map<Long, List<FXPlannedItem>> processParametersPlannedItemsForScreen(
			final FXHealthApproach healthApproach, final List<FXPlannedItem> plannedItems) {
		final Map<Long, List<FXPlannedItem>> plannedItemsMap = new LinkedHashMap<>();

		// consider record language, EN falls back to the NL planning
		final Language language = getRecordLanguage() == Language.EN ? Language.NL : getRecordLanguage();
		final EnrollmentType enrollmentType = lookupService.findEnrollmentType(healthApproach.getTitle());
		if (enrollmentType != null) {
			final List<CareApproachPlanning> careApproachPlanningList =
					lookupService.findCareApproachPlanningByCareApproach(enrollmentType);
			if (!careApproachPlanningList.isEmpty()) {
				for (final CareApproachPlanning careApproachPlanning : careApproachPlanningList) {
					if (careApproachPlanning.getLanguage() != null &&
							careApproachPlanning.getLanguage().equals(language.name()) &&
							TitleCodeType.PARAMETERSET.equals(careApproachPlanning.getTitleCodeType())) {
						final Long specId = Long.parseLong(careApproachPlanning.getTitleCode());
						final List<FXPlannedItem> itemsList = new ArrayList<>();
						// put replaces any earlier list for the same id, so when two plannings
						// share a parameter set code the last one wins.
						plannedItemsMap.put(specId, itemsList);
						for (final FXPlannedItem plannedItem : plannedItems) {
							final String titleCode = plannedItem.getTitleCode();
							final TitleCodeType itemTitleCodeType = plannedItem.getTitleCodeType();
							// Codes are compared ignoring case, and only items whose own title
							// code type is PARAMETERSET count.
							if (TitleCodeType.PARAMETERSET.equals(itemTitleCodeType) &&
									careApproachPlanning.getTitleCode().equalsIgnoreCase(titleCode)) {
								itemsList.add(plannedItem);
							}
						}
						if (itemsList.isEmpty()) { // create new planned item data from CareApproachPlanning
							final FXPlannedItem plannedItem = createPlannedItemByID(careApproachPlanning);
							final Date nextPlannedDate = ContactScreenUtility.calculateNextPlannedDate(
									getHealthApproach().getActionDate(), new Date(), plannedItem.getRecurrenceUnit(),
									plannedItem.getRecurrenceValue());
							plannedItem.setActionDate(nextPlannedDate);
							itemsList.add(plannedItem);
						} else { // sort existing planned items by action date
							itemsList.sort(FXEntityUtils.ACTION_DATE_COMPARATOR);
						}
					}
				}
			}
		}

		return plannedItemsMap;
	}

	/**
	 * Derives a title from the planning's title code: the parameter set title, the speciality
	 * description (FR for French, Dutch otherwise, EN being mapped to NL) or the raw code for
	 * MEDIDOC. A missing type, a blank code or a lookup returning null gives a null title. That
	 * title is written into the planning only when it has none, and the planning is then mapped to
	 * a PLANNED item for the current patient.
	 */
	private FXPlannedItem createPlannedItemByID(
			final CareApproachPlanning careApproachPlanning) {
		final Language language = getRecordLanguage() == Language.EN ? Language.NL : getRecordLanguage();
		String title = null;
		final String titleCode = careApproachPlanning.getTitleCode();
		if (careApproachPlanning.getTitleCodeType() != null && titleCode != null && !titleCode.trim().isEmpty()) {
			switch (careApproachPlanning.getTitleCodeType()) {
				case PARAMETERSET:
					final BuiltInParameterSet parameterSet =
							lookupService.findParameterSetById(Long.parseLong(titleCode));
					if (parameterSet != null) {
						title = parameterSet.getTitle();
					}
					break;
				case SPECIALISATION:
					final LookupSpeciality speciality =
							lookupService.findSpecialityById(Long.parseLong(titleCode));
					if (speciality != null) {
						title = language == Language.FR ? speciality.getDescriptionFR() :
								speciality.getDescriptionNL();
					}
					break;
				case MEDIDOC:
					title = titleCode;
					break;
				default:
					break;
			}
		}

		if (careApproachPlanning.getTitle() == null || careApproachPlanning.getTitle().isEmpty()) {
			careApproachPlanning.setTitle(title);
		}

		// map CareApproach Planning to FXPlannedItem
		final FXPlannedItem plannedItem =
				FXPlannedItemUtility.mapCareApproachPlanningToPlannedItem(careApproachPlanning, getPatient(), context);
		plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);

		return plannedItem;
	}

	/**
	 * Rolls one parameter set's planning forward when its head item at index 0 is due, see
	 * isDatePassed; the list is never empty, as processParametersPlannedItemsForScreen adds at
	 * least one item. A clone dated at the next planned date becomes the new head. If the old head
	 * had no completion date it is replaced by a completed, PASSIVE clone that is also queued in
	 * completedParamSetPlannedItems. For [A] with A due and open the result is [new, A'] with A'
	 * completed; with A already completed it is [new, A].
	 */
	private void checkForEachPlannedItem(final List<FXPlannedItem> plannedItemList) {
		final FXPlannedItem plannedItem = plannedItemList.get(0);
		if (isDatePassed(plannedItem.getActionDate())) {
			final Date plannedDate =
					ContactScreenUtility.calculateNextPlannedDate(plannedItem.getActionDate(), new Date(),
							plannedItem.getRecurrenceUnit(), plannedItem.getRecurrenceValue());
			final FXPlannedItem newPlannedItem = createNewPlannedItemByClone(plannedItem, plannedDate);
			if (plannedItem.getCompletionDate() == null) { // mark as completed
				final FXPlannedItem plannedItemClone = plannedItem.clone();
				plannedItemClone.setPatient(plannedItem.getPatient());
				plannedItemClone.setCompletionDate(new Date());
				plannedItemClone.setStatus(StatusType.PASSIVE);
				plannedItemClone.setStatusLifecycle(StatusLifecycleType.COMPLETED);

				plannedItemList.remove(plannedItem); // remove the old with pending status
				plannedItemList.add(0, plannedItemClone); // set the new index into list
				getCompletedParamSetPlannedItems().add(plannedItemClone); // add to list for update
				plannedItemList.add(0, newPlannedItem); // add new one into list ensure the latest is first
			} else {
				plannedItemList.add(0, newPlannedItem); // add new one into list ensure the latest is first
			}
		}
	}

	/**
	 * True for any moment not after now, and also for a later time on today's date, so an item due
	 * this evening already counts as passed this morning.
	 */
	private boolean isDatePassed(final Date date) {
		return !date.after(new Date()) || DateTimeUtils.isToday(date);
	}

	/**
	 * Clears every identifier, with localId set to 0, so the clone carries none of the original's
	 * ids, and resets it to an open, ACTIVE, PLANNED item at the given date for the same patient.
	 */
	private FXPlannedItem createNewPlannedItemByClone(
			final FXPlannedItem plannedItem, final Date plannedDate) {
		final FXPlannedItem newPlannedItem = plannedItem.clone();
		newPlannedItem.setId(null);
		newPlannedItem.setLocalId(0L);
		newPlannedItem.setOrigId(null);
		newPlannedItem.setLocalOrigId(null);
		newPlannedItem.setActionDate(plannedDate);
		newPlannedItem.setCompletionDate(null);
		newPlannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
		newPlannedItem.setStatus(StatusType.ACTIVE);
		newPlannedItem.setPatient(plannedItem.getPatient());
		return newPlannedItem;
	}

	/**
	 * Keeps the stored lab results whose code equals the id of a parameter code linked to the set;
	 * an entry matching several links is added once per matching link.
	 */
	private List<FXLabResultEntry> getLabResultEntriesForParameterSet(final long parameterSetId) {
		final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks =
				lookupService.findByParameterSetID(parameterSetId);
		final List<FXLabResultEntry> entries = new ArrayList<>();
		for (final FXLabResultEntry entry : getLabResultEntries()) {
			for (final BuiltInParameterCodeSetLink parameterCodeSetLink : parameterCodeSetLinks) {
				if (parameterCodeSetLink.getParameterCode() != null &&
						parameterCodeSetLink.getParameterCode().getId().equals(entry.getResultEntry().getCode())) {
					entries.add(entry);
				}
			}
		}
		return entries;
	}

	private FXParameterSetSearchRequest buildParameterSetSearchRequest(
			final long parameterSetId, final Date startDate, final Date endDate) {
		// Null start or end dates, which updateParameterGroups picks for the first or last page,
		// are passed on unchanged.
		final FXParameterSetSearchRequest searchRequest = new FXParameterSetSearchRequest();
		searchRequest.setStartDate(startDate);
		searchRequest.setEndDate(endDate);
		searchRequest.setParameterSetId(parameterSetId);
		return searchRequest;
	}

	/**
	 * The patient is read before the background call, so the fetch is for the patient at
	 * activation; the result reaches the view through setPatientContactPersons only if still
	 * active.
	 */
	private void loadContactPersons() {
		final FXPatient patient = getPatient();
		doAsync(() -> injector.getInstance(ContactPersonService.class)
						.findByPatient(patient),
				contactPersons -> setPatientContactPersons(contactPersons));
	}

	/**
	 * Returns clones of only those groups whose page has been loaded, each holding just the
	 * element at index 0 of every result code list; every such list must be non-empty. A group
	 * with {5: [e1, e2], 7: [e3]} yields a clone holding [e1, e3]. setParameterGroupEntries is
	 * called on the clone, not on the stored key.
	 */
	private ArrayList<FXParameterGroup> filterParamGroup() {
		final ArrayList<FXParameterGroup> fxParameterGroups = new ArrayList<>();
		for (final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroupMap : getParameterGroupsMap().values()) {

			for (final Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> groupEntry : parameterGroupMap.entrySet()) {
				if (groupEntry.getValue() != null) {
					final FXParameterGroup fxParameterGroup = groupEntry.getKey().clone();
					final List<FXParameterGroupEntry> entries = new ArrayList<>();
					for (final Map.Entry<Long, List<FXParameterGroupEntry>> fxParameterGroupEntry : groupEntry.getValue().entrySet()) {
						entries.add(fxParameterGroupEntry.getValue().get(0));
					}
					fxParameterGroup.setParameterGroupEntries(entries);
					fxParameterGroups.add(fxParameterGroup);
				}
			}
		}
		return fxParameterGroups;
	}

	/**
	 * Paging callback given to the view for one parameter set. The view passes a two-element array
	 * of start and end index, both inclusive and clamped later by updateParameterGroups; the
	 * update runs on the calling thread and the callback always returns null.
	 */
	protected class LoadAdditionalParameterEntriesCallBack implements Callback<Integer[], Void> {

		private final long parameterSetId;

		public LoadAdditionalParameterEntriesCallBack(final long parameterSetId) {
			this.parameterSetId = parameterSetId;
		}

		@Override
		public Void call(final Integer[] indexes) {
			updateParameterGroups(parameterSetId, indexes[0], indexes[1]);
			return null;
		}
	}
}

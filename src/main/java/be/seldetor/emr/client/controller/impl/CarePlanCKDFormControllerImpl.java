/*
 * Runs the CKD care plan form. When planned items are fetched, it loads the contact screen parts
 * for the CAREPLAN_CKD care approach and the patient's gender once, then checks lookup data.
 * processParameters finds the enrollment type from the health approach title and its care approach
 * plannings. A parameter set whose id matches a planning title code in the record language goes
 * through processParametersPart. Any other set is treated as the medication set: it is merged with
 * the stored entries or created new here. That medication group is stored and pushed to the view
 * through doSync. Consent outcomes are passed on to listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AssentRefusalPopupController;
import be.seldetor.emr.client.controller.CarePlanCKDFormController;
import be.seldetor.emr.client.controller.CarePlanCKDFormControllerListener;
import be.seldetor.emr.client.controller.CarePlanFormControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.CareApproachType;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CarePlanCKDFormView;
import be.seldetor.emr.client.view.CarePlanCKDFormViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class CarePlanCKDFormControllerImpl extends CarePlanFormControllerBase<CarePlanCKDFormControllerListener, CarePlanCKDFormViewListener> implements
		CarePlanCKDFormController, CarePlanCKDFormViewListener {
	protected final CarePlanCKDFormView view;
	/**
	 * Holds the medication group even while inactive, and activate pushes it to the view.
	 */
	private FXParameterGroup medicationParameterGroup;

	@Inject
	public CarePlanCKDFormControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final CarePlanCKDFormView view,
			final LookupService lookupService,
			final ParameterCodeLookupService parameterCodeLookupService,
			final SubContactBehaviourHelper subContactBehaviourHelper,
			final AssentRefusalPopupController assentRefusalPopupController,
			final AccessManager accessManager,
			final HealthPagesIntegrationHelper healthPagesHelper,
			final ContactScreenUtility contactScreenUtility,
			final CustomLibraryDocumentPopupController customLibraryDocumentPopupController,
			final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, view, lookupService, parameterCodeLookupService, subContactBehaviourHelper, assentRefusalPopupController, accessManager, healthPagesHelper, contactScreenUtility,
				customLibraryDocumentPopupController, hostServicesDelegate);
		this.view = view;
	}

	@Override
	public void activate() {
		super.activate();
		// The group reaches the view before the listener is registered.
		this.view.setMedicationParameterGroup(getMedicationParameterGroup());
		this.view.addListener(this);
	}

	@Override
	public void deactivate() {
		this.view.removeListener(this);
		// Cleared so that an inactive view holds no medication group.
		this.view.setMedicationParameterGroup(null);
		super.deactivate();
	}

	@Override
	public FXParameterGroup getMedicationParameterGroup() {
		return medicationParameterGroup;
	}

	public void setMedicationParameterGroup(final FXParameterGroup medicationParameterGroup) {
		this.medicationParameterGroup = medicationParameterGroup;
		// While inactive the group is only stored, and the next activate passes it to the view.
		if (isActive()) {
			this.view.setMedicationParameterGroup(medicationParameterGroup);
		}
	}

	/**
	 * Called when a sub contact item is updated
	 *
	 * @param subContactItem the updated sub contact item
	 */
	@Override
	protected void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
		// Passes the update to every listener of this controller.
		this.listeners.forEach(listener -> listener.onSubContactItemUpdated(subContactItem));
	}

	/**
	 * Parts are fetched only while none are cached. After that, each call goes straight to
	 * checkLookUpData.
	 */
	@Override
	protected synchronized void onPlannedItemsFetched() {
		// Get the contact screen parts from the server if not loaded yet
		if (getContactScreenParts() == null) {
			loadContactScreenParts();
		} else {
			checkLookUpData();
		}
	}

	@Override
	protected List<FXParameterGroup> processParameters(final List<FXParameterGroup> parameterGroups, final long parameterSetId, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {

		// Returns null when the title has no enrollment type or that type has no plannings.
		final EnrollmentType enrollmentType = lookupService.findEnrollmentType(getHealthApproach().getTitle());

		if (enrollmentType != null) {
			final List<CareApproachPlanning> careApproachPlanningList = lookupService.findCareApproachPlanningByCareApproach(enrollmentType);
			if (!careApproachPlanningList.isEmpty()) {
				boolean processMedicationParameter = true;
				// A planning matches when its language equals getRecordLanguage().name() exactly
				// and its title code equals the set id as text, ignoring case. For example, set 42
				// with a planning in the record language titled "42" goes to
				// processParametersPart. With no such planning it goes to
				// processMedicationParameterPart.
				for (final CareApproachPlanning careApproachPlanning : careApproachPlanningList) {
					if ((careApproachPlanning.getLanguage() != null) && (careApproachPlanning.getLanguage().equals(getRecordLanguage().name()))) {
						if (Long.toString(parameterSetId).equalsIgnoreCase(careApproachPlanning.getTitleCode())) {
							processMedicationParameter = false;
							break;
						}
					}
				}

				if (processMedicationParameter) {
					return processMedicationParameterPart(parameterGroups, parameterSetId, parameterCodeSetLinks);
				} else {
					return processParametersPart(parameterGroups, parameterSetId, parameterCodeSetLinks);

				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	protected void onAfterParametersConsentCheck() {
		// Success is reported to every listener inside doSync.
		doSync(() -> listeners.forEach(CarePlanFormControllerListener::onValidationSuccess));
	}

	@Override
	protected void onAfterConsentPopupCancel() {
		// On cancel, each listener first stops its loading mask and is then told the flow is done.
		listeners.forEach(listener -> {
			listener.onStopLoadingMask();
			listener.done();
		});
	}

	/**
	 * Get the parts for the contact screen from the server
	 */
	private void loadContactScreenParts() {
		doAsync(
				() -> lookupService.getContactScreenParts(CareApproachType.CAREPLAN_CKD.getId(), getPatient().getPerson().getGender()),
				value -> {
					// Cached before checkLookUpData so that later onPlannedItemsFetched calls skip
					// the load.
					setContactScreenParts(value);
					checkLookUpData();
				}
		);
	}

	private List<FXParameterGroup> processMedicationParameterPart(final List<FXParameterGroup> parameterGroups, final long parameterSetId, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
		final FXPatient patient = getPatient();
		FXParameterGroup parameterGroup;
		// With existing groups, the caller's list is sorted in place by action date and its first
		// group is reused. Fresh entries are built from the code set links, merged with that
		// group's stored entries, and set on it. With no groups, a new group is created from the
		// parameter set's title and the links.
		if (CollectionUtils.isNotEmpty(parameterGroups)) {
			// Sort the existing parameter groups by action date
			Collections.sort(parameterGroups, FXEntityUtils.ACTION_DATE_COMPARATOR);

			// Take the first one after sorting
			parameterGroup = parameterGroups.get(0);

			// Create the entries for the parameter set
			final List<FXParameterGroupEntry> parameterGroupEntriesForSet = FXParametersUtility.createParameterGroupEntriesFromParameterCodeSetLink(
					patient,
					parameterCodeSetLinks,
					context.getUser().getConfidentiality(),
					getRecordLanguage());

			// Get the existing entries
			final List<FXParameterGroupEntry> parameterGroupEntries = injector.getInstance(ParameterGroupEntryService.class).findByParameterGroup(parameterGroup);

			// Merge the entries for the set with the existing entries
			FXParametersUtility.mapParameterGroupEntries(patient, parameterGroupEntries, parameterGroupEntriesForSet);

			// Set the merged entries for display on the form
			parameterGroup.setParameterGroupEntries(parameterGroupEntriesForSet);
		} else {
			// Get the parameter set
			final BuiltInParameterSet parameterSet = injector.getInstance(LookupService.class).findParameterSetById(parameterSetId);

			// No existing parameter group: create a new one
			parameterGroup = FXParametersUtility.createParameterGroupFromParameterCodeSetLink(
					patient,
					parameterSet.getTitle(),
					parameterCodeSetLinks,
					context.getUser().getConfidentiality(),
					getRecordLanguage());
		}

		// Both branches get the current patient.
		parameterGroup.setPatient(patient);
		// Stores the group and passes it to the view if active.
		doSync(() -> setMedicationParameterGroup(parameterGroup));
		// Returns exactly one group, even when several existed.
		return Collections.singletonList(parameterGroup);
	}
}

/*
 * Drives an edit-planning view for a single planned item and connects it to lookup, medication and
 * planned-item services. The setters store state in fields and forward it to the view only while
 * the controller is active, so state set earlier is pushed again by activate() and the view is
 * cleared by deactivate(). Lookup lists are fetched with doAsync and cached in fields, and a
 * non-empty cache is reused on the next activation. View events change the model, such as
 * recurrence type, vaccine indication and planned date, or start searches. Save validates the
 * schema, creates any recurrence, persists the item in two chained async steps and then notifies
 * the listeners.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EditPlanningController;
import be.seldetor.emr.client.controller.EditPlanningControllerListener;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.utils.VaccinationPlannedItemCalculator;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPlanningView;
import be.seldetor.emr.client.view.EditPlanningViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.exceptions.ValidationException;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class EditPlanningControllerImpl extends ControllerWithListenersImpl<EditPlanningControllerListener> implements EditPlanningController, EditPlanningViewListener {

	protected final EditPlanningView editPlanningView;
	protected final LookupService lookupService;
	private final SubContactBehaviourHelper subContactBehaviourHelper;
	private final PlannedItemBehaviourHelper plannedItemBehaviourHelper;
	private final VaccinationPlannedItemCalculator vaccinationPlannedItemCalculator;
	/**
	 * The planned item being edited; a null value means nothing is loaded, and most handlers read
	 * it without a null check.
	 */
	private FXPlannedItem model;
	/**
	 * Default repetition scheme kept apart from the model's own entries; switching to SCHEMA
	 * copies these entries into the model, and changing the planned date fills in their dates.
	 */
	private List<FXPlannedItemSchemeEntry> schemeEntries;

	/**
	 * When true, saving skips the update of linked health approaches on the sub-contact.
	 */
	private boolean isFromContactScreen;
	private FXPatient patient;
	private Language recordLanguage;
	/**
	 * Cached lookup lists; each counts as missing when it is null or empty, and it is then fetched
	 * again on the next activation.
	 */
	private List<PlanningType> planningTypeHints;
	private List<LookupSpeciality> specialityHints;
	private List<VaccinIndication> vaccinations;
	private List<ResultCode> resultCodes;
	private List<BuiltInParameterSet> parameterSets;
	/**
	 * Health approaches taken from the model's current sub-contacts; it is null when either the
	 * model or the patient is missing.
	 */
	private Collection<FXHealthApproach> linkedHealthApproaches;

	@Inject
	public EditPlanningControllerImpl(final Injector injector, final LocalContext context, final LookupService lookupService,
									  final Dialogs dialogs, final EditPlanningView editPlanningView, final PlannedItemBehaviourHelper plannedItemBehaviourHelper,
									  final SubContactBehaviourHelper subContactBehaviourHelper, final VaccinationPlannedItemCalculator vaccinationPlannedItemCalculator) {
		super(injector, context, dialogs, editPlanningView);
		this.editPlanningView = editPlanningView;
		this.lookupService = lookupService;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.plannedItemBehaviourHelper = plannedItemBehaviourHelper;
		this.vaccinationPlannedItemCalculator = vaccinationPlannedItemCalculator;
	}

	/**
	 * initLookupData runs before the model and scheme entries are pushed, because it computes
	 * schemeEntries from the model that setSchemaEntries below hands to the view. The listener is
	 * registered before attach so that view events are received from the start.
	 */
	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		initLookupData();

		editPlanningView.setRecordLanguage(getRecordLanguage());
		editPlanningView.setPatient(getPatient());
		editPlanningView.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));

		editPlanningView.setModel(getModel());
		editPlanningView.setFromContactScreen(isFromContactScreen());
		editPlanningView.setLinkedHealthApproaches(getLinkedHealthApproaches());
		editPlanningView.setSchemaEntries(getSchemeEntries());

		editPlanningView.addListener(this);
		editPlanningView.attach();
	}

	/**
	 * The view is detached and unregistered before its state is reset, so a later activation
	 * starts from empty view values. The controller fields are not cleared, so cached lookup lists
	 * and the model survive into the next activation.
	 */
	@Override
	public void deactivate() {
		editPlanningView.detach();
		editPlanningView.removeListener(this);

		editPlanningView.setLinkedHealthApproaches(null);
		editPlanningView.setPatient(null);
		editPlanningView.setModel(null);
		editPlanningView.setFromContactScreen(false);
		editPlanningView.setParameterSets(Collections.emptyList());
		editPlanningView.setTreatmentMediDocCodes(Collections.emptyList());
		editPlanningView.setSchemaEntries(null);
		updateViewDisable(false);
		super.deactivate();
	}

	/**
	 * A null type is ignored. NONE clears the recurrence value, the unit and the scheme.
	 * RECURRENCE keeps the value and unit and only clears the scheme. SCHEMA clears value and unit
	 * and refills the model with the cached scheme entries. The model must be non-null.
	 */
	@Override
	public void onNextPlannedChanged(final RecurrenceType recurrenceType) {
		if (recurrenceType != null) {
			final FXPlannedItem model = getModel();
			switch (recurrenceType) {
				case NONE:
					model.setRecurrenceValue(null);
					model.setRecurrenceUnit(null);
					model.getRepetitionSchemeEntries()
							.clear();
					break;
				case RECURRENCE:
					model.getRepetitionSchemeEntries()
							.clear();
					break;
				case SCHEMA:
					model.setRecurrenceValue(null);
					model.setRecurrenceUnit(null);
					model.getRepetitionSchemeEntries()
							.clear();
					// addAll puts the same entry objects into the model, so later date filling on
					// schemeEntries also changes the model's entries.
					model.getRepetitionSchemeEntries()
							.addAll(getSchemeEntries());
					editPlanningView.setSchemaEntries(getSchemeEntries());
					break;
				default:
					throw new IllegalStateException("Unsupported next recurrence type : " + recurrenceType);
			}
		}
	}

	@Override
	public void onPlannedDateChanged(final Date plannedDate) {
		// Fills in dates on the cached scheme entries, not on a separate list of the model, so it
		// reaches the model only through entries shared after a SCHEMA switch.
		FXPlannedItemUtility.autoFillSchemaEntriesDates(plannedDate, schemeEntries);
	}

	@Override
	public void onVaccinIndicationChanged(final VaccinIndication vaccinIndication) {
		FXPlannedItem model = getModel();
		// The action date is captured before the async call for the calculation; the callback
		// reads the date again from the model before it fills in entry dates.
		Date actionDate = model.getActionDate();
		doAsync(() -> vaccinationPlannedItemCalculator.calculatePlannedItemFromLookup(actionDate, List.of(vaccinIndication.getCode())), lookupPlannedItem -> {
			var schemeEntries = lookupPlannedItem.getRepetitionSchemeEntries();
			setSchemeEntries(schemeEntries);
			if (model.getActionDate() != null) {
				FXPlannedItemUtility.autoFillSchemaEntriesDates(model.getActionDate(), schemeEntries);
			}
			// The model's recurrence is reset and a new scheme list is set before the lookup's
			// recurrence type picks which part gets filled: unit and value for RECURRENCE, entries
			// for SCHEMA, nothing for any other type.
			model.setRecurrenceUnit(null);
			model.setRecurrenceValue(null);
			model.setRepetitionSchemeEntries(new ArrayList<>());
			RecurrenceType recurrenceType = lookupPlannedItem.getRecurrenceType();
			model.setRecurrenceType(recurrenceType);
			if (recurrenceType == RecurrenceType.RECURRENCE) {
				model.setRecurrenceUnit(lookupPlannedItem.getRecurrenceUnit());
				model.setRecurrenceValue(lookupPlannedItem.getRecurrenceValue());
			} else if (recurrenceType == RecurrenceType.SCHEMA) {
				model.getRepetitionSchemeEntries().addAll(schemeEntries);
			}
			// The result may arrive after deactivation, so the view is only touched while the
			// controller is active.
			if (isActive()) {
				editPlanningView.setSchemaEntries(schemeEntries);
				editPlanningView.setToggles(model);
			}
		});
	}

	@Override
	public void onEditCancel() {
		FXPlannedItem model = getModel();
		// A dirty model needs a confirmation first. The view is re-enabled whatever the answer is,
		// but the model is dropped and listeners are told only on OK.
		if (model != null && model.getDirty()) {
			dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> {
				setViewDisable(false);
				if (value == Dialogs.DialogResult.OK) {
					setModel(null);
					listeners.forEach(l -> l.onPlannedItemCancel());
				}
			});
		} else {
			setViewDisable(false);
			setModel(null);
			listeners.forEach(l -> l.onPlannedItemCancel());
		}
	}

	@Override
	public void onPlannedItemSave() {
		// The view stays disabled until the update succeeds; hideLoadingMask is the other call
		// that enables it again.
		setViewDisable(true);
		final FXPlannedItem model = getModel();
		final Collection<FXHealthApproach> selectedHealthApproaches = editPlanningView.getSelectedHealthApproaches();
		final var schemeEntries = getModel().getRepetitionSchemeEntries();
		doAsync(() -> {
			// Validation runs only when the model has scheme entries. Each distinct error key
			// becomes one translated line ending in a newline, so two keys give a two-line message
			// that is thrown as a ValidationException.
			if(CollectionUtils.isNotEmpty(schemeEntries)){
				Set<String> errorTranslationKeys = FXPlannedItemUtility.validateSchema(schemeEntries);
				if (CollectionUtils.isNotEmpty(errorTranslationKeys)) {
					StringBuilder sb = new StringBuilder();
					errorTranslationKeys.forEach(errorTranslationKey ->
							sb.append(I18NUtility.getMessageForLanguage(errorTranslationKey, getRecordLanguage())).append("\n"));
					throw new ValidationException(sb.toString());
				}
			}
			return plannedItemBehaviourHelper.createRecurrenceIfNeeded(model, null, selectedHealthApproaches);
		}, createdRecurrence -> {
			// The second step starts only after the recurrence step has returned, and it hands
			// createdRecurrence to the listeners together with the updated item.
			doAsync(() -> {
				if (!isFromContactScreen()) {
					subContactBehaviourHelper.updateLinkedHealthApproaches(model, selectedHealthApproaches, ContactType.CONSULT);
				}
				return injector.getInstance(PlannedItemService.class).update(model);
			}, plannedItem -> {
				setViewDisable(false);
				listeners.forEach(l -> l.onPlannedItemUpdated(plannedItem, createdRecurrence));
			});
		});
	}

	public FXPlannedItem getModel() {
		return model;
	}

	/**
	 * Linked health approaches are worked out from the current patient, and setPatient does not
	 * work them out again, so the patient must be set before the model for them to be filled.
	 */
	@Override
	public void setModel(final FXPlannedItem plannedItem) {
		this.model = plannedItem;
		extractLinkedHealthApproaches(plannedItem);
		if (isActive()) {
			initSchemeEntries(plannedItem);
			editPlanningView.setModel(model);
			editPlanningView.setLinkedHealthApproaches(getLinkedHealthApproaches());
			editPlanningView.setSchemaEntries(getSchemeEntries());
		}
	}

	@Override
	public void onTreatmentMediDocDescriptionSearch(final String key) {
		final Language recordLanguage = getRecordLanguage();
		// Searches descriptions in the record language captured now; results are dropped if the
		// controller is inactive when they arrive.
		doAsync(() -> lookupService.findByDescription(key, recordLanguage, false), treatmentCodes -> {
			if (isActive()) {
				editPlanningView.setTreatmentMediDocCodes(treatmentCodes);
			}
		});
	}

	@Override
	public void onMedicationQuickSearch(final String key) {
		// The key must be at least 3 characters long and not all blank, so "ab" and "   " clear
		// the results, while "a  " passes because its length is 3 and the trimmed key is not
		// empty.
		if (key != null && !key.trim().isEmpty() && key.length() >= 3) {
			final Language recordLanguage = getRecordLanguage();
			doAsync(() -> {
				final MedicationLookupService medicationLookupService = injector.getInstance(MedicationLookupService.class);
				// Brand matches come first, then substance matches, and the combined list is
				// sorted by name ignoring case. List.sort is stable, so equal names keep brand
				// before substance, and results found by both searches appear twice.
				final List<FXMedicationSearchResult> mppsByBrand = medicationLookupService.searchByBrand(key, true, recordLanguage);
				final List<FXMedicationSearchResult> searchResults = new ArrayList<>(mppsByBrand);
				final List<FXMedicationSearchResult> substances = medicationLookupService.searchBySubstance(key, true, recordLanguage);
				searchResults.addAll(substances);
				searchResults.sort(new Comparator<FXMedicationSearchResult>() {

					@Override
					public int compare(final FXMedicationSearchResult a, final FXMedicationSearchResult b) {
						return a.getName()
								.compareToIgnoreCase(b.getName());
					}
				});
				return searchResults;
			}, searchResults -> {
				if (isActive()) {
					editPlanningView.setMedicationSearchResultItems(searchResults);
				}
			});
		} else {
			if (isActive()) {
				editPlanningView.setMedicationSearchResultItems(Collections.emptyList());
			}
		}
	}

	@Override
	public void onLinkSubContact(final FXHealthApproach healthApproach) {
		// Uses the model field directly, so a model must be set first.
		subContactBehaviourHelper.linkHiddenSubContact(model, healthApproach);
	}

	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// Only stored; the view is not updated here.
		setLinkedHealthApproaches(healthApproaches);
	}

	@Override
	public boolean isFromContactScreen() {
		return isFromContactScreen;
	}

	@Override
	public void setFromContactScreen(final boolean isFromContactScreen) {
		this.isFromContactScreen = isFromContactScreen;
		if (isActive()) {
			editPlanningView.setFromContactScreen(isFromContactScreen);
		}
	}

	@Override
	public void refresh() {
		FXPlannedItem plannedItem = getModel();
		if (plannedItem != null) {
			// Reloads the current revision of the item from the service and replaces it through
			// setModel, which also works out the linked health approaches again.
			doAsync(() -> injector.getInstance(PlannedItemService.class).findCurrent(plannedItem.getPatient(), plannedItem), currentItem -> setModel(currentItem));
		}
	}

	@Override
	public void save() {
		// Does nothing while inactive; otherwise the save is delegated to the view.
		if (isActive()) {
			editPlanningView.save();
		}
	}
	
	@Override
	public void hideLoadingMask() {
		setViewDisable(false);		
	}

	protected void initLookupData() {
		// Each list is fetched only when its cache is missing. Otherwise the setter is called
		// again with the cached list so that an active view receives it.
		if (!hasPlanningTypeHints()) {
			doAsync(() -> lookupService.findAllPlanningTypes(), value -> setPlanningTypeHints(value));
		} else {
			setPlanningTypeHints(getPlanningTypeHints());
		}

		if (!hasSpecialityHints()) {
			doAsync(() -> lookupService.getCompleteSpecialityList(), value -> setSpecialityHints(value));
		} else {
			setSpecialityHints(getSpecialityHints());
		}

		if (!hasVaccinations()) {
			doAsync(() -> lookupService.getAllVaccinIndications(), value -> setVaccinations(value));
		} else {
			setVaccinations(getVaccinations());
		}

		if (!hasResultCodes()) {
			doAsync(() -> lookupService.getAllResultCodes(), resultCodes -> setResultCodes(resultCodes));
		} else {
			setResultCodes(getResultCodes());
		}

		if (!hasParameterSets()) {
			loadParameterSets();
		} else {
			setParameterSets(getParameterSets());
		}

		initSchemeEntries(getModel());
	}

	private void initSchemeEntries(final FXPlannedItem model) {
		// The model's own entries win and are copied into an unmodifiable list. A model without
		// entries gets the calculator's default scheme for an empty indication list, computed on
		// the calling thread. A null model leaves the previous schemeEntries in place.
		if (model != null && CollectionUtils.isNotEmpty(model.getRepetitionSchemeEntries())) {
			this.schemeEntries = List.copyOf(model.getRepetitionSchemeEntries());
		} else if (model != null) {
			var lookupPlannedItem = vaccinationPlannedItemCalculator.calculatePlannedItemFromLookup(model.getActionDate(), List.of());
			this.schemeEntries = lookupPlannedItem.getRepetitionSchemeEntries();
		}
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	/**
	 * Besides the field and the view, the new language is also stamped on the current model.
	 */
	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			editPlanningView.setRecordLanguage(recordLanguage);
		}

		final FXPlannedItem model = getModel();
		if (model != null) {
			model.setLanguage(recordLanguage);
		}
	}

	protected Collection<FXHealthApproach> getLinkedHealthApproaches() {
		return linkedHealthApproaches;
	}

	private void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		this.linkedHealthApproaches = linkedHealthApproaches;
	}

	private void loadParameterSets() {
		// The gender comes from the patient's person, and it is null when no patient is set. The
		// language is captured before the async call, and the result goes through
		// removeGMDPlusAnamnese before it is cached.
		final Gender gender = getPatient() != null ? getPatient().getPerson()
				.getGender() : null;
		final Language recordLanguage = getRecordLanguage();
		doAsync(() -> lookupService.findParameterSets(recordLanguage, gender, true), parameterSets -> setParameterSets(FXPlannedItemUtility.removeGMDPlusAnamnese(parameterSets)));
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// A non-null patient also sets the record language from the patient's context and reloads
		// parameter sets for the new gender and language. A null patient keeps both.
		this.patient = patient;
		if (isActive()) {
			editPlanningView.setPatient(patient);
		}
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient)
					.getRecordLanguage());
			reloadParameterSets();
		}
	}

	private void reloadParameterSets() {
		// Clearing first empties the view's parameter sets until the async result arrives, and it
		// forces a fetch even when a cache exists.
		setParameterSets(null);
		loadParameterSets();
	}

	private void extractLinkedHealthApproaches(final FXPlannedItem plannedItem) {
		// Only the current revisions of the sub-contacts are matched against the health approaches
		// and episodes of the patient's context.
		if (plannedItem != null && getPatient() != null) {
			final Context.PatientContext patientContext = context.getPatientContext(getPatient());
			setLinkedHealthApproaches(FXEntityUtils.getSelectedHealthApproachesFromSubContact(Revisions.current(plannedItem.getSubContacts()),
					patientContext.getHealthApproaches(), patientContext.getEpisodes()));
		} else {
			setLinkedHealthApproaches(null);
		}
	}

	private boolean hasSpecialityHints() {
		return specialityHints != null && !specialityHints.isEmpty();
	}

	private List<LookupSpeciality> getSpecialityHints() {
		return specialityHints;
	}

	private void setSpecialityHints(final List<LookupSpeciality> hints) {
		this.specialityHints = hints;
		if (isActive()) {
			editPlanningView.setSpecialityHints(hints);
		}
	}

	private boolean hasPlanningTypeHints() {
		return planningTypeHints != null && !planningTypeHints.isEmpty();
	}

	private List<PlanningType> getPlanningTypeHints() {
		return planningTypeHints;
	}

	private void setPlanningTypeHints(final List<PlanningType> hints) {
		this.planningTypeHints = hints;
		// Unlike the other lists, planning types are passed to the view's add method rather than a
		// set method.
		if (isActive()) {
			editPlanningView.addPlanningTypeHints(hints);
		}
	}

	private boolean hasVaccinations() {
		return vaccinations != null && !vaccinations.isEmpty();
	}

	private List<VaccinIndication> getVaccinations() {
		return vaccinations;
	}

	private void setVaccinations(final List<VaccinIndication> hints) {
		vaccinations = hints;
		if (isActive()) {
			editPlanningView.setVaccinations(hints);
		}
	}

	private boolean hasResultCodes() {
		return resultCodes != null && !resultCodes.isEmpty();
	}

	private List<ResultCode> getResultCodes() {
		return resultCodes;
	}

	private void setResultCodes(final List<ResultCode> resultCodes) {
		this.resultCodes = resultCodes;
		if (isActive()) {
			editPlanningView.setResultCodes(resultCodes);
		}
	}

	private boolean hasParameterSets() {
		return parameterSets != null && !parameterSets.isEmpty();
	}

	private List<BuiltInParameterSet> getParameterSets() {
		return parameterSets;
	}

	private void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
		this.parameterSets = parameterSets;
		if (isActive()) {
			editPlanningView.setParameterSets(parameterSets);
		}
	}

	private List<FXPlannedItemSchemeEntry> getSchemeEntries() {
		return schemeEntries;
	}

	private void setSchemeEntries(final List<FXPlannedItemSchemeEntry> schemeEntries) {
		// When active, the new entries go straight to the view, so a caller that also pushes them
		// itself updates the view twice.
		this.schemeEntries = schemeEntries;
		if (isActive()) {
			editPlanningView.setSchemaEntries(schemeEntries);
		}
	}
}

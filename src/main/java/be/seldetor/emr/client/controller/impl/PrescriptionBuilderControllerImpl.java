/*
 * Drives the prescription-building screen. It holds the list of medication entries being
 * prescribed and the lookup data the view needs, pushes that state to the view while active, and
 * relays view events to its own listeners. Two child search controllers, one for new medication
 * and one for existing medication, receive the same entry list through
 * setMedicationEntriesInPrescription and are switched through activeControllerHelper. Setters
 * store state first and touch the view only while isActive(), so activate() replays everything set
 * earlier and deactivate() empties the view again. Slow work runs through doAsync, and its
 * callback updates the model and the view afterwards. This work includes prefilling repeated
 * entries, loading paragraphs and hierarchy items, and saving client configuration.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PrescriptionBuilderController;
import be.seldetor.emr.client.controller.PrescriptionBuilderControllerListener;
import be.seldetor.emr.client.controller.SearchExistingMedicationController;
import be.seldetor.emr.client.controller.SearchExistingMedicationControllerListener;
import be.seldetor.emr.client.controller.SearchMedicationController;
import be.seldetor.emr.client.controller.SearchMedicationControllerListener;
import be.seldetor.emr.client.controls.model.FXMedicationQuickSearchData;
import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ChapterIVConsultResponseService;
import be.seldetor.emr.client.service.CivicsService;
import be.seldetor.emr.client.service.ClientConfigurationService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionBuilderView;
import be.seldetor.emr.client.view.PrescriptionBuilderViewListener;
import be.seldetor.emr.client.view.javafx.medication.MedicationData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.InstructionsForReimbursementEnum;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.util.Pair;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Acts as listener for its view and for both search controllers, so events from all three arrive
 * at this one object.
 */
public class PrescriptionBuilderControllerImpl extends MedicationControllerBaseImpl<PrescriptionBuilderControllerListener> implements PrescriptionBuilderController, PrescriptionBuilderViewListener, SearchMedicationControllerListener, SearchExistingMedicationControllerListener {

	private static final Logger LOG = Logger.getLogger(PrescriptionBuilderControllerImpl.class.getName());

	private final PrescriptionBuilderView prescriptionBuilderView;
	private final SearchMedicationController searchMedicationController;
	private final SearchExistingMedicationController searchExistingMedicationController;

	/**
	 * Shared entry list. setModel hands this same reference to both search controllers and the
	 * view, and addMedicationEntry, onDelete, doRepeatMedication and doOnMedicationSwitch change
	 * it in place.
	 */
	private List<FXMedicationEntry> model;
	/**
	 * Null until set. The private getter swaps null for an empty list, so activate never passes
	 * null to the view.
	 */
	private List<AdministrationUnit> administrationUnits;
	private List<Periodicity> periodicities;
	/**
	 * Last search key and results. onBcfiResultsReceived caches them even while inactive, so
	 * activate can show them again.
	 */
	private String searchKey;
	private List<String> searchResults;
	/**
	 * Loaded once, asynchronously, the first time activate finds this empty.
	 */
	private List<HierarchyItem> hierarchyItems;
	/**
	 * Selects which search controller activate starts with. It also forces create-prescription
	 * mode and affects the generic-prescription flag in onMedicationAdd.
	 */
	private boolean isFromContactScreen;
	private boolean isFromStatisticsScreen;
	private boolean createPrescriptionSelected;
	private boolean printChronicPainDocument;
	/**
	 * Set by integrateMedicationData and consumed by the next onMedicationAdd, which always clears
	 * it.
	 */
	private boolean isPssFlow;
	/**
	 * Sent with the model in onCreatePrescriptions. It is updated by
	 * onPrescriptionPreferenceTypeChanged and restored from the user configuration by reset.
	 */
	private PrescriptionPreferenceType prescriptionPreferenceType;

	@Inject
	public PrescriptionBuilderControllerImpl(final Injector injector,
											final LocalContext context,
											final Dialogs dialogs,
											final PrescriptionBuilderView prescriptionBuilderView,
											final SearchMedicationController searchMedicationController,
											final SearchExistingMedicationController searchExistingMedicationController,
											final HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, prescriptionBuilderView, hostServicesDelegate);
		this.prescriptionBuilderView = prescriptionBuilderView;
		this.searchMedicationController = searchMedicationController;
		this.searchExistingMedicationController = searchExistingMedicationController;

		// Registered once at construction, not in activate, so search events reach this controller
		// even while it is inactive.
		this.searchMedicationController.addListener(this);
		this.searchExistingMedicationController.addListener(this);
		FXUserConfiguration userConfiguration = context.getUserConfiguration();
		// Falls back to PREVIEW_AND_PRINT when the context has no user configuration.
		setPrescriptionPreferenceType(userConfiguration != null ? userConfiguration.getPrescriptionPref() : PrescriptionPreferenceType.PREVIEW_AND_PRINT);
		setCreatePrescriptionSelected(false);
	}

	@Override
	public void activate() {
		super.activate();

		// Every cached value is pushed to the view before attach, so the view opens with the
		// controller's current state.
		updateViewDisable(isViewDisable());
		prescriptionBuilderView.setPatient(getPatient());
		prescriptionBuilderView.setLanguage(getLanguage());
		prescriptionBuilderView.setAdministrationUnits(getAdministrationUnits());
		prescriptionBuilderView.setPeriodicities(getPeriodicities());
		prescriptionBuilderView.selectCreatePrescription(isCreatePrescriptionSelected());

		prescriptionBuilderView.setPrintChronicPainDocument(isPrintChronicPainDocument());

		var hierarchyItems = getHierarchyItems();
		// An empty or null list starts an async load; setHierarchyItems later pushes the result to
		// the view if the controller is still active.
		if (CollectionUtils.isEmpty(hierarchyItems)) {
			loadHierarchyItems();
		} else {
			prescriptionBuilderView.setHierarchyItems(hierarchyItems);
		}

		prescriptionBuilderView.setBCFIResults(getSearchKey(), getSearchResults());
		prescriptionBuilderView.setModel(getModel());

		// Reads the preference from the prescriptionPreferenceType field.
		prescriptionBuilderView.setPrescriptionPreferenceType(getPrescriptionPreferenceType());

		prescriptionBuilderView.addListener(this);

		prescriptionBuilderView.setFromContactScreen(isFromContactScreen());
		prescriptionBuilderView.setFromStatisticsScreen(isFromStatisticsScreen());
		// Top padding is applied only outside the contact screen.
		prescriptionBuilderView.setTopPadding(!isFromContactScreen());
		prescriptionBuilderView.initializeSearchFilter(context.getClientConfigurationData().getMedicationSearchFilters());

		prescriptionBuilderView.attach();

		// The contact screen opens on the existing-medication search; every other entry point
		// opens on the new-medication search.
		if (isFromContactScreen) {
			activeControllerHelper.initActiveController(searchExistingMedicationController);
		} else {
			activeControllerHelper.initActiveController(searchMedicationController);
		}

		activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// The child controller is deactivated first, then the view is detached and cleared, and
		// the base class runs last.
		activeControllerHelper.deactivateActiveController();

		// view
		prescriptionBuilderView.removeListener(this);
		prescriptionBuilderView.detach();
		// Only the view is emptied here. Fields such as model, searchKey and hierarchyItems keep
		// their values, so the next activate restores them.
		prescriptionBuilderView.setBCFIResults(null, Collections.emptyList());
		prescriptionBuilderView.setPrintChronicPainDocument(false);
		prescriptionBuilderView.selectCreatePrescription(false);
		prescriptionBuilderView.setFromContactScreen(false);
		prescriptionBuilderView.setFromStatisticsScreen(false);
		prescriptionBuilderView.setModel(null);
		prescriptionBuilderView.setAdministrationUnits(null);
		prescriptionBuilderView.setPeriodicities(null);
		prescriptionBuilderView.setPatient(null);
		prescriptionBuilderView.setHierarchyItems(null);
		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	public void setPatient(FXPatient patient) {
		super.setPatient(patient);
		// With a patient, the language is that patient's record language; without one, it is the
		// user language. The overridden setLanguage pushes it to the view when active.
		if (patient != null) {
			setLanguage(context.getPatientContext(patient).getRecordLanguage());
		} else {
			setLanguage(context.getUserLanguage());
		}
		// Both children receive the patient whether or not they are currently active.
		searchMedicationController.setPatient(patient);
		searchExistingMedicationController.setPatient(patient);

		if (isActive()) {
			prescriptionBuilderView.setPatient(patient);
		}
	}

	@Override
	public void onNewSelected() {
		activeControllerHelper.activateController(searchMedicationController);
	}

	@Override
	public void onOverviewSelected() {
		activeControllerHelper.activateController(searchExistingMedicationController);
	}

	@Override
	public void onCreatePrescriptions() {
		// The preference passed along is the field value, which the view may have changed through
		// onPrescriptionPreferenceTypeChanged.
		listeners.forEach(l -> l.onCreatePrescriptions(getModel(), getPrescriptionPreferenceType()));
	}

	@Override
	public void onCreateProposal() {
		listeners.forEach(l -> l.onCreateProposal(getModel()));
	}

	@Override
	public void onCreateMedicationEntries() {
		listeners.forEach(l -> l.onCreateMedicationEntries(getModel()));
	}

	@Override
	public void addMedicationEntry(FXMedicationEntry origMedicationEntry, FXMedicationEntry medicationEntry, Collection<FXHealthApproach> selectedHealthApproaches) {
		// Puts medicationEntry at the front in place of origMedicationEntry; matching uses equals.
		// Example: model [A, B], orig B, entry C gives [C, A]. With orig B and entry B, the result
		// is [B, A]. If entry is already present and orig is null, nothing changes and setModel is
		// not called.
		var medicationEntries = getModel();
		if (origMedicationEntry != null) {
			medicationEntries.remove(origMedicationEntry);
		}
		if (!medicationEntries.contains(medicationEntry)) {
			medicationEntries.add(0, medicationEntry);
			setModel(medicationEntries);
		}
	}

	@Override
	public void onDelete(FXMedicationEntry medicationEntry) {
		var medicationEntries = getModel();
		// Removes only the first equal entry, then re-sets the model so the children and view see
		// the change and IDs are reset again.
		medicationEntries.remove(medicationEntry);
		setModel(medicationEntries);
	}

	@Override
	public void onMedicationAdd(FXMedicationEntry medicationEntry) {
		// Paragraph loading runs asynchronously, so its results may arrive after the listeners
		// below have been notified.
		loadParagraphs(medicationEntry);

		// Can only clear the flag. A true value stays true only in create-prescription mode or
		// from the contact screen; false or null is left untouched.
		if (Boolean.TRUE.equals(medicationEntry.getMedication().getGenericPrescriptionRequired())) {
			medicationEntry.getMedication().setGenericPrescriptionRequired(isCreatePrescriptionSelected() || isFromContactScreen);
		}

		// In the PSS flow, a medicinal product is converted to a substance-based entry before
		// listeners see it. The view stays disabled while the conversion runs. The flag is cleared
		// on both branches, so it affects a single add.
		if (isPssFlow) {
			if (medicationEntry.getMedication().getType() == MedicationType.MEDICINAL_PRODUCT) {
				setViewDisable(true);
				prescribeMedicationBySubstance(medicationEntry, isPssFlow, convertedEntry -> {
					setViewDisable(false);
					isPssFlow = false;
					listeners.forEach(l -> l.onMedicationAdd(convertedEntry));
				});
			} else {
				isPssFlow = false;
				listeners.forEach(l -> l.onMedicationAdd(medicationEntry));
			}
		} else {
			listeners.forEach(l -> l.onMedicationAdd(medicationEntry));
		}
	}

	@Override
	public void onSwitchMedication(FXMedicationEntry medicationEntry) {
		// The list is captured now; the async callback replaces the entry inside this same list.
		var medicationEntries = getModel();
		setViewDisable(true);
		FXMedication medication = medicationEntry.getMedication();
		MedicationType medicationType = medication.getType();
		// A medicinal product switches to substance, and a substance switches to brand. Any other
		// type has nothing to switch to, so the view is simply re-enabled.
		if (medicationType == MedicationType.MEDICINAL_PRODUCT) {
			prescribeMedicationBySubstance(medicationEntry, isPssFlow, newMedicationEntry -> doOnMedicationSwitch(medicationEntries, medicationEntry, newMedicationEntry));
		} else if (medicationType == MedicationType.SUBSTANCE_PRODUCT) {
			prescribeMedicationByBrand(medicationEntry, newMedicationEntry -> doOnMedicationSwitch(medicationEntries, medicationEntry, newMedicationEntry));
		} else {
			setViewDisable(false);
		}
	}

	@Override
	public void onBCFIInformation(FXMedicationEntry medicationEntry) {
		showMedicationInformation(medicationEntry);

	}

	@Override
	public void onEditDetails(FXMedicationEntry medicationEntry) {
		listeners.forEach(l -> l.onEditDetails(medicationEntry));
	}

	@Override
	public void onRepeatMedicationSearchResults(List<FXMedicationSearchResult> searchResults) {
		var patient = getPatient();
		var model = getModel();
		// Switches to create-prescription mode first, which also resets the medication search.
		// Then it keeps only repeatable results whose entry is not already in the model and whose
		// posology is supported, logging each rejected id.
		onCreatePrescriptionTypeSelected(true);
		var filteredMedicationEntries = searchResults.stream()
				.filter(FXMedicationUtility::isRepeatable)
				.map(FXMedicationSearchResult::getMedicationEntry)
				.filter(m -> {
					if (FXMedicationUtility.containsMedicationEntry(m, model)) {
						LOG.warning(String.format("MedicationEntry id[%s] already exists in model", m.getId()));
						return false;
					} else if (FXMedicationUtility.hasUnsupportedPosology(m)) {
						LOG.warning(String.format("MedicationEntry id[%s] has unsupported posology", m.getId()));
						return false;
					}
					return true;
				})
				.toList();

		doRepeatMedication(filteredMedicationEntries, patient, model);
	}

	@Override
	public void repeatMedication(List<FXMedicationEntry> medicationEntries) {
		var patient = getPatient();
		var model = getModel();
		onCreatePrescriptionTypeSelected(true);
		// Same filtering as onRepeatMedicationSearchResults, except it checks the medication's
		// renewable flag instead of isRepeatable. A null renewable value counts as not renewable.
		var filteredMedicationEntries = medicationEntries.stream()
				.filter(m -> {
					if (FXMedicationUtility.containsMedicationEntry(m, model)) {
						LOG.warning(String.format("MedicationEntry id[%s] already exists in model", m.getId()));
						return false;
					} else if (!Boolean.TRUE.equals(m.getMedication().getRenewable())) {
						LOG.warning(String.format("MedicationEntry id[%s] is not renewable", m.getId()));
						return false;
					}
					return true;
				})
				.filter(entry -> {
					if (FXMedicationUtility.hasUnsupportedPosology(entry)) {
						LOG.warning(String.format("MedicationEntry id[%s] has unsupported posology", entry.getId()));
						return false;
					}
					return true;
				})
				.toList();

		doRepeatMedication(filteredMedicationEntries, patient, model);
	}

	/**
	 * With nothing to repeat, only a warning is logged and the view is never disabled. Otherwise
	 * the view is disabled while the service prefills the entries.
	 */
	private void doRepeatMedication(final List<FXMedicationEntry> filteredMedicationEntries, final FXPatient patient, final List<FXMedicationEntry> model) {
		if (CollectionUtils.isNotEmpty(filteredMedicationEntries)) {
			setViewDisable(true);
			doAsync(() -> injector.getInstance(MedicationEntryService.class).prefill(patient, filteredMedicationEntries), prefilledMedicationEntries -> {
				setViewDisable(false);
				// Prefilled entries go to the front in their returned order. Example: model [A]
				// with prefilled [X, Y] becomes [X, Y, A]. Paragraphs are then loaded for each new
				// entry.
				model.addAll(0, prefilledMedicationEntries);
				setModel(model);
				prefilledMedicationEntries.forEach(this::loadParagraphs);
				listeners.forEach(l -> l.onMedicationRepeated(prefilledMedicationEntries));
			});
		} else {
			LOG.warning("No repeatable medication found");
		}
	}

	@Override
	public void onMedicationStopSaved() {
		listeners.forEach(PrescriptionBuilderControllerListener::onMedicationStopSaved);
	}

	@Override
	public void onCancel() {
		// The view stays disabled while the confirmation dialog is open and is re-enabled on any
		// answer. Only OK resets the state and notifies the listeners.
		setViewDisable(true);
		dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getLanguage(), true, value -> {
			setViewDisable(false);
			if (value == Dialogs.DialogResult.OK) {
				reset();
				activeControllerHelper.deactivateActiveController();
				activeControllerHelper.reset();
				listeners.forEach(PrescriptionBuilderControllerListener::onCancel);
			}
		});
	}

	@Override
	public void onPrintChronicPainDocument(Boolean selected) {
		setPrintChronicPainDocument(selected);
		listeners.forEach(l -> l.onPrintChronicPainDocumentChanged(selected));
	}

	@Override
	public void onMedicationQuickSearch(FXMedicationQuickSearchData medicationQuickSearchData) {
		searchMedicationController.doMedicationSearch(medicationQuickSearchData);
	}

	@Override
	public void onBCFIQuickSearch(String key) {
		searchMedicationController.doBCFISearch(key);
	}

	@Override
	public void onBcfiSelected(String selectedHyr) {
		searchMedicationController.setMedicationsForHyr(selectedHyr);
	}

	@Override
	public void onSaveSearchFilters(final FXMedicationSearchFilters filters) {
		// Runs in the background. It stores the new filters on a clone of the stored client
		// configuration, makes the clone the context's configuration, and persists it. It returns
		// false when the service has no configuration; the outcome is only logged.
		doAsync(() -> {
			var clientConfigurationService = injector.getInstance(ClientConfigurationService.class);
			var fxClientConfigurationData = clientConfigurationService.get();
			if (fxClientConfigurationData != null) {
				var clone = fxClientConfigurationData.clone();
				clone.setMedicationSearchFilters(filters);
				context.setClientConfigurationData(clone);
				clientConfigurationService.update(clone);
				return true;
			} else {
				return false;
			}
		}, result -> LOG.log(Level.INFO, "Saving search filter to client config: success: {0}", result), e -> LOG.log(Level.WARNING, "Error saving search filters to client config", e));
	}

	@Override
	public void onBcfiResultsReceived(String key, List<String> searchResults) {
		// Cached even while inactive, so activate can replay the last search.
		this.searchResults = searchResults;
		this.searchKey = key;

		if (isActive()) {
			prescriptionBuilderView.setBCFIResults(key, searchResults);
		}
	}

	@Override
	public void setMedicationSuggestion(String hyr) {
		// Loads the medications for the given hyr first, then brings the new-medication search
		// forward.
		searchMedicationController.setMedicationsForHyr(hyr);
		activeControllerHelper.activateController(searchMedicationController);
	}

	@Override
	public void integrateMedicationData(MedicationData medicationData) {
		// The flag is set before the switch, so the next medication added from the integrated data
		// goes through the conversion in onMedicationAdd.
		isPssFlow = true;
		activeControllerHelper.activateController(searchExistingMedicationController);
		searchExistingMedicationController.integrateMedicationData(medicationData);
	}

	@Override
	public boolean isPrintChronicPainDocument() {
		return printChronicPainDocument;
	}

	@Override
	public void setPrintChronicPainDocument(boolean printChronicPainDocument) {
		this.printChronicPainDocument = printChronicPainDocument;
		if (isActive()) {
			prescriptionBuilderView.setPrintChronicPainDocument(printChronicPainDocument);
		}
	}

	@Override
	public void reset() {
		// Restores the view, the flags and the preference defaults, and resets both children and
		// the active-controller helper. The model list itself is not cleared here.
		prescriptionBuilderView.reset();
		setPrintChronicPainDocument(false);
		setPrescriptionPreferenceType(context.getUserConfiguration().getPrescriptionPref());
		setCreatePrescriptionSelected(false);
		searchExistingMedicationController.reset();
		searchMedicationController.reset();
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	@Override
	public List<FXMedicationEntry> getModel() {
		return model;
	}

	@Override
	public void setModel(final List<FXMedicationEntry> medicationEntries) {
		// Stores the reference as given, even null. Every call, including after adds and deletes,
		// resets nested IDs through ResetAllIDsVisitor. All posologies are reset, but only
		// FREETEXT medications; other medications keep their IDs.
		model = medicationEntries;

		if (CollectionUtils.isNotEmpty(medicationEntries)) {
			for (var medicationEntry : medicationEntries) {
				FXPosology posology = medicationEntry.getPosology();
				if (posology != null) {
					posology.acceptNested(new ResetAllIDsVisitor());
				}

				var medication = medicationEntry.getMedication();
				if (medication != null && medication.getType() == MedicationType.FREETEXT) {
					medication.acceptNested(new ResetAllIDsVisitor());
				}
			}
		}

		// Both children receive the same list, even when it is null or empty.
		searchExistingMedicationController.setMedicationEntriesInPrescription(medicationEntries);
		searchMedicationController.setMedicationEntriesInPrescription(medicationEntries);

		if (isActive()) {
			prescriptionBuilderView.setModel(getModel());
		}
	}

	@Override
	public void loadParagraphs(FXMedicationEntry entry) {
		var patient = getPatient();
		// Runs only when the eHealth preconditions pass, a patient is set and the entry is a brand
		// or substance entry; otherwise the entry is left unchanged.
		if (context.checkEHealthPreconditionsWithoutException() && patient != null && (FXMedicationUtility.isMedicationEntryBrand(entry) || FXMedicationUtility.isMedicationEntrySubstance(entry))) {
			// The background step returns null when there are no codes to check. Otherwise it
			// returns a Pair: either an active consult response with a null value, or a null key
			// with the paragraph list.
			doAsync(() -> {
				Set<String> cnkCodes = extractCnkCodesToCheck(entry);
				if (CollectionUtils.isEmpty(cnkCodes)) {
					return null;
				}
				var responses = injector.getInstance(ChapterIVConsultResponseService.class).findActiveConsultResponses(patient, cnkCodes);

				// CIVICS search
				var paragraphResponses = injector.getInstance(CivicsService.class).findParagraphs(cnkCodes, patient.getRecordLanguage());

				// The first code whose paragraphs match an active response wins and ends the
				// search. Example: codes c1 and c2, where only c2's paragraphs match, gives
				// Pair(response for c2, null).
				for (var cnk : cnkCodes) {
					// Get paragraphs matching current CNK
					var paragraphs = paragraphResponses.stream().filter(cnkResponse -> cnkResponse.getCode().equals(cnk)).flatMap(cnkResponse -> cnkResponse.getParagraphs().stream()).toList();

					// Check for an active consult response matching one of the paragraphs found
					FXChapterIVConsultResponse activeConsultResponse = responses.stream().filter(response -> doesResponseMatchCnk(response, paragraphs)).findFirst().orElse(null);

					if (activeConsultResponse != null) {
						return new Pair<FXChapterIVConsultResponse, List<Paragraph>>(activeConsultResponse, null);
					}
				}

				// no active consult response -> combine all paragraphs
				List<Paragraph> paragraphs = paragraphResponses.stream().flatMap(cnkResponse -> cnkResponse.getParagraphs().stream()).filter(p -> StringUtils.equals(p.getChapter(), "IV")).distinct().toList();
				return new Pair<FXChapterIVConsultResponse, List<Paragraph>>(null, paragraphs);
			}, response -> {
				if (response != null) {
					var paragraphs = response.getValue();
					// A null value marks the consult-response case. Any non-null list, even an
					// empty one, replaces the medication's paragraphs.
					if (paragraphs != null) {
						entry.getMedication().setParagraphs(paragraphs);
					} else {
						var activeConsultResponse = response.getKey();
						entry.setActiveConsultResponse(activeConsultResponse);
						// A response with paragraph code "700000" also fills the reimbursement
						// instructions with the THIRD_PAYER message in the current language.
						if (activeConsultResponse.getParagraphCode().equals("700000")) {
							entry.setInstructionsReimbursement(I18NUtility.getMessageForLanguage(InstructionsForReimbursementEnum.THIRD_PAYER, getLanguage()));
						}
					}
				}
			});
		}
	}

	@Override
	public void onTheramidResponseClicked(FXMedicationEntry medicationEntry, FXMedicationMonitoringResponse response) {
		listeners.forEach(l -> l.onTheramidResponseClicked(medicationEntry));
	}

	@Override
	public void onCreatePrescriptionTypeSelected(boolean selected) {
		// Every call resets the medication search and limits it to prescribable items when
		// selected. The repeat methods and setFromContactScreen call it too.
		setCreatePrescriptionSelected(selected);
		searchMedicationController.reset();
		searchMedicationController.setSearchPrescribableOnly(selected);
		listeners.forEach(l -> l.onCreatePrescriptionTypeSelected(selected));
	}

	@Override
	public void onParagraphSelected(FXMedicationEntry medicationEntry, Paragraph paragraph) {
		listeners.forEach(l -> l.onParagraphSelected(medicationEntry, paragraph));
	}

	@Override
	public void onAskTypeSelected(FXMedicationEntry medicationEntry, ChapterIVAskRequestType askType) {
		listeners.forEach(l -> l.onAskTypeSelected(medicationEntry, askType));
	}

	@Override
	public void onPrescriptionPreferenceTypeChanged(PrescriptionPreferenceType prescriptionPreferenceType) {
		// Only the field changes; the view that reported the change is not updated again.
		this.prescriptionPreferenceType = prescriptionPreferenceType;
	}

	@Override
	public void onNotifySideEffect() {
		// The link comes from the localized messages for the current language and is opened
		// through hostServicesDelegate.
		var url = I18NUtility.getMessageForLanguage("prescription.notifySideEffect.url", getLanguage());
		hostServicesDelegate.showDocument(url);
	}

	@Override
	public void onSwitchedMiniView(final boolean miniView) {
		final FXClientConfigurationData clientConfigurationData = context.getClientConfigurationData();

		// Unlike onSaveSearchFilters, this changes the context's configuration object in place,
		// then persists it asynchronously and ignores the result.
		clientConfigurationData.setCollapsedPrescriptionView(miniView);

		doAsync(() -> injector.getInstance(ClientConfigurationService.class).update(clientConfigurationData), it -> {
		});
	}

	@Override
	protected void setLanguage(Language language) {
		// The base class stores the language first; the view is updated only while active.
		super.setLanguage(language);
		if (isActive()) {
			prescriptionBuilderView.setLanguage(language);
		}
	}

	private void loadHierarchyItems() {
		doAsync(injector.getInstance(MedicationLookupService.class)::findAllHierarchy, response -> {
			// Items are mapped with the language that is current when the callback runs.
			var items = FXMedicationUtility.mapToHierarchyItem(response, getLanguage());
			setHierarchyItems(items);
		});
	}

	private List<AdministrationUnit> getAdministrationUnits() {
		// Replaces null with an empty list, so callers never receive null.
		if (administrationUnits == null) {
			administrationUnits = new ArrayList<>();
		}
		return administrationUnits;
	}

	@Override
	public void setAdministrationUnits(List<AdministrationUnit> administrationUnits) {
		this.administrationUnits = administrationUnits;
		// Only the existing-medication controller receives the units; the new-medication
		// controller does not.
		searchExistingMedicationController.setAdministrationUnits(administrationUnits);
		if (isActive()) {
			prescriptionBuilderView.setAdministrationUnits(administrationUnits);
		}
	}

	private void doOnMedicationSwitch(final List<FXMedicationEntry> medicationEntries, final FXMedicationEntry oldMedicationEntry, final FXMedicationEntry newMedicationEntry) {
		setViewDisable(false);
		// Replaces the entry at the old one's index and tells the view to swap that one entry.
		// setModel is not called, so no IDs are reset here.
		medicationEntries.set(medicationEntries.indexOf(oldMedicationEntry), newMedicationEntry);
		prescriptionBuilderView.replaceMedicationEntry(oldMedicationEntry, newMedicationEntry);
		listeners.forEach(l -> l.onMedicationSwitch(newMedicationEntry));
	}

	private boolean isFromContactScreen() {
		return isFromContactScreen;
	}

	@Override
	public void setFromContactScreen(boolean isFromContactScreen) {
		this.isFromContactScreen = isFromContactScreen;
		searchMedicationController.setFromContactScreen(isFromContactScreen);
		// Coming from the contact screen forces create-prescription mode on; leaving it keeps the
		// previous choice. Example: selected false with contact true calls
		// onCreatePrescriptionTypeSelected(true), which also resets the search.
		onCreatePrescriptionTypeSelected(isCreatePrescriptionSelected() || isFromContactScreen);
		if (isActive()) {
			prescriptionBuilderView.setFromContactScreen(isFromContactScreen);
		}
	}

	private boolean isFromStatisticsScreen() {
		return isFromStatisticsScreen;
	}

	@Override
	public void setFromStatisticsScreen(boolean isFromStatisticsScreen) {
		this.isFromStatisticsScreen = isFromStatisticsScreen;
		// The statistics screen switches the medication search to vaccination search.
		searchMedicationController.setSearchVaccination(isFromStatisticsScreen);
		if (isActive()) {
			prescriptionBuilderView.setFromStatisticsScreen(isFromStatisticsScreen);
		}
	}

	private String getSearchKey() {
		return searchKey;
	}

	private List<String> getSearchResults() {
		return searchResults;
	}

	private List<HierarchyItem> getHierarchyItems() {
		return hierarchyItems;
	}

	private void setHierarchyItems(final List<HierarchyItem> hierarchyItems) {
		this.hierarchyItems = hierarchyItems;
		// The medication search controller also receives the items, even while this controller is
		// inactive.
		searchMedicationController.setHierarchyItems(hierarchyItems);
		if (isActive()) {
			prescriptionBuilderView.setHierarchyItems(hierarchyItems);
		}
	}

	private List<Periodicity> getPeriodicities() {
		if (periodicities == null) {
			periodicities = new ArrayList<>();
		}
		return periodicities;
	}

	@Override
	public void setPeriodicities(final List<Periodicity> periodicities) {
		this.periodicities = periodicities;
		// Only the existing-medication controller receives the periodicities.
		searchExistingMedicationController.setPeriodicities(periodicities);
		if (isActive()) {
			prescriptionBuilderView.setPeriodicities(periodicities);
		}
	}

	private boolean isCreatePrescriptionSelected() {
		return createPrescriptionSelected;
	}

	private void setCreatePrescriptionSelected(boolean selected) {
		this.createPrescriptionSelected = selected;
		if (isActive()) {
			prescriptionBuilderView.selectCreatePrescription(selected);
		}
	}

	private PrescriptionPreferenceType getPrescriptionPreferenceType() {
		return prescriptionPreferenceType;
	}

	private void setPrescriptionPreferenceType(PrescriptionPreferenceType prescriptionPreferenceType) {
		this.prescriptionPreferenceType = prescriptionPreferenceType;
		if (isActive()) {
			prescriptionBuilderView.setPrescriptionPreferenceType(prescriptionPreferenceType);
		}
	}
}

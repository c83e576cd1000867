/*
 * Keeps the medication search results for a search result view: it drops duplicate template hits
 * and marks the hits already in the prescription, then shows them while the controller is active.
 * activate attaches the view and shows the stored results. It also fetches the current SAM2
 * version if none is cached and starts loading the patient's active contra-indications. deactivate
 * clears the view before it detaches it. The view calls back through the listener methods for
 * adding a medication, price comparison, leaflets and links, and slow work runs through doAsync.
 * The patient set via setPatient picks the display language and decides whether contra-indications
 * can be loaded.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.SearchMedicationResultController;
import be.seldetor.emr.client.controller.SearchMedicationResultControllerListener;
import be.seldetor.emr.client.controls.model.FxSam2Version;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LeafletService;
import be.seldetor.emr.client.service.MedicalIntoleranceService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.OtherContraIndicationService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.utils.MedicationSortUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.SearchMedicationResultView;
import be.seldetor.emr.client.view.SearchMedicationResultViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.ExternalLink;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXMedicationTemplateData;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.NoContentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class SearchMedicationResultControllerImpl extends SearchMedicationAbstractController<SearchMedicationResultControllerListener> implements SearchMedicationResultController, SearchMedicationResultViewListener {

	private final SearchMedicationResultView searchMedicationResultView;

	private final HostServicesDelegate hostServicesDelegate;

	/**
	 * Null means no patient is selected: adding then takes the no-patient mapping, and
	 * contra-indication monitoring is shown as unavailable.
	 */
	private FXPatient patient;

	/**
	 * Kept while the controller is inactive so that activate can show it again; setSearchResults
	 * may store null, which getSearchResults turns back into an empty list.
	 */
	private List<FXMedicationSearchResult> searchResults = new ArrayList<>();

	/**
	 * Used only to mark results as selected; a null value is lazily replaced by an empty list in
	 * getMedicationEntriesInPrescription.
	 */
	private List<FXMedicationEntry> medicationEntriesInPrescription;

	/**
	 * Cached once the first lookup succeeds; while it is non-null, loadCurrentSAM2Version makes no
	 * further request.
	 */
	private FxSam2Version currentSam2Version;

	@Inject
	public SearchMedicationResultControllerImpl(Injector injector, LocalContext context, Dialogs dialogs,
												SearchMedicationResultView searchMedicationResultView,
												HostServicesDelegate hostServicesDelegate) {
		super(injector, context, dialogs, searchMedicationResultView);
		this.searchMedicationResultView = searchMedicationResultView;
		this.hostServicesDelegate = hostServicesDelegate;
	}

	@Override
	public void activate() {
		super.activate();
		searchMedicationResultView.setLanguage(getLanguage());
		// Reapplies the stored disabled state, because deactivate re-enabled the view when it last
		// ran.
		updateViewDisable(isViewDisable());
		searchMedicationResultView.addListener(this);
		searchMedicationResultView.attach();
		// set previous results after attaching the view to make sure everything is visible
		searchMedicationResultView.setSearchResultItems(getSearchResults());
		loadCurrentSAM2Version();
		searchMedicationResultView.setPriceComparisonVisible(false);
		loadContraIndications();
	}

	@Override
	public void deactivate() {
		// Clears every displayed list first, so a later attach never shows stale rows before
		// activate refills it.
		searchMedicationResultView.setSearchResultItems(null);
		searchMedicationResultView.setPriceComparisonVisible(false);
		searchMedicationResultView.setContraIndications(null);
		// clean up the search results before we detach the view, so we can make sure nothing is displayed the next time its attached
		searchMedicationResultView.detach();
		searchMedicationResultView.removeListener(this);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setSearchResultItems(final List<FXMedicationSearchResult> searchResults) {
		// Null and empty input both end in setSearchResults(null), which shows an empty list.
		if (CollectionUtils.isNotEmpty(searchResults)) {
			// Duplicates are tracked per template type, so one id may appear once as
			// MEDICATION_TEMPLATE and once as CUSTOM_MEDICATION_TEMPLATE. For ids 5 (template), 5
			// (custom), 5 (template), only the third is removed.
			Set<Long> templateIds = new HashSet<>();
			Set<Long> customTemplateIds = new HashSet<>();
			Iterator<FXMedicationSearchResult> iterator = searchResults.iterator();
			while (iterator.hasNext()) {
				FXMedicationSearchResult result = iterator.next();
				FXMedicationTemplateData templateData = result.getMedicationTemplateData();
				if (templateData != null && templateData.getMedicationTemplateType() == FXMedicationTemplateData.MedicationTemplateDataType.MEDICATION_TEMPLATE) {
					if (templateIds.contains(templateData.getId())) {
						// Removes the duplicate from the caller's list in place, so that list must
						// support Iterator.remove and is shorter afterwards; results without
						// template data are never removed.
						iterator.remove();
					} else {
						templateIds.add(templateData.getId());
					}
				}
				if (templateData != null && templateData.getMedicationTemplateType() == FXMedicationTemplateData.MedicationTemplateDataType.CUSTOM_MEDICATION_TEMPLATE) {
					if (customTemplateIds.contains(templateData.getId())) {
						iterator.remove();
					} else {
						customTemplateIds.add(templateData.getId());
					}
				}
			}
			// Marks each kept result as selected when a matching entry is already in the
			// prescription.
			searchResults.forEach(s -> s.setSelected(FXMedicationUtility.containsMedicationEntry(s, getMedicationEntriesInPrescription())));
			setSearchResults(searchResults);
		} else {
			setSearchResults(null);
		}
	}

	@Override
	public void onMedicationAdd(final FXMedicationSearchResult medicationSearchResult) {
		// Disables the view for the lookup; each add path re-enables it in its success callback
		// before notifying listeners.
		setViewDisable(true);
		FXPatient patient = getPatient();
		if (patient != null) {
			onMedicationAddWithPatient(patient, medicationSearchResult);
		} else {
			onMedicationAddWithoutPatient(medicationSearchResult);
		}
	}

	@Override
	public void onOpenExternalLink(List<ExternalLink> externalLinks) {
		// Every link is opened, each with the URL for the controller's current language.
		externalLinks.forEach(link -> hostServicesDelegate.showDocument(link.getUrl(getLanguage())));
	}

	@Override
	public void onOpenOtcLeaflets(final String cnkCode) {
		if (StringUtils.isNotBlank(cnkCode)) {
			// Leaflet and error texts use the patient's record language, while the dialog itself
			// gets the controller language.
			Language language = context.getPatientContext(patient).getRecordLanguage();
			doAsync(() -> {
				injector.getInstance(LeafletService.class).showLeafletForOTC(cnkCode, language);
				return null;
			}, v -> {
			}, exception -> {
				logException(exception, Level.WARNING);
				// An empty response gets the translated "leaflet missing" text; any other failure
				// shows its raw message, and closing either dialog re-enables the view.
				if (exception instanceof NoContentException) {
					String message = I18NUtility.getMessageForLanguage("Medication.Properties.Leaflet.Missing", language);
					dialogs.message(message, I18NUtility.getMessageForLanguage("fatalError.title", language), getLanguage(), false, result -> setViewDisable(false));
				} else {
					dialogs.message(exception.getMessage(), I18NUtility.getMessageForLanguage("fatalError.title", language), getLanguage(), false, result -> setViewDisable(false));
				}
			});
		}
	}

	@Override
	public void onVmpIdSearch(FXMedicationSearchResult searchResult) {
		Language language = getLanguage();
		// The VMP lookup result is sorted before display, and the clicked result is passed on as
		// the default choice.
		doAsync(() -> injector.getInstance(MedicationLookupService.class).findByVMPId(searchResult.getVmpId(), language), searchResults -> {
			setPriceComparisonItems(MedicationSortUtils.sortByIndexAndReimbursableAndTitle(searchResults), searchResult);
		});
	}

	@Override
	public void onVmpGroupIdSearch(FXMedicationSearchResult searchResult) {
		Language language = getLanguage();
		doAsync(() -> injector.getInstance(MedicationLookupService.class).findByVMPGroupId(searchResult.getVmpGroupId(), language), searchResults -> {
			setPriceComparisonItems(MedicationSortUtils.sortByIndexAndReimbursableAndTitle(searchResults), searchResult);
		});
	}

	@Override
	public void onMedicationPriceComparison(FXMedicationSearchResult searchMedicationResult) {
		// Only product and substance results have a VMP group to compare. Free text and magistral
		// results open an empty comparison, and any other type throws.
		switch (searchMedicationResult.getType()) {
			case MEDICINAL_PRODUCT:
			case SUBSTANCE_PRODUCT:
				onVmpGroupIdSearch(searchMedicationResult);
				break;
			case FREETEXT:
			case MAGISTRAL:
				setPriceComparisonItems(List.of(), null);
				break;
			default:
				throw new IllegalStateException("No case implemented for medication type [%s]".formatted(searchMedicationResult.getType().getName()));
		}
	}

	@Override
	public void showLoadingMask(boolean visible) {
		setViewDisable(visible);
	}

	@Override
	protected void setLanguage(Language language) {
		super.setLanguage(language);
		// When inactive only the stored language changes; activate passes it to the view later.
		if (isActive()) {
			searchMedicationResultView.setLanguage(language);
		}
	}

	private void onMedicationAddWithoutPatient(FXMedicationSearchResult medicationSearchResult) {
		doAsync(() -> {
			FXMedicationEntry medicationEntry = mapToBasicMedicationEntry(medicationSearchResult);
			return mapMedication(medicationEntry);
		}, medicationEntry -> {
			setViewDisable(false);
			listeners.forEach(l -> l.onMedicationAdd(medicationEntry));
		});
	}

	private void onMedicationAddWithPatient(FXPatient patient, FXMedicationSearchResult medicationSearchResult) {
		doAsync(() -> mapToMedicationEntry(patient, medicationSearchResult), medicationEntry -> {
			setViewDisable(false);
			listeners.forEach(l -> l.onMedicationAdd(medicationEntry));
		});
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(FXPatient patient) {
		this.patient = patient;
		// With a patient the record language of their context is used; without one the user's
		// language applies.
		if (patient != null) {
			setLanguage(context.getPatientContext(patient).getRecordLanguage());
		} else {
			setLanguage(context.getUserLanguage());
		}
	}

	private void setPriceComparisonItems(List<FXMedicationSearchResult> priceComparisonItems, FXMedicationSearchResult defaultValue) {
		// Results from a lookup that finishes after deactivate are dropped here rather than shown
		// on a detached view.
		if (isActive()) {
			if (CollectionUtils.isNotEmpty(priceComparisonItems)) {
				priceComparisonItems.forEach(s -> s.setSelected(FXMedicationUtility.containsMedicationEntry(s, getMedicationEntriesInPrescription())));
				searchMedicationResultView.setPriceComparisonItems(priceComparisonItems, defaultValue);
			} else {
				// An empty lookup result clears the comparison and gives no default item, but the
				// panel is still made visible below.
				searchMedicationResultView.setPriceComparisonItems(List.of(), null);
			}
			searchMedicationResultView.setPriceComparisonVisible(true);
		}
	}

	private List<FXMedicationEntry> getMedicationEntriesInPrescription() {
		if (medicationEntriesInPrescription == null) {
			medicationEntriesInPrescription = new ArrayList<>();
		}
		return medicationEntriesInPrescription;
	}

	@Override
	public void setMedicationEntriesInPrescription(final List<FXMedicationEntry> medicationEntriesInPrescription) {
		this.medicationEntriesInPrescription = medicationEntriesInPrescription;
	}

	private void loadContraIndications() {
		FXPatient currentPatient = getPatient();
		// Without a patient no lookup is made and the view only shows that monitoring is
		// unavailable.
		if (currentPatient == null) {
			searchMedicationResultView.showMonitoringUnavailable(true);
		} else {
			searchMedicationResultView.showMonitoringUnavailable(false);
			searchMedicationResultView.showContraIndicationsLoadingMask(true);
			doAsync(() -> {
				Collection<FXContraIndication> contraIndications = new ArrayList<>();

				// Intolerances and other contra-indications from the two services are merged into
				// one list before filtering.
				contraIndications.addAll(injector.getInstance(MedicalIntoleranceService.class).findByPatient(currentPatient));
				contraIndications.addAll(injector.getInstance(OtherContraIndicationService.class).findByPatient(currentPatient));

				final Date now = new Date();

				// Only ACTIVE entries whose action date is strictly before the current time are
				// kept, so future-dated entries are hidden.
				return contraIndications.stream()
						.filter(c -> c.getStatus() == StatusType.ACTIVE && c.getActionDate() != null && c.getActionDate().before(now))
						.sorted((o1, o2) -> {
							int bySeverity = o2.getSeverity().compareTo(o1.getSeverity());
							if (bySeverity != 0) {
								return bySeverity;
							}
							if (o1.getActionDate() != null && o2.getActionDate() != null) {
								int byDate = o2.getActionDate().compareTo(o1.getActionDate());
								if (byDate != 0) {
									return byDate;
								}
							}
							return Long.compare(o2.getLocalId(), o1.getLocalId());
						})
						.collect(Collectors.toList());
			}, (contraIndications) -> {
				searchMedicationResultView.setContraIndications(contraIndications);
				searchMedicationResultView.showContraIndicationsLoadingMask(false);
			}, (exception) -> {
				// On failure the loading mask is hidden and the previously shown
				// contra-indications stay in place.
				EMRApp.logException(LOG, exception, Level.WARNING);
				searchMedicationResultView.showContraIndicationsLoadingMask(false);
			});
		}
	}

	private List<FXMedicationSearchResult> getSearchResults() {
		if (searchResults == null) {
			searchResults = new ArrayList<>();
		}
		return searchResults;
	}

	/**
	 * Stores the list even while inactive, so activate can show it later; a new result set also
	 * hides any open price comparison.
	 */
	private void setSearchResults(List<FXMedicationSearchResult> searchResults) {
		this.searchResults = searchResults;
		if (isActive()) {
			searchMedicationResultView.setSearchResultItems(searchResults != null ? searchResults : List.of());
			searchMedicationResultView.setPriceComparisonVisible(false);
		}
	}

	private void loadCurrentSAM2Version() {
		if (currentSam2Version == null) {
			// Runs only while nothing is cached, so a failed lookup leaves the field null and the
			// next activation tries again.
			doAsync(() -> injector.getInstance(ReferenceDataService.class).getCurrentSAM2Version(), sam2Version -> {
				currentSam2Version = new FxSam2Version(sam2Version.getLastUpdate(), sam2Version.getVersion());
				// The version stays cached even when the controller has become inactive, but the
				// view label and the outdated check run only while active.
				if (isActive()) {
					showCurrentSAM2Version();
				}
			});
		} else {
			showCurrentSAM2Version();
		}
	}

	private void showCurrentSAM2Version() {
		searchMedicationResultView.setVersion(currentSam2Version);

		if (context.isSam2VersionOutdated(currentSam2Version)) {
			// Closing the dialog registers this version with the context as outdated.
			dialogs.messageKey("Medication.Properties.Medicationtable.SAM2.outdated.popup.body", "Medication.Properties.Medicationtable.SAM2.outdated.popup.title", getLanguage(), false,
					value -> context.registerSam2VersionOutdated(currentSam2Version)
			);
		}
	}

}

/*
 * Drives the prescription proposal screen: it loads proposal counts and overview lists, filters
 * them by receiver, sender and patient text, loads the details of a selected proposal, and
 * accepts, rejects or retries proposals. Work runs through doAsync, and each callback checks
 * isActive() and, for details, whether the item is still the selected one, so late results never
 * overwrite a newer screen state. Accepting can go through a patient creation popup first; the
 * pending overview item, entries and tarification choice are kept in fields until onPatientCreated
 * resumes the accept or onPatientCreationCancel clears them. Popups (rejection reason, monitoring
 * overview, medication edit, patient creation) are shown through activeControllerHelper and report
 * back through the listener methods here.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePatientController;
import be.seldetor.emr.client.controller.CreatePatientControllerListener;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupController;
import be.seldetor.emr.client.controller.MedicationMonitoringOverviewPopupControllerListener;
import be.seldetor.emr.client.controller.MedicationPopupController;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionProposalRejectedPopupController;
import be.seldetor.emr.client.controller.PrescriptionProposalRejectedPopupControllerListener;
import be.seldetor.emr.client.controller.ProposalController;
import be.seldetor.emr.client.controller.ProposalControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.LeafletService;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.externalServiceSync.ExternalServiceSyncService;
import be.seldetor.emr.client.service.proposal.ProposalService;
import be.seldetor.emr.client.utils.FXMedicationUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.ProposalView;
import be.seldetor.emr.client.view.ProposalViewListener;
import be.seldetor.emr.client.view.javafx.proposal.FXProposalOverviewItem;
import be.seldetor.emr.client.view.javafx.proposal.SenderFilter;
import be.seldetor.emr.common.dto.proposal.ImmutableProposalRetryEntry;
import be.seldetor.emr.common.dto.proposal.ProposalCount;
import be.seldetor.emr.common.dto.proposal.SenderType;
import be.seldetor.emr.common.dto.response.ExternalServiceSyncDTO;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.enums.medical.MedicationType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.proposal.FXAcceptProposalRequest;
import be.seldetor.emr.dto.javafx.proposal.FXAcceptProposalsRequest;
import be.seldetor.emr.dto.javafx.proposal.FXProposalDetailEntry;
import be.seldetor.emr.dto.javafx.proposal.FXProposalTarificationDto;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ProposalControllerImpl extends ControllerWithListenersImpl<ProposalControllerListener>
		implements ProposalController, ProposalViewListener, PrescriptionProposalRejectedPopupControllerListener,
		MedicationMonitoringOverviewPopupControllerListener, MedicationPopupControllerListener,
		CreatePatientControllerListener {
	/**
	 * Grants READ on the TARIFICATION module domain; activate() checks it through the access
	 * manager to decide whether the view offers tarification at all.
	 */
	protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
			.moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
	/**
	 * Sent as the metadata value when looking up the latest tarification sync record for a patient
	 * in fetchTarificationAvailability.
	 */
	private static final String NOMENCLATURE_CODE = "109012";
	protected final ActiveControllerHelper activeControllerHelper;
	private final ProposalView proposalView;
	private final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController;
	private final PrescriptionProposalRejectedPopupController refusedPopupController;
	private final CreatePatientController createPatientController;
	private final AccessManager accessManager;
	private final ReimbursementRequestHelper reimbursementRequestHelper;
	private MedicationPopupController medicationPopupController;
	/**
	 * Set when a proposal is opened in the medication popup so onMedicationEntryUpdated knows
	 * which proposal row to update; reset to an empty string once the popup closes either way.
	 */
	private String editingExternalProposalId;
	/**
	 * The pending accept (overview item, entries, tarification choice) is held in this and the
	 * next two fields while the patient creation popup is open.
	 */
	private FXProposalOverviewItem overviewItemToAccept;
	private List<FXProposalDetailEntry> proposalsToAccept;
	private boolean withTarification;

	/**
	 * Both filters are stored so that changing one re-applies the other; an empty receiver list
	 * means no receiver filtering.
	 */
	private List<String> receiverFilter = new ArrayList<>();
	private SenderFilter senderFilter = SenderFilter.ALL;

	/**
	 * Set together with internalFlag by setPatientFilter; activate() and loadProposals read them,
	 * and deactivate() clears both so a later activation starts unfiltered.
	 */
	private FXPatient patient;

	private Boolean internalFlag;
	/**
	 * Full, unfiltered overview list from the last load; filters and onAcceptAll work on this
	 * list, not on what the view currently shows.
	 */
	private List<FXProposalOverviewItem> proposalOverviewItems;

	/**
	 * While true, reloadData does nothing, so refreshes arriving during a bulk accept do not
	 * reload the lists mid-run.
	 */
	private boolean acceptAllInProgress = false;

	/**
	 * Which tab (internal or external) was last requested; reloadData reuses it and loadProposals
	 * compares against it to detect a tab switch.
	 */
	private boolean isInternalLoaded;

	/**
	 * Latest item passed to onProposalSelected; async callbacks compare against it by identity and
	 * drop their results if the user has moved on.
	 */
	private FXProposalOverviewItem currentSelectedItem;

	@Inject
	public ProposalControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final ProposalView proposalView,
			final PrescriptionProposalRejectedPopupController prescriptionProposalRejectedPopupController,
			final MedicationMonitoringOverviewPopupController medicationMonitoringOverviewPopupController,
			final CreatePatientController createPatientController, final AccessManager accessManager,
			final ReimbursementRequestHelper reimbursementRequestHelper) {
		// Popup listeners are registered once here and stay for the controller's lifetime, unlike
		// the view listener, which is added and removed on each activate/deactivate.
		super(injector, context, dialogs, proposalView);
		this.proposalView = proposalView;
		this.refusedPopupController = prescriptionProposalRejectedPopupController;
		this.accessManager = accessManager;
		this.reimbursementRequestHelper = reimbursementRequestHelper;
		this.refusedPopupController.addListener(this);
		this.activeControllerHelper = new ActiveControllerHelper(this);

		this.createPatientController = createPatientController;
		this.createPatientController.addListener(this);

		this.medicationMonitoringOverviewPopupController = medicationMonitoringOverviewPopupController;
		this.medicationMonitoringOverviewPopupController.addListener(this);
	}

	/**
	 * Null insurance yields false; any other CT1 value, including null (StringUtils.equals(null,
	 * "000") is false), yields true.
	 */
	private static boolean isThirdPayer(final FXHealthInsurance healthInsurance) {
		// CT1 == 000 means no third payer
		return healthInsurance != null && !StringUtils.equals(healthInsurance.getCt1(), "000");
	}

	@Override
	public void activate() {
		super.activate();
		activeControllerHelper.activateActiveController();
		proposalView.attach();
		proposalView.addListener(this);
		proposalView.setMailroomEnabled(context.getActiveMailroom());
		proposalView.setTarificationEnabled(accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES));
		proposalView.clearSearch();
		// Captured into a local before the async call because deactivate() nulls the field; the
		// callback then uses the value from activation time, falling back to the mailroom mandate
		// flag when no tab was requested.
		Boolean internalFlag = this.internalFlag;
		doAsync(() -> injector.getInstance(ProposalService.class).findProposalCount(), (result) -> {
			// Listeners receive the sum of internal and external counts, e.g. 3 internal and 5
			// external report 8, while the view receives the full count object.
			listeners.stream().forEach(l -> l.onPrescriptionProposalCountUpdate(
					result.getInternalCount() + result.getExternalCount()));
			updateProposalCount(result);
			// Proposals, administration units and periodicities are loaded only after the count
			// has returned, each through its own async call.
			loadProposals(Optional.ofNullable(internalFlag).orElse(context.getMandateForProposalAvailable()));
			loadAdministrationUnit();
			loadPeriodicity();
		});
	}

	@Override
	public void deactivate() {
		// Tarification and mailroom are switched off before detaching so the view does not keep
		// them enabled for another controller.
		proposalView.setMailroomEnabled(false);
		proposalView.setTarificationEnabled(false);
		proposalView.removeListener(this);
		proposalView.detach();
		activeControllerHelper.deactivateActiveController();
		this.patient = null;
		this.internalFlag = null;
		super.deactivate();
	}

	@Override
	public void refresh() {
		reloadData();
	}

	@Override
	public void onReceiverFilterSelected(final List<String> receiverFilter) {
		this.receiverFilter = receiverFilter;
		// The stored sender filter is passed along so both filters apply together.
		filterProposals(receiverFilter, senderFilter);
	}

	@Override
	public void onSenderFilterSelected(final SenderFilter senderFilter) {
		this.senderFilter = senderFilter;
		filterProposals(receiverFilter, senderFilter);
	}

	@Override
	public void onProposalSelected(final FXProposalOverviewItem proposalOverviewItem) {
		// The detail mask stays up until the last guarded callback below hides it, or until the
		// entries come back empty or the screen is inactive.
		setDetailsViewDisabled(true);
		currentSelectedItem = proposalOverviewItem;
		// Details and tarification availability are fetched in parallel; the third task blocks on
		// both futures and merges them into one ProposalSelected.
		Future<List<FXProposalDetailEntry>> proposalDetailEntryFuture = doAsync(
				() -> injector.getInstance(ProposalService.class).findDetailsBy(proposalOverviewItem));

		Future<Boolean> tarificationAvailabilityFuture = doAsync(
				() -> fetchTarificationAvailability(proposalOverviewItem.getPatientInss()));

		doAsync(() -> {
			var entries = proposalDetailEntryFuture.get();
			var isAvailable = tarificationAvailabilityFuture.get();
			// Posology is converted in the background task for every entry before anything reaches
			// the view.
			entries.forEach(proposal -> {
				proposal.setMedicationEntry(FXMedicationUtility.convertPosologyIfUnsupported(proposal.getMedicationEntry(),
						context.getUserLanguage()));
			});
			return new ProposalSelected(entries, isAvailable);
		}, (proposalSelected) -> {
			// Identity check against currentSelectedItem: if another proposal was selected
			// meanwhile, this result is dropped and that selection's own callbacks manage the
			// mask.
			if (proposalOverviewItem == currentSelectedItem) {
				var proposalEntries = proposalSelected.getEntries();
				if (!isActive() || proposalEntries.isEmpty()) {
					setDetailsViewDisabled(false);
				} else {
					// Only the first entry's patient is checked for third-payer status, and the
					// check runs off the UI path because it may call the insurability service.
					doAsync(() -> loadMCNInsurability(proposalEntries.get(0).getPatient()), (isThirdPayer) -> {
						// Checked again because the insurability call can finish after the user
						// selected another proposal.
						if (proposalOverviewItem == currentSelectedItem) {
							setDetailsViewDisabled(false);
							if (isActive()) {
								proposalView.setTarificationAvailable(proposalSelected.isAvailable());
								proposalView.setThirdPayerPatient(isThirdPayer);
								proposalView.setProposalDetails(proposalOverviewItem, proposalEntries);
								// Medication monitoring is started per entry only after the
								// details are in the view, so each response can be attached to a
								// shown entry.
								proposalEntries.forEach(proposal -> monitorProposalMedicationEntry(proposalOverviewItem, proposal));
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void onOpenPatientRecord(final FXPatient fxPatient) {
		listeners.stream().forEach(l -> l.onOpenPatientRecord(fxPatient));
	}

	@Override
	public void onBCFIInformation(final FXMedication medication) {
		// Leaflets are shown only for medicinal products; other medication types are ignored, and
		// Dutch is used when the user has no language set.
		if (medication.getType() == MedicationType.MEDICINAL_PRODUCT) {
			final Language language = context.getUserLanguage() == null ? Language.NL : context.getUserLanguage();
			doAsync(() -> {
				injector.getInstance(LeafletService.class).showLeaflet(medication, language);
				// The task returns null and no success callback is given, since the leaflet
				// service shows the result on its own.
				return null;
			}, null);
		}
	}

	@Override
	public void onTheramidResponseClicked(final FXMedicationEntry medicationEntry) {
		this.openMedicationMonitoring(medicationEntry);
	}

	@Override
	public void onMoreDetailsClicked(final FXProposalDetailEntry proposal) {
		// Remembered so onMedicationEntryUpdated can tell the view which proposal row the edited
		// entry belongs to.
		editingExternalProposalId = proposal.getExternalProposalId();
		getMedicationPopupController().setPatient(proposal.getPatient());
		getMedicationPopupController().setFromProposalScreen(true);
		getMedicationPopupController().setEditMedication(proposal.getMedicationEntry());
		activeControllerHelper.activateController(getMedicationPopupController());
	}

	@Override
	public void acceptProposals(final FXProposalOverviewItem overviewItem, final List<FXProposalDetailEntry> proposals,
			final boolean withTarification) {
		// An empty or null list does nothing; otherwise the accept request is stored first so
		// onPatientCreated can resume it.
		if (CollectionUtils.isNotEmpty(proposals)) {
			this.setToAcceptDetails(overviewItem, proposals, withTarification);
			// Only the first entry's patient decides the path: with a known patient the proposals
			// are accepted directly, otherwise a patient is prefilled from the overview item and
			// the creation popup opens.
			if (proposals.get(0).getPatient() != null) {
				this.acceptPrescriptionProposals(overviewItem, proposals, withTarification);
			} else {
				createPatientController.setPatient(buildFXPatient(overviewItem));
				activeControllerHelper.activateController(this.createPatientController);
			}
		}
	}

	@Override
	public void retryProposals(FXProposalOverviewItem overviewItem) {
		// The retry request is built only from the overview item's labels, INSS and internal flag,
		// not from the detail entries.
		ImmutableProposalRetryEntry request = ImmutableProposalRetryEntry.builder()
				.senderLabel(overviewItem.getSenderLabel())
				.receiverLabel(overviewItem.getReceiverLabel())
				.patientInss(overviewItem.getPatientInss())
				.internal(overviewItem.isInternal())
				.build();

		this.setViewDisable(true);
		this.doAsync(() -> injector.getInstance(ProposalService.class).retryProposals(request),
				(proposalEntries) -> {
					if (isActive()) {
						this.setViewDisable(false);
						proposalView.setProposalDetails(overviewItem, proposalEntries);
						// The count is reloaded because a retry can change how many proposals are
						// pending.
						this.loadPrescriptionProposalCount();
					}
				});
	}

	@Override
	public void setViewDisable(final boolean viewDisable) {
		// Delegates with an empty message, so the loading mask shows no text.
		this.setViewDisable(viewDisable, "");
	}

	public void setViewDisable(final boolean viewDisable, final String message) {
		// The base class state is updated first, then the loading mask is shown with the message
		// or hidden.
		super.setViewDisable(viewDisable);
		if (viewDisable) {
			proposalView.showLoadingMask(message);
		} else {
			proposalView.hideLoadingMask();
		}
	}

	/**
	 * Covers only the details pane; the overview list keeps its own mask through setViewDisable.
	 */
	public void setDetailsViewDisabled(final boolean viewDisable) {
		if (viewDisable) {
			proposalView.showDetailsLoadingMask();
		} else {
			proposalView.hideDetailsLoadingMask();
		}
	}

	@Override
	public void onDelete(final FXProposalDetailEntry prescriptionProposalItem) {
		if (isActive()) {
			refusedPopupController.setModel(prescriptionProposalItem);
			activeControllerHelper.activateController(refusedPopupController);
		}
	}

	@Override
	public void onPrescriptionProposalReasonGiven(final FXProposalDetailEntry prescriptionProposalItem) {
		// The reason popup is closed before the async reject starts so the user sees the details
		// mask instead.
		this.deactivateActiveController();
		this.setDetailsViewDisabled(true);
		doAsync(() -> {
			// The reject call is made only when a mailroom is active; otherwise the task returns
			// null and that null is what reaches hideProposalItem.
			if (context.getActiveMailroom()) {
				injector.getInstance(ProposalService.class).rejectProposal(prescriptionProposalItem);
				return prescriptionProposalItem;
			}
			return null;
		}, (proposalItem) -> {
			this.setDetailsViewDisabled(false);
			if (isActive()) {
				proposalView.hideProposalItem(proposalItem);
				this.loadPrescriptionProposalCount();
			}
		});
	}

	@Override
	public void onReasonPopupCancel() {
		this.deactivateActiveController();
	}

	@Override
	public void onMedicationMonitoringBack() {
		// The monitoring popup's model is cleared before it is closed, so a later open starts from
		// the entry passed to openMedicationMonitoring.
		medicationMonitoringOverviewPopupController.setModel(null);
		this.deactivateActiveController();
	}

	@Override
	public void onMedicationEntriesCreated(List<FXMedicationEntry> medicationEntries, boolean printChronicPainDocument) {
		// Nothing to do here
	}

	@Override
	public void onMedicationEntryUpdated(FXMedicationEntry medicationEntry) {
		// The edited entry goes only to the view row identified by editingExternalProposalId;
		// nothing is saved from here.
		proposalView.updateMedicationEntry(editingExternalProposalId, medicationEntry);
		editingExternalProposalId = "";
		// The popup is reset to its non-proposal mode before it is deactivated, since the same
		// lazily created instance is reused.
		getMedicationPopupController().setFromProposalScreen(false);
		getMedicationPopupController().deactivate();
		// reset() is used instead of deactivateActiveController because the popup has just been
		// deactivated directly.
		activeControllerHelper.reset();
	}

	@Override
	public void onMedicationCancel() {
		editingExternalProposalId = "";
		getMedicationPopupController().setFromProposalScreen(false);
		getMedicationPopupController().deactivate();
		activeControllerHelper.reset();
	}

	@Override
	public void onEHealthCommunicationException(EHealthCommunicationException exception) {
		// Nothing to do here
	}

	@Override
	public void onMedicationStopSaved() {
		// Nothing to do here
	}

	@Override
	public void onCreatePrescriptions(List<FXMedicationEntry> medicationEntries,
			PrescriptionPreferenceType prescriptionPreferenceType) {
		// Nothing to do here
	}

	@Override
	public void onProposalsCreated(List<FXMedicationEntry> medicationEntries) {
		// Nothing to do here
	}

	@Override
	public void onPatientCreated(final FXPatient patient) {
		deactivateActiveController();
		// Resumes the accept stored by acceptProposals; the created patient argument is not used,
		// the stored entries and tarification flag are.
		acceptPrescriptionProposals(getOverviewItemToAccept(), getProposalsToAccept(), this.isWithTarification());
	}

	@Override
	public void onPatientCreationCancel() {
		deactivateActiveController();
		// Drops the pending accept so a later onPatientCreated cannot reuse it.
		setToAcceptDetails(null, null, false);
	}

	@Override
	public void onExistingPatientSelected(FXSearchPatientResponseItem patient) {
		// Nothing to do here
	}

	@Override
	public void onAcceptAll() {
		setViewDisable(true, I18NUtility.getMessage("messages.proposal.accept.all.loading"));
		// Progress starts at 0 and the flag is set before the task so any reloadData during the
		// run is skipped.
		proposalView.setLoadingMaskProgress(0);
		acceptAllInProgress = true;
		// Only selected items from the full cached list are taken; filterProposals deselects
		// hidden items, so rows removed by a filter are not included.
		List<FXProposalOverviewItem> selectedProposals = proposalOverviewItems.stream().filter(FXProposalOverviewItem::getSelected).toList();
		doAsync(() -> {
			DoubleProperty progress = new SimpleDoubleProperty(0);
			final double size = selectedProposals.size();
			// The service calls this runnable as it progresses; each call reports the number of
			// earlier calls divided by the selection size, so with 4 items the values are 0, 0.25,
			// 0.5 and 0.75.
			Runnable onProgress = new Runnable() {
				private int current = 0;

				@Override
				public void run() {
					double currentAsDouble = current++;
					progress.set(currentAsDouble / size);
					// The view update goes through doSync because onProgress is called from inside
					// the async task.
					ProposalControllerImpl.this.doSync(() -> ProposalControllerImpl.this.proposalView.setLoadingMaskProgress(progress.get()));
				}
			};
			injector.getInstance(ProposalService.class).acceptAll(selectedProposals, onProgress);
			return null;
		}, (v) -> {
			setViewDisable(false);
			// The flag is cleared before reloadData, which would otherwise skip the reload;
			// success and failure handle it the same way.
			acceptAllInProgress = false;
			reloadData();
		}, (throwable) -> {
			setViewDisable(false);
			acceptAllInProgress = false;
			reloadData();
		});
	}

	@Override
	public void onUpdateProposals(boolean internal) {
		// A tab switch clears any patient filter set from outside, so the reload shows all
		// proposals of that tab.
		setPatientFilter(null, null);
		loadProposals(internal);
	}

	@Override
	public void onFilterPatient(final String patient) {
		// Filters the full cached list by patient text only; receiver and sender filters are not
		// applied on this path.
		List<FXProposalOverviewItem> items = this.proposalOverviewItems.stream()
				.filter(i -> shouldDisplayPatient(patient, i)).toList();
		deselectFilteredValues(this.proposalOverviewItems, items);
		this.proposalView.setModel(items);
	}

	@Override
	public boolean shouldDisplayPatient(final String patientText, final FXProposalOverviewItem fxProposalOverviewItem) {
		// Joins first name, last name and INSS with spaces so one search text can match any of
		// them; a null part becomes the text "null" in the string.
		String target =
				fxProposalOverviewItem.getPatientFirstName() + " " + fxProposalOverviewItem.getPatientLastName() + " " + fxProposalOverviewItem.getPatientInss();
		return AdvancedStringUtils.isPartialMatch(patientText, target);
	}

	public boolean isWithTarification() {
		return withTarification;
	}

	private void deactivateActiveController() {
		// Deactivates the popup and then resets the helper so no controller stays marked as
		// active.
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
	}

	private void reloadData() {
		if (!acceptAllInProgress) {
			loadPrescriptionProposalCount();
			loadProposals(isInternalLoaded);
			loadAdministrationUnit();
			loadPeriodicity();
		}
	}

	/**
	 * Same count update as in activate(), without reloading the lists.
	 */
	private void loadPrescriptionProposalCount() {
		doAsync(() -> injector.getInstance(ProposalService.class).findProposalCount(), (result) -> {
			listeners.forEach(l -> l.onPrescriptionProposalCountUpdate(
					result.getInternalCount() + result.getExternalCount()));
			updateProposalCount(result);
		});
	}

	private void updateProposalCount(final ProposalCount result) {
		this.proposalView.updateProposalCount(result);
	}

	private void loadPeriodicity() {
		doAsync(() -> injector.getInstance(MedicationLookupService.class).findAllPeriodicity(), (result) -> {
			// Keeps only periodicities whose code has a day mapping in FXMedicationUtility, then
			// sorts them by that day count.
			List<Periodicity> filteredList = result.stream().filter(
					p -> FXMedicationUtility.PERIODICITY_CODE_DAYS_MAP.get(p.getCode()) != null).sorted(
					FXMedicationUtility.DAYS_COMPARATOR).toList();
			proposalView.setPeriodicities(filteredList);
		});
	}

	private void loadAdministrationUnit() {
		doAsync(() -> injector.getInstance(MedicationLookupService.class).findAllAdministrationUnits(context.getUserLanguage()),
				proposalView::setAdministrationUnits);
	}

	private void loadProposals(final boolean internal) {
		this.setViewDisable(true);
		// The details mask goes up only when the tab changes; it must be computed before
		// isInternalLoaded is overwritten.
		this.setDetailsViewDisabled(isInternalLoaded != internal);
		isInternalLoaded = internal;
		doAsync(() -> {
			return injector.getInstance(ProposalService.class).findOverview(internal);
		}, (items) -> {
			this.setViewDisable(false);
			// The cache is replaced even when the screen is inactive, so filters and accept-all
			// use the newest list on return.
			this.proposalOverviewItems = items;
			if (isActive()) {
				this.proposalView.setModel(items);
				// Receiver filter choices are rebuilt from the loaded items, and a patient filter
				// from setPatientFilter is applied last.
				this.proposalView.setReceiverFilters(items);
				this.proposalView.selectInternalTab(internal);
				Optional.ofNullable(this.patient).ifPresent(patient -> this.proposalView.setPatientFilter(patient));
			}
		});
	}

	private void filterProposals(final List<String> receiverFilters, final SenderFilter senderFilter) {
		List<FXProposalOverviewItem> filtered = this.applyFilters(this.proposalOverviewItems, receiverFilters, senderFilter);
		// Items outside the filtered result are deselected so onAcceptAll, which reads the full
		// list, cannot include rows the user no longer sees.
		deselectFilteredValues(this.proposalOverviewItems, filtered);
		this.proposalView.setModel(filtered);
	}

	private List<FXProposalOverviewItem> applyFilters(final List<FXProposalOverviewItem> proposalOverviewItems,
													  final List<String> receiverFilters, final SenderFilter senderFilter) {
		return proposalOverviewItems.stream()
				.filter(item -> keepReceiver(item, receiverFilters))
				.filter(item -> keepSender(item, senderFilter))
				.toList();
	}

	private void deselectFilteredValues(final List<FXProposalOverviewItem> proposalOverviewItems,
										final List<FXProposalOverviewItem> filtered) {
		// The disjunction of the full list and its filtered subset is exactly the items removed by
		// the filters.
		org.apache.commons.collections4.CollectionUtils.disjunction(proposalOverviewItems, filtered)
				.stream().forEach(item -> item.setSelected(false));
	}

	private boolean keepReceiver(final FXProposalOverviewItem item, final List<String> receiverFilters) {
		// An empty list keeps every item; otherwise the receiver label must be one of the chosen
		// labels.
		return receiverFilters.isEmpty() || receiverFilters.contains(item.getReceiverLabel());
	}

	private boolean keepSender(final FXProposalOverviewItem item, final SenderFilter filter) {
		// OTHER keeps every item whose sender type is not PATIENT, including a null sender type.
		return switch (filter) {
			case ALL -> true;
			case PATIENT -> item.getSenderType() == SenderType.PATIENT;
			case OTHER -> item.getSenderType() != SenderType.PATIENT;
		};
	}

	/**
	 * Called from a background task; returns false without any service call when the patient is
	 * null or the eHealth preconditions do not hold, otherwise asks for insurability and reports
	 * third-payer status.
	 */
	private boolean loadMCNInsurability(final FXPatient patient) {
		if (patient != null && context.checkEHealthPreconditionsWithoutException(patient)) {
			FXReimbursementRequest request = this.reimbursementRequestHelper.buildReimbursementRequest(patient, null);
			final FXInsurabilityResponse insurability =
					injector.getInstance(GenericInsurabilityService.class).findInsurability(patient, request);
			FXHealthInsurance healthInsurance = insurability.getHealthInsurance();
			return isThirdPayer(healthInsurance);
		}
		return false;
	}

	private boolean fetchTarificationAvailability(final String patientInss) {
		ExternalServiceSyncDTO latestByMetaData =
				injector.getInstance(ExternalServiceSyncService.class)
						.findLatestByMetaData(patientInss, SyncServiceType.TARIFICATION, NOMENCLATURE_CODE);
		// True only when a sync record exists, has a sync date and that date is today; a record
		// from yesterday makes tarification unavailable.
		return latestByMetaData != null && latestByMetaData.getSyncDate() != null &&
				DateTimeUtils.isToday(latestByMetaData.getSyncDate());
	}

	private void monitorProposalMedicationEntry(final FXProposalOverviewItem overviewItem,
												final FXProposalDetailEntry proposal) {
		// Entries without a patient or medication entry are not monitored.
		if (proposal.getPatient() != null && proposal.getMedicationEntry() != null) {
			doAsync(() -> {
				try {
					FXMedicationMonitoringRequest request = new FXMedicationMonitoringRequest();
					request.setMedicationEntry(proposal.getMedicationEntry());
					FXMedicationMonitoringResponse fxMedicationMonitoringResponse =
							injector.getInstance(MedicationEntryService.class)
									.monitorMedicationEntry(proposal.getPatient(), request);
					proposal.getMedicationEntry().setMonitoringResponse(fxMedicationMonitoringResponse);
					return proposal;
				} catch (Exception ex) {
					// On failure the error is kept only if the screen is active and the same
					// overview item is still selected; otherwise it is logged and dropped.
					if (!isActive() || overviewItem != this.getSelectedProposalOverviewItem()) {
						LOG.warning("Discarding monitoring response error, overviewItem has changed.");
						return null;
					}
					LOG.log(Level.WARNING, "Exception during monitoring.", ex);
					// A response carrying the exception message is attached so the entry shows the
					// error instead of a result.
					FXMedicationMonitoringResponse response = new FXMedicationMonitoringResponse();
					response.setErrorMessage(ex.getLocalizedMessage());
					response.setErrorMessageShort(ex.getLocalizedMessage());
					proposal.getMedicationEntry().setMonitoringResponse(response);
					return proposal;
				}
			}, (proposalWithMedicationMonitoring) -> {
				// Re-checked on completion, since the user may have selected another proposal
				// while the monitoring call ran.
				if (isActive() && overviewItem == this.getSelectedProposalOverviewItem()) {
					proposal.getMedicationEntry()
							.setMonitoringResponse(proposalWithMedicationMonitoring.getMedicationEntry().getMonitoringResponse());
				}
			});
		}
	}

	/**
	 * Stores all three values together; passing null, null, false clears a pending accept.
	 */
	private void setToAcceptDetails(final FXProposalOverviewItem overviewItem,
									final List<FXProposalDetailEntry> items, final boolean withTarification) {
		this.overviewItemToAccept = overviewItem;
		this.proposalsToAccept = items;
		this.withTarification = withTarification;
	}

	/**
	 * Builds a patient holding only INSS, first and last name from the overview item, as a prefill
	 * for the creation popup.
	 */
	private FXPatient buildFXPatient(final FXProposalOverviewItem overviewItem) {
		FXPerson fxPerson = new FXPerson();
		fxPerson.setInss(overviewItem.getPatientInss());
		fxPerson.setFirstName(overviewItem.getPatientFirstName());
		fxPerson.setLastName(overviewItem.getPatientLastName());

		FXPatient fxPatient = new FXPatient();
		fxPatient.setPerson(fxPerson);
		return fxPatient;
	}

	private void acceptPrescriptionProposals(final FXProposalOverviewItem overviewItem,
											 final List<FXProposalDetailEntry> proposals,
											 final boolean withTarification) {
		// Nothing is sent for a null or empty list.
		if (org.apache.cxf.common.util.CollectionUtils.isEmpty(proposals)) {
			return;
		}
		// Entries are split by canBeAccepted; the true group is sent, the false group is shown
		// again with the result afterwards.
		final Map<Boolean, List<FXProposalDetailEntry>> canBeAccepted = proposals.stream()
				.collect(Collectors.groupingBy(FXProposalDetailEntry::canBeAccepted));

		final List<FXProposalDetailEntry> proposalsToBeAccepted = canBeAccepted.get(true);

		// groupingBy creates no key for an empty group, so a null here means no entry can be
		// accepted and nothing is sent.
		if (proposalsToBeAccepted == null) {
			return;
		}
		final List<FXAcceptProposalRequest> acceptedProposals = proposalsToBeAccepted.stream()
				.map(this::mapToAcceptProposal)
				.toList();

		final FXAcceptProposalsRequest request = new FXAcceptProposalsRequest();
		request.setProposals(acceptedProposals);

		if (withTarification) {
			acceptAndTarificationProposal(overviewItem, canBeAccepted, request);
		} else {
			acceptProposals(overviewItem, canBeAccepted, request);
		}
	}

	private void acceptAndTarificationProposal(final FXProposalOverviewItem overviewItem,
											   final Map<Boolean, List<FXProposalDetailEntry>> canBeAccepted,
											   final FXAcceptProposalsRequest request) {
		// The accept-with-tarification call and the availability check run in parallel and are
		// joined in the next task.
		Future<FXProposalTarificationDto> acceptAndTarificationFuture = doAsync(
				() -> injector.getInstance(ProposalService.class).acceptAndtarificationProposal(request));
		Future<Boolean> tarificationAvailabilityFuture = doAsync(
				() -> fetchTarificationAvailability(overviewItem.getPatientInss()));

		this.setViewDisable(true);
		doAsync(() -> {
			FXProposalTarificationDto tarificationDto = acceptAndTarificationFuture.get();
			var isAvailable = tarificationAvailabilityFuture.get();
			return new AcceptedProposalsWithTarification(tarificationDto, isAvailable);
		}, (proposalsWithTarification) -> {
			this.setViewDisable(false);
			if (isActive()) {
				// A failed tarification only shows a message; the returned entries are still
				// displayed.
				if (proposalsWithTarification.getProposalTarification().isTarificationFailed()) {
					dialogs.messageKey("messages.overview.accept.proposal.tarification.error.message.popup",
							"messages.overview.accept.proposal.tarification.error.title.popup",
							context.getUserLanguage(), true, null);
				}

				var detailEntries = new ArrayList<FXProposalDetailEntry>();
				detailEntries.addAll(proposalsWithTarification.getProposalTarification().getProposalDetailEntries());
				// Entries that could not be accepted are added back so they stay visible next to
				// the returned ones.
				detailEntries.addAll(canBeAccepted.getOrDefault(Boolean.FALSE, List.of()));

				// When nothing is left to show, the overview item is removed from the cached list
				// used by filters and accept-all.
				if (detailEntries.isEmpty()) {
					this.proposalOverviewItems = this.proposalOverviewItems.stream()
							.filter(item -> !item.equals(overviewItem)).toList();
				}

				proposalView.setProposalDetails(overviewItem, detailEntries);
				proposalView.setTarificationAvailable(proposalsWithTarification.isAvailable());
				// Monitoring is restarted for every shown entry because the details were replaced.
				detailEntries.forEach(proposal -> monitorProposalMedicationEntry(overviewItem, proposal));
				this.loadPrescriptionProposalCount();
			}
		});
	}

	private void acceptProposals(final FXProposalOverviewItem overviewItem,
								 final Map<Boolean, List<FXProposalDetailEntry>> canBeAccepted,
								 final FXAcceptProposalsRequest request) {
		this.setViewDisable(true);
		doAsync(() -> injector.getInstance(ProposalService.class).acceptProposal(request),
				(proposalEntries) -> {
					this.setViewDisable(false);
					if (isActive()) {
						// Unlike the tarification path, this path clears the search before showing
						// the result.
						proposalView.clearSearch();

						var detailEntries = new ArrayList<FXProposalDetailEntry>();
						detailEntries.addAll(proposalEntries);
						// Same merge as in acceptAndTarificationProposal: returned entries first,
						// then those that could not be accepted.
						detailEntries.addAll(canBeAccepted.getOrDefault(Boolean.FALSE, List.of()));

						if (detailEntries.isEmpty()) {
							this.proposalOverviewItems = this.proposalOverviewItems.stream()
									.filter(item -> !item.equals(overviewItem)).toList();
						}

						proposalView.setProposalDetails(overviewItem, detailEntries);
						detailEntries.forEach(proposal -> monitorProposalMedicationEntry(overviewItem, proposal));
						this.loadPrescriptionProposalCount();
					}
				});
	}

	private FXAcceptProposalRequest mapToAcceptProposal(final FXProposalDetailEntry proposal) {
		// Only the external proposal id and the medication entry, possibly edited in the popup,
		// are sent.
		FXAcceptProposalRequest acceptProposal = new FXAcceptProposalRequest();
		acceptProposal.setProposalId(proposal.getExternalProposalId());
		acceptProposal.setMedicationEntry(proposal.getMedicationEntry());
		return acceptProposal;
	}

	private void openMedicationMonitoring(FXMedicationEntry medicationEntry) {
		// Opens the monitoring popup only when it is not already open, so a second click does not
		// replace its model.
		if (!medicationMonitoringOverviewPopupController.isActive()) {
			medicationMonitoringOverviewPopupController.setModel(medicationEntry);
			activeControllerHelper.activateController(medicationMonitoringOverviewPopupController);
		}
	}

	private MedicationPopupController getMedicationPopupController() {
		// Created lazily on first use and registered as listener once; later calls return the same
		// instance.
		if (medicationPopupController == null) {
			MedicationPopupController popupController = injector.getInstance(MedicationPopupController.class);
			popupController.addListener(this);
			medicationPopupController = popupController;
		}
		return medicationPopupController;
	}

	private FXProposalOverviewItem getSelectedProposalOverviewItem() {
		return proposalView.getSelectedProposalOverviewItem();
	}

	private FXProposalOverviewItem getOverviewItemToAccept() {
		return overviewItemToAccept;
	}

	private List<FXProposalDetailEntry> getProposalsToAccept() {
		return proposalsToAccept;
	}

	@Override
	public void setPatientFilter(FXPatient patient, Boolean internalFlag) {
		this.patient = patient;
		this.internalFlag = internalFlag;
	}

	/**
	 * Carries the detail entries and tarification availability from the joined background task to
	 * the callback in onProposalSelected.
	 */
	private static class ProposalSelected {
		private final List<FXProposalDetailEntry> entries;
		private final boolean isAvailable;

		public ProposalSelected(final List<FXProposalDetailEntry> entries, final boolean isAvailable) {
			this.entries = entries;
			this.isAvailable = isAvailable;
		}

		public List<FXProposalDetailEntry> getEntries() {
			return entries;
		}

		public boolean isAvailable() {
			return isAvailable;
		}
	}

	/**
	 * Carries the accept-with-tarification result and availability from the joined background task
	 * to the callback in acceptAndTarificationProposal.
	 */
	private static class AcceptedProposalsWithTarification {
		private final FXProposalTarificationDto proposalTarification;
		private final boolean isAvailable;

		public AcceptedProposalsWithTarification(final FXProposalTarificationDto proposalTarification, final boolean isAvailable) {
			this.proposalTarification = proposalTarification;
			this.isAvailable = isAvailable;
		}

		public FXProposalTarificationDto getProposalTarification() {
			return proposalTarification;
		}

		public boolean isAvailable() {
			return isAvailable;
		}
	}
}

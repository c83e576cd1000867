/*
 * Drives the vaccination overview for one patient: it loads the patient's vaccinations in the
 * background through VaccinationService, hands the list to the view, restores the previous
 * selection on the reloaded objects and tells listeners whether any entry is unvalidated. View
 * actions such as edit, delete, print and confidentiality change are turned into listener events
 * or background service calls. Deletion runs in steps: a confirmation popup, then a background
 * delete, then either a success notification or, on failure, a listener error or a result popup.
 * Reloads requested while the controller is inactive are remembered in mustRefreshData and run on
 * the next activation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.DeleteVaccinationPopupController;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationOverviewVaccinationController;
import be.seldetor.emr.client.controller.VaccinationOverviewVaccinationControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupController;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VaccinationsOverviewVaccinationView;
import be.seldetor.emr.client.view.VaccinationsOverviewVaccinationViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.NoPatientConsentException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.refdata.ConceptSystem;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public class VaccinationOverviewVaccinationControllerImpl
		extends ControllerWithListenersImpl<VaccinationOverviewVaccinationControllerListener>
		implements VaccinationOverviewVaccinationController, VaccinationsOverviewVaccinationViewListener,
		DeleteVaccinationPopupControllerListener, VaccinationVaultResultPopupControllerListener {

	protected final VaccinationsOverviewVaccinationView view;
	protected final DeleteVaccinationPopupController deleteVaccinationPopupController;
	protected final PDFCreationService pdfCreationService;
	protected final SubContactBehaviourHelper subContactBehaviourHelper;
	protected final ActiveControllerHelper activeControllerHelper;
	protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
	private final HostServicesDelegate hostServiceDelegate;
	private final VaccinationVaultResultPopupController vaccinationVaultResultPopupController;
	private final ReferenceDataService referenceDataService;

	private FXPatient patient;
	/**
	 * Pending-reload flag that refreshVaccinations sets and keeps until a load can actually start
	 * while the controller is active.
	 */
	private boolean mustRefreshData;
	/**
	 * Set while a load is in flight so that overlapping refresh requests do not start a second
	 * fetch.
	 */
	private boolean isLoading;
	private List<FXVaccination> vaccinationList;
	private Language recordLanguage;
	/**
	 * Holds the list last reported by the view and stays null until the first selection event;
	 * read it through getSelectedVaccinations, which never returns null.
	 */
	private List<FXVaccination> selectedVaccinations;
	private boolean showDeleted = false;

	@Inject
	public VaccinationOverviewVaccinationControllerImpl(final VaccinationsOverviewVaccinationView view,
			final Injector injector, final LocalContext context, final Dialogs dialogs,
			final DeleteVaccinationPopupController deleteVaccinationPopupController,
			final PDFCreationService pDFCreationService, final SubContactBehaviourHelper subContactBehaviourHelper,
			final HostServicesDelegate hostServiceDelegate, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
			final VaccinationVaultResultPopupController vaccinationVaultResultPopupController,
			final ReferenceDataService referenceDataService) {
		super(injector, context, dialogs, view);
		this.view = view;
		this.deleteVaccinationPopupController = deleteVaccinationPopupController;
		this.pdfCreationService = pDFCreationService;
		this.subContactBehaviourHelper = subContactBehaviourHelper;
		this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
		this.vaccinationVaultResultPopupController = vaccinationVaultResultPopupController;
		this.referenceDataService = referenceDataService;
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.hostServiceDelegate = hostServiceDelegate;
		// Registering here means popup callbacks such as onDeleteVaccination reach this controller
		// for its whole life, not only while it is active.
		deleteVaccinationPopupController.addListener(this);
		vaccinationVaultResultPopupController.addListener(this);
	}

	public List<FXVaccination> getVaccinationList() {
		return vaccinationList;
	}

	public void setVaccinationList(final List<FXVaccination> vaccinationList) {
		this.vaccinationList = vaccinationList;

		// Listeners get the unvalidated flag on every new list, even while inactive, so badges can
		// update without the view being shown.
		Optional<FXVaccination> unvalidatedVaccination = vaccinationList.stream().filter(v -> !v.getValidated())
				.findAny();
		listeners.forEach(l -> l.onUnvalidatedVaccination(unvalidatedVaccination.isPresent()));

		// When inactive, only the field is stored; activate later pushes it to the view.
		if (isActive()) {
			view.setModel(vaccinationList);

			List<FXVaccination> toSelect;
			// A reload creates new vaccination objects, so the selection is matched by key: the
			// server id when the online-only flag is set, otherwise the local id. For example, if
			// the entry with id 7 was selected, the new object with id 7 is selected again.
			if (context.isFeatureFlagEnabled("emrserver.online.only")) {
				var idList = getSelectedVaccinations().stream().map(FXAbstractEntity::getId).toList();
				toSelect = vaccinationList.stream().filter(it -> idList.contains(it.getId()))
						.collect(Collectors.toList());
			} else {
				var idList = getSelectedVaccinations().stream().map(FXAbstractEntity::getLocalId).toList();
				toSelect = vaccinationList.stream().filter(it -> idList.contains(it.getLocalId()))
						.collect(Collectors.toList());
			}
			view.setSelectedVaccinations(toSelect);
		}
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		view.setRecordLanguage(getRecordLanguage());
		view.setConfidentialities(FXApplicationUtility.getConfidentialities(context.getUserRoles(),
				context.isMainLocalContext()));

		view.setModel(getVaccinationList());
		view.setSelectedVaccinations(getSelectedVaccinations());
		view.setPatient(getPatient());
		// Passing false loads data only if an earlier refresh request is still pending, as
		// recorded in mustRefreshData.
		refreshVaccinations(false, showDeleted);
		view.addListener(this);
		// The care-location callback is what re-enables the view after activation.
		loadStaticData();
		view.attach();
	}

	@Override
	public void deactivate() {
		view.detach();
		view.removeListener(this);
		view.setModel(null);
		view.setSelectedVaccinations(new ArrayList<>());
		// Empties the stored selection list itself when one exists; if none exists, it clears a
		// throwaway empty list.
		getSelectedVaccinations().clear();
		view.setPatient(null);
		updateViewDisable(false);
		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		if (isActive()) {
			view.setPatient(patient);
		}
		if (patient != null) {
			// With a null patient the previous record language is kept.
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void setShowDeleted(final boolean showDeleted) {
		// Only stores the flag; the next refresh uses it but no reload starts here.
		this.showDeleted = showDeleted;
	}

	@Override
	public void onPrintOverview() {
		FXPatient patient = getPatient();
		setViewDisable(true);
		List<FXVaccination> vaccinations = getVaccinationList();
		// The patient and list are captured before the background task starts, so later changes do
		// not affect this PDF. The view is re-enabled when the file is returned and opened through
		// host services.
		doAsync(() -> pdfCreationService.createVaccinations(vaccinations, patient), file -> {
			setViewDisable(false);
			hostServiceDelegate.showDocument(file);
		});
	}

	@Override
	public void refreshVaccinations(final boolean mustRefresh, final boolean showDeleted) {
		// The OR keeps an earlier request alive. Example: refresh(true) while inactive sets the
		// flag; a later refresh(false) from activate still finds it true, loads the data and
		// clears the flag.
		mustRefreshData |= mustRefresh;
		if (mustRefreshData && isActive() && !getLoading()) {
			mustRefreshData = false;
			loadVaccinations(showDeleted);
		}
	}

	@Override
	public void vaccinationsSelected(final List<FXVaccination> records) {
		selectedVaccinations = records;
	}

	@Override
	public void onEditShortcutPressed() {
		List<FXVaccination> selectedVaccinations = getSelectedVaccinations();
		// Only the first selected vaccination is opened for editing.
		if (CollectionUtils.isNotEmpty(selectedVaccinations) && selectedVaccinations.get(0) != null) {
			onVaccinationEdit(selectedVaccinations.get(0));
		}
	}

	@Override
	public void delete() {
		final List<FXVaccination> selectedVaccinations = getSelectedVaccinations();
		if (CollectionUtils.isNotEmpty(selectedVaccinations)) {
			onVaccinationsDelete(selectedVaccinations);
		}
	}

	@Override
	public void onVaccinationEdit(final FXVaccination selectedItem) {
		listeners.forEach(listener -> listener.onVaccinationEdit(selectedItem));
	}

	@Override
	public void onVaccinationsDelete(final List<FXVaccination> vaccinations) {
		// The view stays disabled until the popup reports cancel or delete.
		setViewDisable(true);
		deleteVaccinationPopupController.setModel(vaccinations);
		activeControllerHelper.activateController(deleteVaccinationPopupController);
	}

	@Override
	public void onUpdateConfidentiality(final FXVaccination vaccination) {
		setViewDisable(true);
		doAsync(() -> {
			// The sub-contact link is set on the vaccination inside the background task, before
			// the update call.
			subContactBehaviourHelper.linkHiddenSubContact(vaccination, null);
			return injector.getInstance(VaccinationService.class).updateV2(vaccination);
		}, value -> {
			setViewDisable(false);
			refreshVaccinations(true, this.showDeleted);
		});
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			view.setRecordLanguage(recordLanguage);
		}
	}

	/**
	 * Private methods
	 */

	private void loadVaccinations(final boolean showDeleted) {
		FXPatient patient = getPatient();
		setViewDisable(true);
		// The view is disabled even when a load is already running; that running load's callback
		// re-enables it.
		if (!getLoading()) {
			setLoading(true);
			doAsync(() -> {
				if (showDeleted) {
					return injector.getInstance(VaccinationService.class).findOutdatedByPatient(patient);
				}
				return injector.getInstance(VaccinationService.class).findByPatient(patient);
			}, vaccinations -> {
				setLoading(false);
				setViewDisable(false);
				// Setting the list also reapplies the selection and notifies listeners about
				// unvalidated entries.
				setVaccinationList(vaccinations);
				refreshVaccinations(false, this.showDeleted);
			}, exception -> {
				setLoading(false);
				setViewDisable(false);
				onFailure.response(exception);
				refreshVaccinations(false, this.showDeleted);
			});
		}
	}

	private boolean getLoading() {
		return isLoading;
	}

	private void setLoading(final boolean loading) {
		this.isLoading = loading;
	}

	private List<FXVaccination> getSelectedVaccinations() {
		// A fresh empty list is returned when nothing is selected, so callers can stream or check
		// size without a null test.
		return selectedVaccinations != null ? selectedVaccinations : new ArrayList<>();
	}

	/**
	 * Delete
	 **/

	@Override
	public void onDeleteVaccinationCancel() {
		this.activeControllerHelper.deactivateAndResetActiveController();
		this.setViewDisable(false);
	}

	@Override
	public void onDeleteVaccination(final List<FXVaccination> vaccinationsToDelete) {
		FXPatient patient = getPatient();
		// The confirmation popup is closed before the background delete starts, and the view stays
		// disabled until one of the callbacks below runs.
		this.activeControllerHelper.deactivateAndResetActiveController();
		setViewDisable(true);
		doAsync(() -> {
			List<FXVaccination> fxVaccinations = subContactBehaviourHelper.linkHiddenSubContacts(vaccinationsToDelete);
			fxVaccinations.stream().forEach(vaccination -> {
				// Each vaccination gets the session STS token and eHealth keystore password before
				// the service call.
				vaccination.setStsToken(context.getStsToken());
				vaccination.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
			});
			return injector.getInstance(VaccinationService.class).delete(patient, fxVaccinations);
		}, vaccinations -> {
			setViewDisable(false);
			// Listeners receive the list returned by the service, not the one passed in.
			this.listeners.forEach(listener -> listener.onVaccinationsDeletedSuccess(vaccinations));
			refreshVaccinations(true, showDeleted);
		}, exception -> {
			setViewDisable(false);
			// Missing therapeutic relation or consent is passed to listeners as an eHealth
			// communication error followed by onVaccinationFailed. Any other failure opens the
			// result popup for the first vaccination in the delete list.
			if (exception instanceof NoTherapeuticRelationException
					|| exception instanceof NoPatientConsentException) {
				listeners.forEach(l -> l.onEHealthCommunicationException((EHealthCommunicationException) exception));
				listeners.forEach(VaccinationOverviewVaccinationControllerListener::onVaccinationFailed);
			} else {
				activeControllerHelper.activateController(vaccinationVaultResultPopupController);
				vaccinationVaultResultPopupController.showVaccinnetFailedPopup(exception, vaccinationsToDelete.get(0));
			}
		});
	}

	@Override
	public void onVaccinnetResultPopupClosed(FXVaccination vaccination) {
		// Closing the result popup forces a reload with the current deleted-entries setting and
		// then releases the popup.
		refreshVaccinations(true, showDeleted);
		activeControllerHelper.deactivateAndResetActiveController();
	}

	@Override
	public void onVaccinnetValidationCanceled() {
	}

	@Override
	public void onVaccinnetValidationContinued() {
		refreshVaccinations(true, showDeleted);
		activeControllerHelper.deactivateAndResetActiveController();

	}

	@Override
	public void onEHealthCommunicationException(EHealthCommunicationException exception) {
	}

	private void loadStaticData() {
		// Care locations are fetched in the current record language. The check for an active
		// controller avoids pushing data into a view that was detached while the fetch ran.
		doAsync(() -> referenceDataService.findCodeSystem(ConceptSystem.BE_CS_CARE_LOCATION, getRecordLanguage()),
				careLocations -> {
			setViewDisable(false);
			if (isActive()) {
				view.setCareLocations(careLocations);
			}
		});
	}
}

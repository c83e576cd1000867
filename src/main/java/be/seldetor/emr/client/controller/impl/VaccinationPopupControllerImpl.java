/*
 * Hosts a vaccination popup that shows either the create or the edit sub-controller, chosen by the
 * activateEdit flag. That flag must be set before activate and setModel, because both route by it.
 * Patient, model, planned item and institution search results are passed down to the chosen
 * sub-controller. Save, failure, consent and cancel events come back up and are relayed to this
 * controller's listeners. Institution searches are serialised: one request runs at a time, and
 * only the newest text typed meanwhile is searched next.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.controller.CreateVaccinationController;
import be.seldetor.emr.client.controller.CreateVaccinationControllerListener;
import be.seldetor.emr.client.controller.EditVaccinationController;
import be.seldetor.emr.client.controller.EditVaccinationControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupController;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.VaccinationPopupView;
import be.seldetor.emr.client.view.VaccinationPopupViewListener;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.logging.Level;

import org.apache.commons.collections.CollectionUtils;

public class VaccinationPopupControllerImpl extends ControllerWithListenersImpl<VaccinationPopupControllerListener>
		implements VaccinationPopupController, CreateVaccinationControllerListener, EditVaccinationControllerListener,
		VaccinationPopupViewListener {

	protected final VaccinationPopupView vaccinationPopupView;
	protected final CreateVaccinationController createVaccinationController;
	protected final EditVaccinationController editVaccinationController;
	protected final ActiveControllerHelper activeControllerHelper;
	private final HealthPagesIntegrationHelper healthPagesHelper;
	/**
	 * True while a health-pages search is running; new search text is then queued instead of sent.
	 */
	private boolean hpSearchInProgress = false;
	/**
	 * Latest search text received during a running search; older queued texts are overwritten and
	 * never searched.
	 */
	private String pendingHPResultQuickSearchKey;
	private FXPatient patient;
	/**
	 * Chooses edit mode when true and create mode when false. It is read by activate, setModel and
	 * the search callback.
	 */
	private boolean activateEdit;
	private Language recordLanguage;

	@Inject
	public VaccinationPopupControllerImpl(Injector injector, final LocalContext context,
			final VaccinationPopupView vaccinationPopupView, final Dialogs dialogs,
			final CreateVaccinationController createVaccinationController,
			final EditVaccinationController editVaccinationController,
			final HealthPagesIntegrationHelper healthPagesHelper) {
		super(injector, context, dialogs, vaccinationPopupView);
		this.vaccinationPopupView = vaccinationPopupView;
		this.createVaccinationController = createVaccinationController;
		this.healthPagesHelper = healthPagesHelper;
		this.createVaccinationController.setFromContactScreen(true);
		this.editVaccinationController = editVaccinationController;
		this.editVaccinationController.setFromContactScreen(true);
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.createVaccinationController.setFromContactScreen(true);
		this.editVaccinationController.setFromContactScreen(true);
		// Registering as listener on both sub-controllers means this popup receives their save and
		// failure events whichever one is active.
		this.createVaccinationController.addListener(this);
		this.editVaccinationController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		vaccinationPopupView.setRecordLanguage(getRecordLanguage());
		vaccinationPopupView.addListener(this);
		vaccinationPopupView.attach();
		// The sub-controller is chosen at activation, so changing activateEdit afterwards does not
		// swap the displayed form.
		if (!activateEdit) {
			activeControllerHelper.activateController(createVaccinationController);
		} else {
			activeControllerHelper.activateController(editVaccinationController);
		}
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		vaccinationPopupView.detach();
		vaccinationPopupView.removeListener(this);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setModel(FXVaccination vaccination) {
		if (!activateEdit) {
			createVaccinationController.setModel(vaccination);
		} else {
			editVaccinationController.setModel(vaccination);
		}
	}

	@Override
	public void setPlannedItem(FXPlannedItem plannedItem) {
		// Planned items always go to the create controller, even in edit mode.
		createVaccinationController.setPlannedItem(plannedItem);

	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(FXPatient patient) {
		this.patient = patient;
		createVaccinationController.setPatient(getPatient());
		editVaccinationController.setPatient(patient);
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void onVaccinationPopupClose() {
		// The view stays disabled while the confirmation dialog is open; vaccinationPopupClose
		// re-enables it for every dialog result.
		setViewDisable(true);
		// The active sub-controller is cast to HasForm to check for unsaved changes. A dirty form
		// asks for confirmation first, while a clean one closes as if OK were chosen.
		if (((HasForm) activeControllerHelper.getActiveController()).isDirty()) {
			dialogs.message(I18NUtility.getMessage("application.popup.close.confirm.msg"),
					I18NUtility.getMessage("application.popup.close.confirm.title"), true, this::vaccinationPopupClose);
		} else {
			vaccinationPopupClose(Dialogs.DialogResult.OK);
		}
	}

	@Override
	public void onVaccinationCreated(FXVaccination vaccination, List<FXPlannedItem> plannedItems) {
		setViewDisable(false);
		listeners.forEach(
				l -> {
					l.onVaccinationSaved(vaccination);
				});
		if (CollectionUtils.isNotEmpty(plannedItems)) {
			// Every listener receives every planned item. For example, 2 listeners and 3 items
			// produce 6 onPlannedItemCreated calls.
			listeners.forEach(l -> plannedItems.stream().forEach(item -> l.onPlannedItemCreated(item)));
		}
	}

	@Override
	public void onVaccinationUpdated(FXVaccination vaccination) {
		setViewDisable(false);
		listeners.forEach(l -> l.onVaccinationSaved(vaccination));
	}

	@Override
	public void setActivateEdit(boolean activateEdit) {
		this.activateEdit = activateEdit;
	}

	@Override
	public void onConsentsDeleted() {
		listeners.forEach(l -> l.onConsentsDeleted());
	}

	@Override
	public void onEHealthCommunicationException(EHealthCommunicationException exception) {
	}

	@Override
	public void onVaccinationFailed() {
		setViewDisable(false);
		listeners.forEach(l -> l.onVaccinationFailed());
	}

	@Override
	public void onInstitutionSearch(String text) {
		// Example: typing "a", "ab", "abc" quickly searches "a" at once and queues "ab", which
		// "abc" then replaces. When "a" returns, "abc" is searched, and "ab" never is.
		if (this.hpSearchInProgress) {
			this.pendingHPResultQuickSearchKey = text;
		} else {
			this.hpSearchInProgress = true;
			doHealthPagesQuickSearch(text);
		}
	}

	private void doHealthPagesQuickSearch(String key) {
		// The record language is read before the background task starts, so the request uses the
		// language current at call time.
		Language language = getRecordLanguage();
		doAsync(() -> {
			AddressBookService addressBookService = injector.getInstance(AddressBookService.class);
			PaginatedSearchAddressBookRequest request = new PaginatedSearchAddressBookRequest();
			request.setSearchQuery(key);
			// The search is limited to hospital-quality organisations, with at most 20 results
			// from the local and health-pages address books.
			request.addQuality(QualityType.HOSPITAL);
			request.setMaxResults(20);
			request.setLanguage(language);
			request.setOrganizationOnly(true);
			List<FXAddressBookEntry> contacts = addressBookService.searchLocalAndHealthPagesAddressBook(request);
			return healthPagesHelper.convertAddressBookEntryToInstitution(contacts);
		}, institutions -> {
			// Results go to the sub-controller selected by activateEdit when the results arrive.
			if (!activateEdit) {
				createVaccinationController.setInstitutions(institutions);
			} else {
				editVaccinationController.setInstitutions(institutions);
			}
			// A queued key starts the next search and keeps hpSearchInProgress true; with no
			// queued key the flag is cleared so the next keystroke searches immediately.
			var pendingKey = pendingHPResultQuickSearchKey;
			if (pendingKey != null) {
				pendingHPResultQuickSearchKey = null;
				doHealthPagesQuickSearch(pendingKey);
			} else {
				hpSearchInProgress = false;
			}
		}, exception -> {
			// On failure the queued text is dropped and the flag reset, so the next typed text
			// starts a new search.
			pendingHPResultQuickSearchKey = null;
			hpSearchInProgress = false;
			logException(exception, Level.WARNING);
		});
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			vaccinationPopupView.setRecordLanguage(recordLanguage);
		}
	}

	private void vaccinationPopupClose(Dialogs.DialogResult value) {
		setViewDisable(false);

		// Only an OK result clears the form and tells listeners to cancel; any other result leaves
		// the popup open with its data.
		if (value == Dialogs.DialogResult.OK) {
			// The create controller's active state decides which form to reset. Resetting in
			// create mode also clears the planned item.
			if (createVaccinationController.isActive()) {
				createVaccinationController.setPlannedItem(null);
				createVaccinationController.setModel(null);
			} else {
				editVaccinationController.setModel(null);
			}
			for (VaccinationPopupControllerListener listener : listeners) {
				listener.onVaccinationCancel();
			}
		}
	}

}

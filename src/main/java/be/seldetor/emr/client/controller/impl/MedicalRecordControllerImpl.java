/*
 * Coordinates the patient record area by switching its main slot between the record controller (no
 * patient open) and the patient navigation controller (a patient open). A mini home controller is
 * shown next to that slot, and a close-patients popup appears when the open-patient limit blocks a
 * new patient. The class listens to its view and all four sub-controllers, forwards most calls to
 * the navigation controller, and re-raises selected events to its own listeners with itself as
 * source. Three fields carry state between events: the current patient, a patient waiting to open
 * once a slot is freed, and a flag for a new-patient flow that must outlast the close popup.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.ClosePatientRecordPopupController;
import be.seldetor.emr.client.controller.ClosePatientRecordPopupControllerListener;
import be.seldetor.emr.client.controller.HomeControllerListener;
import be.seldetor.emr.client.controller.MedicalRecordController;
import be.seldetor.emr.client.controller.MedicalRecordControllerListener;
import be.seldetor.emr.client.controller.MiniHomeController;
import be.seldetor.emr.client.controller.PatientNavigationController;
import be.seldetor.emr.client.controller.PatientNavigationControllerListener;
import be.seldetor.emr.client.controller.RecordController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.SecurityExclusionService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicalRecordView;
import be.seldetor.emr.client.view.MedicalRecordViewListener;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.PatientAccessDeniedException;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXConflictData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXTask;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * This class represents the controller which is in charge of keeping track of all the opened patients and linking the patientNavigationController with the currently active record controller.
 */
public class MedicalRecordControllerImpl extends ControllerWithListenersImpl<MedicalRecordControllerListener> implements MedicalRecordController, ShortcutHandler, MedicalRecordViewListener, PatientNavigationControllerListener, HomeControllerListener, ClosePatientRecordPopupControllerListener {

	protected final MedicalRecordView medicalRecordView;
	protected final RecordController recordController;
	protected final PatientNavigationController patientNavigationController;
	protected final MiniHomeController miniHomeController;
	protected final ClosePatientRecordPopupController closePatientRecordPopupController;

	/**
	 * Each helper holds one slot (main area, mini home, close popup), so the popup can be shown
	 * and dismissed without touching what the other two slots display.
	 */
	protected final ActiveControllerHelper activeControllerHelper;
	protected final ActiveControllerHelper miniHomeControllerHelper;
	protected final ActiveControllerHelper popupControllerHelper;

	/**
	 * Last patient passed to setPatient or onChangeActivePatient; setPatientInternal compares it
	 * by identity to decide whether to show the loading mask.
	 */
	private FXPatient patient;
	/**
	 * Set at the start of every "new patient" action and cleared at once when no limit blocks it.
	 * When the limit is reached it stays true, so onOpenPatientsClosed can show the create-patient
	 * popup after the user frees a slot. onCancel clears it.
	 */
	private boolean createNewPatientInProgress;
	/**
	 * Patient the user tried to open while the limit was reached. It is null when the blocked
	 * action was creating a new patient, and is cleared when it becomes the current patient or the
	 * popup is cancelled.
	 */
	private FXPatient pendingPatient;

	@Inject
	public MedicalRecordControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final MedicalRecordView medicalRecordView,
									   final RecordController recordController, final PatientNavigationController patientNavigationController,
									   final MiniHomeController miniHomeController, final ClosePatientRecordPopupController closePatientRecordPopupController) {
		super(injector, context, dialogs, medicalRecordView);
		this.medicalRecordView = medicalRecordView;
		this.recordController = recordController;
		this.patientNavigationController = patientNavigationController;
		this.miniHomeController = miniHomeController;
		this.closePatientRecordPopupController = closePatientRecordPopupController;
		this.activeControllerHelper = new ActiveControllerHelper(this);
		this.miniHomeControllerHelper = new ActiveControllerHelper(this);
		this.popupControllerHelper = new ActiveControllerHelper(this);

		// Registering on every collaborator routes all their events into this class, including the
		// popup's onCancel/onClose, which is why those handlers check which popup is active.
		medicalRecordView.addListener(this);
		recordController.addListener(this);
		patientNavigationController.addListener(this);
		miniHomeController.addListener(this);
		closePatientRecordPopupController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		// The view is flagged as a substitution record whenever this controller runs outside the
		// main local context.
		medicalRecordView.setSubstitutionRecord(!context.isMainLocalContext());
		medicalRecordView.attach();
		// Only the main slot gets a controller here. The mini home and popup slots receive one
		// only through activateController, so on reactivation they restore whatever they last
		// held.
		activeControllerHelper.initActiveController(recordController);
		activeControllerHelper.activateActiveController();
		miniHomeControllerHelper.activateActiveController();
		popupControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		// Teardown runs in the reverse order of activate, popup first and main slot last, and the
		// view is detached only after all sub-controllers are deactivated.
		this.popupControllerHelper.deactivateActiveController();
		this.miniHomeControllerHelper.deactivateActiveController();
		this.activeControllerHelper.deactivateActiveController();
		medicalRecordView.detach();
		medicalRecordView.setSubstitutionRecord(false);
		super.deactivate();
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		setPatientInternal(patient);
		patientNavigationController.setPatient(patient);
		activeControllerHelper.activateController(patientNavigationController);
		miniHomeControllerHelper.activateController(miniHomeController);
	}

	@Override
	public void onAllPatientRecordClosed() {
		// If we are in the process of opening another patient (through search by consult RN...), then don't reset the view...
		if (!isCreateNewPatientInProgress()) {
			this.miniHomeControllerHelper.deactivateActiveController();
			this.miniHomeControllerHelper.reset();
			activeControllerHelper.activateController(recordController);
		}
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void onPatientNewByConsultRnClicked() {
		setCreateNewPatientInProgress(true);
		if(checkMaximumOpenPatientsReached()) {
			onMaximumPatientsReached(null);
		} else {
			miniHomeController.openSearchPersonByConsultRnPopup();
			setCreateNewPatientInProgress(false);
		}
	}

	@Override
	public void processApplicationClose() {
		patientNavigationController.processApplicationClose();
	}

	@Override
	public void onCloseApplicationProcessed() {
		listeners.forEach(MedicalRecordControllerListener::onCloseApplicationProcessed);
	}

	@Override
	public boolean checkForOpenedPatients(FXPatient firstPatient, FXPatient secondPatient) {
		return patientNavigationController.checkForOpenedPatients(firstPatient,secondPatient);
	}

	@Override
	public void onPatientSelected(FXPatient patient) {
		UserActionLogger.logActionOn(patient);
		doAsync(() -> {
			if (!injector.getInstance(SecurityExclusionService.class).hasAccessToPatient(patient)) {
				throw new PatientAccessDeniedException();
			}
			return true;
		}, accessCheck -> {
			if (canPatientOpen(patient)) {
				setPatient(patient);
			} else {
				setPendingPatient(patient);
				openClosePatientPopup();
			}
		});
	}

	@Override
	public void onPatientCreated(FXPatient patient) {
		UserActionLogger.logActionOn(patient);
		patientNavigationController.updateOpenedPatientsHomeLinks(patient);
		onPatientSelected(patient);
	}

	@Override
	public void onPatientUpdated(FXPatient patient) {
		UserActionLogger.logActionOn(patient);
		patientNavigationController.updateOpenedPatientsHomeLinks(patient);
	}

	@Override
	public void onEidLoadingStarted() {
		medicalRecordView.showLoadingMask();
	}

	@Override
	public void onEidLoadingFinished() {
		medicalRecordView.done();
	}

	@Override
	public void onChangeActivePatient(FXPatient nextPatient) {
		setPatientInternal(nextPatient);
		if (!context.isMainLocalContext()) {
			listeners.forEach(l -> l.onActivateSubstitutionPatient(this, nextPatient));
		} else {
			medicalRecordView.done();
		}
	}

	@Override
	public void onSimilarAddressPatientSelected(FXPatient patient) {
		onPatientSelected(patient);
	}

	@Override
	public void breakTheGlass() {
		patientNavigationController.breakTheGlass();
	}

	@Override
	public void openPrivacyManagement() {
		patientNavigationController.openPrivacyManagement();
	}
	
	@Override
	public void onPrintOverview() {
		// Shortcut calls reach the navigation controller only if it implements ShortcutHandler;
		// otherwise they are silently dropped. The same pattern applies to the four handlers
		// below.
		if(patientNavigationController instanceof ShortcutHandler) {
			((ShortcutHandler)patientNavigationController).onPrintOverview();
		}
	}

	@Override
	public void onEditShortcutPressed() {
		if(patientNavigationController instanceof ShortcutHandler) {
			((ShortcutHandler)patientNavigationController).onEditShortcutPressed();
		}
	}

	@Override
	public void onRefresh() {
		if(patientNavigationController instanceof ShortcutHandler) {
			((ShortcutHandler)patientNavigationController).onRefresh();
		}
	}
	
	@Override
	public void onSaveShortCutPressed() {
		if(patientNavigationController instanceof ShortcutHandler) {
			((ShortcutHandler)patientNavigationController).onSaveShortCutPressed();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		if(patientNavigationController instanceof ShortcutHandler) {
			((ShortcutHandler)patientNavigationController).onDeleteShortcutPressed();
		}
	}
	
	@Override
	public void doRefreshClientConfigurationData(final FXClientConfigurationData clientConfigurationData) {
		patientNavigationController.doRefreshClientConfigurationData(clientConfigurationData);
	}

	@Override
	public void onConflicts(List<FXConflictData> conflictData) {
		patientNavigationController.onConflicts(conflictData);
	}

	@Override
	public void onPatientNewClicked() {
		setCreateNewPatientInProgress(true);
		if(checkMaximumOpenPatientsReached()) {
			onMaximumPatientsReached(null);
		} else {
			miniHomeController.openCreatePatientPopup(FXPatientFactory.createEmptyPatient());
			setCreateNewPatientInProgress(false);
		}
	}

	@Override
	public boolean checkMaximumOpenPatientsReached() {
		return patientNavigationController.checkMaximumOpenPatientsReached();
	}

	@Override
	public void onOpenPatientRecord(FXPatient patient) {
		// The patient is first refreshed through PatientService in the background. The refreshed
		// result then goes into onPatientSelected, which starts a second background step for the
		// access check.
		doAsync(() -> injector.getInstance(PatientService.class).refresh(patient), this::onPatientSelected);
	}

	@Override
	public void open(FXTask task) {
		patientNavigationController.open(task);
	}

	@Override
	public void openDeliberationContact(FXTask task) {
		patientNavigationController.openDeliberationContact(task);
	}

	@Override
	public void openFromAgenda(FXPatient patient) {
		patientNavigationController.openFromAgenda(patient);
	}

	@Override
	public void notifyTarificationOpened() {
		patientNavigationController.notifyTarificationOpened();
	}

	@Override
	public void notifyAgendaOpened() {
		patientNavigationController.notifyAgendaOpened();
	}

	@Override
	public void setTarifPlusSyncNeeded(boolean tarifPlusSyncNeeded) {
		patientNavigationController.setTarifPlusSyncNeeded(tarifPlusSyncNeeded);
	}

	@Override
	public void onOpenTarifPlusPatientOverview(FXPatient patient) {
		listeners.forEach(l -> l.onOpenTarifPlusPatientOverview(this, patient));
	}

	@Override
	public void onOpenPatientsClosed() {
		if (isActive() && (isCreateNewPatientInProgress())) {
			miniHomeController.openCreatePatientPopup(FXPatientFactory.createEmptyPatient());
			setCreateNewPatientInProgress(false);
		} else if (getPendingPatient() != null) {
			openPendingPatient();
		} else {
			listeners.forEach(MedicalRecordControllerListener::onOpenPatientsClosed);
		}
	}

	@Override
	public void closePatients(List<FXPatient> patientsToClose) {
		patientNavigationController.closePatients(patientsToClose);
	}

	@Override
	public Set<FXPatient> getOpenPatients() {
		return patientNavigationController.getOpenPatients();
	}

	@Override
	public void onMaximumPatientsReached(FXPatient patient) {
		setPendingPatient(patient);
		openClosePatientPopup();
	}

	@Override
	public void onCancel() {
		if (popupControllerHelper.getActiveController() != closePatientRecordPopupController) {
			return; // Not interested in those events...
		}
		deactivateClosePatientPopup();
		setPendingPatient(null);
		setCreateNewPatientInProgress(false);
	}

	@Override
	public void onClose(List<FXPatient> patientsToClose) {
		if (popupControllerHelper.getActiveController() != closePatientRecordPopupController) {
			return; // Not interested in those events...
		}
		deactivateClosePatientPopup();
		closePatients(patientsToClose);
	}

	@Override
	public void done() {
		medicalRecordView.done();
	}

	@Override
	public void onPatientRecordItemsSaved(List<? extends FXPatientRecordItem> patientRecordItems) {
		patientNavigationController.reloadPatientRecordItems(patientRecordItems);
	}

	@Override
	public void hideDeliberationContact(FXPatient selectedPatient) {
		patientNavigationController.hideDeliberationContact(selectedPatient);
	}

	@Override
	public boolean canPatientOpen(FXPatient patient) {
		return patientNavigationController.canPatientOpen(patient);
	}

	@Override
	public void onNewSubstitutionContact(FXPatient patient, ContactType contactType) {
		listeners.forEach(l -> l.onNewSubstitutionContact(this, patient, contactType));
	}

	@Override
	public void onEditSubstitutionContact(FXPatient patient) {
		listeners.forEach(l -> l.onEditSubstitutionContact(this, patient));
	}

	@Override
	public void onOpenOwnPatient(FXPatient patient) {
		listeners.forEach(l -> l.onOpenOwnPatient(this, patient));
	}

	@Override
	public void continueNewSubstitutionContact(ContactType contactType) {
		patientNavigationController.continueNewSubstitutionContact(contactType);
	}

	@Override
	public void continueEditSubstitutionContact() {
		patientNavigationController.continueEditSubstitutionContact();
	}

	@Override
	public void cancelNewSubstitutionContact() {
		patientNavigationController.cancelNewSubstitutionContact();
	}

	@Override
	public void onSubstitutionContactSaved(FXContact contact, boolean withTarifPlusEFact, boolean withTarifPlusPatient) {
		listeners.forEach(l -> l.onSubstitutionContactSaved(this, contact, withTarifPlusEFact, withTarifPlusPatient));
	}

	@Override
	public void onTaskFinished() {
		listeners.forEach(MedicalRecordControllerListener::onTaskFinished);
	}

	@Override
	public void onOpenTarifPlusCounterCorrection(FXPatient patient, FXPhysioApproach physioApproach) {
		listeners.forEach(l -> l.onOpenTarifPlusCounterCorrection(this, patient, physioApproach));
	}

	@Override
	public void onOpenTarifPlusSessionOverview(FXPatient patient, FXPhysioPrescription physioPrescription) {
		listeners.forEach(l -> l.onOpenTarifPlusSessionOverview(this, patient, physioPrescription));
	}

	@Override
	public void onOpenTarifPlusSessionOverview(FXPatient patient, FXPhysioApproach physioApproach) {
		listeners.forEach(l -> l.onOpenTarifPlusSessionOverview(this, patient, physioApproach));
	}

	@Override
	public void onOpenTarifPlusStatistics(FXPatient patient) {
		listeners.forEach(l -> l.onOpenTarifPlusStatistics(this, patient));
	}

	@Override
	public void onOpenTarificationToReceive(FXPatient patient) {
		listeners.forEach(l -> l.onOpenTarificationToReceive(this, patient));
	}

	@Override
	public void onLoadTarificationApplicationSession() {
		listeners.forEach(MedicalRecordControllerListener::onLoadTarificationApplicationSession);
	}

	@Override
	public void onOpenProposal(FXPatient patient, Boolean internal) {
		listeners.forEach(l -> l.onOpenProposal(patient, internal));
	}

	@Override
	public void continueSubstitutionContactSaved(FXContact contact, boolean cancel) {
		patientNavigationController.continueSubstitutionContactSaved(contact, cancel);
	}

	@Override
	public void notifyContactsChanged(FXPatient patient) {
		patientNavigationController.notifyContactsChanged(patient);
	}

	@Override
	public void reloadHealthApproaches() {
		patientNavigationController.reloadHealthApproaches();
	}

	@Override
	public void onPatientCreationCancel() {
		if (CollectionUtils.isEmpty(getOpenPatients())) {
			onAllPatientRecordClosed();
		}
	}

	@Override
	public void onShowHelenaPatientInvitationStatistics(FXStatisticsQuery query) {
	}

	@Override
	public void onPatientNewBySsinClicked() {
		setCreateNewPatientInProgress(true);
		if(checkMaximumOpenPatientsReached()) {
			onMaximumPatientsReached(null);
		} else {
			miniHomeController.openSearchPersonBySsinPopup();
			setCreateNewPatientInProgress(false);
		}
	}

	protected FXPatient getPendingPatient() {
		return pendingPatient;
	}

	protected void setPendingPatient(FXPatient pendingPatient) {
		this.pendingPatient = pendingPatient;
	}

	private void setPatientInternal(FXPatient patient) {
		// Comparison is by identity. Example: with pending A, setPatientInternal(A) clears the
		// pending patient, while setPatientInternal(B) leaves A pending.
		if (patient == getPendingPatient()) {
			setPendingPatient(null);
		}
		// Only show the loading mask when changing patient or in a substitution record.
		if (this.patient != patient || !context.isMainLocalContext()) {
			medicalRecordView.showLoadingMask();
		}
		this.patient = patient;
	}

	private void deactivateClosePatientPopup() {
		// Hides the loading mask, then empties the popup slot; once the slot is empty, later
		// onCancel/onClose events fail their active-popup check and are ignored.
		medicalRecordView.done();
		popupControllerHelper.deactivateActiveController();
		popupControllerHelper.reset();
	}

	private boolean isCreateNewPatientInProgress() {
		return createNewPatientInProgress;
	}

	@Override
	public void setCreateNewPatientInProgress(boolean createNewPatientInProgress) {
		this.createNewPatientInProgress = createNewPatientInProgress;
	}

	private void openClosePatientPopup() {
		// Every open patient is unselected on the shared FXPatient objects before they go to the
		// popup, so the popup starts with nothing marked for closing.
		Set<FXPatient> patients = getOpenPatients();
		patients.forEach(pat -> pat.setSelected(false));
		closePatientRecordPopupController.setPatients(patients);
		popupControllerHelper.activateController(closePatientRecordPopupController);
	}

	private void openPendingPatient() {
		// Access to the pending patient is checked again before it is opened, on the same
		// throw-to-abort pattern as onPatientSelected. canPatientOpen is not consulted again, and
		// setPatient clears the pending field through setPatientInternal.
		FXPatient pendingPatient = getPendingPatient();
		if (pendingPatient != null) {
			doAsync(() -> {
				if (!injector.getInstance(SecurityExclusionService.class).hasAccessToPatient(pendingPatient)) {
					throw new PatientAccessDeniedException();
				}
				return true;
			}, accessCheck -> setPatient(pendingPatient));
		} else if(isCreateNewPatientInProgress()) {
			miniHomeController.openCreatePatientPopup(FXPatientFactory.createEmptyPatient());
			setCreateNewPatientInProgress(false);
		}
	}
}

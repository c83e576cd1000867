/*
 * Coordinates the physiotherapy patient record screen: it holds the shared record controllers from
 * its base class plus the physio-specific child controllers, and registers itself as listener on
 * each child. Events from the children arrive here and are routed by picking a tab, activating a
 * controller, forwarding to this controller's own listeners, or triggering reloads through
 * loadRevisionData and the child refresh calls. The shared tarifPlusSyncNeeded flag is raised by
 * any event that can change tarification data and consumed by loadHealthApproaches, which runs one
 * tarification sync before fetching approaches. activate and deactivate must be paired, because
 * activate attaches the online listener that deactivate removes. Three inner visitors map a
 * sub-contact item to the reload action, editing controller or tab that fits its type.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.AgreementController;
import be.seldetor.emr.client.controller.AgreementControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.DocumentController;
import be.seldetor.emr.client.controller.EpisodeController;
import be.seldetor.emr.client.controller.ExportPatientRecordController;
import be.seldetor.emr.client.controller.ExternalPlatformController;
import be.seldetor.emr.client.controller.ImportPatientRecordController;
import be.seldetor.emr.client.controller.NoteController;
import be.seldetor.emr.client.controller.ParameterPanelController;
import be.seldetor.emr.client.controller.ParametersController;
import be.seldetor.emr.client.controller.PatientController;
import be.seldetor.emr.client.controller.PatientSummaryController;
import be.seldetor.emr.client.controller.PhysioApproachController;
import be.seldetor.emr.client.controller.PhysioApproachControllerListener;
import be.seldetor.emr.client.controller.PhysioContactController;
import be.seldetor.emr.client.controller.PhysioContactControllerListener;
import be.seldetor.emr.client.controller.PhysioContactSummaryController;
import be.seldetor.emr.client.controller.PhysioContactSummaryControllerListener;
import be.seldetor.emr.client.controller.PhysioDashboardController;
import be.seldetor.emr.client.controller.PhysioDashboardControllerListener;
import be.seldetor.emr.client.controller.PhysioPrescriptionController;
import be.seldetor.emr.client.controller.PhysioPrescriptionControllerListener;
import be.seldetor.emr.client.controller.PrivacyManagementController;
import be.seldetor.emr.client.controller.ReimbursementController;
import be.seldetor.emr.client.controller.SocialController;
import be.seldetor.emr.client.controller.SubContactItemEditableOverviewController;
import be.seldetor.emr.client.controller.TarificationPopupControllerListenerV2;
import be.seldetor.emr.client.controller.TarificationPopupControllerV2;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.InsuranceCurrentDataService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.HealthApproachHelper;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PatientRecordView;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IConsent;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.INote;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPeriod;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.IRisk;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.emr.dto.util.Visitor;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PhysioPatientRecordControllerImpl extends AbstractPatientRecordControllerImpl implements PhysioContactControllerListener, PhysioApproachControllerListener,
		PhysioPrescriptionControllerListener, PhysioDashboardControllerListener, PhysioContactSummaryControllerListener, AgreementControllerListener, TarificationPopupControllerListenerV2 {

	/**
	 * Read access on the tarification module; both loadHealthApproaches and
	 * reloadPhysioApproachTarificationData require it before any tarification work is done.
	 */
	protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
	/**
	 * Read access on medical episodes; loadHealthApproaches runs the tarification sync only when
	 * the user has this right as well as TARIFPLUS_ACCESS_ATTRIBUTES.
	 */
	private static final AccessAttributes MEDICAL_EPISODE_READ = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ).build();
	/**
	 * Applied to created or updated items and to reloadPatientRecord; it reloads only the data
	 * that the item's type affects, and its result is always null.
	 */
	protected final PatientRecordReloadDataVisitor patientRecordReloadDataVisitor = new PatientRecordReloadDataVisitor();
	/**
	 * Picks the child controller that edits a given sub-contact item, used by onSubContactItemEdit
	 * together with tabViewEnumVisitor.
	 */
	protected final SubContactItemEditableOverviewControllerVisitor abstractControllerVisitor = new SubContactItemEditableOverviewControllerVisitor();
	/**
	 * Maps a sub-contact item to the tab that shows it, so the selected tab matches the controller
	 * chosen by abstractControllerVisitor.
	 */
	protected final PatientRecordTabViewEnumVisitor tabViewEnumVisitor = new PatientRecordTabViewEnumVisitor();
	private final PhysioPrescriptionController physioPrescriptionController;
	private final PhysioContactController physioContactController;
	private final PhysioApproachController physioApproachController;
	private final PhysioDashboardController physioDashboardController;
	private final PhysioContactSummaryController physioContactSummaryController;
	private final AgreementController agreementController;
	private final TarificationPopupControllerV2 tarificationPopupControllerV2;
	/**
	 * Kept in a field so that deactivate removes the very same listener instance that activate
	 * added; a new lambda at removal time would not match and would stay attached.
	 */
	private final ChangeListener<Boolean> onlineListener = (observable, oldValue, newValue) -> onOnlineChanged(observable, oldValue, newValue);
	/**
	 * Raised by every event that may change tarification data (patient change, saves, sessions,
	 * prescriptions, agreements, deletions) and cleared by loadHealthApproaches just before it
	 * syncs, so each raise leads to at most one sync.
	 */
	private boolean tarifPlusSyncNeeded;

	@Inject
	public PhysioPatientRecordControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final HealthApproachHelper healthApproachHelper,
			final SubContactBehaviourHelper subContactBehaviourHelper, final AccessManager accessManager, final PatientRecordView patientRecordView,
			final PatientSummaryController patientSummaryController, final PatientController patientController, final EpisodeController episodeController,
			final PhysioApproachController physioApproachController, final PhysioContactController physioContactController,
			final ExportPatientRecordController exportPatientRecordController, final ImportPatientRecordController importPatientRecordController,
			final PrivacyManagementController privacyManagementController, final DocumentController documentController, final ParametersController parametersController,
			final SocialController socialController, final NoteController noteController, final PhysioPrescriptionController physioPrescriptionController,
			final PhysioDashboardController physioDashboardController, final ReimbursementController reimbursementController, final MemoryLeakDetector memoryLeakDetector,
			final ParameterPanelController parameterPanelController, final ReimbursementRequestHelper reimbursementRequestHelper,
			final PhysioContactSummaryController physioContactSummaryController, final AgreementController agreementController,
			final ExternalPlatformController externalPlatformController, final TarificationPopupControllerV2 tarificationPopupControllerV2) {
		// The base class keeps the controllers shared by all record variants; only the
		// physio-specific controllers are stored in this class's own fields.
		super(injector, context, dialogs, healthApproachHelper, subContactBehaviourHelper, accessManager, patientRecordView, patientSummaryController, patientController,
				episodeController, exportPatientRecordController, importPatientRecordController, privacyManagementController, documentController, parametersController,
				socialController, noteController, reimbursementController, memoryLeakDetector, parameterPanelController, reimbursementRequestHelper, externalPlatformController);
		this.physioPrescriptionController = physioPrescriptionController;
		this.physioContactController = physioContactController;
		this.physioApproachController = physioApproachController;
		this.physioDashboardController = physioDashboardController;
		this.physioContactSummaryController = physioContactSummaryController;
		this.agreementController = agreementController;
		this.tarificationPopupControllerV2 = tarificationPopupControllerV2;
		// Starts lowered; setPatient raises it, so the first patient shown always triggers a sync
		// when access allows.
		this.tarifPlusSyncNeeded = false;
		// Registering this instance on every child is what makes the child callbacks implemented
		// below, such as onPhysioApproachSaved or onTarificationPopupClose, reach this controller.
		physioPrescriptionController.addListener(this);
		physioContactController.addListener(this);
		physioApproachController.addListener(this);
		physioDashboardController.addListener(this);
		physioContactSummaryController.addListener(this);
		agreementController.addListener(this);
		tarificationPopupControllerV2.addListener(this);
	}

	@Override
	public void activate() {
		// The base class is activated first, then the summary child, then the tarification reload,
		// and the online listener is attached last so that it cannot fire before the record is
		// active.
		super.activate();
		this.physioContactSummaryController.activate();
		// This only calls loadRevisionData when a patient is set, the sync flag is raised and the
		// user has tarification read access; otherwise activation loads nothing extra here.
		reloadPhysioApproachTarificationData(getPatient());
		context.onlineProperty().addListener(this.onlineListener);
	}

	@Override
	public void deactivate() {
		// Teardown runs in the reverse order of activate: the online listener is detached first so
		// that no reload starts while the children are being deactivated.
		context.onlineProperty().removeListener(this.onlineListener);
		this.physioContactSummaryController.deactivate();
		super.deactivate();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// Raised first so that the next loadHealthApproaches for the new patient, such as one
		// reached through loadRevisionData below, syncs tarification data before approaches are
		// read.
		setTarifPlusSyncNeeded(true);
		// Captured before super.setPatient replaces it; a null value means the record had no
		// patient before, which is the only case that runs the foreign special character check.
		FXPatient oldPatient = getPatient();
		super.setPatient(patient);
		// Each physio child receives the same patient, null included; the tarification popup is
		// not updated here and only gets its patient in onOpenTarificationPayment.
		physioPrescriptionController.setPatient(patient);
		physioContactController.setPatient(patient);
		physioDashboardController.setPatient(patient);
		physioApproachController.setPatient(patient);
		physioContactSummaryController.setPatient(patient);
		agreementController.setPatient(patient);

		// With a null patient none of the loads or checks run; only the stored INSS is cleared, so
		// the next non-null patient always counts as an INSS change.
		if (patient != null) {
			loadRevisionData();
			loadParameterData(true);
			loadPeriods();

			// a patient opened from an eID card is checked against the card data once
			EIDCardReference openedFromBeIDCard = patient.getOpenedFromBeIDCard();

			// The card reference is cleared before the check so that setting the same patient
			// again does not repeat it; when a card is present, the foreign special character
			// check is skipped even on a first open.
			if (openedFromBeIDCard != null) {
				patient.setOpenedFromBeIDCard(null);
				checkPatientUpdateChanges(openedFromBeIDCard);
			} else if (oldPatient == null) {
				checkPatientForeignSpecialCharacters(patient);
			}

			logAccess(patient);
			String newINSS = patient.getPerson().getInss();

			// The privacy configuration check runs only on a real INSS change: stored "A" and new
			// "A" skip it, while stored null and new "A" run it, since StringUtils.equals treats
			// two nulls as equal and null versus a value as different.
			if (!StringUtils.equals(newINSS, getPatientINSS())) {
				setPatientINSS(newINSS);
				checkPatientPrivacyConfiguration(patient);
			}
		} else {
			setPatientINSS(null);
		}

		// The dashboard is chosen only when no tab is selected yet; a tab chosen for a previous
		// patient stays selected when another patient is set.
		if (getSelectedTab() == null && patient != null) {
			setSelectedTab(PatientRecordTabViewEnum.DASHBOARD);
		}
	}

	@Override
	public void onTabSelected(final PatientRecordTabViewEnum tab) {
		// The tab is recorded before the matching controller is activated; both INSURANCE and
		// REIMBURSEMENT activate reimbursementController, and any tab without a case, such as
		// MEDICATION, falls back to the episode controller.
		setSelectedTab(tab);
		switch (tab) {
			case DASHBOARD:
				activeControllerHelper.activateController(physioDashboardController);
				break;

			case EPISODE:
				activeControllerHelper.activateController(episodeController);
				break;

			case HEALTH_APPROACH:
				activeControllerHelper.activateController(physioApproachController);
				break;

			case PATIENT_DETAIL:
				activeControllerHelper.activateController(patientController);
				break;

			case CONTACT:
				activeControllerHelper.activateController(physioContactController);
				break;

			case PRIVACY:
				activeControllerHelper.activateController(privacyManagementController);
				break;

			case EXPORT:
				activeControllerHelper.activateController(exportPatientRecordController);
				break;

			case IMPORT:
				activeControllerHelper.activateController(importPatientRecordController);
				break;

			case DOCUMENT:
				activeControllerHelper.activateController(documentController);
				break;

			case PARAMETERS:
				activeControllerHelper.activateController(parametersController);
				break;

			case SOCIAL:
				activeControllerHelper.activateController(socialController);
				break;

			case INSURANCE:
				activeControllerHelper.activateController(reimbursementController);
				break;

			case NOTE:
				activeControllerHelper.activateController(noteController);
				break;

			case REIMBURSEMENT:
				activeControllerHelper.activateController(reimbursementController);
				break;

			case PRESCRIPTION:
				activeControllerHelper.activateController(physioPrescriptionController);
				break;

			case AGREEMENT:
				activeControllerHelper.activateController(agreementController);
				break;

			case HUB:
				activeControllerHelper.activateController(externalPlatformController);
				break;

			default:
				activeControllerHelper.activateController(episodeController);
		}
	}

	@Override
	public void onNewShortCutPressed() {
	}

	@Override
	public boolean isDirty() {
		// The record is dirty when any of these seven children reports unsaved changes; the note,
		// agreement, approach, dashboard and summary controllers are not consulted.
		return this.episodeController.isDirty() || this.documentController.isDirty() || this.parametersController.isDirty() || this.patientController.isDirty()
				|| this.socialController.isDirty() || this.physioContactController.isDirty() || this.physioPrescriptionController.isDirty();
	}

	@Override
	public void onOpenContact(final FXPhysioApproach physioApproach) {
		// Uses onTabSelected rather than setSelectedTab, so the contact controller is activated as
		// well as the tab being recorded after the contact is opened.
		physioContactController.openContact(physioApproach);
		onTabSelected(PatientRecordTabViewEnum.CONTACT);
	}

	@Override
	public void onOpenEditEAgreement(final FXEAgreement eAgreement) {
		// The e-agreement is opened for editing with ClaimType.Ask, and then the agreement
		// controller is activated through onTabSelected.
		agreementController.openEditEAgreement(eAgreement, ClaimType.Ask);
		onTabSelected(PatientRecordTabViewEnum.AGREEMENT);
	}

	@Override
	public void onOverviewAgreements(final FXPhysioApproach physioApproach) {
		// Only records the agreement tab through setSelectedTab; it does not go through
		// onTabSelected as onOpenEditEAgreement does.
		agreementController.openOverviewAgreements(physioApproach);
		setSelectedTab(PatientRecordTabViewEnum.AGREEMENT);
	}

	@Override
	public void onPhysioApproachSaved(final FXPhysioApproach physioApproach) {
		// A saved approach can change tarification, revision data, prescriptions and agreements,
		// so the sync flag is raised, those reload, the patient view is marked for refresh and the
		// agreement controller reloads its prescriptions.
		setTarifPlusSyncNeeded(true);
		reloadPhysioApproachData();
		this.patientController.setMustRefresh(true);
		this.agreementController.reloadPrescriptions();
	}

	@Override
	public void onPhysioApproachesDeleted(final List<FXPhysioApproach> physioApproach) {
	}

	@Override
	public void onOpenTarifPlusSessionOverview(FXPhysioApproach physioApproach) {
		// Forwarded to this controller's own listeners with the current patient added, since the
		// approach alone does not carry the record's patient.
		listeners.forEach(d -> d.onOpenTarifPlusSessionOverview(getPatient(), physioApproach));
	}

	@Override
	public void onNewAgreementButtonClicked(FXPhysioApproach physioApproach) {
		// Same path as onAgreementMissing: the agreement tab is selected and a new agreement is
		// started for this approach.
		addAgreementTo(physioApproach);
	}

	@Override
	public void onOpenNewAgreement(FXAgreement agreement) {
		this.agreementController.openNewAgreement(agreement);
		setSelectedTab(PatientRecordTabViewEnum.AGREEMENT);
	}

	@Override
	public void onOpenTarificationToReceive(final FXPatient patient) {
		listeners.forEach(d -> d.onOpenTarificationToReceive(patient));
	}

	@Override
	public void onSessionsExecuted() {
		// Executed sessions change tarification counts, so the flag is raised before
		// loadRevisionData runs.
		setTarifPlusSyncNeeded(true);
		loadRevisionData();
	}

	@Override
	public void onOpenTarificationPayment(final FXPatient patient) {
		// The patient is set before activation so that the popup opens on the current record's
		// patient; closing it ends in onTarificationPopupClose.
		this.tarificationPopupControllerV2.setPatient(patient);
		activeControllerHelper.activateController(this.tarificationPopupControllerV2);
	}

	@Override
	public void onSubContactDelete(final FXSubContact subContact) {
		physioContactController.deleteSubContact(subContact);
	}

	@Override
	public void onReloadPhysioApproaches() {
		reloadPhysioApproachData();
	}

	@Override
	public void onSubContactItemEdit(final FXSubContactItem subContactItem) {
		// The controller and the tab come from two visitors over the same item, and the tab is
		// selected before editItem so the editor opens on the tab that shows it.
		SubContactItemEditableOverviewController<FXSubContactItem> subContactItemAbstractController = (SubContactItemEditableOverviewController<FXSubContactItem>) subContactItem.accept(abstractControllerVisitor);
		setSelectedTab(subContactItem.accept(tabViewEnumVisitor));
		subContactItemAbstractController.editItem(subContactItem);
	}

	@Override
	public void onSubContactItemModified() {
		loadRevisionData();
	}

	@Override
	public void onLetterSend(final FXSubContactItem item) {
		setSelectedTab(PatientRecordTabViewEnum.DOCUMENT);
		// The item is cast to FXLetter, so any other item type passed here raises a
		// ClassCastException after the tab has already been switched.
		documentController.onDocumentSend((FXLetter) item);
	}

	@Override
	public void onSetEditMode(boolean enable) {
		// Forwards the edit mode flag to the contact summary only; no other child is told.
		physioContactSummaryController.setEditMode(enable);
	}

	@Override
	public void onTarificationSessionCreated() {
		// Marks the summary as having an executed treatment; onTarificationSessionDeleted sets the
		// same flag back to false, and both raise the sync flag before reloading.
		this.physioContactSummaryController.setExecutedTreatment(true);
		setTarifPlusSyncNeeded(true);
		loadRevisionData();
	}

	@Override
	public void onTarificationSessionDeleted() {
		this.physioContactSummaryController.setExecutedTreatment(false);
		setTarifPlusSyncNeeded(true);
		loadRevisionData();
	}

	@Override
	public void onSubContactItemCreated(final FXSubContactItem subContactItem) {
		FXPatient patient = getPatient();

		// Without a patient the event is ignored; otherwise the parameter panel is pointed at the
		// current contact before the visitor reloads what the item's type affects.
		if (patient != null) {
			onContactSelected(patient.getCurrentContact());
			subContactItem.accept(patientRecordReloadDataVisitor);
		}
	}

	@Override
	public void onSubContactItemUpdated(final FXSubContactItem subContactItem) {
		FXPatient patient = getPatient();

		if (patient != null) {
			// Same order as onSubContactItemCreated: the parameter panel is reset to the current
			// contact before the type-specific reload.
			onContactSelected(getPatient().getCurrentContact());
			subContactItem.accept(patientRecordReloadDataVisitor);
		}
	}

	@Override
	public void onNewPrescriptionButtonClicked(final FXPhysioApproach physioApproach) {
		// The prescription tab is selected before addPrescriptionTo, so the new prescription is
		// started with the prescription tab already showing.
		setSelectedTab(PatientRecordTabViewEnum.PRESCRIPTION);
		this.physioPrescriptionController.addPrescriptionTo(physioApproach);
	}

	@Override
	public void onOverviewPrescriptions(final FXPhysioApproach value) {
		this.physioPrescriptionController.openOverviewPrescription(value);
		setSelectedTab(PatientRecordTabViewEnum.PRESCRIPTION);
	}

	@Override
	public void onSubContactConfidentialityChanged() {
		// The contact controller is updated before the contact tab is selected so that the tab
		// shows the changed confidentiality.
		this.physioContactController.subContactConfidentialityChanged();
		setSelectedTab(PatientRecordTabViewEnum.CONTACT);
	}

	@Override
	public void onOpenTarifPlusCounterCorrection(final FXPhysioApproach physioApproach) {
		// Forwarded to this controller's listeners together with the current patient.
		listeners.forEach(d -> d.onOpenTarifPlusCounterCorrection(getPatient(), physioApproach));
	}

	@Override
	public void onAgreementClicked(final FXPhysioApproach physioApproach) {
		// Delegates so that a click on the agreement indicator behaves exactly like the overview
		// action.
		onOverviewAgreements(physioApproach);
	}

	@Override
	public void onAgreementMissing(final FXPhysioApproach physioApproach) {
		addAgreementTo(physioApproach);
	}

	@Override
	public void OnSessionsExclamationClicked() {
		// The exclamation mark on sessions opens statistics through this controller's listeners
		// for the current patient.
		listeners.forEach(d -> d.onOpenTarifPlusStatistics(getPatient()));
	}

	@Override
	public void onSubContactItemModifiedFromTab(final SubContactItemType type) {
		// A parameter change made from a tab also affects the open contact, so the contact is
		// reloaded before the general handling in the overload without arguments.
		if (type == SubContactItemType.PARAMETER) {
			this.physioContactController.reloadCurrentContact();
		}

		onSubContactItemModifiedFromTab();
	}

	@Override
	public void breakTheGlass() {
		// Only acts when the export controller is the active one; on any other tab the call has no
		// effect.
		if (activeControllerHelper.getActiveController() instanceof ExportPatientRecordController) {
			this.exportPatientRecordController.breakTheGlass();
		}
	}

	@Override
	public void doRefreshClientConfigurationData(final FXClientConfigurationData data) {
		// Do nothing
	}

	@Override
	public void onSaveParameters(final FXParameterGroup parameterGroup) {
		this.physioContactController.saveParametersFromOutsideContact(parameterGroup);
	}

	@Override
	public void onRunLabRequest(final String executablePath) {
		// Lab requests are not handled by this record and always throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onHelenaConfigUpdate() {
		// do nothing
	}

	@Override
	public void onEHealthTherapeuticLinkUpdated(final FXEHealthResponse response) {
		// Passed unchanged to the base class check of the therapeutic relationship.
		checkEHealthTherapeuticRelationship(response);
	}

	@Override
	public void onEHealthPatientConsentUpdated(final FXEHealthResponse response) {
		checkPatientConsent(response);
	}

	@Override
	public void onPrescriptionsUpdated() {
		// Identical to onPrescriptionStatusUpdated: raise the sync flag, mark the patient view for
		// refresh, reload prescriptions in approaches and agreements, refresh the summary, and
		// reload approach data last.
		setTarifPlusSyncNeeded(true);
		this.patientController.setMustRefresh(true);
		this.physioApproachController.reloadPrescriptions();
		this.agreementController.reloadPrescriptions();
		this.physioContactSummaryController.refresh();
		reloadPhysioApproachData();
	}

	@Override
	public void onPrescriptionStatusUpdated() {
		setTarifPlusSyncNeeded(true);
		this.patientController.setMustRefresh(true);
		this.physioApproachController.reloadPrescriptions();
		this.agreementController.reloadPrescriptions();
		this.physioContactSummaryController.refresh();
		reloadPhysioApproachData();
	}

	@Override
	public void onOpenTarifPlusSessionOverview(FXPatient patient, FXPhysioPrescription physioPrescription) {
		// Forwarded to this controller's listeners with the patient and prescription as given,
		// unlike the approach overload which adds the current patient.
		listeners.forEach(d -> d.onOpenTarifPlusSessionOverview(patient, physioPrescription));
	}

	@Override
	public void editMedication(final FXMedicationEntry medicationEntry) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isMedicationDirty() {
		// Medication is not part of this record, so it never reports medication changes as dirty.
		return false;
	}

	@Override
	public void openDeliberationContact(final FXTask task) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void open(final FXTask task) {
		// Only CONTACT, LETTER and PATIENT tasks are handled; the content is opened before its
		// controller is activated, and every other type throws IllegalStateException naming the
		// type.
		switch (task.getType()) {
			case CONTACT:
				openJournal(task.getContact());
				activeControllerHelper.activateController(physioContactController);
				break;

			case LETTER:
				openLetter(task.getLetter());
				activeControllerHelper.activateController(documentController);
				break;

			case PATIENT:
				activeControllerHelper.activateController(physioDashboardController);
				break;

			default:
				throw new IllegalStateException("Task type %s not supported".formatted(task.getType().name()));
		}
	}

	@Override
	public void openFromAgenda() {
		// Always throws: opening from an agenda is not supported by this record.
		throw new IllegalStateException("This method should not be called in QuaroMex Physiotherapist");
	}

	@Override
	public void notifyTarificationOpened() {
		// Opening tarification or the agenda elsewhere may change tarification data, so the next
		// approach load is made to sync.
		setTarifPlusSyncNeeded(true);
	}

	@Override
	public void notifyAgendaOpened() {
		setTarifPlusSyncNeeded(true);
	}

	@Override
	public void reloadPatientRecord(final FXPatientRecordItem patientRecordItem) {
		// Runs the same reload visitor used for created and updated items, so only the data
		// affected by the item's type is reloaded.
		patientRecordItem.accept(patientRecordReloadDataVisitor);
	}

	@Override
	public void hideDeliberationContact() {
		// do nothing
	}

	@Override
	public void onPregnancyEpisodeDelete(final FXEpisode episode) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onPregnancyTermination(final FXPregnancy pregnancy) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onPhysioApproachClicked(final FXPhysioApproach physioApproach) {
		// The approach is selected before the tab switch so the health approach tab opens on it.
		this.physioApproachController.setSelectedPhysioApproach(physioApproach);
		setSelectedTab(PatientRecordTabViewEnum.HEALTH_APPROACH);
	}

	@Override
	public void onOpenJournal(FXPhysioApproach physioApproach) {
		// The contact controller is filtered to this approach before the contact tab is selected.
		physioContactController.setSelectedPhysioApproach(physioApproach);
		setSelectedTab(PatientRecordTabViewEnum.CONTACT);
	}

	@Override
	public void continueNewSubstitutionContact(final ContactType contactTypeId) {
		// Both pending creation data values are read before the reset call; the care element data
		// takes priority over the plain encounter data, and with neither present a blank contact
		// is started.
		EncounterCreationData careElementContactEncounterCreationData = getNewSubstitutionCareElementContactEncounterCreationData();
		EncounterCreationData encounterCreationData = getNewSubstitutionContactEncounterCreationData();
		resetNewSubstitutionContactProperties();

		if (careElementContactEncounterCreationData != null) {
			newEncounter(careElementContactEncounterCreationData);
		} else if (encounterCreationData != null) {
			newEncounter(encounterCreationData);
		} else {
			newContact();
		}
	}

	@Override
	public void continueEditSubstitutionContact() {
		// do nothing
	}

	@Override
	public void continueSubstitutionContactSaved(final FXContact contact, final boolean contactIsCancelled) {
		// The saved substitution contact and its cancelled flag are passed on unchanged to the
		// contact controller.
		this.physioContactController.continueSubstitutionContactSaved(contact, contactIsCancelled);
	}

	@Override
	public void resetMedicationChanged() {
		// do nothing
	}

	@Override
	public void onContactCreated(final FXContact contact, final boolean tarifPlusSyncNeeded) {
		// Delegates to onContactEdited, which sets the flag again and reloads revision data, then
		// clears the parameter panel's contact by selecting null and returns to the dashboard.
		setTarifPlusSyncNeeded(tarifPlusSyncNeeded);
		onContactEdited(contact, tarifPlusSyncNeeded);
		onContactSelected(null);
		setSelectedTab(PatientRecordTabViewEnum.DASHBOARD);
	}

	@Override
	public void onContactEdited(final FXContact contact, final boolean tarifPlusSyncNeeded) {
		setTarifPlusSyncNeeded(tarifPlusSyncNeeded);
		// A null contact also clears the panel's values before done() is called; with a contact,
		// the values are kept.
		if (contact == null) {
			parameterPanelController.clearValues();
		}
		parameterPanelController.done();
		loadRevisionData();
	}

	@Override
	public void onContactSelected(final FXContact contact) {
		// While the contact controller is in edit mode the panel keeps its current contact, so
		// selecting another contact cannot swap it in the middle of an edit.
		if (!physioContactController.isEditContactMode()) {
			parameterPanelController.setContact(contact);
		}
	}

	@Override
	public void onLetterLink(final FXLetter letter) {
		openLetter(letter);
	}

	@Override
	public void onDocumentSaved() {
		// Approach summaries are rebuilt from the health approaches held in the patient context,
		// since a saved document can change them.
		setHealthApproachSummaries(context.getPatientContext(getPatient()).getHealthApproaches());
	}

	@Override
	public void onAgreementsUpdated() {
		// Changed agreements can alter tarification, so the flag is raised before approach data,
		// prescriptions and agreements reload.
		setTarifPlusSyncNeeded(true);
		reloadPhysioApproachData();
	}

	@Override
	public void onEagreementRequestSent(final FXPhysioApproach physioApproach) {
		// After the request is sent, the overview for that approach is opened; the selected tab is
		// left unchanged.
		this.agreementController.openOverviewAgreements(physioApproach);
	}

	@Override
	public void onSubContactItemsDeleted(final List<FXSubContactItem> deletedItems) {
		// Deleted items may include tarification-relevant data, so the flag is raised; a removed
		// letter only reloads revision data.
		setTarifPlusSyncNeeded(true);
		loadRevisionData();
	}

	@Override
	public void onLetterRemoved(FXLetter letter) {
		loadRevisionData();
	}

	@Override
	public void onSubContactItemsCreated(final List<FXSubContactItem> createdItems) {
		final FXPatient patient = getPatient();

		if (patient != null) {
			// Without a patient the list is ignored; otherwise each created item runs through the
			// reload visitor, so two letters reload documents twice.
			onContactSelected(patient.getCurrentContact());

			createdItems.forEach(s -> s.accept(patientRecordReloadDataVisitor));
		}
	}

	@Override
	public void onSubContactItemsUpdated(final List<FXSubContactItem> updatedItems) {
		final FXPatient patient = getPatient();

		if (patient != null) {
			// Same handling as onSubContactItemsCreated, applied to each updated item.
			onContactSelected(patient.getCurrentContact());

			updatedItems.forEach(s -> s.accept(patientRecordReloadDataVisitor));
		}
	}

	@Override
	public void onParametersChanged() {
		reloadParameters();
	}

	@Override
	public void onCreateContactDisabled(final boolean disable) {
		// Both the parameter panel and the summary get the same busy state, so they are enabled
		// and disabled together.
		this.parameterPanelController.setCreateContactBusy(disable);
		this.physioContactSummaryController.setCreateContactBusy(disable);
	}

	@Override
	public void onContactPersonModified() {
		// do nothing
	}

	@Override
	public void requestAlertsReload() {
		// do nothing
	}

	@Override
	public void onNotesPaneDoubleClicked() {
		// Double-clicking the notes pane only records the note tab through setSelectedTab.
		setSelectedTab(PatientRecordTabViewEnum.NOTE);
	}

	@Override
	public void onContactsPaneDoubleClicked() {
		// The overview is activated before the contact tab is selected, so a double-click always
		// lands on the overview rather than an open contact.
		this.physioContactController.activateOverview();
		setSelectedTab(PatientRecordTabViewEnum.CONTACT);
	}

	@Override
	public void onCreateHealthApproach() {
		// The create form is opened before the health approach tab is selected.
		this.physioApproachController.openCreate();
		setSelectedTab(PatientRecordTabViewEnum.HEALTH_APPROACH);
	}

	@Override
	public void onHubDocumentIntegrated() {
		// An integrated hub document only needs the document list reloaded.
		this.documentController.reloadDocuments();
	}

	@Override
	public void onTarificationPopupClose() {
		// Closing the popup may have changed sessions, so the flag is raised, approach data
		// reloads and the dashboard is activated through onTabSelected.
		setTarifPlusSyncNeeded(true);
		reloadPhysioApproachData();
		onTabSelected(PatientRecordTabViewEnum.DASHBOARD);
	}

	@Override
	protected Controller getInitActiveController() {
		// The dashboard is the controller the base class starts with, matching the default tab
		// chosen in setPatient.
		return physioDashboardController;
	}

	@Override
	protected void enableDisableTabs() {
		// Nine tabs are enabled and eight disabled; a tab selected for a disabled entry falls to
		// the default branch in onTabSelected.
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.DASHBOARD);
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.EPISODE);
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.HEALTH_APPROACH);
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.CONTACT);
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.PRESCRIPTION);
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.DOCUMENT);
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.PARAMETERS);
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.SOCIAL);
		this.patientRecordView.enableTab(PatientRecordTabViewEnum.NOTE);
		this.patientRecordView.disableTab(PatientRecordTabViewEnum.MEDICATION);
		this.patientRecordView.disableTab(PatientRecordTabViewEnum.LAB_RESULTS);
		this.patientRecordView.disableTab(PatientRecordTabViewEnum.RISK);
		this.patientRecordView.disableTab(PatientRecordTabViewEnum.TREATMENT);
		this.patientRecordView.disableTab(PatientRecordTabViewEnum.VACCINATIONS);
		this.patientRecordView.disableTab(PatientRecordTabViewEnum.PREGNANCY);
		this.patientRecordView.disableTab(PatientRecordTabViewEnum.PLANNING);
		this.patientRecordView.disableTab(PatientRecordTabViewEnum.ABSENCE_CERTIFICATE);
	}

	@Override
	protected void loadInsurability(final FXPatient patient, final boolean online) {
		// One response object is filled by two chained async steps: first the local insurance
		// valid now, then the current insurance data; the children receive it only after the
		// second step has finished.
		FXInsurabilityResponse emptyInsurabilityResponse = new FXInsurabilityResponse();

		doAsync(() -> {
			Date now = new Date();
			return injector.getInstance(HealthInsuranceService.class).findByDate(patient, now);
		}, healthInsurances -> {
			FXHealthInsurance healthInsurance;

			// Only the first entry is used: for a list whose first element is null, the empty
			// placeholder is used even if later entries are filled; an empty list also gives the
			// placeholder.
			if (CollectionUtils.isNotEmpty(healthInsurances)) {
				healthInsurance = healthInsurances.get(0);

				if (healthInsurance == null) {
					healthInsurance = getEmptyHealthInsurance();
				}
			} else {
				healthInsurance = getEmptyHealthInsurance();
			}

			emptyInsurabilityResponse.setHealthInsurance(healthInsurance.clone());

			doAsync(() -> {
				return injector.getInstance(InsuranceCurrentDataService.class).findByPatient(patient);
			}, insuranceCurrentData -> {
				// A missing current data record is replaced by a newly created one so the response
				// always holds both parts.
				if (insuranceCurrentData == null) {
					insuranceCurrentData = createInsuranceCurrentData();
				}

				emptyInsurabilityResponse.setInsuranceCurrentData(insuranceCurrentData.clone());
				this.reimbursementController.setInsurabilityResponse(emptyInsurabilityResponse, false);
				this.patientSummaryController.setInsurabilityResponse(emptyInsurabilityResponse);
				this.physioContactController.setInsurabilityResponse(emptyInsurabilityResponse);
			});

			// The remote lookup starts right after the first step, without waiting for the current
			// data step, and gets the local insurances as found, possibly null or empty.
			if (online) {
				loadMCNInsurability(patient, healthInsurances);
			}
		}, false);
	}

	@Override
	protected void searchMyCareNetGMR(final FXPatient patient, boolean forceSelect) {
		// do nothing
	}

	@Override
	protected synchronized List<? extends FXHealthApproach> loadHealthApproaches(final FXPatient patient) {
		// Sync runs only when the flag is raised and both access rights are present; the flag is
		// cleared before the attempt, so a failed sync is not retried until another event raises
		// it again.
		if (tarifPlusSyncNeeded && accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES) && accessManager.hasAccess(MEDICAL_EPISODE_READ)) {
			setTarifPlusSyncNeeded(false);

			try {
				injector.getInstance(PhysioApproachService.class).syncTarificationData(patient);
			} catch (AccessDeniedException ex) {
				LOG.log(Level.FINE, "Access Denied for sync tarification data", ex);
			} catch (Exception ex) {
				doSync(() -> onFailure.response(new RuntimeException("Could not sync tarification information of the active and latest care approaches", ex)));
			}
		}

		// Approaches are always read, whether or not a sync ran or failed.
		return injector.getInstance(PhysioApproachService.class).findByPatient(patient);
	}

	@Override
	protected void setNonFilteredHealthApproachesInChildControllers(final List<FXHealthApproach> nonFilteredHealthApproaches) {
		// After the base class distributes the approaches, the physio summaries are loaded
		// asynchronously for the same unfiltered list.
		super.setNonFilteredHealthApproachesInChildControllers(nonFilteredHealthApproaches);
		setHealthApproachSummaries(nonFilteredHealthApproaches);
	}

	@Override
	protected void setRevisionDataLoadedInChildControllers() {
		super.setRevisionDataLoadedInChildControllers();
		// The contact controller is told about loaded revision data in addition to the children
		// handled by the base class.
		this.physioContactController.setRevisionDataLoaded(true);
	}

	@Override
	protected void newEncounter(EncounterCreationData encounterCreationData) {
		// The new contact is created for the episode in the creation data; other fields of that
		// data are not used here.
		this.physioContactController.newContact(encounterCreationData.getEpisode());
		setSelectedTab(PatientRecordTabViewEnum.CONTACT);
	}

	protected void newContact() {
		this.physioContactController.newContact();
		setSelectedTab(PatientRecordTabViewEnum.CONTACT);
	}

	@Override
	protected void openJournal(final FXContact value) {
		// With null the journal is opened without a contact and the tab is left as is; with a
		// contact the contact tab is selected first.
		if (value == null) {
			this.physioContactController.openJournal(null);
		} else {
			setSelectedTab(PatientRecordTabViewEnum.CONTACT);
			this.physioContactController.openJournal(value);
		}
	}

	protected boolean isTarifPlusSyncNeeded() {
		return tarifPlusSyncNeeded;
	}

	/**
	 * Public so that code outside the class hierarchy can also force or cancel the next
	 * tarification sync.
	 */
	public void setTarifPlusSyncNeeded(final boolean tarifPlusSyncNeeded) {
		this.tarifPlusSyncNeeded = tarifPlusSyncNeeded;
	}

	private void loadMCNInsurability(final FXPatient patient, final List<FXHealthInsurance> localHealthInsurances) {
		// Runs only while online and when at least one precondition check passes; otherwise
		// nothing is requested and the pending state is never set.
		if (this.context.isOnline() && (this.context.checkEHealthPreconditionsWithoutException(patient) || this.context.checkEHealthPracticePreconditionsWithoutException(patient))) {
			// The pending state is set before the call and cleared in both the result and the
			// failure handler, so the reimbursement view never stays pending.
			this.reimbursementController.setInsurabilityEHealthCallPending(true);
			doAsync(() -> {
				FXReimbursementRequest request = reimbursementRequestHelper.buildReimbursementRequest(patient, localHealthInsurances);
				return injector.getInstance(GenericInsurabilityService.class).findInsurability(patient, request);
			}, mcnInsurabilityResponse -> {
				this.reimbursementController.setInsurabilityEHealthCallPending(false);
				
				// A null result only clears the pending state; a result with a fault still goes to
				// the reimbursement controller, but the contact and summary controllers are not
				// updated and the summary shows the fault instead.
				if (mcnInsurabilityResponse != null) {
					this.reimbursementController.setInsurabilityResponse(mcnInsurabilityResponse, true);
					this.reimbursementController.refreshReimbursementHistoryController();
					
					if (mcnInsurabilityResponse.getMessageFault() == null) {
						this.physioContactController.setInsurabilityResponse(mcnInsurabilityResponse);
						this.patientSummaryController.setInsurabilityResponse(mcnInsurabilityResponse);
					} else {
						FXMessageFault messageFault = mcnInsurabilityResponse.getMessageFault();
						// The warning joins the message, code, source and details on separate
						// lines for the log.
						String warning = messageFault.getMessage() + "\nCode: " + messageFault.getFaultCode() + "\nSource: " + messageFault.getFaultSource() + "\nDetails: "
								+ messageFault.getDetails();
						LOG.warning(warning);
						this.patientSummaryController.setInsurabilityError(messageFault);
					}
				}
			}, exception -> {
				this.reimbursementController.setInsurabilityEHealthCallPending(false);
				EMRApp.logException(LOG, exception, Level.WARNING);
			}, false);
		}
	}

	private void reloadPhysioApproachTarificationData(final FXPatient patient) {
		// Unlike loadHealthApproaches, this check does not require episode read access; the sync
		// itself still does.
		if (patient != null && tarifPlusSyncNeeded && accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)) {
			loadRevisionData();
		}
	}

	private void setHealthApproachSummaries(final List<FXHealthApproach> nonFilteredHealthApproaches) {
		FXPatient patient = getPatient();
		// Non-default approaches are kept first, then only the physio ones; when none remain, no
		// service call is made and every child receives null summaries.
		List<FXHealthApproach> healthApproaches = FXHealthApproachUtility.filterNonDefault(nonFilteredHealthApproaches);
		final List<FXPhysioApproach> physioApproaches = FXHealthApproachUtility.filterPhysioApproaches(healthApproaches);
		doAsync(() -> {
			if (CollectionUtils.isEmpty(physioApproaches)) {
				return null;
			} else {
				return injector.getInstance(PhysioApproachService.class).findPhysioApproachSummaries(patient, physioApproaches);
			}
		}, physioApproachSummaries -> {
			// dataLoaded is called in both the result and the failure handler, so the summary
			// leaves its loading state whatever happens.
			this.physioContactSummaryController.dataLoaded();
			this.physioApproachController.setPhysioApproachSummaries(physioApproachSummaries);
			this.episodeController.setPhysioApproachSummaries(physioApproachSummaries);
			this.physioContactSummaryController.setPhysioApproachSummaries(physioApproachSummaries);
			this.agreementController.setPhysioApproachSummaries(physioApproachSummaries);
		}, exception -> {
			this.physioContactSummaryController.dataLoaded();
			onFailure.response(exception);
		});
	}

	private void addAgreementTo(final FXPhysioApproach physioApproach) {
		// The agreement tab is selected before the new agreement is started for the approach.
		setSelectedTab(PatientRecordTabViewEnum.AGREEMENT);
		this.agreementController.addAgreementTo(physioApproach);
	}

	private void reloadPhysioApproachData() {
		// Revision data, prescriptions and agreements are reloaded together; both refresh calls
		// pass true.
		loadRevisionData();
		this.physioPrescriptionController.refreshPrescriptions(true);
		this.agreementController.refreshAgreements(true);
	}

	@SuppressWarnings("rawtypes")
	private void onOnlineChanged(final ObservableValue o, final Boolean oldValue, final Boolean newValue) {
		// in online-only mode, reload the record data once the connection comes back
		if (Configuration.getBooleanProperty("onlineOnly", false) && newValue) {
			loadRevisionData();
			// The active controller's refresh is deferred with Platform.runLater so it runs on the
			// JavaFX thread.
			Platform.runLater(() -> activeControllerHelper.getActiveController().refresh());
		}
	}

	/**
	 * Parameter groups trigger the modified handling and a parameter reload, letters and sick
	 * leaves reload documents, and vaccinations and planned items are deliberately ignored; all
	 * methods return null.
	 */
	private class PatientRecordReloadDataVisitor extends Visitor<FXRecordItem> {

		@Override
		public FXRecordItem visitVaccination(final IVaccination vaccination) {
			return null;
		}

		@Override
		public FXRecordItem visitParameterGroup(final IParameterGroup parameterGroup) {
			onSubContactItemModifiedFromTab();
			loadParameterData(false);
			return null;
		}

		@Override
		public FXRecordItem visitPlannedItem(final IPlannedItem plannedItem) {
			return null;
		}

		@Override
		public FXRecordItem visitLetter(final ILetter letter) {
			documentController.reloadDocuments();
			return null;
		}

		@Override
		public FXRecordItem visitSickLeave(final ISickLeave sickLeave) {
			documentController.reloadDocuments();
			return null;
		}

	}

	/**
	 * Contact persons, consents and periods are edited by the social controller, parameter groups
	 * by the parameters controller, letters and sick leaves by the document controller, and notes
	 * by the note controller.
	 */
	@SuppressWarnings("squid:S1706")
	private class SubContactItemEditableOverviewControllerVisitor extends Visitor<SubContactItemEditableOverviewController<? extends FXSubContactItem>> {

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitContactPerson(final IContactPerson contactPerson) {
			return socialController;
		}

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitConsent(final IConsent consent) {
			return socialController;
		}

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitPeriod(final IPeriod period) {
			return socialController;
		}

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitParameterGroup(final IParameterGroup parameterGroup) {
			return parametersController;
		}

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitLetter(final ILetter letter) {
			return documentController;
		}

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitSickLeave(final ISickLeave sickLeave) {
			return documentController;
		}

		@Override
		public SubContactItemEditableOverviewController<? extends FXSubContactItem> visitNote(final INote note) {
			return noteController;
		}

	}

	/**
	 * Each item type maps to the tab that lists it; the generic abstract entity case always
	 * throws, so only the listed types can be mapped.
	 */
	@SuppressWarnings("squid:S1706")
	private class PatientRecordTabViewEnumVisitor extends Visitor<PatientRecordTabViewEnum> {
		@Override
		public PatientRecordTabViewEnum visitAbstractEntity(final IAbstractEntity abstractEntity) {
			throw new UnsupportedOperationException();
		}

		@Override
		public PatientRecordTabViewEnum visitContactPerson(final IContactPerson contactPerson) {
			return PatientRecordTabViewEnum.SOCIAL;
		}

		@Override
		public PatientRecordTabViewEnum visitConsent(final IConsent consent) {
			return PatientRecordTabViewEnum.SOCIAL;
		}

		@Override
		public PatientRecordTabViewEnum visitPeriod(final IPeriod period) {
			return PatientRecordTabViewEnum.SOCIAL;
		}

		@Override
		public PatientRecordTabViewEnum visitRisk(final IRisk risk) {
			return PatientRecordTabViewEnum.RISK;
		}

		@Override
		public PatientRecordTabViewEnum visitLetter(final ILetter letter) {
			return PatientRecordTabViewEnum.DOCUMENT;
		}

		@Override
		public PatientRecordTabViewEnum visitPlannedItem(final IPlannedItem plannedItem) {
			return PatientRecordTabViewEnum.PLANNING;
		}

		@Override
		public PatientRecordTabViewEnum visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
			return PatientRecordTabViewEnum.PARAMETERS;
		}

		@Override
		public PatientRecordTabViewEnum visitParameterGroup(final IParameterGroup parameterGroup) {
			return PatientRecordTabViewEnum.PARAMETERS;
		}

		@Override
		public PatientRecordTabViewEnum visitNote(final INote note) {
			return PatientRecordTabViewEnum.NOTE;
		}
	}
}

/*
 * Serves as the base controller for a contact-editing screen. It passes callbacks from its popups
 * (pregnancy follow-up, medication stop, Juglans, patient changes) on to the registered
 * CreateContactControllerListeners. Health-approach changes, sub-contact item updates and cancels
 * go through a shared ProcessQueue, so they run in the order they were queued. It also works out
 * the TarifPlus state: updateOpenTarifPlus sets the e-attest and e-fact button disable flags and
 * the two tick values from the stored health insurance and insurance current data.
 * continueAfterUpdateThirdPayerOverride then saves a changed third-payer choice and hands off to
 * continueWithTarifPlus, which checks the prerequisites before opening the tarification popup or
 * calling afterTarification. The edited flag and edit items live here so that subclasses can share
 * them.
 */
package be.seldetor.emr.client.controller.impl;
import be.seldetor.emr.client.controller.AbstractCreateContactController;
import be.seldetor.emr.client.controller.AiCompanionControllerListener;
import be.seldetor.emr.client.controller.CodeLookupControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.CreateContactControllerListener;
import be.seldetor.emr.client.controller.CustomLibraryDocumentPopupControllerListener;
import be.seldetor.emr.client.controller.DeleteVaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupControllerListener;
import be.seldetor.emr.client.controller.JuglansViewListener;
import be.seldetor.emr.client.controller.MedicationPopupControllerListener;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.controller.ParametersPopupControllerListener;
import be.seldetor.emr.client.controller.PlanningPopupControllerListener;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupController;
import be.seldetor.emr.client.controller.PregnancyFollowUpPopupControllerListener;
import be.seldetor.emr.client.controller.PrescriptionPreviewPopupControllerListener;
import be.seldetor.emr.client.controller.SubContactController;
import be.seldetor.emr.client.controller.SubContactControllerListener;
import be.seldetor.emr.client.controller.TarificationPopupController;
import be.seldetor.emr.client.controller.TarificationPopupControllerListener;
import be.seldetor.emr.client.controller.TreatmentPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationPopupControllerListener;
import be.seldetor.emr.client.controller.VaccinationVaultResultPopupControllerListener;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.InsuranceCurrentDataService;
import be.seldetor.emr.client.service.PregnancyService;
import be.seldetor.emr.client.utils.ProcessQueue;
import be.seldetor.emr.client.utils.TarifPlusUtils;
import be.seldetor.emr.client.utils.UserActionLogger;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.client.view.AbstractContactView;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.javafx.validation.ViewGroup;
import jakarta.validation.Validator;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractContactControllerImpl extends ControllerWithLibraryDocumentsImpl<CreateContactControllerListener> implements AbstractCreateContactController, AbstractContactViewListener, CodeLookupControllerListener, MedicationPopupControllerListener, VaccinationPopupControllerListener, DocumentPopupControllerListener, TreatmentPopupControllerListener, PlanningPopupControllerListener, ParametersPopupControllerListener, CustomLibraryDocumentPopupControllerListener, TarificationPopupControllerListener, VaccinationVaultResultPopupControllerListener, PregnancyFollowUpPopupControllerListener, SubContactControllerListener, PrescriptionPreviewPopupControllerListener, MultEMediattRetractionControllerListener, DeleteVaccinationPopupControllerListener, AbsenceCertificatePopupViewListener, AiCompanionControllerListener {
	/**
	 * Requires READ on the TARIFICATION module domain; isTarifPlusEnabled checks it together with
	 * the online state.
	 */
	protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

	protected final AbstractContactView contactView;
	protected final PregnancyFollowUpPopupController pregnancyFollowUpPopupController;
	protected final TarificationPopupController tarificationPopupController;
	protected final AccessManager accessManager;
	protected final Validator validator;

	/**
	 * setCurrentHealthApproach, setSubContactItemRecords and queueCancel each add entries here and
	 * then call processQueue right away, so contact work runs as separate queued steps in
	 * submission order rather than inline.
	 */
	private final ProcessQueue contactQueue = new ProcessQueue();

	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final BooleanProperty tarifPlusEFact = new SimpleBooleanProperty();
	private final BooleanProperty tarifPlusPatient = new SimpleBooleanProperty();
	private final BooleanProperty newDealStatus = new SimpleBooleanProperty();
	private final SubContactController subContactController;
	private boolean printButtonDisable;
	private boolean isItemEdited;
	private List<? extends FXSubContactItem> editItems;
	private FXSOEPRule codeLookupSOEPRule;
	private boolean linkCreatedHealthApproach;
	/**
	 * Volatile so that a write through setProccesingQueue is seen by reads through
	 * isProcessingQueue from any thread.
	 */
	private volatile boolean processingQueue;
	private boolean printChronicPainDocument;
	private FXEpisode pregnancyEpisode;
	private FXHealthInsurance healthInsurance;
	private FXInsuranceCurrentData insuranceCurrentData;

	@Override
	public void onPregnancyFollowUpSaved(FXPregnancy pregnancy, List<FXPregnancyFollowUpEntry> followUpEntries) {
		// Links happen with the false flag and before the entries are updated. The listeners are
		// only notified, and the popup only closed and the contact refreshed, after all linking
		// and updating is done.
		FXEpisode episode = pregnancy.getEpisode();

		if (episode != null) {
			episode.getHealthApproaches().forEach(h -> this.onLinkHealthApproach(h, false));
		}

		followUpEntries.forEach(entry -> {
			UserActionLogger.logActionOn(entry);
			// Passes entry.clone() rather than the entry object held by the popup.
			updateLinkedSubContactItem(entry.clone());
		});

		this.listeners.forEach(l -> l.onPregnancyChanged());
		deactivateActiveController();
		refreshWithCurrentContact();
	}

	@Override
	public void onPregnancyFollowUpCancel() {
		deactivateActiveController();
		refreshWithCurrentContact();
	}

	@Override
	public void onPregnancyFollowUpEdit(final FXPregnancyFollowUpEntry followUpEntry) {
		// The edited flag and the edit item are set before the asynchronous pregnancy lookup. If
		// the patient has no current pregnancy, no popup opens, but these flags stay set.
		UserActionLogger.logActionOn(getContact());
		setItemEdited(true);
		setEditItem(followUpEntry);

		doAsync(() -> injector.getInstance(PregnancyService.class).findCurrentByPatient(getPatient()), (FXPregnancy currentPregnancy) -> {
			if (currentPregnancy != null) {
				List<FXPregnancyChildInfo> childFollowUpModel = Collections.singletonList(followUpEntry.getChildInfo());
				// This changes the entry's own child info, so that the popup's single-child model
				// holds only the entry being edited.
				followUpEntry.getChildInfo().setFollowUpEntries(Collections.singletonList(followUpEntry));

				pregnancyFollowUpPopupController.setEditMode(true);
				pregnancyFollowUpPopupController.setPregnancyModel(currentPregnancy);
				pregnancyFollowUpPopupController.setChildFollowUpModel(childFollowUpModel);
				// Every popup setter is called before activateController, so the popup is fully
				// configured when it becomes active.
				pregnancyFollowUpPopupController.configureAccessAttributes(false);

				activeControllerHelper.activateController(pregnancyFollowUpPopupController);
			}
		});
	}

	@Override
	public void onOpenPatientRecord(final FXPatient patient) {
		this.listeners.forEach(l -> l.onOpenPatientRecord(patient));
	}

	@Override
	public void onPatientUpdated(FXPatient patient) {
		this.listeners.forEach(l -> l.onPatientUpdated(patient));
	}

	@Override
	public void onMedicationStopSaved() {
		this.listeners.forEach(CreateContactControllerListener::onMedicationChanged);
	}

	@Override
	public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language) {
		onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_CONTACT);
	}

	@Override
	public void onJuglansButtonClicked(FXCodedItem codedItem) {
		this.listeners.forEach(l -> l.onJuglansButtonClicked(codedItem));
	}

	public void openCompanionPlans() {
		this.listeners.forEach(JuglansViewListener::onOpenCompanionPlansRequested);
	}

	@Override
	public void configureFocusTraversalToButtons(final Node firstNode, final Node lastNode) {
		// Ignored while this controller is inactive, so an inactive contact view is never
		// reconfigured.
		if (isActive()) {
			contactView.configureFocusTraversalToButtons(firstNode, lastNode);
		}
	}

	@Override
	public void setCurrentHealthApproach(final FXHealthApproach healthApproach, final boolean isHealthApproachNew) {
		QueueEntry contactQueueEntry = new QueueEntry();
		// The health approach and the isNew flag are captured now. doSetCurrentHealthApproach runs
		// when this queue entry is processed, not during this call.
		contactQueueEntry.setOnProcess(() -> doSetCurrentHealthApproach(healthApproach, isHealthApproachNew));
		contactQueue.add(contactQueueEntry);
		processQueue();
	}

	@Override
	public void setSubContactItemRecords(final Set<FXSubContactItem> subContactItems) {
		// Adds one queue entry per item in the set's iteration order. An empty set queues nothing,
		// but processQueue is still called.
		subContactItems.forEach(scir -> {
			QueueEntry scirsQueueEntry = new QueueEntry();
			scirsQueueEntry.setOnProcess(() -> doOnSubContactItemChanged(scir));
			contactQueue.add(scirsQueueEntry);
		});

		processQueue();
	}

	@Override
	public boolean onValidateSubContact() {
		// An inactive controller always passes validation; only an active one asks the sub-contact
		// controller.
		return !isActive() || subContactController.onValidateSubContact();
	}

	@Override
	public void reset() {
		setViewDisable(false);
	}

	@Override
	public void setViewDisable(boolean viewDisable) {
		super.setViewDisable(viewDisable);
		// After the base class applies the flag, listeners are told about it, so they can react to
		// the contact view becoming enabled or disabled.
		this.listeners.forEach(l -> l.onCreateContactDisabled(viewDisable));
	}

	public boolean isPrintChronicPainDocument() {
		return printChronicPainDocument;
	}

	public void setPrintChronicPainDocument(boolean printChronicPainDocument) {
		this.printChronicPainDocument = printChronicPainDocument;
	}

	public boolean isTarifPlusEFact() {
		return tarifPlusEFact.get();
	}

	public void setTarifPlusEFact(boolean tarifPlusEFact) {
		this.tarifPlusEFact.set(tarifPlusEFact);
	}

	public BooleanProperty tarifPlusEFactProperty() {
		return tarifPlusEFact;
	}

	public boolean isTarifPlusPatient() {
		return tarifPlusPatient.get();
	}

	public void setTarifPlusPatient(boolean tarifPlusPatient) {
		this.tarifPlusPatient.set(tarifPlusPatient);
	}

	public BooleanProperty tarifPlusPatientProperty() {
		return tarifPlusPatient;
	}

	public boolean isNewDealStatus() {
		return newDealStatus.get();
	}

	public void setNewDealStatus(boolean newDealStatus) {
		this.newDealStatus.set(newDealStatus);
	}

	@Override
	public void onPatientRecordItemCreated() {
		onEpisodeChanged();
	}

	protected boolean isTarifPlusEnabled() {
		// Both conditions must hold: the context is online and the user has READ access to
		// TARIFICATION.
		return context.isOnline() && accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES);
	}

	protected void continueAfterUpdateThirdPayerOverride(FXHealthInsurance healthInsurance, FXInsuranceCurrentData insuranceCurrentData, boolean tarifPlusEFact, boolean tarifPlusPatient, FXContact contact) {
		// if the (open) e-fact choice is different than the (hidden) third payer value, we need to update third payer value
		if (isTarificationEnabled(contact.getType()) && (tarifPlusEFact != isTarificationEFactEnabled(healthInsurance, insuranceCurrentData)) && insuranceCurrentData != null && !insuranceCurrentData.isTransient()) {
			doAsync(() -> {
				FXInsuranceCurrentData clone = insuranceCurrentData.clone();
				// Stores null when the choice matches the plain third-payer value, so the default
				// applies again; otherwise it stores the choice. Example: isThirdPayer is true and
				// the user picks e-fact false, so the override becomes false. If the user later
				// picks true, the override becomes null.
				clone.setThirdPayerOverride((tarifPlusEFact == isThirdPayer(healthInsurance, insuranceCurrentData)) ? null : tarifPlusEFact);
				return injector.getInstance(InsuranceCurrentDataService.class).update(clone);
			}, response -> {
				setInsuranceCurrentData(response);
				continueWithTarifPlus(tarifPlusEFact, tarifPlusPatient, contact, healthInsurance);
			}, exception -> {
				// On failure the stored insurance current data is left unchanged, and the
				// TarifPlus flow still goes on with the user's choices.
				LOG.log(Level.WARNING, "Could not update third payer override setting", exception);
				continueWithTarifPlus(tarifPlusEFact, tarifPlusPatient, contact, healthInsurance);
			});
			// Both callbacks above continue the flow, so returning here keeps
			// continueWithTarifPlus from running twice.
			return;
		}

		continueWithTarifPlus(tarifPlusEFact, tarifPlusPatient, contact, healthInsurance);
	}

	protected void continueWithTarifPlus(boolean tarifPlusEFact, boolean tarifPlusPatient, FXContact contact, FXHealthInsurance healthInsurance) {
		// When canOpenTarifPlus is false, the else branch at the bottom calls afterTarification
		// with both choices false.
		if (canOpenTarifPlus(tarifPlusEFact || tarifPlusPatient)) {
			// The checks run in this order. The unsupported insurer applies to both modes, while
			// the missing INSS and the missing insurance company block only e-fact. Each failure
			// shows a dialog whose callback re-enables the view.
			if (TarifPlusUtils.isUnsupportedHealthInsurance(healthInsurance)) {
				dialogs.messageKey("tarifplus.error.unsupportedhealthinsurance", null, getRecordLanguage(), false, dialogResult -> {
					setViewDisable(false);
				});
			} else if (tarifPlusEFact && StringUtils.isEmpty(contact.getPatient().getPerson().getInss())) {
				dialogs.messageKey("tarifplus.error.noinss", "tarifplus.error.noinss.title", getRecordLanguage(), false, dialogResult -> {
					setViewDisable(false);
				});
			} else if (tarifPlusEFact && (healthInsurance == null || StringUtils.isEmpty(healthInsurance.getCompanyId()))) {
				dialogs.messageKey("tarifplus.error.nohealthinsurance", "tarifplus.error.nohealthinsurance.title", getRecordLanguage(), false, dialogResult -> {
					setViewDisable(false);
				});
			} else if (context.isMainLocalContext()) {
				tarificationPopupController.setModel(contact, tarifPlusEFact, tarifPlusPatient);
				activeControllerHelper.activateController(tarificationPopupController);
			} else {
				afterTarification(contact, tarifPlusEFact, tarifPlusPatient);
			}
		} else {
			afterTarification(contact, false, false);
		}
	}

	protected boolean isTarificationEFactEnabled(FXHealthInsurance healthInsurance, FXInsuranceCurrentData insuranceCurrentData) {
		// A non-null third-payer override always wins. Otherwise e-fact is on when the patient is
		// a third payer or the insurance has a MediPrima agreement.
		if (insuranceCurrentData != null && insuranceCurrentData.getThirdPayerOverride() != null) {
			return insuranceCurrentData.getThirdPayerOverride();
		}

		return isThirdPayer(healthInsurance, insuranceCurrentData) || hasMediPrimaAgreement(healthInsurance);
	}

	protected boolean shouldDisableEFact(FXHealthInsurance healthInsurance) {
		if (healthInsurance == null || (healthInsurance.getType() == InsuranceType.MUTUALITY && healthInsurance.getStartDate() == null)) {
			// Disable if there is no company (or only a temporarily mutualiteit as company)
			return true;
		} else if (healthInsurance.getType() == InsuranceType.MUTUALITY) {
			// Enable if there is a (permanent) company id
			return false;
		} else if (healthInsurance.getType() == InsuranceType.PCSW) {
			// for PCSW insurances. Enable if start and end date are filled and now between these dates.
			Date now = new Date();
			return healthInsurance.getStartDate() == null || healthInsurance.getEndDate() == null || now.before(healthInsurance.getStartDate()) || now.after(healthInsurance.getEndDate());
		} else {
			// Disable if there is no (mutuality) company
			return healthInsurance.getType() == InsuranceType.OTHER_FIRM || healthInsurance.getType() == InsuranceType.NONE;
		}
	}

	protected boolean shouldDisableTarification(FXHealthInsurance healthInsurance) {
		// With advanced TarifPlus the e-attest button is never disabled, whatever the insurance.
		if (context.isAdvancedTarifPlusEnabled()) {
			return false;
		}

		// Without the advanced mode, only a mutuality insurance with a start date enables
		// tarification.
		return healthInsurance == null || (healthInsurance.getType() == InsuranceType.MUTUALITY && healthInsurance.getStartDate() == null) || (healthInsurance.getType() != InsuranceType.MUTUALITY);
	}

	protected boolean isTarificationPatientEnabled(ContactType contactType) {
		TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();
		// New-deal status decides the result by itself, before the session key is looked at.
		if (isNewDealStatus()) {
			return isTarificationDisabledNewDealStatusContactType(contactType);
		}
		// Needs a session key that offers e-attest or advanced mode; with no key the result is
		// false.
		return (applicationSessionKey != null) && (applicationSessionKey.isEAttestAvailable() || applicationSessionKey.isAdvanced());
	}

	protected void queueCancel(Dialogs.DialogResult dialogResult) {
		// The contact is read once here, so the queued cancel acts on this contact even if the
		// current contact changes before the queue runs.
		FXContact currentContact = getContact();
		if (dialogResult == Dialogs.DialogResult.OK && currentContact != null) {
			QueueEntry contactQueueEntry = new QueueEntry();
			contactQueueEntry.setOnProcess(() -> doOnCancel(currentContact));
			contactQueue.add(contactQueueEntry);
			processQueue();

		} else {
			// Any result other than OK, or having no current contact, just re-enables the view and
			// queues nothing.
			setViewDisable(false);
		}
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected void setProccesingQueue(boolean processingQueue) {
		this.processingQueue = processingQueue;
	}

	protected boolean isProcessingQueue() {
		return processingQueue;
	}

	protected boolean isItemEdited() {
		return isItemEdited;
	}

	protected void setItemEdited(boolean isItemEdited) {
		this.isItemEdited = isItemEdited;
	}

	protected FXSubContactItem getEditItem() {
		// Returns the item only when the list holds exactly one. A null, empty or multi-item list
		// gives null.
		List<? extends FXSubContactItem> items = getEditItems();
		if (CollectionUtils.isNotEmpty(items) && items.size() == 1) {
			return items.get(0);
		}

		return null;
	}

	protected void setEditItem(FXSubContactItem editItem) {
		// Wraps the item in Collections.singletonList, which cannot be modified; getEditItems then
		// returns a one-element list.
		setEditItems(Collections.singletonList(editItem));
	}

	protected List<? extends FXSubContactItem> getEditItems() {
		return editItems;
	}

	protected void setEditItems(List<? extends FXSubContactItem> editItems) {
		this.editItems = editItems;
	}

	protected boolean isLinkCreatedHealthApproach() {
		return linkCreatedHealthApproach;
	}

	protected void setLinkCreatedHealthApproach(boolean linkCreatedHealthApproach) {
		this.linkCreatedHealthApproach = linkCreatedHealthApproach;
	}

	protected FXSOEPRule getCodeLookupSOEPRule() {
		return codeLookupSOEPRule;
	}

	protected void setCodeLookupSOEPRule(FXSOEPRule codeLookupSOEPRule) {
		this.codeLookupSOEPRule = codeLookupSOEPRule;
	}

	protected FXInsuranceCurrentData getInsuranceCurrentData() {
		return insuranceCurrentData;
	}

	protected void setInsuranceCurrentData(FXInsuranceCurrentData insuranceCurrentData) {
		this.insuranceCurrentData = insuranceCurrentData;
	}

	protected FXHealthInsurance getHealthInsurance() {
		return healthInsurance;
	}

	protected void setHealthInsurance(FXHealthInsurance healthInsurance) {
		this.healthInsurance = healthInsurance;
	}

	protected void setActiveController(Controller controller) {
		this.activeControllerHelper.setActiveController(controller);
	}

	protected FXEpisode getPregnancyEpisode() {
		return pregnancyEpisode;
	}

	protected void setPregnancyEpisode(FXEpisode pregnancyEpisode) {
		this.pregnancyEpisode = pregnancyEpisode;
	}

	protected void updateOpenTarifPlus(FXContact contact) {
		// A null contact leaves every TarifPlus flag as it was.
		if (contact != null) {
			ContactType contactType = contact.getType();

			if (isTarifPlusEnabled()) {
				// if there is insurance, the TarifPlus buttons can be activated
				seteAttestButtonDisable(shouldDisableTarification(getHealthInsurance()));
				seteFactButtonDisable(shouldDisableEFact(getHealthInsurance()));

				// In a medical house the buttons still get their disable state, but both tick
				// values are forced off.
				if (context.isMedicalHouse()) {
					// tarif plus should not be used in a maison médicale
					setTarifPlusEFact(false);
					setTarifPlusPatient(false);
				} else {
					setTarifPlusEFact(isTarifPlusEFact(getHealthInsurance(), getInsuranceCurrentData(), contactType));

					// tarif plus can be opened and patient can be ticked if efact is not ticked and tarification is enabled
					setTarifPlusPatient(!isTarifPlusEFact() && isTarificationEnabled(contactType) && isTarificationPatientEnabled(contactType) && !iseAttestButtonDisable());
				}
			} else {
				// If TarifPlus is not available, both ticks are cleared; the button disable flags
				// keep their previous values.
				setTarifPlusEFact(false);
				setTarifPlusPatient(false);
			}
		}
	}

	protected boolean validate(FXAbstractEntity entity) {
		// True only when validation in the ViewGroup group finds no constraint violations; other
		// validation groups are not checked here.
		return validator.validate(entity, ViewGroup.class).isEmpty();
	}

	protected boolean isPrintButtonDisable() {
		return printButtonDisable;
	}

	protected void setPrintButtonDisable(boolean printButtonDisable) {
		// The value is always stored, but it reaches the view only while this controller is
		// active.
		this.printButtonDisable = printButtonDisable;

		if (isActive()) {
			contactView.setPrintButtonDisable(printButtonDisable);
		}
	}

}

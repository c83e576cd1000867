/*
 * Mirrors contact summary state into a view. Every setter stores its value and forwards it only
 * while the controller is active, and activate replays all stored values before attaching, so
 * values set earlier are not lost. deactivate detaches and resets the view to neutral values: no
 * contact, no encounter data, sub-contact creation allowed and no hidden template button.
 * Sub-contact events from the view are forwarded to listeners with the view disabled while they
 * run. Dragging a transient contact saves it in the background through a SaveContactVisitor.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateContactSummaryController;
import be.seldetor.emr.client.controller.CreateContactSummaryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.ContactSummaryViewListener;
import be.seldetor.emr.client.view.CreateContactSummaryView;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class CreateContactSummaryControllerImpl
		extends ControllerWithListenersImpl<CreateContactSummaryControllerListener>
		implements CreateContactSummaryController, ContactSummaryViewListener {

	private final CreateContactSummaryView createContactSummaryView;
	private Language language;
	private boolean allowSubContactCreation;
	/**
	 * Two template lists kept apart here but always passed to the view together.
	 */
	private List<EncounterCreationData> fixedEncounterCreationData;
	private List<EncounterCreationData> changeableEncounterCreationData;
	private String ibuiCode;
	private FXContact contact;
	private FXPatient patient;

	@Inject
	public CreateContactSummaryControllerImpl(final Injector injector, final LocalContext context,
											  final Dialogs dialogs, final CreateContactSummaryView createContactSummaryView) {
		super(injector, context, dialogs, createContactSummaryView);
		this.createContactSummaryView = createContactSummaryView;
	}

	@Override
	public void activate() {
		super.activate();
		// Brings the view in line with a disable state that setCreateContactBusy may have set
		// while the controller was inactive.
		updateViewDisable(isViewDisable());
		createContactSummaryView.setDragEnabled(context.isMainLocalContext());
		createContactSummaryView.setConfidentialities(
				FXApplicationUtility.getConfidentialities(context.getUserRoles(), context.isMainLocalContext()));
		createContactSummaryView.setRecordLanguage(getLanguage());
		createContactSummaryView.setContact(getContact());
		createContactSummaryView.setEncounterCreationData(getfixedEncounterCreationData(), getchangeableEncounterCreationData());
		createContactSummaryView.setAllowSubContactCreation(isAllowSubContactCreation());
		createContactSummaryView.hideEncounterTemplateButton(getIbuiCode());
		createContactSummaryView.addListener(this);
		createContactSummaryView.attach();
	}

	@Override
	public void deactivate() {
		createContactSummaryView.detach();
		createContactSummaryView.removeListener(this);
		createContactSummaryView.setDragEnabled(false);
		createContactSummaryView.setContact(null);
		// Neutral values, so a later activation shows only what the stored fields hold.
		createContactSummaryView.setEncounterCreationData(null,null);
		createContactSummaryView.setAllowSubContactCreation(true);
		createContactSummaryView.hideEncounterTemplateButton(null);
		// Leaves the view enabled for whoever attaches it next.
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onSubContactSelected(final FXSubContact subContact) {
		// Listeners are called synchronously, so the view stays disabled for exactly the time they
		// take.
		setViewDisable(true);
		listeners.forEach(l -> l.onSubContactSelected(subContact));
		setViewDisable(false);
	}

	@Override
	public void onNewSubEncounter(EncounterCreationData encounterCreationData) {
		setViewDisable(true);
		listeners.forEach(l -> l.onNewSubEncounter(encounterCreationData));
		setViewDisable(false);
	}

	@Override
	public void onSubContactConfidentialityChanged() {
			// Unlike the other sub-contact events, this one does not disable the view.
			listeners.forEach(CreateContactSummaryControllerListener::onSubContactConfidentialityChanged);
	}

	@Override
	public void onSubContactDelete(FXSubContact subContact) {
		setViewDisable(true);
		listeners.forEach(l -> l.onSubContactDelete(subContact));
		setViewDisable(false);
	}

	@Override
	public void onTransientContactDragged() {
		// The visitor is fetched on the calling thread, and the contact is saved through it in the
		// background; the result is ignored, so the view is not updated afterwards.
		SaveContactVisitor saveContactVisitor = injector.getInstance(SaveContactVisitor.class);
		doAsync(
				() -> {
					contact.accept(saveContactVisitor);
					return null;
				},
				nothing -> {}
		);
	}

	public FXContact getContact() {
		return contact;
	}

	@Override
	public void setContact(FXContact contact) {
		this.contact = contact;
		if (isActive()) {
			createContactSummaryView.setContact(contact);
		}
	}

	@Override
	public void buildSubContactButton() {
		if (isActive()) {
			createContactSummaryView.buildSubContactButton();
		}
	}

	@Override
	public void setCreateContactBusy(boolean createContactBusy) {
		// Busy maps directly to disabled: true locks the view while a contact is being created.
		setViewDisable(createContactBusy);
	}

	@Override
	public boolean validateContactTypePane() {
		// Returns false while inactive without asking the view.
		return isActive() && createContactSummaryView.validateContactTypePane();
	}

	@Override
	public void setEncounterTemplates(List<EncounterCreationData> fixedEncounterCreationData,List<EncounterCreationData> changeableEncounterCreationData) {
		this.fixedEncounterCreationData = fixedEncounterCreationData;
		this.changeableEncounterCreationData = changeableEncounterCreationData;
		if (isActive()) {
			createContactSummaryView.setEncounterCreationData(fixedEncounterCreationData,changeableEncounterCreationData);
		}
	}

	@Override
	public void hideEncounterTemplateButton(String ibuiCode) {
		// Stored for replay in activate; deactivate passes null to the view.
		this.ibuiCode = ibuiCode;
		if (isActive()) {
			createContactSummaryView.hideEncounterTemplateButton(ibuiCode);
		}
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(FXPatient patient) {
		this.patient = patient;
		// A null patient keeps the previous language; otherwise the record language comes from
		// that patient's context and reaches the view through setLanguage.
		if (patient != null) {
			setLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	protected Language getLanguage() {
		return language;
	}

	protected void setLanguage(Language language) {
		this.language = language;
		if (isActive()) {
			createContactSummaryView.setRecordLanguage(language);
		}
	}

	private boolean isAllowSubContactCreation() {
		return allowSubContactCreation;
	}

	@Override
	public void setAllowSubContactCreation(boolean canCreateSubContact) {
		// Stored even while inactive so activate can pass it on; it stays false until first set.
		this.allowSubContactCreation = canCreateSubContact;
		if (isActive()) {
			createContactSummaryView.setAllowSubContactCreation(canCreateSubContact);
		}
	}

	private List<EncounterCreationData> getfixedEncounterCreationData() {
		return fixedEncounterCreationData;
	}

	private List<EncounterCreationData> getchangeableEncounterCreationData() {
		return changeableEncounterCreationData;
	}

	private String getIbuiCode() {
		return ibuiCode;
	}

}

/*
 * Runs risk creation for a patient through three child editors: allergy/medical intolerance,
 * family history and risk information. The selected RiskType chooses which child
 * ActiveControllerHelper shows. The controller keeps the selected type and the patient's record
 * language, and sends the language to the view. Save and refresh go to the active child, while
 * dirtiness looks at all three. When a child reports completion or cancel, listeners are told and
 * all three child models are cleared.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateAllergyMedicalIntoleranceController;
import be.seldetor.emr.client.controller.CreateContraIndicationControllerListener;
import be.seldetor.emr.client.controller.CreateFamilyHistoryController;
import be.seldetor.emr.client.controller.CreateFamilyHistoryControllerListener;
import be.seldetor.emr.client.controller.CreateRiskController;
import be.seldetor.emr.client.controller.CreateRiskControllerListener;
import be.seldetor.emr.client.controller.CreateRiskInformationController;
import be.seldetor.emr.client.controller.CreateRiskInformationControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.CreateRiskView;
import be.seldetor.emr.client.view.CreateRiskViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CreateRiskControllerImpl extends ControllerWithListenersImpl<CreateRiskControllerListener>
		implements CreateRiskController, CreateRiskViewListener, CreateFamilyHistoryControllerListener,
		CreateRiskInformationControllerListener, CreateContraIndicationControllerListener {

	protected final CreateRiskView createRiskView;

	protected final CreateFamilyHistoryController createFamilyHistoryController;

	protected final CreateRiskInformationController createRiskInformationController;

	protected final CreateAllergyMedicalIntoleranceController createAllergyMedicalIntoleranceController;
	protected final ActiveControllerHelper activeControllerHelper;
	/**
	 * Null until a type is chosen; activate then falls back to ALLERGY. It is kept across
	 * deactivate, so the last type comes back on the next activation.
	 */
	private RiskType riskType;
	/**
	 * Taken from the patient's context in setPatient and pushed to the view on activate, or at
	 * once if already active.
	 */
	private Language recordLanguage;

	@Inject
	public CreateRiskControllerImpl(final Injector injector,
									final LocalContext context,
									final CreateRiskView createRiskView,
									final CreateFamilyHistoryController createFamilyHistoryController,
									final CreateRiskInformationController createSocialInformationController,
									final Dialogs dialogs,
									final CreateAllergyMedicalIntoleranceController createAllergyContraIndicationController) {
		super(injector, context, dialogs, createRiskView);
		this.createRiskView = createRiskView;
		this.createFamilyHistoryController = createFamilyHistoryController;
		this.createRiskInformationController = createSocialInformationController;
		this.createAllergyMedicalIntoleranceController = createAllergyContraIndicationController;

		this.activeControllerHelper = new ActiveControllerHelper(this);

		createFamilyHistoryController.addListener(this);
		createAllergyMedicalIntoleranceController.addListener(this);
		createRiskInformationController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		createRiskView.setRecordLanguage(getRecordLanguage());

		// Re-activates whichever child the helper holds. onRiskTypeSelect below then switches to
		// the child for the chosen type.
		activeControllerHelper.activateActiveController();

		// Example: on the first activation riskType is null, so the view and children are set up
		// for ALLERGY.
		final RiskType type = riskType == null ? RiskType.ALLERGY : riskType;
		createRiskView.setRiskType(type);
		createRiskView.addListener(this);
		createRiskView.attach();

		// On the first activation the field is still null, so the models are reset. On a later
		// activation with the same type, child edits are kept.
		onRiskTypeSelect(type);
	}

	@Override
	public void deactivate() {
		activeControllerHelper.deactivateActiveController();
		activeControllerHelper.reset();
		createRiskView.detach();
		createRiskView.removeListener(this);
		// Only the view's type is cleared; the riskType field keeps the last selection.
		createRiskView.setRiskType(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onRiskTypeSelect(final RiskType riskType) {
		// Choosing a different type clears all three child models, dropping unsaved edits.
		// Re-selecting the same type keeps them.
		if (this.riskType != riskType) {
			resetModel();
		}
		this.riskType = riskType;
		switch (riskType) {
			case ALLERGY:
				activeControllerHelper.activateController(createAllergyMedicalIntoleranceController);
				break;
			case FAMILY_HISTORY:
				activeControllerHelper.activateController(createFamilyHistoryController);
				break;
			case SOCIAL_INFORMATION:
				activeControllerHelper.activateController(createRiskInformationController);
				break;
			// Any other type leaves no child active, so save and refresh then do nothing.
			default:
				activeControllerHelper.deactivateActiveController();
				break;
		}

		// The view is enabled again after every type selection.
		setViewDisable(false);
	}

	@Override
	public void setPatient(final FXPatient patient) {
		// The patient goes to all three children, whichever is active. A null patient leaves the
		// record language unchanged.
		createFamilyHistoryController.setPatient(patient);
		createRiskInformationController.setPatient(patient);
		createAllergyMedicalIntoleranceController.setPatient(patient);
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	@Override
	public void onCancel() {
		// Listeners are told first, then every child model is cleared.
		listeners.forEach(l -> l.onRiskCreateCancel());
		resetModel();
	}

	@Override
	public void onRiskCreated() {
		listeners.forEach(l -> l.onRiskCreated());
		resetModel();
	}

	@Override
	public boolean isDirty() {
		// True if any child is dirty, even one that is not currently shown.
		return createFamilyHistoryController.isDirty() || createRiskInformationController.isDirty() || createAllergyMedicalIntoleranceController.isDirty();
	}

	@Override
	public void refresh() {
		// Dispatches by identity to the active child. With no child active, nothing is refreshed.
		if (activeControllerHelper.getActiveController() == createFamilyHistoryController) {
			createFamilyHistoryController.refresh();
		} else if (activeControllerHelper.getActiveController() == createRiskInformationController) {
			createRiskInformationController.refresh();
		} else if (activeControllerHelper.getActiveController() == createAllergyMedicalIntoleranceController){
			createAllergyMedicalIntoleranceController.refresh();
		}
	}

	@Override
	public void save() {
		// Same dispatch as refresh: only the active child saves, and with none active nothing
		// happens.
		if (activeControllerHelper.getActiveController() == createFamilyHistoryController) {
			createFamilyHistoryController.save();
		} else if (activeControllerHelper.getActiveController() == createRiskInformationController) {
			createRiskInformationController.save();
		} else if (activeControllerHelper.getActiveController() == createAllergyMedicalIntoleranceController){
			createAllergyMedicalIntoleranceController.save();
		}
	}

	@Override
	public void onContraIndicationUpdated(final FXContraIndication contraIndication) {
		// A contra-indication update is reported to listeners as a created risk, then all models
		// are cleared.
		listeners.forEach(l -> l.onRiskCreated());
		resetModel();
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// While inactive the value is only stored; activate pushes it to the view later.
		if (isActive()) {
			createRiskView.setRecordLanguage(recordLanguage);
		}
	}

	private void resetModel() {
		// All three are cleared regardless of which child is active.
		createFamilyHistoryController.setModel(null);
		createRiskInformationController.setModel(null);
		createAllergyMedicalIntoleranceController.setModel(null);
	}

}

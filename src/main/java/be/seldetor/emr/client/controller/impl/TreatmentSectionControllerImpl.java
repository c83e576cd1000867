/*
 * Relays user actions from the treatment section view to every registered controller listener:
 * creating, editing or deleting medications, vaccinations and treatments, and changes in
 * medication selection. The controller registers itself on the view in activate and unregisters in
 * deactivate, so events reach listeners only while it is active. It gives its parent section
 * controller the treatment rule type.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.TreatmentSectionController;
import be.seldetor.emr.client.controller.TreatmentSectionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.TreatmentSectionView;
import be.seldetor.emr.client.view.TreatmentSectionViewListener;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXVaccination;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TreatmentSectionControllerImpl extends AbstractSubContactSectionControllerImpl<TreatmentSectionControllerListener> implements
		TreatmentSectionController, TreatmentSectionViewListener {

	/**
	 * Same view instance that is passed to the superclass, kept here with its TreatmentSectionView
	 * type so that listener and attach calls can be made on it.
	 */
	protected final TreatmentSectionView view;

	@Inject
	public TreatmentSectionControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final TreatmentSectionView view) {
		// SOEPRuleType.TREATMENT ties this section to the treatment rule type in the parent
		// section controller.
		super(injector, context, dialogs, view, SOEPRuleType.TREATMENT);
		this.view = view;
	}

	@Override
	public void activate() {
		super.activate();

		// The listener is added before attach, so events the view raises during attach already
		// reach this controller.
		view.addListener(this);
		view.attach();
	}

	@Override
	public void deactivate() {
		// Teardown runs in reverse order of activate: the view is detached and unregistered first,
		// and the parent deactivates last.
		view.detach();
		view.removeListener(this);

		super.deactivate();
	}

	@Override
	public void onMedicationCreate() {
		// Fans out to the listeners collection inherited from the parent. Nothing happens when no
		// listener is registered.
		listeners.forEach(TreatmentSectionControllerListener::onMedicationCreate);
	}

	@Override
	public void onVaccinationCreate() {
		listeners.forEach(TreatmentSectionControllerListener::onVaccinationCreate);
	}

	@Override
	public void onTreatmentCreate() {
		listeners.forEach(TreatmentSectionControllerListener::onTreatmentCreate);
	}

	@Override
	public void onMedicationEdit(FXMedicationEntry medication) {
		listeners.forEach(l -> l.onMedicationEdit(medication));
	}

	@Override
	public void onTreatmentEdit(FXTreatment treatment) {
		listeners.forEach(l -> l.onTreatmentEdit(treatment));
	}

	@Override
	public void onVaccinationEdit(FXVaccination vaccination) {
		listeners.forEach(l -> l.onVaccinationEdit(vaccination));
	}

	@Override
	public void onVaccinationDelete(FXVaccination vaccination) {
		listeners.forEach(l -> l.onVaccinationDelete(vaccination));
	}

	@Override
	public void onMedicationSelectionChanged() {
		listeners.forEach(l -> l.onMedicationSelectionChanged());
	}

}

/*
 * Hosts an embedded physio-prescription editor inside a popup and relays the editor's create and
 * cancel outcomes to the popup's own listeners. The current patient's episodes and physio
 * approaches are taken from the patient context and fed to the editor. setPatient binds property
 * listeners so these lists stay current while that patient is set. activate builds a fresh
 * prescription model only when a patient is set, then attaches the view and activates the editor.
 * deactivate undoes those steps in reverse order.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreatePhysioPrescriptionController;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionControllerListener;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionPopupController;
import be.seldetor.emr.client.controller.CreatePhysioPrescriptionPopupControllerListener;
import be.seldetor.emr.client.controller.NavigationController;
import be.seldetor.emr.client.controller.PhysioActivePatientsController;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.FXPhysioPrescriptionUtility;
import be.seldetor.emr.client.view.CreatePhysioPrescriptionPopupView;
import be.seldetor.emr.client.view.CreatePhysioPrescriptionPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;
import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

public class CreatePhysioPrescriptionPopupControllerImpl
		extends AbstractPopupStageController<CreatePhysioPrescriptionPopupControllerListener>
		implements CreatePhysioPrescriptionPopupController, CreatePhysioPrescriptionPopupViewListener,
		CreatePhysioPrescriptionControllerListener {
	protected final CreatePhysioPrescriptionPopupView createPhysioPrescriptionPopupView;
	protected final CreatePhysioPrescriptionController createPhysioPrescriptionController;
	protected final ActiveControllerHelper activeControllerHelper;

	/**
	 * Kept as a field so unbindPatient can remove the very instance that bindPatient added; a
	 * fresh lambda would not match on removal and the old listener would remain.
	 */
	private final ChangeListener<ObservableList<FXEpisode>> episodeListener = (observable, oldValue,
			newValue) -> setEpisodes(newValue);

	private final ChangeListener<ObservableList<FXHealthApproach>> healthApproachesListener = (observable,
			oldValue, newValue) -> setHealthApproaches(newValue);

	private FXPatient patient;
	private FXPhysioApproach physioApproach;
	private Language recordLanguage;

	@Inject
	public CreatePhysioPrescriptionPopupControllerImpl(
			final CreatePhysioPrescriptionPopupView createPhysioPrescriptionPopupView,
			final CreatePhysioPrescriptionController createPhysioPrescriptionController,
			final PhysioActivePatientsController physioActivePatientsController, final Injector injector,
			final LocalContext context, final Dialogs dialogs, final NavigationController navigationController) {
		super(injector, context, dialogs, createPhysioPrescriptionPopupView, navigationController);
		this.createPhysioPrescriptionPopupView = createPhysioPrescriptionPopupView;
		this.createPhysioPrescriptionController = createPhysioPrescriptionController;

		// The editor's cancel and created callbacks arrive here, and the active-patients
		// controller's listener is added so it hears the popup's outcomes.
		createPhysioPrescriptionController.addListener(this);
		listeners.add(physioActivePatientsController.getCreatePhysioPrescriptionPopupControllerListener());

		// Set once at construction, so every model the editor later receives is edited with a
		// fixed approach, a mandatory letter and a start date no earlier than two months back.
		createPhysioPrescriptionController.setIsFixedPhysioApproach(true);
		createPhysioPrescriptionController.setMinimumStartDate(DateTimeUtils.addMonthToCurrentDate(-2));
		createPhysioPrescriptionController.setIsLetterMandatory(true);

		activeControllerHelper = new ActiveControllerHelper(this);
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		// Without a patient no new model is built, and the editor keeps whatever model it already
		// had.
		if (patient != null) {
			FXUser user = context.getOnBehalfof();
			createPhysioPrescriptionController.setModel(FXPhysioPrescriptionUtility.createNewPhysioPrescription(
					patient, physioApproach, user));
		}
		// Needed because setRecordLanguage only reaches the view while active, so a language
		// stored by an earlier setPatient is shown only now.
		createPhysioPrescriptionPopupView.setRecordLanguage(getRecordLanguage());
		createPhysioPrescriptionPopupView.addListener(this);
		createPhysioPrescriptionPopupView.attach();
		// The editor is activated last, after the model is set and the view is attached.
		activeControllerHelper.activateController(createPhysioPrescriptionController);
	}

	@Override
	public void deactivate() {
		// Runs activate's steps in reverse, resetting the editor before the view detaches and
		// clearing the view-disable flag before the base class deactivates.
		activeControllerHelper.deactivateAndResetActiveController();
		createPhysioPrescriptionPopupView.detach();
		createPhysioPrescriptionPopupView.removeListener(this);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setPatient(final FXPatient patient) {
		FXPatient oldPatient = this.patient;
		// The old patient is unbound first, so its listeners stop feeding the editor and its lists
		// are cleared before the new patient's lists arrive; a null patient leaves nothing bound.
		if (Objects.nonNull(oldPatient)) {
			unbindPatient(oldPatient);
		}

		this.patient = patient;
		createPhysioPrescriptionController.setPatient(patient);
		if (Objects.nonNull(patient)) {
			bindPatient(patient);
		}
	}

	@Override
	public void setPhysioApproach(final FXPhysioApproach physioApproach) {
		// Only stored: it is used at the next activate, so a change while active does not alter
		// the current model.
		this.physioApproach = physioApproach;
	}

	@Override
	public boolean isDirty() {
		return createPhysioPrescriptionController.isDirty();
	}

	@Override
	public void onNewPhysioPrescriptionCancel() {
		// The editor is reset before listeners are told, so a listener that closes or reuses the
		// popup finds it idle.
		activeControllerHelper.deactivateAndResetActiveController();
		listeners.forEach(l -> l.onPrescriptionCancel());
	}

	@Override
	public void onPhysioPrescriptionCreated(final FXPhysioPrescription prescription) {
		activeControllerHelper.deactivateAndResetActiveController();
		// Same order as on cancel, with the created prescription handed on unchanged.
		listeners.forEach(l -> l.onPrescriptionCreated(prescription));
	}

	protected Language getRecordLanguage() {
		return recordLanguage;
	}

	protected void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		// While inactive the value is only stored, and activate pushes it to the view later.
		if (isActive()) {
			createPhysioPrescriptionPopupView.setRecordLanguage(recordLanguage);
		}
	}

	private void bindPatient(final FXPatient patient) {
		Context.PatientContext patientContext = context.getPatientContext(patient);
		setRecordLanguage(patientContext.getRecordLanguage());

		patientContext.episodesProperty().addListener(episodeListener);
		// Current values are pushed at once, since the listener only fires on later changes of the
		// property.
		setEpisodes(patientContext.getEpisodes());

		patientContext.healthApproachesProperty().addListener(healthApproachesListener);
		setHealthApproaches(patientContext.getHealthApproaches());
	}

	private void unbindPatient(final FXPatient oldPatient) {
		Context.PatientContext patientContext = context.getPatientContext(oldPatient);

		// The editor's lists are cleared before the listeners are detached from the old patient's
		// context.
		setHealthApproaches(null);
		setEpisodes(null);

		patientContext.episodesProperty().removeListener(episodeListener);
		patientContext.healthApproachesProperty().removeListener(healthApproachesListener);
	}

	private void setEpisodes(final List<FXEpisode> episodes) {
		createPhysioPrescriptionController.setEpisodes(episodes);
	}

	private void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// Default approaches are dropped first, then only the physio approaches are kept, so the
		// editor never sees other approach kinds.
		List<FXHealthApproach> fxHealthApproaches = FXHealthApproachUtility.filterNonDefault(healthApproaches);
		List<FXPhysioApproach> physioApproaches = FXHealthApproachUtility.filterPhysioApproaches(fxHealthApproaches);
		createPhysioPrescriptionController.setPhysioApproaches(physioApproaches);
	}

}

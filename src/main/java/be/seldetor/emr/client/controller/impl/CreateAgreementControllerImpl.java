/*
 * Drives the screen for creating a physiotherapy agreement. It keeps the agreement model, the
 * patient's physio approaches and the allowed agreement types in step with the shared view. Two
 * property listeners on the current model tie the fields together: changing the approach
 * recomputes the allowed types, and changing the type recomputes the end date. For one pathology
 * code, that recomputation waits for an asynchronous lookup of the patient's existing agreements.
 * activate must run before the view shows data, and deactivate undoes it in reverse order.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateAgreementController;
import be.seldetor.emr.client.controller.CreateAgreementControllerListener;
import be.seldetor.emr.client.controller.DocumentPopupController;
import be.seldetor.emr.client.controller.ParametersPopupController;
import be.seldetor.emr.client.controller.TinettiCalculationPopupController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementService;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.utils.FXAgreementUtility;
import be.seldetor.emr.client.utils.FXHealthApproachUtility;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.CreateAgreementView;
import be.seldetor.emr.client.view.CreateAgreementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.medical.AgreementType;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.Revisions;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CreateAgreementControllerImpl
		extends AbstractAgreementControllerImpl<CreateAgreementControllerListener>
		implements CreateAgreementController, CreateAgreementViewListener {

	private final CreateAgreementView createAgreementView;

	/**
	 * Only reacts to the fact that the type changed; the old and new values are not used.
	 */
	private final ChangeListener<AgreementType> typeChangeListener = (observable, newVal, oldVal) -> calculateEndDate();
	private List<AgreementType> agreementTypes;
	/**
	 * Fires when the user picks another approach, so the allowed types and the default type always
	 * follow the selected approach.
	 */
	private final ChangeListener<FXPhysioApproach> physioApproachChangeListener = (observable, oldVal, newVal) -> setAgreementType(getModel(), newVal);
	private boolean isExtend = false;
	private int agreementTypeRequest;

	@Inject
	public CreateAgreementControllerImpl(final Injector injector,
										 final LocalContext context,
										 final Dialogs dialogs,
										 final SubContactBehaviourHelper subContactBehaviourHelper,
										 final CreateAgreementView createAgreementView,
										 final DocumentPopupController documentPopupController,
										 final ParametersPopupController parametersPopupController,
										 final PDFCreationService pdfCreationService,
										 final HostServicesDelegate hostServicesDelegate,
										 final TinettiCalculationPopupController tinettiCalculationPopupController) {
		super(injector, context, dialogs, createAgreementView, subContactBehaviourHelper, documentPopupController, parametersPopupController, tinettiCalculationPopupController, pdfCreationService, hostServicesDelegate);
		this.createAgreementView = createAgreementView;
	}

	@Override
	public void activate() {
		super.activate();
		// Reapplies any disabled state that was set while the controller was inactive.
		updateViewDisable(isViewDisable());

		createAgreementView.setRecordLanguage(getRecordLanguage());
		createAgreementView.setEpisodes(getEpisodes());

		// With no approaches there is nothing to filter, so the empty list is passed straight on.
		// Otherwise the view gets the controller's physio approaches, minus those using
		// eAgreement.
		if (getPhysioApproaches().isEmpty()) {
			createAgreementView.setPhysioApproaches(getPhysioApproaches());
		} else {
			final List<FXPhysioApproach> physioApproaches = getPhysioApproaches().stream()
					.filter(pa -> !pa.getUsesEAgreement())
					.collect(Collectors.toList());
			createAgreementView.setPhysioApproaches(physioApproaches);
		}

		createAgreementView.setAgreementTypes(getAgreementTypes());

		final FXAgreement model = getModel();
		// A missing model means a fresh agreement is built and installed through setModel, which
		// also wires the listeners. An existing model first loses an approach that is no longer
		// offered, then is pointed at the approach's current revision before the view shows it.
		if (model == null) {
			createAgreement();
		} else {
			updateAgreement(model);
			updateCurrentAgreementPhysioApproach(model);
			createAgreementView.setModel(model);
		}

		// The listener is registered and the view attached only after the model is in place, so
		// setup does not raise view callbacks.
		createAgreementView.addListener(this);
		createAgreementView.attach();
	}

	@Override
	public void deactivate() {
		// Undoes activate in reverse order and clears the view's data, so a later activate starts
		// from whatever model the controller holds.
		createAgreementView.detach();
		createAgreementView.removeListener(this);
		createAgreementView.setModel(null);
		createAgreementView.setPhysioApproaches(null);
		createAgreementView.setEpisodes(null);
		createAgreementView.setAgreementTypes(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void setModel(final FXAgreement model) {
		// Listeners come off the old model first, so edits to a discarded agreement no longer
		// change types or end dates. The new model's type list is derived at once from its current
		// approach.
		final FXAgreement oldModel = getModel();
		if (oldModel != null) {
			oldModel.physioApproachProperty().removeListener(physioApproachChangeListener);
			oldModel.typeProperty().removeListener(typeChangeListener);
		}
		super.setModel(model);
		if (model != null) {
			model.physioApproachProperty().addListener(physioApproachChangeListener);
			model.typeProperty().addListener(typeChangeListener);

			setAgreementType(model, model.getPhysioApproach());
		}
		// Runs even when model is null.
		checkForSinglePhysioApproach(getPhysioApproaches(), model);
	}

	@Override
	public void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches) {
		super.setPhysioApproaches(physioApproaches);
		final FXAgreement model = getModel();
		if (model != null) {
			// Swaps the model's approach for the matching revision in the new list, so the combo
			// selection and the model refer to the same instance.
			updateCurrentAgreementPhysioApproach(model);
		}

		checkForSinglePhysioApproach(physioApproaches, model);
	}

	@Override
	public void onEndDateChanged() {
		//nothing needed
	}

	@Override
	public void onStartDateChanged() {
		calculateEndDate();
	}

	@Override
	public void onExtendAgreement() {
		// This controller only creates agreements.
		throw new UnsupportedOperationException();
	}

	@Override
	protected FXAgreement saveAgreement(final FXAgreement agreement) {
		// A new service instance is fetched per save, and the created agreement it returns is the
		// result.
		return injector.getInstance(AgreementService.class).create(agreement);
	}

	@Override
	protected void saveDone() {
		listeners.forEach(l -> l.onAgreementCreated());
	}

	@Override
	protected void onClose(final Dialogs.DialogResult dialogResult) {
		setViewDisable(false);
		// On OK the model is dropped and listeners learn that creation was cancelled; any other
		// result only re-enables the view.
		if (Dialogs.DialogResult.OK == dialogResult) {
			setModel(null);
			listeners.forEach(CreateAgreementControllerListener::onCreateAgreementCancel);
		}
	}

	/**
	 * Lazily yields an empty list, never null, so the view always gets a list before the first
	 * type computation.
	 */
	protected List<AgreementType> getAgreementTypes() {
		if (agreementTypes == null) {
			agreementTypes = new ArrayList<>();
		}
		return agreementTypes;
	}

	private void setAgreementTypes(final List<AgreementType> agreementTypes) {
		this.agreementTypes = agreementTypes;
		// While inactive the list is only stored; activate pushes it to the view later.
		if (isActive()) {
			createAgreementView.setAgreementTypes(agreementTypes);
		}
	}

	@Override
	protected void updateCurrentAgreementPhysioApproach(final FXAgreement agreement) {
		final List<FXPhysioApproach> physioApproaches = getPhysioApproaches();
		final List<FXPhysioApproach> currentAgreementPhysioApproach = Revisions.of(agreement.getPhysioApproach()).in(physioApproaches);
		if (CollectionUtils.isNotEmpty(currentAgreementPhysioApproach)) {
			agreement.physioApproachProperty().removeListener(physioApproachChangeListener);
			agreement.setPhysioApproach(currentAgreementPhysioApproach.get(0));
			agreement.physioApproachProperty().addListener(physioApproachChangeListener);
		}
	}

	@Override
	public void setIsExtend(final boolean isExtend) {
		this.isExtend = isExtend;
	}

	private void createAgreement() {
		final FXAgreement agreement = FXAgreementUtility.createNewAgreement(getPatient(), context, injector, null);
		setModel(agreement);
	}

	private void updateAgreement(final FXAgreement agreement) {
		final List<FXPhysioApproach> physioApproaches;
		// When extending, only active approaches count, so an agreement tied to an inactive
		// approach loses it.
		if (isExtend) {
			physioApproaches = FXHealthApproachUtility.filterActiveApproaches(getPhysioApproaches());
		} else {
			physioApproaches = getPhysioApproaches();
		}

		if (!Revisions.of(agreement.getPhysioApproach()).existIn(physioApproaches)) {
			agreement.setPhysioApproach(null);
		}
	}

	private void setAgreementType(final FXAgreement agreement, final FXPhysioApproach physioApproach) {
		final int request = ++agreementTypeRequest;

		// Only for this pathology code do the possible types depend on whether agreements already
		// exist for this patient and approach. The patient is captured before the asynchronous
		// call, so the lookup uses the patient current at call time.
		if (physioApproach != null && StringUtils.equals(physioApproach.getPhysioPathology().getCode(), "listfb")) {
			final FXPatient patient = getPatient();
			doAsync(() -> injector.getInstance(AgreementService.class).findByPhysioApproach(patient, physioApproach), response -> {
				if (request != agreementTypeRequest) {
					return;
				}
				// The flag is true when the lookup returned no agreements, for example an empty or
				// null response.
				final List<AgreementType> possibleAgreementTypes = FXAgreementUtility.getPossibleAgreementTypes(physioApproach, CollectionUtils.isEmpty(response));
				setAgreementTypes(possibleAgreementTypes);
				if (CollectionUtils.isNotEmpty(possibleAgreementTypes)) {
					// Defaults to the first allowed type; this fires the type listener and so
					// recalculates the end date.
					agreement.setType(possibleAgreementTypes.get(0));
				}

			});

		} else {
			// Other approaches, including a null one, never depend on existing agreements, so the
			// list is computed synchronously with the flag false.
			final List<AgreementType> agreementTypes = FXAgreementUtility.getPossibleAgreementTypes(physioApproach, false);
			setAgreementTypes(agreementTypes);
			if (CollectionUtils.isNotEmpty(agreementTypes)) {
				agreement.setType(agreementTypes.get(0));
			}

		}
	}
}

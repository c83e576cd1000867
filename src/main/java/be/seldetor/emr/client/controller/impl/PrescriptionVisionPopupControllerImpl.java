/*
 * Holds a prescription and a language for a popup and pushes them to the view only while active;
 * values set while inactive are kept and applied on the next activate, and deactivate clears them
 * from the view. The class is a singleton, so model and language persist between openings of the
 * popup. Submit notifies listeners and, when the prescription's vision flag is false, also asks
 * them to print it.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PrescriptionVisionPopupController;
import be.seldetor.emr.client.controller.PrescriptionVisionPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrescriptionVisionPopupView;
import be.seldetor.emr.client.view.PrescriptionVisionPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescription;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class PrescriptionVisionPopupControllerImpl
		extends ControllerWithListenersImpl<PrescriptionVisionPopupControllerListener>
		implements PrescriptionVisionPopupController, PrescriptionVisionPopupViewListener {

	private final PrescriptionVisionPopupView prescriptionVisionPopupView;

	private FXPrescription model;
	private Language       language;

	@Inject
	public PrescriptionVisionPopupControllerImpl(
			final Injector injector,
			final LocalContext context,
			final Dialogs dialogs,
			final PrescriptionVisionPopupView prescriptionVisionPopupView) {
		super(injector, context, dialogs, prescriptionVisionPopupView);
		this.prescriptionVisionPopupView = prescriptionVisionPopupView;
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		// The view listener is added here and removed in deactivate, so view events reach this
		// controller only while the popup is shown.
		prescriptionVisionPopupView.addListener(this);
		prescriptionVisionPopupView.setLanguage(getLanguage());
		prescriptionVisionPopupView.setModel(getModel());
		prescriptionVisionPopupView.attach();
	}

	@Override
	public void deactivate() {
		prescriptionVisionPopupView.detach();
		// Nulling the view's language and model leaves no prescription in the view while inactive;
		// the controller's own fields still keep them.
		prescriptionVisionPopupView.setLanguage(null);
		prescriptionVisionPopupView.setModel(null);
		prescriptionVisionPopupView.removeListener(this);
		// The disabled state applied on activate is reset here so it does not carry over.
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onCancel() {
		listeners.forEach(listener -> listener.onCancel());
	}

	@Override
	public void onSubmit() {
		// The model is read once so both notifications get the same prescription even if a
		// listener calls setModel.
		final FXPrescription prescription = getModel();
		listeners.forEach(l -> l.onSubmit(prescription));

		// The print request comes after onSubmit and is sent only for prescriptions whose vision
		// flag is false.
		if (!(prescription.getVision())) {
			listeners.forEach(l -> l.onPrintPrescription(prescription));
		}
		prescriptionVisionPopupView.done();
	}

	@Override
	public FXPrescription getModel() {
		return model;
	}

	@Override
	public void setModel(final FXPrescription prescription) {
		this.model = prescription;
		if (isActive()) {
			prescriptionVisionPopupView.setModel(prescription);
		}
	}

	protected Language getLanguage() {
		return language;
	}

	@Override
	public void setLanguage(final Language language) {
		this.language = language;
		if (isActive()) {
			prescriptionVisionPopupView.setLanguage(language);
		}
	}
}

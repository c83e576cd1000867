/*
 * Drives the popup that retracts an attestation letter. activate gives the view the stored
 * RetractionOverview model and the record language, and the view then reports cancel or retract.
 * onRetract sends the letter and the eBox and print choices to MultEMediattService in the
 * background, then notifies listeners. setPatient sets the record language, which is pushed to the
 * view at once if the popup is active.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MultEMediattRetractionController;
import be.seldetor.emr.client.controller.MultEMediattRetractionControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MultEMediattService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MultEMediattRetractionPopUpView;
import be.seldetor.emr.client.view.MultEMediattRetractionPopUpViewListener;
import be.seldetor.emr.client.view.data.multemediatt.RetractionOverview;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.logging.Level;

public class MultEMediattRetractionControllerImpl extends ControllerWithListenersImpl<MultEMediattRetractionControllerListener> implements MultEMediattRetractionController, MultEMediattRetractionPopUpViewListener {

	private final MultEMediattRetractionPopUpView view;
	private FXPatient patient;
	private Language recordLanguage;
	private RetractionOverview model;

	@Inject
	public MultEMediattRetractionControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
		final MultEMediattRetractionPopUpView view) {
		super(injector, context, dialogs, view);
		this.view = view;
	}

	@Override
	public void activate() {
		super.activate();
		updateViewDisable(isViewDisable());
		view.setRecordLanguage(getRecordLanguage());
		view.setModel(getModel());
		view.addListener(this);
		view.attach();
	}

	@Override
	public void deactivate() {
		view.detach();
		view.removeListener(this);
		view.setModel(null);
		view.setRecordLanguage(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onCancel() {
		// Only notifies listeners; the view is not told to finish here.
		this.listeners.forEach(MultEMediattRetractionControllerListener::onRetractionCancelled);
	}

	@Override
	public void onRetract() {
		// The letter and delivery flags are read before the background call; on success the mask
		// is left to listeners, and on failure it is hidden through the error dialog's callback.
		view.showLoadingMask();

		FXPatient patient = getPatient();
		FXLetter letter = getModel().getLetter();
		boolean sendToEbox = getModel().isSendToEbox();
		boolean sendToPrint = getModel().isSendToPrint();

		doAsyncOnline(() -> {
			injector.getInstance(MultEMediattService.class)
				.retractAttestation(patient, letter, sendToEbox, sendToPrint);
			return null;
		}, voidResult -> {
			this.listeners.forEach(l -> l.onRetractionSuccess());
		}, ex -> {
			LOG.log(Level.WARNING, "Retraction failed", ex);
			dialogs.error(ex, () -> view.hideLoadingMask());
		});
	}

	@Override
	public RetractionOverview getModel() {
		return model;
	}

	@Override
	public void setModel(RetractionOverview model) {
		this.model = model;
	}

	private FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// A null patient keeps the earlier record language.
		if (patient != null) {
			setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	private Language getRecordLanguage() {
		return recordLanguage;
	}

	private void setRecordLanguage(Language recordLanguage) {
		this.recordLanguage = recordLanguage;
		if (isActive()) {
			view.setRecordLanguage(recordLanguage);
		}
	}

}

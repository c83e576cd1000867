/*
 * Drives a popup that asks the EVaxService for a PCC result for one patient and flag, shows the
 * integer response and tells listeners how the popup closed. Callers set the patient and flag
 * before sendToEVax; setting the patient also takes the record language from that patient's
 * context. sendToEVax disables the view and runs the service call through doAsync. When the call
 * returns, the controller records an error for any non-zero response and stores the response,
 * which the view shows at once if active or on the next activate. onClose picks the listener
 * callback from that stored error state.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.EVaxPCCPopupController;
import be.seldetor.emr.client.controller.EVaxPCCPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EVaxService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EVaxPCCPopupView;
import be.seldetor.emr.client.view.EVaxPCCPopupViewListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EVaxPCCPopupControllerImpl extends ControllerWithListenersImpl<EVaxPCCPopupControllerListener> implements
		EVaxPCCPopupController, EVaxPCCPopupViewListener {
	// Fields
	private final EVaxPCCPopupView eVaxPCCPopupView;

	private FXPatient patient;
	private int flag;
	/**
	 * Rewritten by every completed sendToEVax: true for any non-zero response, false for 0;
	 * onClose reads it to choose the listener callback.
	 */
	private boolean error = false;
	/**
	 * Last response from getEVaxPCC; null until a call completes, and kept across deactivate so
	 * the next activate shows it again.
	 */
	private Integer response;
	private Language language;

	// Constructors
	@Inject
	public EVaxPCCPopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final EVaxPCCPopupView eVaxPCCPopupView) {
		super(injector, context, dialogs, eVaxPCCPopupView);
		this.eVaxPCCPopupView = eVaxPCCPopupView;
	}

	// Methods
	@Override
	public void activate() {
		// Stored state goes into the view before the controller registers as listener and
		// attaches, so a reopened popup shows the last response.
		super.activate();
		updateViewDisable(isViewDisable());
		eVaxPCCPopupView.showResponse(getResponse());
		if (getLanguage() != null) {
			eVaxPCCPopupView.setLanguage(getLanguage());
		}
		eVaxPCCPopupView.addListener(this);
		eVaxPCCPopupView.attach();
	}

	@Override
	public void deactivate() {
		// Undoes activate in reverse order; only the view's display is cleared, and the stored
		// response stays.
		eVaxPCCPopupView.detach();
		eVaxPCCPopupView.removeListener(this);
		eVaxPCCPopupView.showResponse(null);
		updateViewDisable(false);
		super.deactivate();
	}

	@Override
	public void onClose() {
		setViewDisable(false);
		if (isError()) {
			listeners.forEach(l -> l.onEVaxPCCPopupClosedWithEVaxError());
		} else {
			listeners.forEach(l -> l.onEVaxPCCPopupClosed());
		}
	}

	@Override
	public void sendToEVax() {
		// Patient and flag are copied into locals before the async call, so a later setPatient or
		// setFlag does not change a request already running.
		FXPatient patient = getPatient();
		int flag = getFlag();
		setViewDisable(true);
		doAsync(() -> injector.getInstance(EVaxService.class).getEVaxPCC(patient, flag), eVaxResponse -> {
			setViewDisable(false);
			// Any non-zero code counts as an error: 0 clears the flag, while 1 or -1 sets it.
			if (eVaxResponse != 0) {
				setError(true);
			} else {
				setError(false);
			}
			setResponse(eVaxResponse);
		});
	}

	public FXPatient getPatient() {
		return patient;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		this.patient = patient;
		// A null patient keeps the previously set language.
		if (patient != null) {
			setLanguage(context.getPatientContext(patient).getRecordLanguage());
		}
	}

	public int getFlag() {
		return flag;
	}

	@Override
	public void setFlag(final int flag) {
		this.flag = flag;
	}

	protected Language getLanguage() {
		return language;
	}

	protected void setLanguage(final Language language) {
		this.language = language;
		// While inactive the language is only stored.
		if (isActive()) {
			eVaxPCCPopupView.setLanguage(language);
		}
	}

	protected boolean isError() {
		return error;
	}

	protected void setError(final boolean error) {
		this.error = error;
	}

	private Integer getResponse() {
		return response;
	}

	private void setResponse(final Integer response) {
		this.response = response;
		// While inactive the response is only stored; activate shows it later.
		if (isActive()) {
			eVaxPCCPopupView.showResponse(response);
		}
	}
}

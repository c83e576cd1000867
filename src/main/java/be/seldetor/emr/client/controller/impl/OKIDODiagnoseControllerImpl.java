/*
 * Drives the diagnose OKIDO screen. Activation records the opening, applies the disable state,
 * passes record language, OKIDO type and model to the view, registers as its listener and attaches
 * it; deactivation undoes this in reverse. Each sub contact gets expectations, physio indication
 * and notes rules, followed by the functional rules. The controller holds no per-screen state, so
 * clearing does nothing.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OKIDODiagnoseController;
import be.seldetor.emr.client.controller.OKIDODiagnoseControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OKIDODiagnoseView;
import be.seldetor.emr.client.view.OKIDODiagnoseViewListener;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Implementation of {@link AbstractOKIDOControllerImpl} for diagnose OKIDO.
 */
public class OKIDODiagnoseControllerImpl
		extends
		AbstractOKIDOControllerImpl<OKIDODiagnoseControllerListener, OKIDODiagnoseViewListener>
		implements OKIDODiagnoseController, OKIDODiagnoseViewListener {

	private final OKIDODiagnoseView okidoDiagnoseView;

	@Inject
	public OKIDODiagnoseControllerImpl(final Injector injector,
			final LocalContext context, final Dialogs dialogs,
			final OKIDODiagnoseView okidoDiagnoseView) {
		super(injector, context, dialogs, okidoDiagnoseView, OKIDOType.DIAGNOSE);

		this.okidoDiagnoseView = okidoDiagnoseView;
	}

	@Override
	public void activate() {
		super.activate();

		injector.getInstance(MatomoTrackingService.class).trackOKIDOOpened(
				getOkidoType());

		updateViewDisable(isViewDisable());

		okidoDiagnoseView.setRecordLanguage(getRecordLanguage());
		okidoDiagnoseView.setOkidoType(getOkidoType());
		okidoDiagnoseView.setModel(getModel());
		okidoDiagnoseView.addListener(this);
		okidoDiagnoseView.attach();
	}

	@Override
	public void deactivate() {
		// The view is detached and unregistered before its model is nulled, and the disable state
		// is reset before base deactivation.
		okidoDiagnoseView.detach();
		okidoDiagnoseView.removeListener(this);

		okidoDiagnoseView.setModel(null);

		updateViewDisable(false);

		super.deactivate();
	}

	@Override
	protected void addOKIDORules(final FXSubContact subContact) {
		// Expectations
		createOKIDORule(subContact, OKIDOSubType.EXPECTATIONS);
		
		// Indication physio
		createOKIDORule(subContact, OKIDOSubType.INDICATION_PHYSIO);
		
		// Notes
		createOKIDORule(subContact, OKIDOSubType.NOTES);
	
		// Functional rules
		addFunctionalRules(subContact);
	}

	@Override
	protected void clear() {
		// Do nothing
	}
}

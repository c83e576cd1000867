/*
 * Shows the medical record web view: activate attaches the view after base activation and marks
 * the controller active, and deactivate detaches it before base deactivation.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.MedicalRecordWebController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.MedicalRecordWebView;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MedicalRecordWebControllerImpl extends ControllerImpl implements MedicalRecordWebController {
	private final MedicalRecordWebView medicalRecordWebView;

	@Inject
	public MedicalRecordWebControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs,
			final MedicalRecordWebView medicalRecordWebView) {
		super(injector, context, dialogs, medicalRecordWebView);
		this.medicalRecordWebView = medicalRecordWebView;
	}

	@Override
	public void activate() {
		super.activate();
		this.setActive(true);
		this.medicalRecordWebView.attach();
	}

	@Override
	public void deactivate() {
		// Detaching before super.deactivate undoes activate's steps in reverse order.
		this.medicalRecordWebView.detach();
		super.deactivate();
	}
}

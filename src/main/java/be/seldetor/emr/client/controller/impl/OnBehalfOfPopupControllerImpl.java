/*
 * Controls the popup for choosing a caregiver on whose behalf to act. It registers with the view
 * once, in the constructor, so it stays a listener across activate and deactivate cycles; only
 * attach and detach follow activation. setModel fills the view with the candidates and then calls
 * done. A selection deactivates the popup before any listener is told.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OnBehalfOfPopupController;
import be.seldetor.emr.client.controller.OnBehalfOfPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OnBehalfOfPopupView;
import be.seldetor.emr.client.view.OnBehalfOfPopupViewListener;
import be.seldetor.emr.client.view.data.certificate.MandateUser;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.List;

public class OnBehalfOfPopupControllerImpl extends ControllerWithListenersImpl<OnBehalfOfPopupControllerListener> implements OnBehalfOfPopupViewListener, OnBehalfOfPopupController {
	protected final OnBehalfOfPopupView view;
	
	@Inject
	public OnBehalfOfPopupControllerImpl(final OnBehalfOfPopupView view, final Injector injector, final LocalContext context, final Dialogs dialogs) {
		super(injector, context, dialogs, view);
		this.view = view;
		this.view.addListener(this);
	}
	
	@Override
	public void activate() {
		super.activate();
		this.view.attach();
	}
	
	@Override
	public void deactivate() {
		this.view.detach();
		super.deactivate();
	}

	@Override
	public void onCaregiverSelected(final MandateUser caregiver) {
		// Detaching first means the popup is already closed when listeners react to the chosen
		// caregiver.
		deactivate();
		listeners.forEach(l -> l.onCaregiverSelected(caregiver));
	}

	@Override
	public void setModel(final List<MandateUser> caregivers) {
		this.view.setModel(caregivers);
		this.view.done();
	}
}

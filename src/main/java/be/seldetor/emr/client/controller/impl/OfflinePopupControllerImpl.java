/*
 * Controls the offline popup. On activation it registers as the view's listener and attaches the
 * view, and deactivation undoes this. When the view asks to close the application, that request is
 * relayed to every controller listener.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.OfflinePopupController;
import be.seldetor.emr.client.controller.OfflinePopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.OfflinePopupView;
import be.seldetor.emr.client.view.OfflinePopupViewListener;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class OfflinePopupControllerImpl extends ControllerWithListenersImpl<OfflinePopupControllerListener> implements OfflinePopupController, OfflinePopupViewListener {
	private final OfflinePopupView offlinePopupView;

	@Inject
	public OfflinePopupControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final OfflinePopupView view) {
		super(injector, context, dialogs, view);
		this.offlinePopupView = view;
	}

	@Override
	public void activate() {
		super.activate();
		this.offlinePopupView.addListener(this);
		this.offlinePopupView.attach();
	}

	@Override
	public void deactivate() {
		// Teardown runs in the reverse order of activate, and the superclass goes last.
		this.offlinePopupView.detach();
		this.offlinePopupView.removeListener(this);
		super.deactivate();
	}

	@Override
	public void onApplicationClose() {
		listeners.forEach(OfflinePopupControllerListener::onApplicationClose);
	}
}

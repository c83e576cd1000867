/*
 * Backs the license-stop popup. It holds the license given through setLicense, attaches its view
 * while active, and turns the view's stop and cancel actions into listener calls. setLicense must
 * be called before the user confirms, because onStop reads the license only at that moment.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.LicenseStopPopupViewController;
import be.seldetor.emr.client.controller.LicenseStopPopupViewControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LicenseStopPopupView;
import be.seldetor.emr.client.view.LicenseStopPopupViewListener;
import be.seldetor.emr.dto.javafx.FXLicense;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class LicenseStopPopupViewControllerImpl extends ControllerWithListenersImpl<LicenseStopPopupViewControllerListener>
		implements LicenseStopPopupViewController, LicenseStopPopupViewListener {
	
	
	private final LicenseStopPopupView licenseStopPopupView;

	/**
	 * Null until setLicense is called; onStop passes on whatever is held, including null.
	 */
	private FXLicense license;
	
	@Inject
	public LicenseStopPopupViewControllerImpl(final Injector injector,
									final LocalContext context,
									final Dialogs dialogs,
									final LicenseStopPopupView licenseStopPopupView) {
		
		super(injector, context, dialogs, licenseStopPopupView);
		
		this.licenseStopPopupView = licenseStopPopupView;
		this.licenseStopPopupView.addListener(this);

	}

	@Override
	public void activate() {
		super.activate();
		licenseStopPopupView.attach();
	}
	
	@Override
	public void deactivate() {
		licenseStopPopupView.detach();

		super.deactivate();
	}

	@Override
	public void onStop(final String reason) {
		// The reason typed in the view travels together with the held license to each listener.
		listeners.forEach(l -> l.onStopLicense(reason, getLicense()));
	}

	@Override
	public void onCancel() {
		listeners.forEach(l -> l.onCancelStopLicense());
	}

	protected FXLicense getLicense() {
		return license;
	}

	@Override
	public void setLicense(final FXLicense license) {
		this.license = license;
	}
}

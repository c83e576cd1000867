/*
 * Screen for ordering a new license, at LICENSE_NEW: the license type, invoice and order panes of
 * FXLicenseView in a scroll pane above an action bar with an error label, cancel and save.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.CreateLicenseView;
import be.seldetor.emr.client.view.CreateLicenseViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

public class FXCreateLicenseView extends FXLicenseView<CreateLicenseViewListener> implements CreateLicenseView {

	@Inject
	public FXCreateLicenseView(final ViewManager viewManager, final LocalContext context) {
		super(viewManager, context);
	}

	@Override
	protected ViewLocation location() {
		return ViewLocation.LICENSE_NEW;
	}
}

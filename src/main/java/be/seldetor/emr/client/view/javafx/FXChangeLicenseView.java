/*
 * Screen for changing a license, at LICENSE_CHANGE: the license type, invoice and order panes of
 * FXLicenseView, where the tariff change part can be shown or hidden.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.view.ChangeLicenseView;
import be.seldetor.emr.client.view.ChangeLicenseViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

public class FXChangeLicenseView extends FXLicenseView<ChangeLicenseViewListener> implements ChangeLicenseView {

	@Inject
	public FXChangeLicenseView(final ViewManager viewManager, final LocalContext context) {
		super(viewManager, context);
	}

	@Override
	protected ViewLocation location() {
		return ViewLocation.LICENSE_CHANGE;
	}

	@Override
	public void shouldShowTarifChange(final boolean shouldShow) {
		getLicenseTypePane().shouldShowTarifChange(shouldShow);
	}
}

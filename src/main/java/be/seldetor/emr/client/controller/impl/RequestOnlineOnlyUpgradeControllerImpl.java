/*
 * Confirms an available upgrade while staying online. It reads the target version from the local
 * context, disables the view and asks the server status service to trigger the upgrade through
 * doAsyncOnline. On success it clears the pending upgrade and tells listeners the request closed
 * with true. On failure it logs the error and shows it, and the view is re-enabled only when that
 * dialog is dismissed.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ServerStatusService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RequestUpgradeView;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Level;

public class RequestOnlineOnlyUpgradeControllerImpl extends AbstractRequestUpgradeControllerImpl
{

	@Inject
	public RequestOnlineOnlyUpgradeControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, RequestUpgradeView requestUpgradeView)
	{
		super(injector, context, dialogs, requestUpgradeView);
	}

	@Override
	public void onRequestUpgradeConfirm()
	{
		// An available upgrade must be set before confirming, otherwise getNewVersion is called on
		// null.
		String newVersion = context.getAvailableUpgradeVersion().getNewVersion();

		setViewDisable(true);

		doAsyncOnline(
				() -> injector.getInstance(ServerStatusService.class).triggerServerUpgrade(newVersion),
				isOnline ->
				{
					context.setAvailableUpgradeVersion(null);
					listeners.forEach(l -> l.onRequestUpgradeClosed(true));
				},
				exception -> { logException(exception, Level.WARNING); dialogs.error(exception, () -> setViewDisable(false)); });
	}
}

/*
 * Confirms an upgrade by firing the server upgrade request and, without waiting for its result,
 * putting the client offline, clearing the pending upgrade and telling listeners the request
 * closed with false. Unlike the online-only variant, the view is never disabled, and a failed
 * request only leaves a log entry.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ServerStatusService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RequestUpgradeView;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.logging.Level;

public class RequestUpgradeControllerImpl extends AbstractRequestUpgradeControllerImpl
{

	@Inject
	public RequestUpgradeControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, RequestUpgradeView requestUpgradeView)
	{
		super(injector, context, dialogs, requestUpgradeView);
	}

	@Override
	public void onRequestUpgradeConfirm()
	{
		// The version is read into a local before the context's upgrade is cleared below, so the
		// async lambda still has it. An available upgrade must be set, otherwise getNewVersion is
		// called on null.
		String newVersion = context.getAvailableUpgradeVersion().getNewVersion();

		// Ask the server to upgrade; a failure is only logged
		doAsyncOnline(
				() -> injector.getInstance(ServerStatusService.class).triggerServerUpgrade(newVersion),
				isOnline -> {},
				exception -> logException(exception, Level.WARNING));

		// Regardless of the outcome of the request, move the client offline and clear the available upgrade

		context.triggerOffline();
		context.setAvailableUpgradeVersion(null);

		listeners.forEach(l -> l.onRequestUpgradeClosed(false));
	}
}

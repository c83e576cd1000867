/*
 * Composes the audit log screen from a search controller and an overview controller that are
 * active exactly when this one is. A search submitted by the search controller shows a loading
 * mask on the audit view and asks the overview controller to search with the submitted criteria.
 * Refresh is passed down to both children. The extra sub-module, print and edit, save and delete
 * shortcut callbacks have empty bodies.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.AuditController;
import be.seldetor.emr.client.controller.AuditControllerListener;
import be.seldetor.emr.client.controller.AuditOverviewController;
import be.seldetor.emr.client.controller.AuditOverviewControllerListener;
import be.seldetor.emr.client.controller.AuditSearchController;
import be.seldetor.emr.client.controller.AuditSearchControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.view.AuditView;
import be.seldetor.emr.client.view.AuditViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.javafx.FXAuditSearchData;
import be.seldetor.emr.common.utils.I18NUtility;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AuditControllerImpl extends ControllerWithListenersImpl<AuditControllerListener> implements AuditController,
		AuditViewListener, AuditOverviewControllerListener, AuditSearchControllerListener, ShortcutHandler
{
	protected final AuditView auditView;
	protected final AuditOverviewController auditOverviewController;
	protected final AuditSearchController auditSearchController;

	@Inject
	public AuditControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, AuditView auditView, AuditOverviewController auditOverviewController, AuditSearchController auditSearchController)
	{
		super(injector, context, dialogs, auditView);

		this.auditView = auditView;
		this.auditOverviewController = auditOverviewController;
		this.auditSearchController = auditSearchController;

		// The view listener is added once here and never removed, unlike the other controllers
		// that add and remove their view listener in activate and deactivate.
		this.auditView.addListener(this);
		this.auditOverviewController.addListener(this);
		this.auditSearchController.addListener(this);
	}

	@Override
	public void activate()
	{
		super.activate();
		auditView.attach();

		// A tracking event is sent on every activation, before the children are activated.
		injector.getInstance(MatomoTrackingService.class).trackLoggingJournalOpened();
		auditOverviewController.activate();
		auditSearchController.activate();
	}

	@Override
	public void deactivate()
	{
		// Children are deactivated in reverse order of activation, then the view is detached.
		auditSearchController.deactivate();
		auditOverviewController.deactivate();

		auditView.detach();

		super.deactivate();
	}

	@Override
	public void activateExtraSubModule(ExtraSubModule subModule)
	{
	}

	@Override
	public void showLoadingMask(String message)
	{
		auditView.showLoadingMask(message);
	}

	@Override
	public void hideLoadingMask()
	{
		// The mask shown by showLoadingMask is removed through the view's done() call.
		auditView.done();
	}

	@Override
	public void onSearch(FXAuditSearchData model)
	{
		// The mask is shown before the search is handed to the overview controller;
		// hideLoadingMask is the method here that removes it.
		showLoadingMask(I18NUtility.getMessage("application.message.loading"));

		auditOverviewController.searchAuditLog(model);
	}

	@Override
	public void onOperationPerformedInOfflineMode()
	{
		// Offline-mode notices from the children are relayed unchanged to this controller's
		// listeners.
		listeners.forEach(l -> l.onOperationPerformedInOfflineMode());
	}

	@Override
	public void onPrintOverview()
	{
	}

	@Override
	public void onEditShortcutPressed()
	{
	}

	@Override
	public void onRefresh()
	{
		// Both children refresh, the overview first and then the search form.
		auditOverviewController.refresh();
		auditSearchController.refresh();
	}

	@Override
	public void onSaveShortCutPressed()
	{
	}

	@Override
	public void onDeleteShortcutPressed()
	{
	}
}

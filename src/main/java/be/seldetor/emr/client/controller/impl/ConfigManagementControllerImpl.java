/*
 * Routes the configuration area: an ActiveControllerHelper keeps one of four sub-controllers
 * active, chosen by tab events, by activateExtraSubModule and by the user type, while keyboard
 * shortcuts go to whichever one is active. The constructor subscribes to the view and to all four
 * children once, so their events keep reaching this controller's listeners for its whole life.
 * activate attaches the view before starting the first child, and deactivate stops the child
 * before detaching the view.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.client.controller.ClientConfigurationController;
import be.seldetor.emr.client.controller.ConfigManagementController;
import be.seldetor.emr.client.controller.ConfigManagementControllerListener;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.InterfacesConfigurationController;
import be.seldetor.emr.client.controller.InterfacesConfigurationControllerListener;
import be.seldetor.emr.client.controller.PrintConfigurationController;
import be.seldetor.emr.client.controller.UserConfigurationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.view.ClientConfigurationControllerListener;
import be.seldetor.emr.client.view.ConfigManagementView;
import be.seldetor.emr.client.view.ConfigurationManagementViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrintConfigurationControllerListener;
import be.seldetor.emr.client.view.UserConfigurationControllerListener;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Hosts the configuration area by switching between its four sub-controllers (user, client, print
 * and interfaces configuration) and passing their events on to this controller's own listeners.
 */
public class ConfigManagementControllerImpl extends ControllerWithListenersImpl<ConfigManagementControllerListener> implements ConfigManagementController, ConfigurationManagementViewListener,
		UserConfigurationControllerListener, ClientConfigurationControllerListener, PrintConfigurationControllerListener, InterfacesConfigurationControllerListener, ShortcutHandler {

	/**
	 * The host view; its tab events arrive through onConfigurationTabChange.
	 */
	protected final ConfigManagementView view;
	protected final UserConfigurationController userConfigurationController;
	protected final ClientConfigurationController clientConfigurationController;
	protected final PrintConfigurationController printConfigurationController;
	protected final InterfacesConfigurationController interfacesConfigurationController;

	/**
	 * Holds the active sub-controller; every switch below goes through it, and getActiveController
	 * feeds the shortcut handlers.
	 */
	protected final ActiveControllerHelper activeControllerHelper;

	@Inject
	public ConfigManagementControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final ConfigManagementView view,
			final UserConfigurationController userConfigurationController, final ClientConfigurationController clientConfigurationController,
			final PrintConfigurationController printConfigurationController, final InterfacesConfigurationController interfacesConfigurationController) {
		super(injector, context, dialogs, view);

		this.view = view;
		this.userConfigurationController = userConfigurationController;
		this.clientConfigurationController = clientConfigurationController;
		this.printConfigurationController = printConfigurationController;
		this.interfacesConfigurationController = interfacesConfigurationController;

		this.activeControllerHelper = new ActiveControllerHelper(this);

		// deactivate removes none of these five listeners, so the subscriptions last as long as
		// this controller.
		this.view.addListener(this);
		this.userConfigurationController.addListener(this);
		this.clientConfigurationController.addListener(this);
		this.printConfigurationController.addListener(this);
		this.interfacesConfigurationController.addListener(this);
	}

	@Override
	public void activate() {
		super.activate();
		// Attaching comes before any child starts and detaching after it stops, so a child is
		// never active without its host view attached.
		this.view.attach();
		// External users only have the interfaces tab
		this.activeControllerHelper.initActiveController(context.isExternalUser() ? this.interfacesConfigurationController : this.userConfigurationController);
		// initActiveController sets the starting child and activateActiveController then starts
		// it; the same external-user choice is the default case in activateExtraSubModule.
		this.activeControllerHelper.activateActiveController();
	}

	@Override
	public void deactivate() {
		this.activeControllerHelper.deactivateActiveController();
		this.view.detach();
		super.deactivate();
	}

	@Override
	public void onConfigurationTabChange(final ExtraSubModule subModule) {
		// The child is switched first, and only then are the listeners told which tab was picked.
		activateExtraSubModule(subModule);
		this.listeners.forEach(l -> l.onConfigurationManagementTabSelected(subModule));
	}

	@Override
	public void activateExtraSubModule(final ExtraSubModule extraSubModule) {
		// A null sub-module throws NullPointerException at the switch; any sub-module not listed
		// falls to default, which picks user configuration, or interfaces for external users.
		switch (extraSubModule) {
			case CLIENT_CONFIGURATION:
				this.activeControllerHelper.activateController(this.clientConfigurationController);
				break;
			case PRINT_CONFIGURATION:
				this.activeControllerHelper.activateController(this.printConfigurationController);
				break;
			case INTERFACES_CONFIGURATION:
			case AGENDA_CONFIGURATION:
				// The synced agendas are configured on the interfaces tab
				this.activeControllerHelper.activateController(this.interfacesConfigurationController);
				break;
			default:
				this.activeControllerHelper.activateController(context.isExternalUser() ? this.interfacesConfigurationController : this.userConfigurationController);
		}
	}

	/**
	 * This handler and the next three only pass child events on, unchanged, to this controller's
	 * listeners.
	 */
	@Override
	public void onOperationPerformedInOfflineMode() {
		this.listeners.forEach(ConfigManagementControllerListener::onOperationPerformedInOfflineMode);
	}

	@Override
	public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
		this.listeners.forEach(l -> l.onEHealthCommunicationException(exception));
	}

	@Override
	public void onClientConfigurationDataUpdated(final FXClientConfigurationData fxClientConfigurationData) {
		this.listeners.forEach(l -> l.onClientConfigurationDataUpdated(fxClientConfigurationData));
	}

	@Override
	public void onOnlineAgendaConfigurationUpdated(final FXOnlineAgendaInformation onlineAgendaInformation) {
		this.listeners.forEach(l -> l.onOnlineAgendaConfigurationUpdated(onlineAgendaInformation));
	}

	@Override
	public void onPrintOverview() {
		// no overview to print
	}

	@Override
	public void onEditShortcutPressed() {
		// no edit feature inside configuration
	}

	@Override
	public void onRefresh() {
		// Only an active child is refreshed; when there is none, or it is not running, the refresh
		// is dropped.
		final Controller activeController = this.activeControllerHelper.getActiveController();
		if (activeController != null && activeController.isActive()) {
			activeController.refresh();
		}
	}

	@Override
	public void onSaveShortCutPressed() {
		// The active child is matched by identity against the four fields so that its own save is
		// called; an inactive child or one matching none of the four is ignored.
		final Controller activeController = this.activeControllerHelper.getActiveController();
		if (activeController == null || !activeController.isActive()) {
			return;
		}
		if (activeController == this.userConfigurationController) {
			this.userConfigurationController.save();
		} else if (activeController == this.clientConfigurationController) {
			this.clientConfigurationController.save();
		} else if (activeController == this.printConfigurationController) {
			this.printConfigurationController.save();
		} else if (activeController == this.interfacesConfigurationController) {
			this.interfacesConfigurationController.save();
		}
	}

	@Override
	public void onDeleteShortcutPressed() {
		// no delete action inside configuration
	}
}

/*
 * Extends the shared user-configuration controller for physiotherapists with a list of supported
 * hubs for the view. Hubs are fetched in the background, filtered to RSB and RSW, sorted by name
 * and preceded by a null entry. On activation, the hub list is fetched only while no configuration
 * is held, and the configuration is always loaded. A refresh reloads both. Saving runs the base
 * save and then records a usage-tracking event.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.UserConfigurationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.HubUtility;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PhysioUserConfigurationView;
import be.seldetor.emr.client.view.PhysioUserConfigurationViewListener;
import be.seldetor.emr.common.lookup.LookupHub;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class PhysioUserConfigurationControllerImpl extends AbstractUserConfigurationControllerImpl
	implements UserConfigurationController, PhysioUserConfigurationViewListener {

    protected final PhysioUserConfigurationView view;

    @Inject
    public PhysioUserConfigurationControllerImpl(
	final Injector injector,
	final LocalContext context,
	final Dialogs dialogs,
	final PhysioUserConfigurationView view,
	final TimeoutCounter timeoutCounter,
	final HostServicesDelegate hostServicesDelegate,
	final LookupService lookupService) {
	super(injector, context, dialogs, view, timeoutCounter, hostServicesDelegate, lookupService);
	this.view = view;
	// The listener is registered once here for the controller's whole lifetime, not on each
	// activation.
	view.addListener(this);
    }

    @Override
    public void activate() {
	super.activate();
	// The hub list is fetched only while no configuration is held; once one exists, activation
	// just reloads the configuration.
	if (getUserConfiguration() == null) {
	    initHubData();
	}
	loadConfiguration();
    }

    @Override
    public void refresh() {
	initHubData();
	loadConfiguration();
    }

    @Override
    public void onSave() {
	super.onSave();
	injector.getInstance(MatomoTrackingService.class).trackConfigApplicationUsageSaved();
    }

    private void initHubData() {
	doAsync(() -> {
	    final List<LookupHub> hubs = new ArrayList<>();
	    // The null first entry sits ahead of the sorted hubs, so the list holds a choice that is
	    // no hub.
	    hubs.add(null);
	    hubs.addAll(lookupService.getAllHubs().stream()
		.filter(this::isSupported)
		.sorted(Comparator.comparing(LookupHub::getName))
		.collect(Collectors.toList()));
	    return hubs;
	}, value -> view.setHubs(value));
    }

    /**
     * Only hubs that HubUtility classifies as RSB or RSW are offered.
     */
    private boolean isSupported(final LookupHub hub) {
	return HubUtility.isRSB(hub) || HubUtility.isRSW(hub);
    }

}

/*
 * Client controller for the user configuration screen, adding hub choices to the configuration
 * logic of its superclass. It registers itself as view listener once, in the constructor. On
 * activation it fills the hub list only when no configuration has been loaded yet, then loads the
 * configuration. Refresh always reloads both.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.UserConfigurationController;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.UserConfigurationView;
import be.seldetor.emr.client.view.UserConfigurationViewListener;
import be.seldetor.emr.common.lookup.LookupHub;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Basic implementation of {@link UserConfigurationController} for the client.
 */
public class UserConfigurationControllerImpl extends AbstractUserConfigurationControllerImpl implements UserConfigurationController, UserConfigurationViewListener {

    private final UserConfigurationView view;

    @Inject
    public UserConfigurationControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final UserConfigurationView view, final LookupService lookupService
            , final TimeoutCounter timeoutCounter, final HostServicesDelegate hostServicesDelegate) {
        super(injector, context, dialogs, view, timeoutCounter, hostServicesDelegate, lookupService);
        this.view = view;
        view.addListener(this);
    }

    @Override
    public void activate() {
        super.activate();
        // A null configuration marks the first activation. Later activations reuse the hub list
        // already on the view.
        if (getUserConfiguration() == null) {
            // first loading only
            initHubData();
        }
        loadConfiguration();
    }

    @Override
    public void refresh() {
        initHubData();
        loadConfiguration();
    }

    private void initHubData() {
        // Create a list of hubs, with null as the first element.
        doAsync(() -> {
            List<LookupHub> hubs = new ArrayList<>();
            // for "no preference" user :
            hubs.add(null);
            // The null entry stays first because only the lookup results are sorted by name. For
            // example, hubs named B and A give the list null, A, B.
            hubs.addAll(lookupService.getAllHubs().stream()
                    .sorted(Comparator.comparing(LookupHub::getName)).collect(Collectors.toList()));
            return hubs;
        }, value -> view.setHubs(value));
    }

}

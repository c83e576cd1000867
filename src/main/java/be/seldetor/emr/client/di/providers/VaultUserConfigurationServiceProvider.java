/*
 * Maps VaultUserConfigurationService to its online and offline implementation classes for
 * OnlineOfflineProvider. The constructor passes the injected Context and Guice Injector unchanged
 * to the base class, and neither getter reads any state.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.VaultUserConfigurationService;
import be.seldetor.emr.client.service.offline.VaultUserConfigurationServiceOffline;
import be.seldetor.emr.client.service.online.VaultUserConfigurationServiceOnline;

import com.google.inject.Injector;

import javax.inject.Inject;

public class VaultUserConfigurationServiceProvider extends OnlineOfflineProvider<VaultUserConfigurationService> {
    /**
     * Uses the javax.inject annotation, while the other providers here use jakarta.inject or
     * com.google.inject; the constructor is otherwise the same.
     */
    @Inject
    public VaultUserConfigurationServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends VaultUserConfigurationService> getOnlineClass() {
        return VaultUserConfigurationServiceOnline.class;
    }

    @Override
    protected Class<? extends VaultUserConfigurationService> getOfflineClass() {
        return VaultUserConfigurationServiceOffline.class;
    }
}

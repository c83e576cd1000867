/*
 * Hands OnlineOfflineProvider the TenantConfigurationServiceOnline and
 * TenantConfigurationServiceOffline classes as the two TenantConfigurationService implementations;
 * this class keeps no state.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.TenantConfigurationService;
import be.seldetor.emr.client.service.offline.TenantConfigurationServiceOffline;
import be.seldetor.emr.client.service.online.TenantConfigurationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TenantConfigurationServiceProvider extends OnlineOfflineProvider<TenantConfigurationService> {

    /**
     * Built by Guice; the Context and Injector pass through to the superclass and are not stored
     * here.
     */
    @Inject
    public TenantConfigurationServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends TenantConfigurationService> getOnlineClass() {
        return TenantConfigurationServiceOnline.class;
    }

    /**
     * Whatever this method returns must implement TenantConfigurationService, as the bounded
     * wildcard requires.
     */
    @Override
    protected Class<? extends TenantConfigurationService> getOfflineClass() {
        return TenantConfigurationServiceOffline.class;
    }
}

/*
 * Gives OnlineOfflineProvider the online and offline TenantSyncService implementation classes;
 * this subclass adds nothing else.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.TenantSyncService;
import be.seldetor.emr.client.service.offline.TenantSyncServiceOffline;
import be.seldetor.emr.client.service.online.TenantSyncServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TenantSyncServiceProvider extends OnlineOfflineProvider<TenantSyncService> {

    /**
     * Guice supplies the Context and Injector, which are forwarded unchanged to the base
     * constructor.
     */
    @Inject
    public TenantSyncServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends TenantSyncService> getOnlineClass() {
        return TenantSyncServiceOnline.class;
    }

    /**
     * TenantSyncServiceOffline must implement TenantSyncService for this override to compile.
     */
    @Override
    protected Class<? extends TenantSyncService> getOfflineClass() {
        return TenantSyncServiceOffline.class;
    }
}

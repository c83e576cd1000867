/*
 * Maps TenantDataService to TenantDataServiceOnline and TenantDataServiceOffline through the two
 * overrides that OnlineOfflineProvider declares.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.TenantDataService;
import be.seldetor.emr.client.service.offline.TenantDataServiceOffline;
import be.seldetor.emr.client.service.online.TenantDataServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TenantDataServiceProvider extends OnlineOfflineProvider<TenantDataService> {

    /**
     * Injected constructor whose only step is the super call with the Context and Injector.
     */
    @Inject
    public TenantDataServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    /**
     * Returns the class of the online implementation, not an instance of it.
     */
    @Override
    protected Class<? extends TenantDataService> getOnlineClass() {
        return TenantDataServiceOnline.class;
    }

    @Override
    protected Class<? extends TenantDataService> getOfflineClass() {
        return TenantDataServiceOffline.class;
    }
}

/*
 * Routes requests for LicenseService through OnlineOfflineProvider. The base receives the Context
 * and Injector and chooses between LicenseServiceOnline and LicenseServiceOffline, as named by the
 * overrides below.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LicenseService;
import be.seldetor.emr.client.service.offline.LicenseServiceOffline;
import be.seldetor.emr.client.service.online.LicenseServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class LicenseServiceProvider extends OnlineOfflineProvider<LicenseService> {

    /**
     * Uses Guice's own Inject annotation, which Guice accepts for constructor injection just like
     * the jakarta one.
     */
    @Inject
    public LicenseServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends LicenseService> getOnlineClass() {
        return LicenseServiceOnline.class;
    }

    @Override
    protected Class<? extends LicenseService> getOfflineClass() {
        return LicenseServiceOffline.class;
    }
}

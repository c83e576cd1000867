/*
 * Names SecurityExclusionServiceOnline and SecurityExclusionServiceOffline as the two
 * SecurityExclusionService implementations handed to OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.SecurityExclusionService;
import be.seldetor.emr.client.service.offline.SecurityExclusionServiceOffline;
import be.seldetor.emr.client.service.online.SecurityExclusionServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SecurityExclusionServiceProvider extends OnlineOfflineProvider<SecurityExclusionService> {

    /**
     * Construction does nothing except forward the Context and Injector to OnlineOfflineProvider.
     */
    @Inject
    public SecurityExclusionServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends SecurityExclusionService> getOnlineClass() {
        return SecurityExclusionServiceOnline.class;
    }

    /**
     * The Class<? extends SecurityExclusionService> return type means any replacement class
     * returned here has to implement that interface.
     */
    @Override
    protected Class<? extends SecurityExclusionService> getOfflineClass() {
        return SecurityExclusionServiceOffline.class;
    }
}

/*
 * Supplies the tracking service by delegating to OnlineOfflineProvider. The injected Context and
 * Injector go to the base, and the overrides name the online and offline tracking implementations
 * it chooses from.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.service.offline.MatomoTrackingServiceOffline;
import be.seldetor.emr.client.service.online.MatomoTrackingServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class MatomoTrackingServiceProvider extends OnlineOfflineProvider<MatomoTrackingService> {

    /**
     * Carries Guice's own Inject annotation, which Guice honours for constructor injection.
     */
    @Inject
    public MatomoTrackingServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MatomoTrackingService> getOnlineClass() {
        return MatomoTrackingServiceOnline.class;
    }

    @Override
    protected Class<? extends MatomoTrackingService> getOfflineClass() {
        return MatomoTrackingServiceOffline.class;
    }
}

/*
 * Maps PeriodService to PeriodServiceOnline or PeriodServiceOffline, leaving OnlineOfflineProvider
 * to pick one from the context status each time it is provided.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PeriodService;
import be.seldetor.emr.client.service.offline.PeriodServiceOffline;
import be.seldetor.emr.client.service.online.PeriodServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PeriodServiceProvider extends OnlineOfflineProvider<PeriodService> {

    /**
     * Needs a public constructor taking exactly Context and Injector, because bindDependencies
     * looks it up by reflection.
     */
    @Inject
    public PeriodServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PeriodService> getOnlineClass() {
        return PeriodServiceOnline.class;
    }


    @Override
    protected Class<? extends PeriodService> getOfflineClass() {
        return PeriodServiceOffline.class;
    }
}

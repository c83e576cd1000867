/*
 * Provides StatisticsQueryService by naming StatisticsQueryServiceOnline and
 * StatisticsQueryServiceOffline for OnlineOfflineProvider; this class holds only those class
 * literals.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.StatisticsQueryService;
import be.seldetor.emr.client.service.offline.StatisticsQueryServiceOffline;
import be.seldetor.emr.client.service.online.StatisticsQueryServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class StatisticsQueryServiceProvider extends OnlineOfflineProvider<StatisticsQueryService> {

    /**
     * The injected Context and Injector are handed to the superclass, and this subclass keeps no
     * reference to them.
     */
    @Inject
    public StatisticsQueryServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends StatisticsQueryService> getOnlineClass() {
        return StatisticsQueryServiceOnline.class;
    }

    /**
     * The offline class must remain a StatisticsQueryService subtype to match the declared return
     * type.
     */
    @Override
    protected Class<? extends StatisticsQueryService> getOfflineClass() {
        return StatisticsQueryServiceOffline.class;
    }
}

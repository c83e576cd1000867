/*
 * Maps StatisticsExecutionService to the online and offline implementation classes that
 * OnlineOfflineProvider receives through the two overrides below.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.service.offline.StatisticsExecutionServiceOffline;
import be.seldetor.emr.client.service.online.StatisticsExecutionServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class StatisticsExecutionServiceProvider extends OnlineOfflineProvider<StatisticsExecutionService> {
    /**
     * The Context and Injector come from Guice and go to OnlineOfflineProvider unmodified.
     */
    @Inject
    public StatisticsExecutionServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    /**
     * Each override returns a fixed class literal, so repeated calls always give the same class.
     */
    @Override
    protected Class<? extends StatisticsExecutionService> getOnlineClass() {
        return StatisticsExecutionServiceOnline.class;
    }

    @Override
    protected Class<? extends StatisticsExecutionService> getOfflineClass() {
        return StatisticsExecutionServiceOffline.class;
    }
}

/*
 * Ties StatisticsAuditExecutionService to its StatisticsAuditExecutionServiceOnline and
 * StatisticsAuditExecutionServiceOffline implementations through OnlineOfflineProvider; this
 * subclass adds no fields or logic of its own.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.StatisticsAuditExecutionService;
import be.seldetor.emr.client.service.offline.StatisticsAuditExecutionServiceOffline;
import be.seldetor.emr.client.service.online.StatisticsAuditExecutionServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class StatisticsAuditExecutionServiceProvider extends OnlineOfflineProvider<StatisticsAuditExecutionService> {
    /**
     * Constructed by Guice; the Context and Injector are forwarded unchanged to the base
     * constructor.
     */
    @Inject
    public StatisticsAuditExecutionServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends StatisticsAuditExecutionService> getOnlineClass() {
        return StatisticsAuditExecutionServiceOnline.class;
    }

    /**
     * The return type limits the offline class to subtypes of StatisticsAuditExecutionService.
     */
    @Override
    protected Class<? extends StatisticsAuditExecutionService> getOfflineClass() {
        return StatisticsAuditExecutionServiceOffline.class;
    }
}

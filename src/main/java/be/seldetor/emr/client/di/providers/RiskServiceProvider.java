/*
 * Supplies RiskService through OnlineOfflineProvider, with RiskServiceOnline and
 * RiskServiceOffline as the online and offline implementation classes.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.RiskService;
import be.seldetor.emr.client.service.offline.RiskServiceOffline;
import be.seldetor.emr.client.service.online.RiskServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class RiskServiceProvider extends OnlineOfflineProvider<RiskService> {

    /**
     * The Context and Injector go to the base class untouched, and this class stores nothing else.
     */
    @Inject
    public RiskServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * To swap an implementation, change only the class literal returned here or in the override
     * below.
     */
    @Override
    protected Class<? extends RiskService> getOnlineClass() {
        return RiskServiceOnline.class;
    }

    @Override
    protected Class<? extends RiskService> getOfflineClass() {
        return RiskServiceOffline.class;
    }
}

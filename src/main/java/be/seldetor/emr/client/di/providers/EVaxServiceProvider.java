/*
 * Supplies EVaxService through the OnlineOfflineProvider base by naming EVaxServiceOnline as the
 * online implementation and EVaxServiceOffline as the offline one; nothing else is added.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.EVaxService;
import be.seldetor.emr.client.service.offline.EVaxServiceOffline;
import be.seldetor.emr.client.service.online.EVaxServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EVaxServiceProvider extends OnlineOfflineProvider<EVaxService> {
    @Override
    protected Class<? extends EVaxService> getOnlineClass() {
        return EVaxServiceOnline.class;
    }

    @Override
    protected Class<? extends EVaxService> getOfflineClass() {
        return EVaxServiceOffline.class;
    }

    /**
     * Guice builds this provider, and this constructor hands the Context and Injector unchanged to
     * the base class.
     */
    @Inject
    public EVaxServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }
}

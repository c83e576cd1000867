/*
 * Provides ProvMailService via OnlineOfflineProvider by returning ProvMailServiceOnline from
 * getOnlineClass and ProvMailServiceOffline from getOfflineClass.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ProvMailService;
import be.seldetor.emr.client.service.offline.ProvMailServiceOffline;
import be.seldetor.emr.client.service.online.ProvMailServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class ProvMailServiceProvider extends OnlineOfflineProvider<ProvMailService> {

    /**
     * Constructor injection. The injected Context and Injector are handed unchanged to the
     * superclass and are not kept here.
     */
    @Inject
    public ProvMailServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends ProvMailService> getOnlineClass() {
        return ProvMailServiceOnline.class;
    }

    @Override
    protected Class<? extends ProvMailService> getOfflineClass() {
        return ProvMailServiceOffline.class;
    }
}

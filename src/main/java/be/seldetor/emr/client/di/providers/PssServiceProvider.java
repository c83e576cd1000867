/*
 * Connects PssService to OnlineOfflineProvider, naming PssServiceOnline and PssServiceOffline as
 * its online and offline implementations.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PssService;
import be.seldetor.emr.client.service.offline.PssServiceOffline;
import be.seldetor.emr.client.service.online.PssServiceOnline;

import com.google.inject.Injector;

import javax.inject.Inject;

public class PssServiceProvider extends OnlineOfflineProvider<PssService> {


    /**
     * The constructor is marked for injection and simply forwards Context and Injector to the base
     * class.
     */
    @Inject
    public PssServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PssService> getOnlineClass() {
        return PssServiceOnline.class;
    }

    @Override
    protected Class<? extends PssService> getOfflineClass() {
        return PssServiceOffline.class;
    }
}

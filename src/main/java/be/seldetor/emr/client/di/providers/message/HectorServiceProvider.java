/*
 * Supplies the HectorService online and offline implementation classes, both from the message
 * service package, to OnlineOfflineProvider. Injection is requested through Guice's own Inject
 * annotation. The constructor does nothing beyond forwarding the Context and Injector, and the
 * returned classes are not instantiated here.
 */
package be.seldetor.emr.client.di.providers.message;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.providers.OnlineOfflineProvider;
import be.seldetor.emr.client.service.message.HectorService;
import be.seldetor.emr.client.service.message.HectorServiceOffline;
import be.seldetor.emr.client.service.message.HectorServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class HectorServiceProvider extends OnlineOfflineProvider<HectorService> {
    @Inject
    public HectorServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends HectorService> getOnlineClass() {
        return HectorServiceOnline.class;
    }

    @Override
    protected Class<? extends HectorService> getOfflineClass() {
        return HectorServiceOffline.class;
    }
}

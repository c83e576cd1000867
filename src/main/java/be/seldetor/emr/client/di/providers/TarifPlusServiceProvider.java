/*
 * Provides TarificationService, whose name differs from this provider's, by handing
 * TarificationServiceOnline and TarificationServiceOffline to OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.offline.TarificationServiceOffline;
import be.seldetor.emr.client.service.online.TarificationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TarifPlusServiceProvider extends OnlineOfflineProvider<TarificationService> {

    /**
     * Injected by Guice; the constructor does nothing beyond calling the superclass.
     */
    @Inject
    public TarifPlusServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends TarificationService> getOnlineClass() {
        return TarificationServiceOnline.class;
    }

    /**
     * The wildcard bound requires the offline class to implement TarificationService.
     */
    @Override
    protected Class<? extends TarificationService> getOfflineClass() {
        return TarificationServiceOffline.class;
    }
}

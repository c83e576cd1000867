/*
 * Registers ProgendaServiceOnline and ProgendaServiceOffline as the two implementations of
 * ProgendaService that OnlineOfflineProvider chooses between.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ProgendaService;
import be.seldetor.emr.client.service.offline.ProgendaServiceOffline;
import be.seldetor.emr.client.service.online.ProgendaServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ProgendaServiceProvider extends OnlineOfflineProvider<ProgendaService> {


    /**
     * Context and Injector are forwarded to the base class exactly as injected.
     */
    @Inject
    public ProgendaServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends ProgendaService> getOnlineClass() {
        return ProgendaServiceOnline.class;
    }

    /**
     * Paired with getOnlineClass; both must return subtypes of ProgendaService.
     */
    @Override
    protected Class<? extends ProgendaService> getOfflineClass() {
        return ProgendaServiceOffline.class;
    }
}

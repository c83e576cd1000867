/*
 * Lets OnlineOfflineProvider supply PrimotoService, offering PrimotoServiceOnline and
 * PrimotoServiceOffline as the online and offline classes. The constructor only forwards its
 * injected arguments.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PrimotoService;
import be.seldetor.emr.client.service.offline.PrimotoServiceOffline;
import be.seldetor.emr.client.service.online.PrimotoServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PrimotoProvider extends OnlineOfflineProvider<PrimotoService> {


    @Inject
    public PrimotoProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Returns a class literal rather than an instance, so this method builds no object.
     */
    @Override
    protected Class<? extends PrimotoService> getOnlineClass() {
        return PrimotoServiceOnline.class;
    }

    @Override
    protected Class<? extends PrimotoService> getOfflineClass() {
        return PrimotoServiceOffline.class;
    }
}

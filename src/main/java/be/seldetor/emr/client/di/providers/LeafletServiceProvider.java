/*
 * Supplies LeafletService through OnlineOfflineProvider. This subclass contributes only the online
 * and offline implementation classes and passes its injected Context and Injector up unchanged.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LeafletService;
import be.seldetor.emr.client.service.offline.LeafletServiceOffline;
import be.seldetor.emr.client.service.online.LeafletServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LeafletServiceProvider extends OnlineOfflineProvider<LeafletService> {

    @Inject
    public LeafletServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends LeafletService> getOnlineClass() {
        // A class is returned rather than an instance, so no implementation is created here.
        return LeafletServiceOnline.class;
    }

    @Override
    protected Class<? extends LeafletService> getOfflineClass() {
        return LeafletServiceOffline.class;
    }
}

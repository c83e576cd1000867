/*
 * Gives OnlineOfflineProvider the online and offline SickLeaveService classes; this class itself
 * never creates an instance.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.SickLeaveService;
import be.seldetor.emr.client.service.offline.SickLeaveServiceOffline;
import be.seldetor.emr.client.service.online.SickLeaveServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SickLeaveServiceProvider extends OnlineOfflineProvider<SickLeaveService> {

    /**
     * Guice supplies the Context and Injector, and this constructor only passes them up to the
     * superclass.
     */
    @Inject
    public SickLeaveServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends SickLeaveService> getOnlineClass() {
        return SickLeaveServiceOnline.class;
    }

    /**
     * The offline counterpart must implement SickLeaveService, which the wildcard bound checks at
     * compile time.
     */
    @Override
    protected Class<? extends SickLeaveService> getOfflineClass() {
        return SickLeaveServiceOffline.class;
    }
}

/*
 * Registers SubContactServiceOnline and SubContactServiceOffline as the two SubContactService
 * implementations given to OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.offline.SubContactServiceOffline;
import be.seldetor.emr.client.service.online.SubContactServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SubContactServiceProvider extends OnlineOfflineProvider<SubContactService> {

    /**
     * Guice-injected constructor that only forwards the Context and Injector to the superclass.
     */
    @Inject
    public SubContactServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    /**
     * Changing this literal swaps the online implementation without touching the base class.
     */
    @Override
    protected Class<? extends SubContactService> getOnlineClass() {
        return SubContactServiceOnline.class;
    }

    @Override
    protected Class<? extends SubContactService> getOfflineClass() {
        return SubContactServiceOffline.class;
    }
}

/*
 * Supplies CommunicationService through the OnlineOfflineProvider base by naming CommunicationServiceOnline as
 * the online implementation and CommunicationServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CommunicationService;
import be.seldetor.emr.client.service.offline.CommunicationServiceOffline;
import be.seldetor.emr.client.service.online.CommunicationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class CommunicationServiceProvider extends OnlineOfflineProvider<CommunicationService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends CommunicationService> getOnlineClass() {
        return CommunicationServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * CommunicationService.
     */
    @Override
    protected Class<? extends CommunicationService> getOfflineClass() {
        return CommunicationServiceOffline.class;
    }

    @Inject
    public CommunicationServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

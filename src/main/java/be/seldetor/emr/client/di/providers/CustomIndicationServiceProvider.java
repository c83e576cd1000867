/*
 * Supplies CustomIndicationService through the OnlineOfflineProvider base by naming
 * CustomIndicationServiceOnline as the online implementation and CustomIndicationServiceOffline as
 * the offline one; it has no logic beyond these two class choices.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CustomIndicationService;
import be.seldetor.emr.client.service.offline.CustomIndicationServiceOffline;
import be.seldetor.emr.client.service.online.CustomIndicationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CustomIndicationServiceProvider extends OnlineOfflineProvider<CustomIndicationService> {

    @Override
    protected Class<? extends CustomIndicationService> getOnlineClass() {
        return CustomIndicationServiceOnline.class;
    }

    @Override
    protected Class<? extends CustomIndicationService> getOfflineClass() {
        return CustomIndicationServiceOffline.class;
    }

    /**
     * Guice builds this provider and hands its Context and Injector unchanged to the base class.
     */
    @Inject
    public CustomIndicationServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

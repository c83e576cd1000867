/*
 * Supplies ContactOverviewService through the OnlineOfflineProvider base by naming ContactOverviewServiceOnline as
 * the online implementation and ContactOverviewServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ContactOverviewService;
import be.seldetor.emr.client.service.offline.ContactOverviewServiceOffline;
import be.seldetor.emr.client.service.online.ContactOverviewServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class ContactOverviewServiceProvider extends OnlineOfflineProvider<ContactOverviewService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends ContactOverviewService> getOnlineClass() {
        return ContactOverviewServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * ContactOverviewService.
     */
    @Override
    protected Class<? extends ContactOverviewService> getOfflineClass() {
        return ContactOverviewServiceOffline.class;
    }

    @Inject
    public ContactOverviewServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

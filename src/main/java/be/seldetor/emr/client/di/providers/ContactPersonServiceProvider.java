/*
 * Supplies ContactPersonService through the OnlineOfflineProvider base by naming ContactPersonServiceOnline as
 * the online implementation and ContactPersonServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.offline.ContactPersonServiceOffline;
import be.seldetor.emr.client.service.online.ContactPersonServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class ContactPersonServiceProvider extends OnlineOfflineProvider<ContactPersonService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends ContactPersonService> getOnlineClass() {
        return ContactPersonServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * ContactPersonService.
     */
    @Override
    protected Class<? extends ContactPersonService> getOfflineClass() {
        return ContactPersonServiceOffline.class;
    }

    @Inject
    public ContactPersonServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

/*
 * Supplies ContactService through the OnlineOfflineProvider base by naming ContactServiceOnline as
 * the online implementation and ContactServiceOffline as the offline one; it adds no logic of its
 * own.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ContactService;
import be.seldetor.emr.client.service.offline.ContactServiceOffline;
import be.seldetor.emr.client.service.online.ContactServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ContactServiceProvider extends OnlineOfflineProvider<ContactService> {
    @Override
    protected Class<? extends ContactService> getOnlineClass() {
        return ContactServiceOnline.class;
    }

    @Override
    protected Class<? extends ContactService> getOfflineClass() {
        return ContactServiceOffline.class;
    }

    /**
     * Guice builds this provider and passes the Context and Injector straight to the base class.
     */
    @Inject
    public ContactServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

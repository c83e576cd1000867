/*
 * Supplies PersonService by status: PersonServiceOnline in ONLINE and SYNC_DOWN, and in OFFLINE
 * and SYNC_UP either PersonServiceOffline or, if that class is unbound, the stub proxy.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.offline.PersonServiceOffline;
import be.seldetor.emr.client.service.online.PersonServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PersonServiceProvider extends OnlineOfflineProvider<PersonService> {

    @Inject
    public PersonServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PersonService> getOnlineClass() {
        return PersonServiceOnline.class;
    }

    /**
     * Looked up with Key.get on this exact class, so its binding must be for the class itself.
     */
    @Override
    protected Class<? extends PersonService> getOfflineClass() {
        return PersonServiceOffline.class;
    }
}

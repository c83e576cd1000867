/*
 * Binds UserService to two concrete classes, UserServiceOnline and UserServiceOffline, by
 * overriding the class getters of OnlineOfflineProvider. The constructor only forwards the
 * injected Context and Guice Injector, and no choice between the two classes is made in this
 * subclass.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.offline.UserServiceOffline;
import be.seldetor.emr.client.service.online.UserServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class UserServiceProvider extends OnlineOfflineProvider<UserService> {
    @Inject
    public UserServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends UserService> getOnlineClass() {
        return UserServiceOnline.class;
    }

    @Override
    protected Class<? extends UserService> getOfflineClass() {
        return UserServiceOffline.class;
    }
}

/*
 * Connects UserRoleService to UserRoleServiceOnline and UserRoleServiceOffline through
 * OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.UserRoleService;
import be.seldetor.emr.client.service.offline.UserRoleServiceOffline;
import be.seldetor.emr.client.service.online.UserRoleServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class UserRoleServiceProvider extends OnlineOfflineProvider<UserRoleService> {

    /**
     * Guice-injected constructor that passes the Context and Injector straight to the base class.
     */
    @Inject
    public UserRoleServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    /**
     * Returns only the class literal, so no service instance is created here.
     */
    @Override
    protected Class<? extends UserRoleService> getOnlineClass() {
        return UserRoleServiceOnline.class;
    }

    @Override
    protected Class<? extends UserRoleService> getOfflineClass() {
        return UserRoleServiceOffline.class;
    }
}

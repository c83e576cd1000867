/*
 * Supplies the online and offline UserConfigurationService classes to OnlineOfflineProvider; these
 * two class choices are all that set this provider apart.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.service.offline.UserConfigurationServiceOffline;
import be.seldetor.emr.client.service.online.UserConfigurationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class UserConfigurationServiceProvider extends OnlineOfflineProvider<UserConfigurationService> {

    /**
     * Guice calls this constructor with the Context and Injector, which go directly to the
     * superclass.
     */
    @Inject
    public UserConfigurationServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends UserConfigurationService> getOnlineClass() {
        return UserConfigurationServiceOnline.class;
    }

    /**
     * Must return a UserConfigurationService subtype, and UserConfigurationServiceOffline
     * satisfies that bound.
     */
    @Override
    protected Class<? extends UserConfigurationService> getOfflineClass() {
        return UserConfigurationServiceOffline.class;
    }
}

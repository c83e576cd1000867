/*
 * Names UserFeatureServiceOnline and UserFeatureServiceOffline as the two UserFeatureService
 * implementations handed to OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.UserFeatureService;
import be.seldetor.emr.client.service.offline.UserFeatureServiceOffline;
import be.seldetor.emr.client.service.online.UserFeatureServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class UserFeatureServiceProvider extends OnlineOfflineProvider<UserFeatureService> {
    /**
     * Constructed by Guice; its sole action is forwarding the Context and Injector to the base
     * class.
     */
    @Inject
    public UserFeatureServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Returns a constant class literal, so this call creates no UserFeatureServiceOnline instance.
     */
    @Override
    protected Class<? extends UserFeatureService> getOnlineClass() {
        return UserFeatureServiceOnline.class;
    }

    @Override
    protected Class<? extends UserFeatureService> getOfflineClass() {
        return UserFeatureServiceOffline.class;
    }
}

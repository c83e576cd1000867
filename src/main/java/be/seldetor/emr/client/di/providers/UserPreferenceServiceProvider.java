/*
 * Provides UserPreferenceService by giving OnlineOfflineProvider its UserPreferenceServiceOnline
 * and UserPreferenceServiceOffline classes.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.UserPreferenceService;
import be.seldetor.emr.client.service.offline.UserPreferenceServiceOffline;
import be.seldetor.emr.client.service.online.UserPreferenceServiceOnline;

import com.google.inject.Injector;

import javax.inject.Inject;

public class UserPreferenceServiceProvider extends OnlineOfflineProvider<UserPreferenceService> {

    /**
     * Marked with javax.inject.Inject rather than the jakarta annotation; the Context and Injector
     * are only forwarded to the superclass.
     */
    @Inject
    public UserPreferenceServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends UserPreferenceService> getOnlineClass() {
        return UserPreferenceServiceOnline.class;
    }

    /**
     * The bounded wildcard keeps the offline choice a UserPreferenceService subtype.
     */
    @Override
    protected Class<? extends UserPreferenceService> getOfflineClass() {
        return UserPreferenceServiceOffline.class;
    }
}

/*
 * Provides the PushNotificationService implementation classes to OnlineOfflineProvider, one for
 * online use and one for offline use, both from the pushnotifications service package. This
 * subclass keeps no fields and creates nothing itself. It forwards the injected Context and Guice
 * Injector to the base constructor and answers the two class getters.
 */
package be.seldetor.emr.client.di.providers.pushnotifications;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.providers.OnlineOfflineProvider;
import be.seldetor.emr.client.service.pushnotifications.PushNotificationService;
import be.seldetor.emr.client.service.pushnotifications.PushNotificationServiceOffline;
import be.seldetor.emr.client.service.pushnotifications.PushNotificationServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class PushNotificationServiceProvider extends OnlineOfflineProvider<PushNotificationService> {
    @Inject
    public PushNotificationServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PushNotificationService> getOnlineClass() {
        return PushNotificationServiceOnline.class;
    }

    @Override
    protected Class<? extends PushNotificationService> getOfflineClass() {
        return PushNotificationServiceOffline.class;
    }
}

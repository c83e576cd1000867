/*
 * Lets injection points ask for NotificationStatusService without knowing the connection status;
 * the base class picks the online or offline class below on each get() call.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.NotificationStatusService;
import be.seldetor.emr.client.service.offline.NotificationStatusServiceOffline;
import be.seldetor.emr.client.service.online.NotificationStatusServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class NotificationStatusServiceProvider extends OnlineOfflineProvider<NotificationStatusService> {
    /**
     * The base constructor reads NotificationStatusService from this class's generic superclass,
     * so the type argument must stay concrete here.
     */
    @Inject
    public NotificationStatusServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends NotificationStatusService> getOnlineClass() {
        return NotificationStatusServiceOnline.class;
    }

    @Override
    protected Class<? extends NotificationStatusService> getOfflineClass() {
        return NotificationStatusServiceOffline.class;
    }
}

/*
 * Supplies AlertService through the OnlineOfflineProvider base by naming AlertServiceOnline as
 * the online implementation and AlertServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.AlertService;
import be.seldetor.emr.client.service.offline.AlertServiceOffline;
import be.seldetor.emr.client.service.online.AlertServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AlertServiceProvider extends OnlineOfflineProvider<AlertService> {
    @Override
    protected Class<? extends AlertService> getOnlineClass() {
        return AlertServiceOnline.class;
    }

    @Override
    protected Class<? extends AlertService> getOfflineClass() {
        return AlertServiceOffline.class;
    }

    @Inject
    public AlertServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

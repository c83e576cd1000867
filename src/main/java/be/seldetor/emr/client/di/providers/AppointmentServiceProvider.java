/*
 * Supplies AppointmentService through the OnlineOfflineProvider base by naming AppointmentServiceOnline as
 * the online implementation and AppointmentServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.AppointmentService;
import be.seldetor.emr.client.service.offline.AppointmentServiceOffline;
import be.seldetor.emr.client.service.online.AppointmentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AppointmentServiceProvider extends OnlineOfflineProvider<AppointmentService> {
    @Override
    protected Class<? extends AppointmentService> getOnlineClass() {
        return AppointmentServiceOnline.class;
    }

    @Override
    protected Class<? extends AppointmentService> getOfflineClass() {
        return AppointmentServiceOffline.class;
    }

    @Inject
    public AppointmentServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

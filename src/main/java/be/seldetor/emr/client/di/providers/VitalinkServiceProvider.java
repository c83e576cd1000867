/*
 * Tells OnlineOfflineProvider which VitalinkService classes to use: VitalinkServiceOnline for the
 * online case and VitalinkServiceOffline for the offline case. The subclass holds no state of its
 * own, and Context and the Guice Injector are handed to the base constructor.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.VitalinkService;
import be.seldetor.emr.client.service.offline.VitalinkServiceOffline;
import be.seldetor.emr.client.service.online.VitalinkServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class VitalinkServiceProvider extends OnlineOfflineProvider<VitalinkService> {
    @Inject
    public VitalinkServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends VitalinkService> getOnlineClass() {
        return VitalinkServiceOnline.class;
    }

    @Override
    protected Class<? extends VitalinkService> getOfflineClass() {
        return VitalinkServiceOffline.class;
    }
}

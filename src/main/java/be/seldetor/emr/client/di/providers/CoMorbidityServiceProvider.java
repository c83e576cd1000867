/*
 * Supplies CoMorbidityService through the OnlineOfflineProvider base by naming CoMorbidityServiceOnline as
 * the online implementation and CoMorbidityServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CoMorbidityService;
import be.seldetor.emr.client.service.offline.CoMorbidityServiceOffline;
import be.seldetor.emr.client.service.online.CoMorbidityServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CoMorbidityServiceProvider extends OnlineOfflineProvider<CoMorbidityService> {
    @Override
    protected Class<? extends CoMorbidityService> getOnlineClass() {
        return CoMorbidityServiceOnline.class;
    }

    @Override
    protected Class<? extends CoMorbidityService> getOfflineClass() {
        return CoMorbidityServiceOffline.class;
    }

    @Inject
    public CoMorbidityServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

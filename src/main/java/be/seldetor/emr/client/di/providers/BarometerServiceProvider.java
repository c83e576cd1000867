/*
 * Supplies BarometerService through the OnlineOfflineProvider base by naming BarometerServiceOnline as
 * the online implementation and BarometerServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.BarometerService;
import be.seldetor.emr.client.service.offline.BarometerServiceOffline;
import be.seldetor.emr.client.service.online.BarometerServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class BarometerServiceProvider extends OnlineOfflineProvider<BarometerService> {
    @Override
    protected Class<? extends BarometerService> getOnlineClass() {
        return BarometerServiceOnline.class;
    }

    @Override
    protected Class<? extends BarometerService> getOfflineClass() {
        return BarometerServiceOffline.class;
    }

    @Inject
    public BarometerServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

/*
 * Supplies CivicsService through the OnlineOfflineProvider base by naming CivicsServiceOnline as
 * the online implementation and CivicsServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CivicsService;
import be.seldetor.emr.client.service.offline.CivicsServiceOffline;
import be.seldetor.emr.client.service.online.CivicsServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CivicsServiceProvider extends OnlineOfflineProvider<CivicsService> {
    @Override
    protected Class<? extends CivicsService> getOnlineClass() {
        return CivicsServiceOnline.class;
    }

    @Override
    protected Class<? extends CivicsService> getOfflineClass() {
        return CivicsServiceOffline.class;
    }

    @Inject
    public CivicsServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

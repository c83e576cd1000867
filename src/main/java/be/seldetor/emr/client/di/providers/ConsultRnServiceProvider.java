/*
 * Supplies ConsultRnService through the OnlineOfflineProvider base by naming ConsultRnServiceOnline as
 * the online implementation and ConsultRnServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.offline.ConsultRnServiceOffline;
import be.seldetor.emr.client.service.online.ConsultRnServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ConsultRnServiceProvider extends OnlineOfflineProvider<ConsultRnService> {
    @Override
    protected Class<? extends ConsultRnService> getOnlineClass() {
        return ConsultRnServiceOnline.class;
    }

    @Override
    protected Class<? extends ConsultRnService> getOfflineClass() {
        return ConsultRnServiceOffline.class;
    }

    @Inject
    public ConsultRnServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

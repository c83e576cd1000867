/*
 * Supplies AgendaService through the OnlineOfflineProvider base by naming AgendaServiceOnline as
 * the online implementation and AgendaServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.offline.AgendaServiceOffline;
import be.seldetor.emr.client.service.online.AgendaServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class AgendaServiceProvider extends OnlineOfflineProvider<AgendaService> {
    @Override
    protected Class<? extends AgendaService> getOnlineClass() {
        return AgendaServiceOnline.class;
    }

    @Override
    protected Class<? extends AgendaService> getOfflineClass() {
        return AgendaServiceOffline.class;
    }

    @Inject
    public AgendaServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

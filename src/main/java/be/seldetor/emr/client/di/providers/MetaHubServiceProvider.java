/*
 * Delivers MetaHubService by handing OnlineOfflineProvider the injected Context and Injector plus
 * the implementation classes MetaHubServiceOnline and MetaHubServiceOffline.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MetaHubService;
import be.seldetor.emr.client.service.offline.MetaHubServiceOffline;
import be.seldetor.emr.client.service.online.MetaHubServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MetaHubServiceProvider extends OnlineOfflineProvider<MetaHubService> {

    @Inject
    public MetaHubServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MetaHubService> getOnlineClass() {
        return MetaHubServiceOnline.class;
    }

    /**
     * The offline class is returned only as a token, and nothing is constructed here.
     */
    @Override
    protected Class<? extends MetaHubService> getOfflineClass() {
        return MetaHubServiceOffline.class;
    }
}

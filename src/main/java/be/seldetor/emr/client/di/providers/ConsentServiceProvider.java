/*
 * Supplies ConsentService through the OnlineOfflineProvider base by naming ConsentServiceOnline as
 * the online implementation and ConsentServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ConsentService;
import be.seldetor.emr.client.service.offline.ConsentServiceOffline;
import be.seldetor.emr.client.service.online.ConsentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ConsentServiceProvider extends OnlineOfflineProvider<ConsentService> {
    @Override
    protected Class<? extends ConsentService> getOnlineClass() {
        return ConsentServiceOnline.class;
    }

    @Override
    protected Class<? extends ConsentService> getOfflineClass() {
        return ConsentServiceOffline.class;
    }

    @Inject
    public ConsentServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

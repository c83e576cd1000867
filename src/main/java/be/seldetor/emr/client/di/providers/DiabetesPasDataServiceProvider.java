/*
 * Supplies DiabetesPasDataService through the OnlineOfflineProvider base by naming
 * DiabetesPasDataServiceOnline as the online implementation and DiabetesPasDataServiceOffline as
 * the offline one; nothing else is added.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.DiabetesPasDataService;
import be.seldetor.emr.client.service.offline.DiabetesPasDataServiceOffline;
import be.seldetor.emr.client.service.online.DiabetesPasDataServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class DiabetesPasDataServiceProvider extends OnlineOfflineProvider<DiabetesPasDataService> {

    @Override
    protected Class<? extends DiabetesPasDataService> getOnlineClass() {
        return DiabetesPasDataServiceOnline.class;
    }

    @Override
    protected Class<? extends DiabetesPasDataService> getOfflineClass() {
        return DiabetesPasDataServiceOffline.class;
    }

    /**
     * Guice builds this provider, and this constructor hands the Context and Injector unchanged to
     * the base class.
     */
    @Inject
    public DiabetesPasDataServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

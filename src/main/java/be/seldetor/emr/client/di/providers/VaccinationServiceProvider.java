/*
 * Gives OnlineOfflineProvider the two VaccinationService implementations it works with, one online
 * and one offline. Only class literals are returned, so this subclass never builds an instance
 * itself. The injected Context and Guice Injector go straight to the base constructor.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.service.offline.VaccinationServiceOffline;
import be.seldetor.emr.client.service.online.VaccinationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class VaccinationServiceProvider extends OnlineOfflineProvider<VaccinationService> {
    @Inject
    public VaccinationServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends VaccinationService> getOnlineClass() {
        return VaccinationServiceOnline.class;
    }

    @Override
    protected Class<? extends VaccinationService> getOfflineClass() {
        return VaccinationServiceOffline.class;
    }
}

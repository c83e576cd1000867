/*
 * Binds RiskInformationService through OnlineOfflineProvider and names
 * RiskInformationServiceOnline and RiskInformationServiceOffline as its two implementations.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.RiskInformationService;
import be.seldetor.emr.client.service.offline.RiskInformationServiceOffline;
import be.seldetor.emr.client.service.online.RiskInformationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class RiskInformationServiceProvider extends OnlineOfflineProvider<RiskInformationService> {

    /**
     * Guice builds this provider itself and passes in the Context and Injector, which go unchanged
     * to OnlineOfflineProvider.
     */
    @Inject
    public RiskInformationServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends RiskInformationService> getOnlineClass() {
        return RiskInformationServiceOnline.class;
    }

    /**
     * Both returned classes must implement RiskInformationService, and the bounded wildcard return
     * type enforces this at compile time.
     */
    @Override
    protected Class<? extends RiskInformationService> getOfflineClass() {
        return RiskInformationServiceOffline.class;
    }
}

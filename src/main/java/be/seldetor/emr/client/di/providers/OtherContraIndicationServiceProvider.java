/*
 * Resolves OtherContraIndicationService to its online or offline implementation each time it is
 * provided, following the status switch in OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.OtherContraIndicationService;
import be.seldetor.emr.client.service.offline.OtherContraIndicationServiceOffline;
import be.seldetor.emr.client.service.online.OtherContraIndicationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class OtherContraIndicationServiceProvider extends OnlineOfflineProvider<OtherContraIndicationService> {
    @Inject
    public OtherContraIndicationServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends OtherContraIndicationService> getOnlineClass() {
        return OtherContraIndicationServiceOnline.class;    
    }
    
    /**
     * When the provider is registered as online-only through bindDependencies, this class gets no
     * binding and offline requests receive the stub proxy instead.
     */
    @Override
    protected Class<? extends OtherContraIndicationService> getOfflineClass() {
        return OtherContraIndicationServiceOffline.class;
    }
}

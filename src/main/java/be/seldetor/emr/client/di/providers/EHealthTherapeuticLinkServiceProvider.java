/*
 * Supplies EHealthTherapeuticLinkService through the OnlineOfflineProvider base by naming
 * EHealthTherapeuticLinkServiceOnline as the online implementation and
 * EHealthTherapeuticLinkServiceOffline as the offline one; beyond these two class choices, it
 * holds no state or logic.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.EHealthTherapeuticLinkService;
import be.seldetor.emr.client.service.offline.EHealthTherapeuticLinkServiceOffline;
import be.seldetor.emr.client.service.online.EHealthTherapeuticLinkServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EHealthTherapeuticLinkServiceProvider extends OnlineOfflineProvider<EHealthTherapeuticLinkService> {

    @Override
    protected Class<? extends EHealthTherapeuticLinkService> getOnlineClass() {
        return EHealthTherapeuticLinkServiceOnline.class;
    }

    @Override
    protected Class<? extends EHealthTherapeuticLinkService> getOfflineClass() {
        return EHealthTherapeuticLinkServiceOffline.class;
    }

    /**
     * Guice builds this provider, and this constructor passes the injected Context and Injector
     * unchanged to the base class.
     */
    @Inject
    public EHealthTherapeuticLinkServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

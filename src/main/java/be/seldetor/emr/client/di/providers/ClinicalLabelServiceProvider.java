/*
 * Supplies ClinicalLabelService through the OnlineOfflineProvider base by naming ClinicalLabelServiceOnline as
 * the online implementation and ClinicalLabelServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ClinicalLabelService;
import be.seldetor.emr.client.service.offline.ClinicalLabelServiceOffline;
import be.seldetor.emr.client.service.online.ClinicalLabelServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class ClinicalLabelServiceProvider extends OnlineOfflineProvider<ClinicalLabelService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends ClinicalLabelService> getOnlineClass() {
        return ClinicalLabelServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * ClinicalLabelService.
     */
    @Override
    protected Class<? extends ClinicalLabelService> getOfflineClass() {
        return ClinicalLabelServiceOffline.class;
    }

    @Inject
    public ClinicalLabelServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

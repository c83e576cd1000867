/*
 * Supplies CustomMedicationTemplateService through the OnlineOfflineProvider base by naming
 * CustomMedicationTemplateServiceOnline as the online implementation and
 * CustomMedicationTemplateServiceOffline as the offline one; beyond these two class choices, it
 * adds no behaviour.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.offline.CustomMedicationTemplateServiceOffline;
import be.seldetor.emr.client.service.online.CustomMedicationTemplateServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class CustomMedicationTemplateServiceProvider extends OnlineOfflineProvider<CustomMedicationTemplateService> {
    @Override
    protected Class<? extends CustomMedicationTemplateService> getOnlineClass() {
        return CustomMedicationTemplateServiceOnline.class;
    }

    @Override
    protected Class<? extends CustomMedicationTemplateService> getOfflineClass() {
        return CustomMedicationTemplateServiceOffline.class;
    }

    /**
     * Guice builds this provider, and this constructor passes the injected Context and Injector
     * unchanged to the base class.
     */
    @Inject
    public CustomMedicationTemplateServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

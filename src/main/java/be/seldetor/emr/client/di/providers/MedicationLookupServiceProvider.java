/*
 * Backs MedicationLookupService with either MedicationLookupServiceOnline or
 * MedicationLookupServiceOffline. The selection is left to OnlineOfflineProvider, which gets the
 * Context and Injector through the constructor.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.offline.MedicationLookupServiceOffline;
import be.seldetor.emr.client.service.online.MedicationLookupServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class MedicationLookupServiceProvider extends OnlineOfflineProvider<MedicationLookupService> {

    /**
     * Uses the Guice Inject annotation, which Guice accepts for constructor injection alongside
     * the jakarta form used elsewhere.
     */
    @Inject
    public MedicationLookupServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MedicationLookupService> getOnlineClass() {
        return MedicationLookupServiceOnline.class;
    }

    @Override
    protected Class<? extends MedicationLookupService> getOfflineClass() {
        return MedicationLookupServiceOffline.class;
    }
}

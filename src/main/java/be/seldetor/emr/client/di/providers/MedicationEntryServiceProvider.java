/*
 * Provides MedicationEntryService by naming its online and offline implementations to
 * OnlineOfflineProvider, which also receives the injected Context and Injector and decides which
 * one is delivered.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MedicationEntryService;
import be.seldetor.emr.client.service.offline.MedicationEntryServiceOffline;
import be.seldetor.emr.client.service.online.MedicationEntryServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MedicationEntryServiceProvider extends OnlineOfflineProvider<MedicationEntryService> {

    /**
     * Constructor injection is the only entry point, and no fields are declared here.
     */
    @Inject
    public MedicationEntryServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MedicationEntryService> getOnlineClass() {
        return MedicationEntryServiceOnline.class;
    }

    @Override
    protected Class<? extends MedicationEntryService> getOfflineClass() {
        return MedicationEntryServiceOffline.class;
    }
}

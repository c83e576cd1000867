/*
 * Maps MedicationSchemeService onto its online or offline implementation through
 * OnlineOfflineProvider. The subclass only forwards Context and Injector and names
 * MedicationSchemeServiceOnline and MedicationSchemeServiceOffline.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MedicationSchemeService;
import be.seldetor.emr.client.service.offline.MedicationSchemeServiceOffline;
import be.seldetor.emr.client.service.online.MedicationSchemeServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MedicationSchemeServiceProvider extends OnlineOfflineProvider<MedicationSchemeService> {

    @Inject
    public MedicationSchemeServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MedicationSchemeService> getOnlineClass() {
        // Changing the returned class changes what every consumer of MedicationSchemeService
        // receives in this case.
        return MedicationSchemeServiceOnline.class;
    }

    @Override
    protected Class<? extends MedicationSchemeService> getOfflineClass() {
        return MedicationSchemeServiceOffline.class;
    }
}

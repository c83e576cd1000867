/*
 * Provides PatientService, switching between PatientServiceOnline and PatientServiceOffline
 * according to the context status read on every get() call of the base provider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.offline.PatientServiceOffline;
import be.seldetor.emr.client.service.online.PatientServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientServiceProvider extends OnlineOfflineProvider<PatientService> {

    /**
     * The base constructor reads back, by reflection, the type argument PatientService given to
     * the superclass.
     */
    @Inject
    public PatientServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PatientService> getOnlineClass() {
        return PatientServiceOnline.class;
    }

    @Override
    protected Class<? extends PatientService> getOfflineClass() {
        return PatientServiceOffline.class;
    }
}

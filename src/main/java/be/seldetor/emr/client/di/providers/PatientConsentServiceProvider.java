/*
 * Answers PatientConsentService requests with PatientConsentServiceOnline or
 * PatientConsentServiceOffline, depending on the context status each time the provider's get()
 * runs.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PatientConsentService;
import be.seldetor.emr.client.service.offline.PatientConsentServiceOffline;
import be.seldetor.emr.client.service.online.PatientConsentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientConsentServiceProvider extends OnlineOfflineProvider<PatientConsentService> {

    /**
     * Both arguments go straight to the base constructor, which also derives PatientConsentService
     * from this class's type argument to build the stub proxy.
     */
    @Inject
    public PatientConsentServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PatientConsentService> getOnlineClass() {
        return PatientConsentServiceOnline.class;
    }

    @Override
    protected Class<? extends PatientConsentService> getOfflineClass() {
        return PatientConsentServiceOffline.class;
    }
}

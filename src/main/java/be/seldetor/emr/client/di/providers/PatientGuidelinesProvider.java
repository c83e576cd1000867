/*
 * Provides PatientGuidelinesService by naming its online and offline implementations, leaving the
 * status switch, the binding check and the stub fallback to OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PatientGuidelinesService;
import be.seldetor.emr.client.service.offline.PatientGuidelinesServiceOffline;
import be.seldetor.emr.client.service.online.PatientGuidelinesServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientGuidelinesProvider extends OnlineOfflineProvider<PatientGuidelinesService> {

    @Inject
    public PatientGuidelinesProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PatientGuidelinesService> getOnlineClass() {
        return PatientGuidelinesServiceOnline.class;
    }

    /**
     * A status outside the four handled cases makes get() throw IllegalStateException before this
     * class is consulted.
     */
    @Override
    protected Class<? extends PatientGuidelinesService> getOfflineClass() {
        return PatientGuidelinesServiceOffline.class;
    }
}

/*
 * Registers TreatmentServiceOnline and TreatmentServiceOffline as the TreatmentService
 * implementations for OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.service.offline.TreatmentServiceOffline;
import be.seldetor.emr.client.service.online.TreatmentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TreatmentServiceProvider extends OnlineOfflineProvider<TreatmentService> {

    /**
     * Only the Context parameter is final, which changes nothing here because both arguments are
     * simply forwarded to the superclass.
     */
    @Inject
    public TreatmentServiceProvider(final Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends TreatmentService> getOnlineClass() {
        return TreatmentServiceOnline.class;
    }

    /**
     * The return type keeps the offline class bounded to TreatmentService subtypes.
     */
    @Override
    protected Class<? extends TreatmentService> getOfflineClass() {
        return TreatmentServiceOffline.class;
    }
}

/*
 * Uses the same online/offline arrangement for MedicationCodeRankService. The constructor forwards
 * Context and Injector to OnlineOfflineProvider, and the two hooks report
 * MedicationCodeRankServiceOnline and MedicationCodeRankServiceOffline.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MedicationCodeRankService;
import be.seldetor.emr.client.service.offline.MedicationCodeRankServiceOffline;
import be.seldetor.emr.client.service.online.MedicationCodeRankServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * The type argument must be the interface that both hook classes extend, or the overrides will not
 * compile.
 */
public class MedicationCodeRankServiceProvider extends OnlineOfflineProvider<MedicationCodeRankService> {

    @Inject
    public MedicationCodeRankServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MedicationCodeRankService> getOnlineClass() {
        return MedicationCodeRankServiceOnline.class;
    }

    @Override
    protected Class<? extends MedicationCodeRankService> getOfflineClass() {
        return MedicationCodeRankServiceOffline.class;
    }
}

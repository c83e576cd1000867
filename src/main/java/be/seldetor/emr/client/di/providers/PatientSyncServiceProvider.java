/*
 * Chooses the PatientSyncService implementation per request: PatientSyncServiceOnline while online
 * or syncing down, and PatientSyncServiceOffline while offline or syncing up, since the sync-up
 * default is kept.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.client.service.offline.PatientSyncServiceOffline;
import be.seldetor.emr.client.service.online.PatientSyncServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientSyncServiceProvider extends OnlineOfflineProvider<PatientSyncService> {

    @Inject public PatientSyncServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PatientSyncService> getOnlineClass() {
        return PatientSyncServiceOnline.class;
    }

    /**
     * Falls back to the stub proxy when this class has no existing binding in the injector.
     */
    @Override
    protected Class<? extends PatientSyncService> getOfflineClass() {
        return PatientSyncServiceOffline.class;
    }
}

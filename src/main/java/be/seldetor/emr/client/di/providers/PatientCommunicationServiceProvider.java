/*
 * Selects the PatientCommunicationService implementation for the current connection status,
 * returning PatientCommunicationServiceOnline or PatientCommunicationServiceOffline through the
 * switch in OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.client.service.offline.PatientCommunicationServiceOffline;
import be.seldetor.emr.client.service.online.PatientCommunicationServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class PatientCommunicationServiceProvider extends OnlineOfflineProvider<PatientCommunicationService> {

    @Inject
    public PatientCommunicationServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PatientCommunicationService> getOnlineClass() {
        return PatientCommunicationServiceOnline.class;
    }

    /**
     * Reached in OFFLINE status and in SYNC_UP status, because ignoreSyncUpOfflineStatus is not
     * overridden here and stays false.
     */
    @Override
    protected Class<? extends PatientCommunicationService> getOfflineClass() {
        return PatientCommunicationServiceOffline.class;
    }
}

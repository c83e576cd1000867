/*
 * Supplies PatientExportService for the current connection status: the online class in ONLINE or
 * SYNC_DOWN, the offline class in OFFLINE or SYNC_UP, with the base stub proxy standing in if the
 * offline class is unbound.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.service.offline.PatientExportServiceOffline;
import be.seldetor.emr.client.service.online.PatientExportServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientExportServiceProvider extends OnlineOfflineProvider<PatientExportService> {

    @Inject
    public PatientExportServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PatientExportService> getOnlineClass() {
        // Fetched from the injector on every online get() call.
        return PatientExportServiceOnline.class;
    }

    @Override
    protected Class<? extends PatientExportService> getOfflineClass() {
        return PatientExportServiceOffline.class;
    }
}

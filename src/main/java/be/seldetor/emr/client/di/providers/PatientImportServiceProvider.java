/*
 * Returns PatientImportServiceOnline or PatientImportServiceOffline as PatientImportService; the
 * base provider makes the choice anew on each get() from the context status.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.service.offline.PatientImportServiceOffline;
import be.seldetor.emr.client.service.online.PatientImportServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PatientImportServiceProvider extends OnlineOfflineProvider<PatientImportService> {

    @Inject
    public PatientImportServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends PatientImportService> getOnlineClass() {
        return PatientImportServiceOnline.class;
    }

    /**
     * This class is instantiated only when the injector already has a binding for it, which
     * bindDependencies adds unless it is called with onlineOnly set.
     */
    @Override
    protected Class<? extends PatientImportService> getOfflineClass() {
        return PatientImportServiceOffline.class;
    }
}

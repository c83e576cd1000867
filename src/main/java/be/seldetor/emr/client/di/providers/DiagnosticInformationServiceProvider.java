/*
 * Supplies DiagnosticInformationService through the OnlineOfflineProvider base by naming
 * DiagnosticInformationServiceOnline as the online implementation and
 * DiagnosticInformationServiceOffline as the offline one; the class holds no state or logic of its
 * own.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.DiagnosticInformationService;
import be.seldetor.emr.client.service.offline.DiagnosticInformationServiceOffline;
import be.seldetor.emr.client.service.online.DiagnosticInformationServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class DiagnosticInformationServiceProvider extends OnlineOfflineProvider<DiagnosticInformationService> {
    @Override
    protected Class<? extends DiagnosticInformationService> getOnlineClass() {
        return DiagnosticInformationServiceOnline.class;
    }

    @Override
    protected Class<? extends DiagnosticInformationService> getOfflineClass() {
        return DiagnosticInformationServiceOffline.class;
    }

    /**
     * Guice builds this provider, and this constructor only forwards the Context and Injector to
     * the base class.
     */
    @Inject
    public DiagnosticInformationServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

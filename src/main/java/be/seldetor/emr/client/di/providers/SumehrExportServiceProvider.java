/*
 * Provides EformsSumehrExportService, whose name differs from this provider's, by naming
 * EformsSumehrExportServiceOnline and EformsSumehrExportServiceOffline for OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.EformsSumehrExportService;
import be.seldetor.emr.client.service.offline.EformsSumehrExportServiceOffline;
import be.seldetor.emr.client.service.online.EformsSumehrExportServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SumehrExportServiceProvider extends OnlineOfflineProvider<EformsSumehrExportService> {

    /**
     * The Context and Injector come from Guice and are forwarded unchanged to the base class.
     */
    @Inject
    public SumehrExportServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Only the class is returned, so no export service instance is built here.
     */
    @Override
    protected Class<? extends EformsSumehrExportService> getOnlineClass() {
        return EformsSumehrExportServiceOnline.class;
    }

    @Override
    protected Class<? extends EformsSumehrExportService> getOfflineClass() {
        return EformsSumehrExportServiceOffline.class;
    }
}

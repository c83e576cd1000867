/*
 * Maps MsdExportService to MsdExportServiceOnline or MsdExportServiceOffline; the inherited get()
 * reads the context status on each call and asks the injector for whichever class fits.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MsdExportService;
import be.seldetor.emr.client.service.offline.MsdExportServiceOffline;
import be.seldetor.emr.client.service.online.MsdExportServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MsdExportServiceProvider extends OnlineOfflineProvider<MsdExportService> {
    /**
     * Guice passes the shared Context and Injector here, while bindDependencies calls this
     * constructor with nulls just to read the two classes.
     */
    @Inject
    public MsdExportServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MsdExportService> getOnlineClass() {
        return MsdExportServiceOnline.class;
    }

    @Override
    protected Class<? extends MsdExportService> getOfflineClass() {
        return MsdExportServiceOffline.class;
    }
}

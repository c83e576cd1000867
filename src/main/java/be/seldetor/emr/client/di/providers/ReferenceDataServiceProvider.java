/*
 * Provides ReferenceDataService, whose interface and both implementations sit in the refdata
 * package, by giving OnlineOfflineProvider ReferenceDataServiceOnline and
 * ReferenceDataServiceOffline.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.service.refdata.ReferenceDataServiceOffline;
import be.seldetor.emr.client.service.refdata.ReferenceDataServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class ReferenceDataServiceProvider extends OnlineOfflineProvider<ReferenceDataService> {

    /**
     * Injected constructor that forwards Context and Injector unchanged; this subclass keeps no
     * fields.
     */
    @Inject
    public ReferenceDataServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends ReferenceDataService> getOnlineClass() {
        return ReferenceDataServiceOnline.class;
    }

    @Override
    protected Class<? extends ReferenceDataService> getOfflineClass() {
        return ReferenceDataServiceOffline.class;
    }

}

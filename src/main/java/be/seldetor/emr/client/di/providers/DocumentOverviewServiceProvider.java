/*
 * Supplies DocumentOverviewService through the OnlineOfflineProvider base by naming
 * DocumentOverviewServiceOnline as the online implementation and DocumentOverviewServiceOffline as
 * the offline one; nothing else is added.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.DocumentOverviewService;
import be.seldetor.emr.client.service.offline.DocumentOverviewServiceOffline;
import be.seldetor.emr.client.service.online.DocumentOverviewServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class DocumentOverviewServiceProvider extends OnlineOfflineProvider<DocumentOverviewService> {

    @Override
    protected Class<? extends DocumentOverviewService> getOnlineClass() {
        return DocumentOverviewServiceOnline.class;
    }

    @Override
    protected Class<? extends DocumentOverviewService> getOfflineClass() {
        return DocumentOverviewServiceOffline.class;
    }

    /**
     * Guice builds this provider, and this constructor hands the injected Context and Injector
     * unchanged to the base class.
     */
    @Inject
    public DocumentOverviewServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

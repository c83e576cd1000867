/*
 * Supplies DocumentRankService through the OnlineOfflineProvider base by naming
 * DocumentRankServiceOnline as the online implementation and DocumentRankServiceOffline as the
 * offline one; nothing else is added.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.DocumentRankService;
import be.seldetor.emr.client.service.offline.DocumentRankServiceOffline;
import be.seldetor.emr.client.service.online.DocumentRankServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class DocumentRankServiceProvider extends OnlineOfflineProvider<DocumentRankService> {
    @Override
    protected Class<? extends DocumentRankService> getOnlineClass() {
        return DocumentRankServiceOnline.class;
    }

    @Override
    protected Class<? extends DocumentRankService> getOfflineClass() {
        return DocumentRankServiceOffline.class;
    }

    /**
     * Guice builds this provider, and this constructor only forwards the Context and Injector to
     * the base class.
     */
    @Inject
    public DocumentRankServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

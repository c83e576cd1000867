/*
 * Provides MessageDocumentService via OnlineOfflineProvider. The constructor passes the injected
 * Context and Injector upward, and the overrides name MessageDocumentServiceOnline and
 * MessageDocumentServiceOffline as the two candidates.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MessageDocumentService;
import be.seldetor.emr.client.service.offline.MessageDocumentServiceOffline;
import be.seldetor.emr.client.service.online.MessageDocumentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MessageDocumentServiceProvider extends OnlineOfflineProvider<MessageDocumentService> {

    /**
     * Only these two dependencies are requested, and no fields are stored here.
     */
    @Inject
    public MessageDocumentServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * The return type must stay bounded to MessageDocumentService subtypes.
     */
    @Override
    protected Class<? extends MessageDocumentService> getOnlineClass() {
        return MessageDocumentServiceOnline.class;
    }

    @Override
    protected Class<? extends MessageDocumentService> getOfflineClass() {
        return MessageDocumentServiceOffline.class;
    }
}

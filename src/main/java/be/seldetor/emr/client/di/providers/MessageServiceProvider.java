/*
 * Supplies MessageService through OnlineOfflineProvider. It contributes MessageServiceOnline and
 * MessageServiceOffline as candidates and passes the Context and Injector straight to the base
 * constructor.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.offline.MessageServiceOffline;
import be.seldetor.emr.client.service.online.MessageServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MessageServiceProvider extends OnlineOfflineProvider<MessageService> {

    @Inject
    public MessageServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MessageService> getOnlineClass() {
        return MessageServiceOnline.class;
    }

    /**
     * Must stay a MessageService subtype, matching getOnlineClass.
     */
    @Override
    protected Class<? extends MessageService> getOfflineClass() {
        return MessageServiceOffline.class;
    }
}

/*
 * Gives MailService an online or an offline implementation through OnlineOfflineProvider. This
 * class only names MailServiceOnline and MailServiceOffline and forwards the injected Context and
 * Injector.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.service.offline.MailServiceOffline;
import be.seldetor.emr.client.service.online.MailServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MailServiceProvider extends OnlineOfflineProvider<MailService> {

    @Inject
    public MailServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Only a Class token is returned, and no instance is built in this class.
     */
    @Override
    protected Class<? extends MailService> getOnlineClass() {
        return MailServiceOnline.class;
    }

    @Override
    protected Class<? extends MailService> getOfflineClass() {
        return MailServiceOffline.class;
    }
}

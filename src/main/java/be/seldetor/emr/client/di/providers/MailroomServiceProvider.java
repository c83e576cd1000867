/*
 * Chooses between MailroomServiceOnline and MailroomServiceOffline for MailroomService through the
 * shared OnlineOfflineProvider logic, which receives the injected Context and Injector.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.offline.MailroomServiceOffline;
import be.seldetor.emr.client.service.online.MailroomServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Holds no state beyond what the base class holds; swapping an implementation means changing one
 * of the two hooks.
 */
public class MailroomServiceProvider extends OnlineOfflineProvider<MailroomService> {

    @Inject
    public MailroomServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MailroomService> getOnlineClass() {
        return MailroomServiceOnline.class;
    }

    @Override
    protected Class<? extends MailroomService> getOfflineClass() {
        return MailroomServiceOffline.class;
    }
}

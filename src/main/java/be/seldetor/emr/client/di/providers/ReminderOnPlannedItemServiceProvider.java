/*
 * Hooks ReminderOnPlannedItemService into OnlineOfflineProvider. The overrides return
 * ReminderOnPlannedItemServiceOnline and ReminderOnPlannedItemServiceOffline, and the constructor
 * passes the injected Context and Injector to the base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ReminderOnPlannedItemService;
import be.seldetor.emr.client.service.offline.ReminderOnPlannedItemServiceOffline;
import be.seldetor.emr.client.service.online.ReminderOnPlannedItemServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ReminderOnPlannedItemServiceProvider extends OnlineOfflineProvider<ReminderOnPlannedItemService> {

    @Inject
    public ReminderOnPlannedItemServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Both overrides return fixed class literals, so the candidates never change at run time.
     */
    @Override
    protected Class<? extends ReminderOnPlannedItemService> getOnlineClass() {
        return ReminderOnPlannedItemServiceOnline.class;
    }

    @Override
    protected Class<? extends ReminderOnPlannedItemService> getOfflineClass() {
        return ReminderOnPlannedItemServiceOffline.class;
    }


}

/*
 * Supplies PlannedItemService through the shared OnlineOfflineProvider base. The constructor only
 * forwards the injected Context and Injector, and the two overrides name PlannedItemServiceOnline
 * and PlannedItemServiceOffline as the implementation class for each mode.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.offline.PlannedItemServiceOffline;
import be.seldetor.emr.client.service.online.PlannedItemServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class PlannedItemServiceProvider extends OnlineOfflineProvider<PlannedItemService> {


    @Inject
    public PlannedItemServiceProvider(final Context context, final Injector injector) {
        // Both arguments go straight to the base class, and no state is kept here.
        super(context, injector);
    }

    @Override
    protected Class<? extends PlannedItemService> getOnlineClass() {
        return PlannedItemServiceOnline.class;
    }

    @Override
    protected Class<? extends PlannedItemService> getOfflineClass() {
        return PlannedItemServiceOffline.class;
    }

}

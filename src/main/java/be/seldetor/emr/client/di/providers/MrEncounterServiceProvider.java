/*
 * Supplies the MrEncounterService implementation for the current connection status by naming its
 * online and offline classes; OnlineOfflineProvider picks which one to return, and falls back to a
 * stub when the offline class has no binding.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MrEncounterService;
import be.seldetor.emr.client.service.offline.MrEncounterServiceOffline;
import be.seldetor.emr.client.service.online.MrEncounterServiceOnline;

import com.google.inject.Injector;

import javax.inject.Inject;

public class MrEncounterServiceProvider extends OnlineOfflineProvider<MrEncounterService> {
    @Inject
    public MrEncounterServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends MrEncounterService> getOnlineClass() {
        return MrEncounterServiceOnline.class;
    }

    /**
     * Used in OFFLINE status and, by default, in SYNC_UP status.
     */
    @Override
    protected Class<? extends MrEncounterService> getOfflineClass() {
        return MrEncounterServiceOffline.class;
    }
}

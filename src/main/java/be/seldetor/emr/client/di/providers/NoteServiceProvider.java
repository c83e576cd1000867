/*
 * Provides NoteService, returning NoteServiceOnline in ONLINE and SYNC_DOWN status and
 * NoteServiceOffline in OFFLINE and SYNC_UP status, since this provider keeps the default of not
 * ignoring the sync-up offline status.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.NoteService;
import be.seldetor.emr.client.service.offline.NoteServiceOffline;
import be.seldetor.emr.client.service.online.NoteServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class NoteServiceProvider extends OnlineOfflineProvider<NoteService> {

    @Inject
    public NoteServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends NoteService> getOnlineClass() {
        return NoteServiceOnline.class;
    }


    @Override
    protected Class<? extends NoteService> getOfflineClass() {
        return NoteServiceOffline.class;
    }
}

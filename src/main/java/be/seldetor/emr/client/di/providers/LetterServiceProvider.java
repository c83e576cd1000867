/*
 * Provides LetterService with the same online/offline pattern as its siblings. The constructor
 * forwards Context and Injector to OnlineOfflineProvider, and two hooks name the implementation
 * classes.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.offline.LetterServiceOffline;
import be.seldetor.emr.client.service.online.LetterServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LetterServiceProvider extends OnlineOfflineProvider<LetterService> {

    @Inject
    public LetterServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends LetterService> getOnlineClass() {
        return LetterServiceOnline.class;
    }

    @Override
    protected Class<? extends LetterService> getOfflineClass() {
        // Keep this paired with getOnlineClass, since both must implement LetterService.
        return LetterServiceOffline.class;
    }
}

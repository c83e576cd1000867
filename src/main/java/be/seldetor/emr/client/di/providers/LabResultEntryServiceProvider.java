/*
 * Binds LabResultEntryService to one of two implementations. It hands the injected Context and
 * Injector to OnlineOfflineProvider and names the online and offline classes; the choice between
 * them is made in that base class.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.offline.LabResultEntryServiceOffline;
import be.seldetor.emr.client.service.online.LabResultEntryServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LabResultEntryServiceProvider extends OnlineOfflineProvider<LabResultEntryService> {

    @Inject
    public LabResultEntryServiceProvider(final Context context, final Injector injector) {
        // Both arguments go straight to the base, and this class keeps no state of its own.
        super(context, injector);
    }

    @Override
    protected Class<? extends LabResultEntryService> getOnlineClass() {
        return LabResultEntryServiceOnline.class;
    }

    @Override
    protected Class<? extends LabResultEntryService> getOfflineClass() {
        return LabResultEntryServiceOffline.class;
    }
}

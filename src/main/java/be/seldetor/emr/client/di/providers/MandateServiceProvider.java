/*
 * Provides MandateService through OnlineOfflineProvider like its siblings, naming
 * MandateServiceOnline and MandateServiceOffline. Unlike them, it also overrides
 * ignoreSyncUpOfflineStatus.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MandateService;
import be.seldetor.emr.client.service.offline.MandateServiceOffline;
import be.seldetor.emr.client.service.online.MandateServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MandateServiceProvider extends OnlineOfflineProvider<MandateService> {

    @Inject
    public MandateServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Always answers true. Among these providers it is the only one that overrides this hook; the
     * others keep the base class's answer.
     */
    @Override
    protected boolean ignoreSyncUpOfflineStatus() {
        return true;
    }

    @Override
    protected Class<? extends MandateService> getOnlineClass() {
        return MandateServiceOnline.class;
    }

    @Override
    protected Class<? extends MandateService> getOfflineClass() {
        return MandateServiceOffline.class;
    }
}

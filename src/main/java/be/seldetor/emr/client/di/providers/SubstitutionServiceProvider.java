/*
 * Supplies the online and offline SubstitutionService implementation classes to
 * OnlineOfflineProvider and keeps no state of its own.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.SubstitutionService;
import be.seldetor.emr.client.service.offline.SubstitutionServiceOffline;
import be.seldetor.emr.client.service.online.SubstitutionServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class SubstitutionServiceProvider extends OnlineOfflineProvider<SubstitutionService> {
    /**
     * Guice's own Inject annotation marks this constructor, and the Context and Injector are
     * simply passed to the superclass.
     */
    @Inject
    public SubstitutionServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends SubstitutionService> getOnlineClass() {
        return SubstitutionServiceOnline.class;
    }

    /**
     * SubstitutionServiceOffline must implement SubstitutionService, which the return type
     * enforces.
     */
    @Override
    protected Class<? extends SubstitutionService> getOfflineClass() {
        return SubstitutionServiceOffline.class;
    }
}

/*
 * Picks ParameterHistoryServiceOnline or ParameterHistoryServiceOffline as the
 * ParameterHistoryService on each provision, leaving the choice to OnlineOfflineProvider.get().
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ParameterHistoryService;
import be.seldetor.emr.client.service.offline.ParameterHistoryServiceOffline;
import be.seldetor.emr.client.service.online.ParameterHistoryServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ParameterHistoryServiceProvider extends OnlineOfflineProvider<ParameterHistoryService> {
    @Inject
    public ParameterHistoryServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends ParameterHistoryService> getOnlineClass() {
        return ParameterHistoryServiceOnline.class;
    }

    /**
     * Checked with getExistingBinding before use; if no binding exists, offline and sync-up
     * callers get the stub proxy rather than an instance of this class.
     */
    @Override
    protected Class<? extends ParameterHistoryService> getOfflineClass() {
        return ParameterHistoryServiceOffline.class;
    }
}

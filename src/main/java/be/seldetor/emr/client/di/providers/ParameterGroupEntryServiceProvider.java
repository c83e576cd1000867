/*
 * Names the online and offline implementations of ParameterGroupEntryService, so the shared base
 * provider can return the one that matches the current context status.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.offline.ParameterGroupEntryServiceOffline;
import be.seldetor.emr.client.service.online.ParameterGroupEntryServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ParameterGroupEntryServiceProvider extends OnlineOfflineProvider<ParameterGroupEntryService> {
    @Inject
    public ParameterGroupEntryServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    /**
     * When registered through bindDependencies, this class is bound in every case, whether or not
     * onlineOnly is set.
     */
    @Override
    protected Class<? extends ParameterGroupEntryService> getOnlineClass() {
        return ParameterGroupEntryServiceOnline.class;
    }

    @Override
    protected Class<? extends ParameterGroupEntryService> getOfflineClass() {
        return ParameterGroupEntryServiceOffline.class;
    }
}

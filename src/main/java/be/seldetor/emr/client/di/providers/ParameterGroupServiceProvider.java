/*
 * Supplies ParameterGroupService by status: ONLINE and SYNC_DOWN give ParameterGroupServiceOnline,
 * while OFFLINE and SYNC_UP give ParameterGroupServiceOffline or, if that class has no binding,
 * the stub proxy.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.offline.ParameterGroupServiceOffline;
import be.seldetor.emr.client.service.online.ParameterGroupServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class ParameterGroupServiceProvider extends OnlineOfflineProvider<ParameterGroupService> {
    /**
     * bindDependencies looks up this public two-argument signature by reflection, so changing it
     * makes that lookup fail with a ProvisionException.
     */
    @Inject
    public ParameterGroupServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends ParameterGroupService> getOnlineClass() {
        return ParameterGroupServiceOnline.class;
    }

    @Override
    protected Class<? extends ParameterGroupService> getOfflineClass() {
        return ParameterGroupServiceOffline.class;
    }
}

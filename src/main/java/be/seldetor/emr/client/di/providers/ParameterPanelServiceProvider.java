/*
 * Provides ParameterPanelService by handing the base provider its online and offline classes; the
 * base class reads the context status on every get() and fetches the matching class from the
 * injector.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ParameterPanelService;
import be.seldetor.emr.client.service.offline.ParameterPanelServiceOffline;
import be.seldetor.emr.client.service.online.ParameterPanelServiceOnline;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class ParameterPanelServiceProvider extends OnlineOfflineProvider<ParameterPanelService> {
    /**
     * Uses Guice's own Inject annotation; the base class only needs the Context and Injector
     * passed through.
     */
    @Inject
    public ParameterPanelServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
    @Override
    protected Class<? extends ParameterPanelService> getOnlineClass() {
        return ParameterPanelServiceOnline.class;
    }
    @Override
    protected Class<? extends ParameterPanelService> getOfflineClass() {
        return ParameterPanelServiceOffline.class;
    }
}

/*
 * Registers the online and offline SOEPRuleService implementations with OnlineOfflineProvider; the
 * class holds no state of its own.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.SOEPRuleService;
import be.seldetor.emr.client.service.offline.SOEPRuleServiceOffline;
import be.seldetor.emr.client.service.online.SOEPRuleServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class SOEPRuleServiceProvider extends OnlineOfflineProvider<SOEPRuleService> {

    /**
     * Guice calls this constructor and passes the Context and Injector straight to the superclass.
     */
    @Inject
    public SOEPRuleServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Returns a class literal rather than an instance, so no SOEPRuleServiceOnline object is
     * created here.
     */
    @Override
    protected Class<? extends SOEPRuleService> getOnlineClass() {
        return SOEPRuleServiceOnline.class;
    }

    @Override
    protected Class<? extends SOEPRuleService> getOfflineClass() {
        return SOEPRuleServiceOffline.class;
    }
}

/*
 * Supplies CareProviderLicenseService through the OnlineOfflineProvider base by naming CareProviderLicenseServiceOnline as
 * the online implementation and CareProviderLicenseServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CareProviderLicenseService;
import be.seldetor.emr.client.service.offline.CareProviderLicenseServiceOffline;
import be.seldetor.emr.client.service.online.CareProviderLicenseServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class CareProviderLicenseServiceProvider extends OnlineOfflineProvider<CareProviderLicenseService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends CareProviderLicenseService> getOnlineClass() {
        return CareProviderLicenseServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * CareProviderLicenseService.
     */
    @Override
    protected Class<? extends CareProviderLicenseService> getOfflineClass() {
        return CareProviderLicenseServiceOffline.class;
    }

    @Inject
    public CareProviderLicenseServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

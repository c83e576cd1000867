/*
 * Supplies Chapter4AgreementService through the OnlineOfflineProvider base by naming Chapter4AgreementServiceOnline as
 * the online implementation and Chapter4AgreementServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.Chapter4AgreementService;
import be.seldetor.emr.client.service.offline.Chapter4AgreementServiceOffline;
import be.seldetor.emr.client.service.online.Chapter4AgreementServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class Chapter4AgreementServiceProvider extends OnlineOfflineProvider<Chapter4AgreementService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends Chapter4AgreementService> getOnlineClass() {
        return Chapter4AgreementServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * Chapter4AgreementService.
     */
    @Override
    protected Class<? extends Chapter4AgreementService> getOfflineClass() {
        return Chapter4AgreementServiceOffline.class;
    }

    @Inject
    public Chapter4AgreementServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

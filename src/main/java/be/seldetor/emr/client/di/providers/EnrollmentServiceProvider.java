/*
 * Supplies EnrollmentService through the OnlineOfflineProvider base by naming
 * EnrollmentServiceOnline as the online implementation and EnrollmentServiceOffline as the offline
 * one; nothing else is added.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.EnrollmentService;
import be.seldetor.emr.client.service.offline.EnrollmentServiceOffline;
import be.seldetor.emr.client.service.online.EnrollmentServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class EnrollmentServiceProvider extends OnlineOfflineProvider<EnrollmentService> {

    @Override
    protected Class<? extends EnrollmentService> getOnlineClass() {
        return EnrollmentServiceOnline.class;
    }

    @Override
    protected Class<? extends EnrollmentService> getOfflineClass() {
        return EnrollmentServiceOffline.class;
    }

    /**
     * Guice builds this provider, and this constructor only forwards the injected Context and
     * Injector to the base class.
     */
    @Inject
    public EnrollmentServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

/*
 * Names LabResultServiceOnline and LabResultServiceOffline as the two candidate implementations of
 * LabResultService. OnlineOfflineProvider, which is given the Context and Injector, picks which
 * one to hand out.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.offline.LabResultServiceOffline;
import be.seldetor.emr.client.service.online.LabResultServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class LabResultServiceProvider extends OnlineOfflineProvider<LabResultService> {

    @Inject
    public LabResultServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends LabResultService> getOnlineClass() {
        // The bounded wildcard makes the compiler check that this class is a LabResultService
        // subtype.
        return LabResultServiceOnline.class;
    }

    @Override
    protected Class<? extends LabResultService> getOfflineClass() {
        return LabResultServiceOffline.class;
    }
}

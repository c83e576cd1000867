/*
 * Chooses between MyCareNetGMDServiceOnline and MyCareNetGMDServiceOffline for each request of
 * MyCareNetGMDService, using the status switch in OnlineOfflineProvider.get().
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.offline.MyCareNetGMDServiceOffline;
import be.seldetor.emr.client.service.online.MyCareNetGMDServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class MyCareNetGMDProvider extends OnlineOfflineProvider<MyCareNetGMDService> {

    @Inject public MyCareNetGMDProvider(Context context, Injector injector) {
        super(context, injector);
    }

    @Override protected Class<? extends MyCareNetGMDService> getOnlineClass() {
        return MyCareNetGMDServiceOnline.class;
    }


    /**
     * This class is instantiated only if a binding for it exists; without one, offline callers get
     * the stub proxy built for MyCareNetGMDService.
     */
    @Override protected Class<? extends MyCareNetGMDService> getOfflineClass() {
        return MyCareNetGMDServiceOffline.class;
    }
}

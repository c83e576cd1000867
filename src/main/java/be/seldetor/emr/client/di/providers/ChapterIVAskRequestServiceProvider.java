/*
 * Supplies ChapterIVAskRequestService through the OnlineOfflineProvider base by naming ChapterIVAskRequestServiceOnline as
 * the online implementation and ChapterIVAskRequestServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ChapterIVAskRequestService;
import be.seldetor.emr.client.service.offline.ChapterIVAskRequestServiceOffline;
import be.seldetor.emr.client.service.online.ChapterIVAskRequestServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class ChapterIVAskRequestServiceProvider extends OnlineOfflineProvider<ChapterIVAskRequestService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends ChapterIVAskRequestService> getOnlineClass() {
        return ChapterIVAskRequestServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * ChapterIVAskRequestService.
     */
    @Override
    protected Class<? extends ChapterIVAskRequestService> getOfflineClass() {
        return ChapterIVAskRequestServiceOffline.class;
    }

    @Inject
    public ChapterIVAskRequestServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

/*
 * Supplies ChapterIVAskResponseService through the OnlineOfflineProvider base by naming ChapterIVAskResponseServiceOnline as
 * the online implementation and ChapterIVAskResponseServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ChapterIVAskResponseService;
import be.seldetor.emr.client.service.offline.ChapterIVAskResponseServiceOffline;
import be.seldetor.emr.client.service.online.ChapterIVAskResponseServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class ChapterIVAskResponseServiceProvider extends OnlineOfflineProvider<ChapterIVAskResponseService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends ChapterIVAskResponseService> getOnlineClass() {
        return ChapterIVAskResponseServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * ChapterIVAskResponseService.
     */
    @Override
    protected Class<? extends ChapterIVAskResponseService> getOfflineClass() {
        return ChapterIVAskResponseServiceOffline.class;
    }

    @Inject
    public ChapterIVAskResponseServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

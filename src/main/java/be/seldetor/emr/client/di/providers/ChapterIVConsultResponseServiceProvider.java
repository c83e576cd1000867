/*
 * Supplies ChapterIVConsultResponseService through the OnlineOfflineProvider base by naming ChapterIVConsultResponseServiceOnline as
 * the online implementation and ChapterIVConsultResponseServiceOffline as the offline one.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.ChapterIVConsultResponseService;
import be.seldetor.emr.client.service.offline.ChapterIVConsultResponseServiceOffline;
import be.seldetor.emr.client.service.online.ChapterIVConsultResponseServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Keeps no fields of its own; each member below either names an implementation class or hands its
 * arguments to the base constructor.
 */
public class ChapterIVConsultResponseServiceProvider extends OnlineOfflineProvider<ChapterIVConsultResponseService> {
    /**
     * Returns a Class object rather than an instance, so no service is built when this method
     * runs.
     */
    @Override
    protected Class<? extends ChapterIVConsultResponseService> getOnlineClass() {
        return ChapterIVConsultResponseServiceOnline.class;
    }

    /**
     * The bounded wildcard in the return type makes the compiler reject any class that is not a
     * ChapterIVConsultResponseService.
     */
    @Override
    protected Class<? extends ChapterIVConsultResponseService> getOfflineClass() {
        return ChapterIVConsultResponseServiceOffline.class;
    }

    @Inject
    public ChapterIVConsultResponseServiceProvider(Context context, Injector injector) {
        super(context, injector);
    }
}

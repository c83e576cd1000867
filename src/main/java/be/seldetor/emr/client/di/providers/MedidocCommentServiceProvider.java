/*
 * Provides CommentModuleService, a type whose name differs from this class's, through
 * OnlineOfflineProvider. It names CommentModuleServiceOnline and CommentModuleServiceOffline as
 * the implementations and forwards Context and Injector.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.CommentModuleService;
import be.seldetor.emr.client.service.offline.CommentModuleServiceOffline;
import be.seldetor.emr.client.service.online.CommentModuleServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

/**
 * Search by the CommentModuleService type when tracing uses, because the provider's own name does
 * not mention it.
 */
public class MedidocCommentServiceProvider extends OnlineOfflineProvider<CommentModuleService> {

    @Inject
    public MedidocCommentServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends CommentModuleService> getOnlineClass() {
        return CommentModuleServiceOnline.class;
    }

    @Override
    protected Class<? extends CommentModuleService> getOfflineClass() {
        return CommentModuleServiceOffline.class;
    }
}

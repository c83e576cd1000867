/*
 * Names the online and offline TaskListFavoriteService implementations for OnlineOfflineProvider;
 * the subclass consists only of these two class choices.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.TaskListFavoriteService;
import be.seldetor.emr.client.service.offline.TaskListFavoriteServiceOffline;
import be.seldetor.emr.client.service.online.TaskListFavoriteServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TaskListFavoriteServiceProvider extends OnlineOfflineProvider<TaskListFavoriteService> {
    /**
     * Guice passes the Context and Injector here, and both go straight to the superclass
     * constructor.
     */
    @Inject
    public TaskListFavoriteServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Always returns TaskListFavoriteServiceOnline.class and creates no instance here.
     */
    @Override
    protected Class<? extends TaskListFavoriteService> getOnlineClass() {
        return TaskListFavoriteServiceOnline.class;
    }

    @Override
    protected Class<? extends TaskListFavoriteService> getOfflineClass() {
        return TaskListFavoriteServiceOffline.class;
    }
}

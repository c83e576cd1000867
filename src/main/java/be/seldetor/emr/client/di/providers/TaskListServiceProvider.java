/*
 * Connects TaskListService to its TaskListServiceOnline and TaskListServiceOffline implementations
 * by way of OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.TaskListService;
import be.seldetor.emr.client.service.offline.TaskListServiceOffline;
import be.seldetor.emr.client.service.online.TaskListServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TaskListServiceProvider extends OnlineOfflineProvider<TaskListService> {

    /**
     * This constructor exists so that Guice can inject the Context and Injector into the base
     * class.
     */
    @Inject
    public TaskListServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    @Override
    protected Class<? extends TaskListService> getOnlineClass() {
        return TaskListServiceOnline.class;
    }

    /**
     * The offline class has to stay a TaskListService subtype to satisfy the return type.
     */
    @Override
    protected Class<? extends TaskListService> getOfflineClass() {
        return TaskListServiceOffline.class;
    }
}

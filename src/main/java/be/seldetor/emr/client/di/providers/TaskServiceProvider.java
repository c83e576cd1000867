/*
 * Supplies TaskServiceOnline and TaskServiceOffline as the two TaskService implementations for
 * OnlineOfflineProvider.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.service.offline.TaskServiceOffline;
import be.seldetor.emr.client.service.online.TaskServiceOnline;

import com.google.inject.Injector;

import jakarta.inject.Inject;

public class TaskServiceProvider extends OnlineOfflineProvider<TaskService> {

    /**
     * Only forwards the injected Context and Injector to the superclass.
     */
    @Inject
    public TaskServiceProvider(final Context context, final Injector injector) {
        super(context, injector);
    }

    /**
     * Returns a fixed class literal, so the online choice never varies between calls.
     */
    @Override
    protected Class<? extends TaskService> getOnlineClass() {
        return TaskServiceOnline.class;
    }

    @Override
    protected Class<? extends TaskService> getOfflineClass() {
        return TaskServiceOffline.class;
    }
}

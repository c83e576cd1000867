/*
 * Declares an overview controller that combines task reload, task-list reload and unhandled-count
 * loading with listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface TaskOverviewController extends Controller, HasListeners<TaskOverviewControllerListener> {

    void reloadTasks();

    void reloadTaskLists();

    void loadUnhandledTaskCount();
}

/*
 * Controller for completed tasks with an explicit reload; reverted tasks are reported to
 * CompletedTasksControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface CompletedTasksController extends Controller, HasListeners<CompletedTasksControllerListener> {

    void reloadCompletedTasks();
}

/*
 * Declares a task controller with two parameterless operations, count loading and task reloading,
 * plus listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface TaskController extends Controller, HasListeners<TaskControllerListener> {

    void loadUnhandledTaskCount();

    void reloadTasks();

}

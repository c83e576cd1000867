/*
 * Declares a favourites task-list controller that also handles shortcuts. It offers reload
 * operations and a boolean that sets hide-list edit mode.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;

public interface TaskListFavoritesController extends ShortcutHandler, Controller, HasListeners<TaskListFavoritesControllerListener> {

    void reloadTaskLists();

    void moreTaskListsAvailable();

    void reloadTasks();

    void setHideListEditModus(boolean hideListEditModus);
}

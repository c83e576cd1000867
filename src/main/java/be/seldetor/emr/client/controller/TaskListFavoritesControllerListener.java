/*
 * Declares callbacks for the favourites controller. Unlike TaskControllerListener, it has no
 * revert callback, it adds onHideList taking an FXTaskAssignmentWrapper, and its
 * loadUnhandledTaskCount carries no count.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;

public interface TaskListFavoritesControllerListener {
    void onPatientRecordOpen(FXTask value);

    void onOpenOrCreateDeliberationContact(FXTask task);

    void onTaskCompleted(FXTask task);

    void onHideList(FXTaskAssignmentWrapper list);

    void loadUnhandledTaskCount();

}

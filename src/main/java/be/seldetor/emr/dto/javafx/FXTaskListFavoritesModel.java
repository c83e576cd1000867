/*
 * Mutable holder that gathers what a task-list favorites view needs: the wrapped task lists, the
 * available users, a view listener, whether dragging is enabled and a user id. It has no logic
 * beyond lazy creation of the task list collection.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.view.TaskListViewListener;

import java.util.ArrayList;
import java.util.List;

public class FXTaskListFavoritesModel {
    private List<FXTaskAssignmentWrapper> taskLists;
    private List<FXUser> users;
    private TaskListViewListener listener;
    private boolean dragEnabled;
    private Long userId;

    public List<FXTaskAssignmentWrapper> getTaskLists() {
        // Creates an empty list on first access, so callers can add to the result even after
        // setTaskLists(null).
        if (taskLists == null) {
            taskLists = new ArrayList<>();
        }
        return taskLists;
    }

    public void setTaskLists(final List<FXTaskAssignmentWrapper> taskLists) {
        this.taskLists = taskLists;
    }

    public List<FXUser> getUsers() {
        // Not created lazily, so this returns null until setUsers is called.
        return users;
    }

    public void setUsers(final List<FXUser> users) {
        this.users = users;
    }

    public TaskListViewListener getListener() {
        return listener;
    }

    public void setListener(final TaskListViewListener listener) {
        this.listener = listener;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(final boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }
}

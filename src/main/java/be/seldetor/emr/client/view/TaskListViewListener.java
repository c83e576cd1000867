/*
 * Callbacks from a task list for task links, contacts, completion, updates, paging, drops, user
 * selection, editing, deleting and hiding. Most of them identify the list by its
 * FXTaskAssignmentWrapper.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface TaskListViewListener {

	void onTaskLinkClicked(FXTask task);

	void onCreateTaskContact(FXTask task);

	void onTaskCompleted(FXTaskAssignmentWrapper taskList, FXTask task);

	void onTaskUpdated(FXTask task);

	void onRequestMoreTasks(FXTaskAssignmentWrapper taskList);

	void onDropTask(FXTaskAssignmentWrapper taskListV2);

	void onUserSelected(FXTaskAssignmentWrapper taskList, FXUser user, boolean selected);

	void onEditDone(FXTaskAssignmentWrapper taskList);

	/**
	 * Receives the task list together with its tasks, so the handler gets both in one call.
	 */
	void onDeleteTaskList(FXTaskAssignmentWrapper taskList, List<FXTask> tasks);

	void onDropTaskList(FXTaskAssignmentWrapper taskList, final boolean checked);

	void onHideTaskList(FXTaskAssignmentWrapper selectedItem);

}

/*
 * Declares the favorites panel of task lists. Callers set a whole FXTaskListFavoritesModel, then
 * add, remove, reorder or update single FXTaskAssignmentWrapper lists and fill each list's tasks.
 * The per-list methods take the wrapper first so the view can find the list to change.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;
import be.seldetor.emr.dto.javafx.FXTaskListFavoritesModel;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface TaskListFavoritesView extends View, HasListeners<TaskListFavoritesViewListener> {
	
	void setModel(FXTaskListFavoritesModel data);

	void addTaskLists(List<FXTaskAssignmentWrapper> taskLists);

	void removeTaskList(FXTaskAssignmentWrapper taskList);

	/**
	 * Takes both the reordered list and the FXTaskListFavoritesModel.
	 */
	void reorderTaskLists(List<FXTaskAssignmentWrapper> taskListV2s, FXTaskListFavoritesModel model);

	void updateTaskList(FXTaskAssignmentWrapper selectedItem);

	void selectUsers(FXTaskAssignmentWrapper taskList, List<FXUser> users);

	void setDragEnabled(boolean disabled);

	void setHideListEditModus(boolean newValue);

	void moreTaskListsAvailable();

	/**
	 * Loading masks, tasks and link buttons are addressed per task list, so each list in the view
	 * changes on its own.
	 */
	void showLoadingMask(FXTaskAssignmentWrapper taskList);

	void setTasks(FXTaskAssignmentWrapper taskList, List<FXTask> tasks);

	void addTasks(FXTaskAssignmentWrapper taskList, List<FXTask> tasks);

	void removeTask(FXTaskAssignmentWrapper taskList, FXTask task);

	void showLinkBtn(FXTaskAssignmentWrapper taskList, FXTask task);

}

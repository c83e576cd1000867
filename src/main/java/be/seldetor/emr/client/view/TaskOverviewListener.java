/*
 * Callbacks for creating a task list, showing saved lists and switching edit mode.
 */
package be.seldetor.emr.client.view;

public interface TaskOverviewListener {

	void onCreateTaskList();

	void onShowListSaved();

	void onEditModeChanged(boolean taskListEditMode);

}

/*
 * Callbacks for showing the overview, showing completed tasks and refreshing.
 */
package be.seldetor.emr.client.view;

public interface TaskViewListener {

	void onOverview();

	void onCompletedTasks();

	void onRefresh();

}

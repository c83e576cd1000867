/*
 * Declares a task overview that receives the hidden task lists as FXTaskAssignmentWrapper items
 * and reports to TaskOverviewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;

import java.util.List;

public interface TaskOverview extends View, HasListeners<TaskOverviewListener> {

	void setHiddenTaskLists(List<FXTaskAssignmentWrapper> model);

}

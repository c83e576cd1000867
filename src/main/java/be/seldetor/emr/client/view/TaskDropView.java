/*
 * Declares a drop target view that is given a list of FXTaskAssignmentWrapper items and reports to
 * TaskDropViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;

import java.util.List;

public interface TaskDropView extends View, HasListeners<TaskDropViewListener> {

	void setModel(List<FXTaskAssignmentWrapper> model);
}

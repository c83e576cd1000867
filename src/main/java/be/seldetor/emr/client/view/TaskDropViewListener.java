/*
 * Callbacks for cancelling a drag or dropping onto one task assignment wrapper.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXTaskAssignmentWrapper;

public interface TaskDropViewListener {

	void onDragCancel();

	void onDropTask(FXTaskAssignmentWrapper taskList);
}

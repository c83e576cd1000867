/*
 * Requests another page of completed tasks, or reverting a selected task.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXTask;

public interface CompletedTasksViewListener {

    void onRequestMoreData();

    void onRevertTask(FXTask selectedTask);
}

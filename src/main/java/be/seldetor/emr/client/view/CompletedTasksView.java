/*
 * Completed task list that is loaded and then extended with further pages when needsMoreData says
 * so. Single tasks can be removed from it.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXTask;

import java.util.List;

public interface CompletedTasksView extends View, HasListeners<CompletedTasksViewListener>{

    void setTasks(List<FXTask> tasks);

    boolean needsMoreData();

    void addMoreData(List<FXTask> tasks);

    void removeTask(FXTask selectedTask);
}

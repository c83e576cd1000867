/*
 * Contract for listing, creating and updating task lists; deletion takes several lists at once.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXTaskList;

import java.util.List;

public interface TaskListService {

  List<FXTaskList> findTaskLists();

  FXTaskList create(FXTaskList taskList);

  FXTaskList update(FXTaskList taskList);

  void delete(List<FXTaskList> taskLists);
}

/*
 * Contract for tasks: counts for all tasks and for deliberation, executor and task-list scopes,
 * paged finders for those scopes and for completed tasks, and create, update and delete.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskList;

import java.util.List;

public interface TaskService {

  /**
   * Counts come back as boxed Long values, and each finder takes a PaginatedRequest to pick its
   * page.
   */
  Long getCount();

  Long getCountForDeliberationList();

  Long getCountForExecutorList(Long executorId);

  Long getCountForList(FXTaskList taskList);

  Long getCountForListAndCurrentUser(FXTaskList taskList);

  List<FXTask> findDeliberationTasks(PaginatedRequest request);

  List<FXTask> findByExecutor(Long executor, PaginatedRequest request);

  List<FXTask> findByTaskList(FXTaskList taskList, PaginatedRequest request);

  List<FXTask> findCompleted(PaginatedRequest request);

  FXTask create(FXTask task);

  FXTask update(FXTask task);

  void delete(FXTask task);
}

/*
 * Contract for task list favorites: all of them, a paged visible set, the hidden set, and single
 * or batch updates plus deletion.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.javafx.FXTaskListFavorite;

import java.util.List;

public interface TaskListFavoriteService {

  List<FXTaskListFavorite> findAll();

  /**
   * Only the visible lookup is paged by a PaginatedRequest; findAll and findHidden return whole
   * lists.
   */
  List<FXTaskListFavorite> findVisible(PaginatedRequest request);

  List<FXTaskListFavorite> findHidden();

  FXTaskListFavorite update(FXTaskListFavorite taskListFavorite);

  List<FXTaskListFavorite> updateAll(List<FXTaskListFavorite> taskListFavorites);

  void delete(FXTaskListFavorite taskListFavorite);
}

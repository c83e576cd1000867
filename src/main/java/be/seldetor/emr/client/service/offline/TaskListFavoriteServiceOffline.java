/*
 * Offline task-list favourite service in which every lookup, update and delete throws
 * UnsupportedOfflineException, so favourites can be neither read nor changed. The class keeps no
 * state, and any caller must handle the exception.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.TaskListFavoriteService;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXTaskListFavorite;

import java.util.List;

public class TaskListFavoriteServiceOffline implements TaskListFavoriteService {

    @Override
    public List<FXTaskListFavorite> findAll() {
        throw new UnsupportedOfflineException();
    }

    /**
     * The pagination request is never read, because the call fails first.
     */
    @Override
    public List<FXTaskListFavorite> findVisible(final PaginatedRequest request) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXTaskListFavorite> findHidden() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXTaskListFavorite update(final FXTaskListFavorite taskListFavorite) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXTaskListFavorite> updateAll(final List<FXTaskListFavorite> taskListFavorites) {
        // The whole list is rejected at once, so none of the given favourites is updated.
        throw new UnsupportedOfflineException();
    }

    @Override
    public void delete(final FXTaskListFavorite taskListFavorite) {
        throw new UnsupportedOfflineException();
    }

}

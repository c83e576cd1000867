/*
 * Offline task-list service whose find, create, update and delete operations each throw
 * UnsupportedOfflineException, so task lists cannot be used; it keeps no state.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.TaskListService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXTaskList;

import java.util.List;

public class TaskListServiceOffline implements TaskListService {

    @Override
    public List<FXTaskList> findTaskLists() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXTaskList create(final FXTaskList taskList) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXTaskList update(final FXTaskList taskList) {
        throw new UnsupportedOfflineException();
    }

    /**
     * The call fails for the whole list at once, so none of the given task lists is deleted.
     */
    @Override
    public void delete(final List<FXTaskList> taskLists) {
        throw new UnsupportedOfflineException();
    }

}

/*
 * Offline task service in which all five count queries, the four paginated finders, and create,
 * update and delete throw UnsupportedOfflineException before looking at their arguments. No DAO or
 * cache backs tasks in this class, so any screen calling these methods must handle the exception.
 * Nothing is stored or shared between calls.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskList;

import java.util.List;

public class TaskServiceOffline implements TaskService {

    /**
     * Counts are typed as boxed Long, yet no null or zero comes back here; the call throws
     * instead.
     */
    @Override
    public Long getCount() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public Long getCountForDeliberationList() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public Long getCountForExecutorList(final Long executorId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public Long getCountForList(final FXTaskList taskList) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public Long getCountForListAndCurrentUser(final FXTaskList taskList) {
        throw new UnsupportedOfflineException();
    }

    /**
     * The finders never read the PaginatedRequest, so page size and offset make no difference to
     * the outcome.
     */
    @Override
    public List<FXTask> findDeliberationTasks(final PaginatedRequest request) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXTask> findByExecutor(final Long executorId, final PaginatedRequest request) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXTask> findByTaskList(final FXTaskList taskList, final PaginatedRequest paginatedRequest) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXTask> findCompleted(final PaginatedRequest paginatedRequest) {
        throw new UnsupportedOfflineException();
    }

    /**
     * Create, update and delete all throw before touching anything, so no task is written anywhere
     * by this class.
     */
    @Override
    public FXTask create(final FXTask task) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXTask update(final FXTask task) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void delete(final FXTask task) {
        throw new UnsupportedOfflineException();
    }

}

/*
 * A user's placement of a task list: sort order, hide flag and executor ID.
 */
package be.seldetor.emr.dto;

public interface ITaskListFavorite extends IAbstractEntity {
    ITaskList getTaskList();

    Integer getSortOrder();

    boolean getHideList();

    Long getUserID();

    Long getExecutorID();
}

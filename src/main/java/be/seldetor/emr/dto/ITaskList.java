/*
 * Named task list holding member IDs as a set and an author ID.
 */
package be.seldetor.emr.dto;

import java.util.Set;

public interface ITaskList extends IAbstractEntity {
    String getName();

    Set<Long> getMembersIDs();

    Long getAuthorID();
}

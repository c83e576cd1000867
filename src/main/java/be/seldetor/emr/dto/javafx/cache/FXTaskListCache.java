/*
 * Cache contract for task lists, inheriting everything from the abstract entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXTaskList;

public interface FXTaskListCache<T extends FXTaskList> extends FXAbstractEntityCache<T> {}

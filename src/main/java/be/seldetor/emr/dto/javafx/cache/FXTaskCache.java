/*
 * Cache contract for tasks, inheriting everything from the abstract entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXTask;

public interface FXTaskCache<T extends FXTask> extends FXAbstractEntityCache<T> {}

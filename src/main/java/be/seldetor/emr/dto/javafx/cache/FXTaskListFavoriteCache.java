/*
 * Cache contract for task-list favorites, inheriting everything from the abstract entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXTaskListFavorite;

public interface FXTaskListFavoriteCache<T extends FXTaskListFavorite> extends FXAbstractEntityCache<T> {}

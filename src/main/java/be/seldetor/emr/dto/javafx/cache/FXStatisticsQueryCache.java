/*
 * Cache contract for statistics queries, inheriting everything from the versionable entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

public interface FXStatisticsQueryCache<T extends FXStatisticsQuery> extends FXVersionableEntityCache<T> {}

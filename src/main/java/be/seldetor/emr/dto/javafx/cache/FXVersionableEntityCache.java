/*
 * Cache contract for versionable entities, inheriting everything from the abstract entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXVersionableEntity;

public interface FXVersionableEntityCache<T extends FXVersionableEntity> extends FXAbstractEntityCache<T> {}

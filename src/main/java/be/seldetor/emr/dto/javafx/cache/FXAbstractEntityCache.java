package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

/**
 * The cache for {@link FXAbstractEntity}s.
 */
public interface FXAbstractEntityCache<T extends FXAbstractEntity> extends FXCache<T> {}

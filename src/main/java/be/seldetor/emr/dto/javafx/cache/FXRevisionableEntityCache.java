package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXRevisionableEntity;

/**
 * The cache for {@link FXRevisionableEntity}s.
 */
public interface FXRevisionableEntityCache<T extends FXRevisionableEntity> extends FXAbstractEntityCache<T> {}

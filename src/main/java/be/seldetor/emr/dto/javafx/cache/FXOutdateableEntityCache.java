package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXOutdateableEntity;

/**
 * The cache for {@link FXOutdateableEntity}s.
 */
public interface FXOutdateableEntityCache<T extends FXOutdateableEntity> extends FXRevisionableEntityCache<T> {}

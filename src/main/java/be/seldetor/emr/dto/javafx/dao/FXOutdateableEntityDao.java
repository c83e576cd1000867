package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXOutdateableEntity;

/**
 * The Dao for {@link FXOutdateableEntity}s.
 */
public interface FXOutdateableEntityDao<T extends FXOutdateableEntity> extends FXRevisionableEntityDao<T> {}

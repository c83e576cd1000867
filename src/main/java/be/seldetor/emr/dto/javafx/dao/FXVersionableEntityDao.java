package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXVersionableEntity;

/**
 * The Dao for {@link FXVersionableEntity}s.
 */
public interface FXVersionableEntityDao<T extends FXVersionableEntity> extends FXAbstractEntityDao<T> {}

package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXRevisionableEntity;

/**
 * The Dao for {@link FXRevisionableEntity}s.
 */
public interface FXRevisionableEntityDao<T extends FXRevisionableEntity> extends FXAbstractEntityDao<T> {}

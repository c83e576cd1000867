package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMomentOfIntake;

/**
 * The Dao for {@link FXMomentOfIntake}s.
 */
public interface FXMomentOfIntakeDao<T extends FXMomentOfIntake> extends FXAbstractEntityDao<T> {}

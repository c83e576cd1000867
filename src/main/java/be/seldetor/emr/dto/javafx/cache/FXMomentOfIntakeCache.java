package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMomentOfIntake;

/**
 * The cache for {@link FXMomentOfIntake}s.
 */
public interface FXMomentOfIntakeCache<T extends FXMomentOfIntake> extends FXAbstractEntityCache<T> {}

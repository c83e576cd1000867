package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXCustomResultUnit;

/**
 * The cache for {@link FXCustomResultUnit}s.
 */
public interface FXCustomResultUnitCache<T extends FXCustomResultUnit> extends FXAbstractEntityCache<T> {}

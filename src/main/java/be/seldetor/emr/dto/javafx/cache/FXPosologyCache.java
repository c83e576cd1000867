package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXPosology;

/**
 * The cache for {@link FXPosology}s.
 */
public interface FXPosologyCache<T extends FXPosology> extends FXAbstractEntityCache<T> {}

package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXAccessTo;

/**
 * The cache for {@link FXAccessTo}s.
 */
public interface FXAccessToCache<T extends FXAccessTo> extends FXAbstractEntityCache<T> {}

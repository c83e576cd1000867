package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXResultValue;

/**
 * The cache for {@link FXResultValue}s.
 */
public interface FXResultValueCache<T extends FXResultValue> extends FXResultEntryCache<T> {}

package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLabResult;

/**
 * The cache for {@link FXLabResult}s.
 */
public interface FXLabResultCache<T extends FXLabResult> extends FXSubContactItemCache<T> {}

package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMessageLabResult;

/**
 * The cache for {@link FXMessageLabResult}s.
 */
public interface FXMessageLabResultCache<T extends FXMessageLabResult> extends FXVersionableEntityCache<T> {}

package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXGMRResult;

/**
 * The cache for {@link FXGMRResult}s.
 */
public interface FXGMRResultCache<T extends FXGMRResult> extends FXVersionableEntityCache<T> {}

package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXMessageLocation;

/**
 * The cache for {@link FXMessageLocation}s.
 */
public interface FXMessageLocationCache<T extends FXMessageLocation> extends FXVersionableEntityCache<T> {}

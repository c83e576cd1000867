package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLetterLocation;

/**
 * The cache for {@link FXLetterLocation}s.
 */
public interface FXLetterLocationCache<T extends FXLetterLocation> extends FXRevisionableEntityCache<T> {}

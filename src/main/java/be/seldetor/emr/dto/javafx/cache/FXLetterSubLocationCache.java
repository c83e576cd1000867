package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXLetterSubLocation;

/**
 * The cache for {@link FXLetterSubLocation}s.
 */
public interface FXLetterSubLocationCache<T extends FXLetterSubLocation> extends FXRevisionableEntityCache<T> {}

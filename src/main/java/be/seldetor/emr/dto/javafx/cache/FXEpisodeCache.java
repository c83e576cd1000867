package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXEpisode;

/**
 * The cache for {@link FXEpisode}s.
 */
public interface FXEpisodeCache<T extends FXEpisode> extends FXCodedPatientRecordItemCache<T> {}

package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXEpisode;

/**
 * The Dao for {@link FXEpisode}s.
 */
public interface FXEpisodeDao<T extends FXEpisode> extends FXCodedPatientRecordItemDao<T> {}

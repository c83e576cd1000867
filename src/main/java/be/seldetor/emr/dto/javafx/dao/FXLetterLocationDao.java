package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLetterLocation;

/**
 * The Dao for {@link FXLetterLocation}s.
 */
public interface FXLetterLocationDao<T extends FXLetterLocation> extends FXRevisionableEntityDao<T> {}

package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXLetterSubLocation;

/**
 * The Dao for {@link FXLetterSubLocation}s.
 */
public interface FXLetterSubLocationDao<T extends FXLetterSubLocation> extends FXRevisionableEntityDao<T> {}

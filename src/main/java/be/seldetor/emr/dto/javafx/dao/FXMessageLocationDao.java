package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXMessageLocation;

/**
 * The Dao for {@link FXMessageLocation}s.
 */
public interface FXMessageLocationDao<T extends FXMessageLocation> extends FXVersionableEntityDao<T> {}

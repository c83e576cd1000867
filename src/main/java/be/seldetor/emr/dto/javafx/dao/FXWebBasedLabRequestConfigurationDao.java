package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

/**
 * The Dao for {@link FXWebBasedLabRequestConfiguration}s.
 */
public interface FXWebBasedLabRequestConfigurationDao<T extends FXWebBasedLabRequestConfiguration> extends FXVersionableEntityDao<T> {}

package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXUserConfiguration;

/**
 * The Dao for {@link FXUserConfiguration}s.
 */
public interface FXUserConfigurationDao<T extends FXUserConfiguration> extends FXVersionableEntityDao<T> {}

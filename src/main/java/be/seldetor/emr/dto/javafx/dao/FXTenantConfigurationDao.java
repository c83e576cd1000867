package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXTenantConfiguration;

/**
 * The Dao for {@link FXTenantConfiguration}s.
 */
public interface FXTenantConfigurationDao<T extends FXTenantConfiguration> extends FXVersionableEntityDao<T> {}

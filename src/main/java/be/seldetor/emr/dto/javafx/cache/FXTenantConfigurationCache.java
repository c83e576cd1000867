/*
 * Cache contract for tenant configurations, inheriting everything from the versionable entity
 * cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXTenantConfiguration;

public interface FXTenantConfigurationCache<T extends FXTenantConfiguration> extends FXVersionableEntityCache<T> {}

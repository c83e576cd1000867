/*
 * Cache contract for user configurations, inheriting everything from the versionable entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXUserConfiguration;

public interface FXUserConfigurationCache<T extends FXUserConfiguration> extends FXVersionableEntityCache<T> {}

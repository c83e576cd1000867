/*
 * Cache contract for web-based lab request configurations, inheriting everything from the
 * versionable entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

public interface FXWebBasedLabRequestConfigurationCache<T extends FXWebBasedLabRequestConfiguration> extends FXVersionableEntityCache<T> {}

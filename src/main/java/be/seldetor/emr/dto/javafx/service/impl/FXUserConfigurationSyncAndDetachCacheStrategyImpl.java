/*
 * Binds the cache-backed sync-and-detach behaviour to FXUserConfiguration entities, so injection
 * supplies one shared instance wired to the matching FXUserConfigurationCache.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.cache.FXUserConfigurationCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserConfigurationSyncAndDetachCacheStrategyImpl<T extends FXUserConfiguration> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXUserConfigurationSyncAndDetachCacheStrategyImpl(final FXUserConfigurationCache<T> cache) {
		super(cache);
	}
	
}

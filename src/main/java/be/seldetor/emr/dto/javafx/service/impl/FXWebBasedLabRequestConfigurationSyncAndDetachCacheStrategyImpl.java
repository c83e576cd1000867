/*
 * Binds the cache-backed sync-and-detach behaviour to FXWebBasedLabRequestConfiguration entities,
 * so injection supplies one shared instance whose constructor passes the matching
 * FXWebBasedLabRequestConfigurationCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.javafx.cache.FXWebBasedLabRequestConfigurationCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXWebBasedLabRequestConfigurationSyncAndDetachCacheStrategyImpl<T extends FXWebBasedLabRequestConfiguration> 
extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXWebBasedLabRequestConfigurationSyncAndDetachCacheStrategyImpl(final FXWebBasedLabRequestConfigurationCache<T> cache) {
		super(cache);
	}

}

/*
 * Binds the cache-backed sync-and-detach behaviour to FXUserInstallation entities, so injection
 * supplies one shared instance wired to the matching FXUserInstallationCache.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUserInstallation;
import be.seldetor.emr.dto.javafx.cache.FXUserInstallationCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserInstallationSyncAndDetachCacheStrategyImpl<T extends FXUserInstallation> 
extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXUserInstallationSyncAndDetachCacheStrategyImpl(final FXUserInstallationCache<T> cache) {
		super(cache);
	}

}

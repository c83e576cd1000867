/*
 * Gives FXTenantSync entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXTenantSyncCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXTenantSync;
import be.seldetor.emr.dto.javafx.cache.FXTenantSyncCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXTenantSyncSyncAndDetachCacheStrategyImpl<T extends FXTenantSync> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXTenantSyncSyncAndDetachCacheStrategyImpl(final FXTenantSyncCache<T> cache) {
		super(cache);
	}
	
}

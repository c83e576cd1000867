/*
 * Gives FXTenantConfiguration entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXTenantConfigurationCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.cache.FXTenantConfigurationCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXTenantConfigurationSyncAndDetachCacheStrategyImpl<T extends FXTenantConfiguration> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXTenantConfigurationSyncAndDetachCacheStrategyImpl(final FXTenantConfigurationCache<T> cache) {
		super(cache);
	}

}

/*
 * Gives FXPeriod entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPeriodCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.cache.FXPeriodCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPeriodSyncAndDetachCacheStrategyImpl<T extends FXPeriod> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPeriodSyncAndDetachCacheStrategyImpl(final FXPeriodCache<T> cache) {
		super(cache);
	}

}

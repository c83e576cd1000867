/*
 * Gives FXGMRResult entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXGMRResultCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.cache.FXGMRResultCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXGMRResultSyncAndDetachCacheStrategyImpl<T extends FXGMRResult> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXGMRResultSyncAndDetachCacheStrategyImpl(final FXGMRResultCache<T> cache) {
		super(cache);
	}

}

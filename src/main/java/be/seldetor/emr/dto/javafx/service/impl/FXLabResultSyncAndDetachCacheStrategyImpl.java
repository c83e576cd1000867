/*
 * Gives FXLabResult entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLabResultCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.cache.FXLabResultCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLabResultSyncAndDetachCacheStrategyImpl<T extends FXLabResult> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXLabResultSyncAndDetachCacheStrategyImpl(final FXLabResultCache<T> cache) {
		super(cache);
	}

}

/*
 * Gives FXFamilyHistory entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXFamilyHistoryCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.cache.FXFamilyHistoryCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXFamilyHistorySyncAndDetachCacheStrategyImpl<T extends FXFamilyHistory> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXFamilyHistorySyncAndDetachCacheStrategyImpl(final FXFamilyHistoryCache<T> cache) {
		super(cache);
	}

}

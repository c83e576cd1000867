/*
 * Gives FXPlannedItem entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPlannedItemCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.cache.FXPlannedItemCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPlannedItemSyncAndDetachCacheStrategyImpl<T extends FXPlannedItem> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPlannedItemSyncAndDetachCacheStrategyImpl(final FXPlannedItemCache<T> cache) {
		super(cache);
	}

}

/*
 * Gives FXReminderOnPlannedItem entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXReminderOnPlannedItemCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.cache.FXReminderOnPlannedItemCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXReminderOnPlannedItemSyncAndDetachCacheStrategyImpl<T extends FXReminderOnPlannedItem> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXReminderOnPlannedItemSyncAndDetachCacheStrategyImpl(final FXReminderOnPlannedItemCache<T> cache) {
		super(cache);
	}

}

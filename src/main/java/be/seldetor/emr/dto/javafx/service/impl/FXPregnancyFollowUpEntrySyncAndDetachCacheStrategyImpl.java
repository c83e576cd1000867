/*
 * Gives FXPregnancyFollowUpEntry entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPregnancyFollowUpEntryCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyFollowUpEntryCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyFollowUpEntrySyncAndDetachCacheStrategyImpl<T extends FXPregnancyFollowUpEntry> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPregnancyFollowUpEntrySyncAndDetachCacheStrategyImpl(final FXPregnancyFollowUpEntryCache<T> cache) {
		super(cache);
	}

}

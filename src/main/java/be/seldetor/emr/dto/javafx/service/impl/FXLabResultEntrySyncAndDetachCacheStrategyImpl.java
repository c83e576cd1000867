/*
 * Gives FXLabResultEntry entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLabResultEntryCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.cache.FXLabResultEntryCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLabResultEntrySyncAndDetachCacheStrategyImpl<T extends FXLabResultEntry> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXLabResultEntrySyncAndDetachCacheStrategyImpl(final FXLabResultEntryCache<T> cache) {
		super(cache);
	}

}

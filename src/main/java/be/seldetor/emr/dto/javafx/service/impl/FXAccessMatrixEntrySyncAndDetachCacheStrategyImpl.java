/*
 * Gives FXAccessMatrixEntry entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAccessMatrixEntryCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.cache.FXAccessMatrixEntryCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAccessMatrixEntrySyncAndDetachCacheStrategyImpl<T extends FXAccessMatrixEntry> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXAccessMatrixEntrySyncAndDetachCacheStrategyImpl(final FXAccessMatrixEntryCache<T> cache) {
		super(cache);
	}

}

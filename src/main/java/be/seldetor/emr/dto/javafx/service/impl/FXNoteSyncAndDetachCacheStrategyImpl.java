/*
 * Gives FXNote entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXNoteCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.cache.FXNoteCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXNoteSyncAndDetachCacheStrategyImpl<T extends FXNote> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXNoteSyncAndDetachCacheStrategyImpl(final FXNoteCache<T> cache) {
		super(cache);
	}

}

/*
 * Gives FXLetter entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLetterCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterSyncAndDetachCacheStrategyImpl<T extends FXLetter> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXLetterSyncAndDetachCacheStrategyImpl(final FXLetterCache<T> cache) {
		super(cache);
	}

}

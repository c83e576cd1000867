/*
 * Gives FXParameterGroupEntry entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXParameterGroupEntryCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.cache.FXParameterGroupEntryCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterGroupEntrySyncAndDetachCacheStrategyImpl<T extends FXParameterGroupEntry> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXParameterGroupEntrySyncAndDetachCacheStrategyImpl(final FXParameterGroupEntryCache<T> cache) {
		super(cache);
	}

}

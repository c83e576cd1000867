/*
 * Gives FXSubContact entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXSubContactCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXSubContactSyncAndDetachCacheStrategyImpl<T extends FXSubContact> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXSubContactSyncAndDetachCacheStrategyImpl(final FXSubContactCache<T> cache) {
		super(cache);
	}

}

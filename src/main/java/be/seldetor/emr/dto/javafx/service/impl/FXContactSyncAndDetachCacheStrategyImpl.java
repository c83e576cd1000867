/*
 * Gives FXContact entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXContactCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.cache.FXContactCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXContactSyncAndDetachCacheStrategyImpl<T extends FXContact> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXContactSyncAndDetachCacheStrategyImpl(final FXContactCache<T> cache) {
		super(cache);
	}

}

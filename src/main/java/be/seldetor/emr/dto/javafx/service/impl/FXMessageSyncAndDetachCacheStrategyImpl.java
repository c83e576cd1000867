/*
 * Gives FXMessage entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMessageCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.cache.FXMessageCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageSyncAndDetachCacheStrategyImpl<T extends FXMessage> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXMessageSyncAndDetachCacheStrategyImpl(final FXMessageCache<T> cache) {
		super(cache);
	}

}
